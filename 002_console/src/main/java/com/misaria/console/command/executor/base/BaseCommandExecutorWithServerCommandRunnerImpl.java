/*
 * Follows the same per-call field pattern as BaseCommandExecutorImpl, but every execute(...) also
 * builds a new server forwarder and command runner before calling the subclass's execute(). The
 * forwarder's log messages go to the console's ActionsLogger, and every line it prints is written
 * to this call's PrintStream standard output, so server output becomes part of the command's
 * output. All six per-call fields, including the forwarder and runner, are set to null in finally.
 * Nothing is reused across calls, unlike BaseCommandImpl, which keeps its forwarder.
 */
package com.misaria.console.command.executor.base;

import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.command.io.print.stream.interfaces.PrintStream;
import com.misaria.console.command.io.reader.interfaces.CommandReader;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.logger.interfaces.ActionsLogger;
import com.misaria.entrypoint.command.forwarder.transmission.main.MisaRiaMainServerTransmissionEntryPointCommandForwarder;
import com.misaria.impl.util.communication.function.PrintStreamFunction;
import com.misaria.tools.server.command.executor.forwarder.impl.ServerTransmissionCommandForwarderImpl;
import com.misaria.tools.server.command.executor.forwarder.interfaces.ServerTransmissionCommandForwarder;
import com.misaria.tools.server.command.executor.runner.impl.ServerCommandRunnerImpl;
import com.misaria.tools.server.command.executor.runner.interfaces.ServerCommandRunner;

/**
 * Bazowa implementacja polecenia
 */
public abstract class BaseCommandExecutorWithServerCommandRunnerImpl implements CommandExecutor {

    protected final ComponentContainer componentContainer;

    protected final ConsoleConfiguration consoleConfiguration;

    protected final ActionsLogger actionsLogger;

    protected ConsoleContext consoleContext;

    protected CommandReader commandReader;

    protected PrintStream printStream;

    protected CommandRunnerArguments commandRunnerArguments;

    /**
     * Valid only inside execute(...). It is recreated for every call because its print function
     * writes to that call's PrintStream.
     */
    protected ServerTransmissionCommandForwarder serverTransmissionCommandForwarder;

    /**
     * Built from the forwarder of the same call and cleared with it.
     */
    protected ServerCommandRunner serverCommandRunner;

    public BaseCommandExecutorWithServerCommandRunnerImpl(ComponentContainer componentContainer) {
        this.componentContainer = componentContainer;
        this.consoleConfiguration = componentContainer.getBean(ConsoleConfiguration.class);
        this.actionsLogger = componentContainer.getBean(ActionsLogger.class);
    }

    @Override
    public CommandResult execute(ConsoleContext consoleContext, CommandReader commandReader, PrintStream printStream, CommandRunnerArguments commandRunnerArguments) {
        try {
            this.consoleContext = consoleContext;
            this.commandReader = commandReader;
            this.printStream = printStream;
            this.commandRunnerArguments = commandRunnerArguments;
            // Adapter that passes each forwarder log level unchanged to the console's
            // ActionsLogger.
            ServerTransmissionCommandForwarder.Logger serverTransmissionCommandForwarderLogger = new ServerTransmissionCommandForwarder.Logger() {
                @Override
                public void error(String message) {
                    actionsLogger.error(message);
                }

                @Override
                public void error(Throwable throwable) {
                    actionsLogger.error(throwable);
                }

                @Override
                public void error(String message, Throwable throwable) {
                    actionsLogger.error(message, throwable);
                }

                @Override
                public void warn(String message) {
                    actionsLogger.warn(message);
                }

                @Override
                public void info(String message) {
                    actionsLogger.info(message);
                }

                @Override
                public void debug(String message) {
                    actionsLogger.debug(message);
                }
            };
            // Captures this call's stream, so each line the forwarder prints reaches the command's
            // standard output while the command runs.
            PrintStreamFunction printStreamFunction = (line) -> {
                printStream.stdOutPrintln(line);
            };
            // The entry-point bean is fetched on every call, unlike the configuration and logger,
            // which are fetched once in the constructor.
            MisaRiaMainServerTransmissionEntryPointCommandForwarder commandForwarder = componentContainer.getBean(MisaRiaMainServerTransmissionEntryPointCommandForwarder.class);
            this.serverTransmissionCommandForwarder = new ServerTransmissionCommandForwarderImpl(serverTransmissionCommandForwarderLogger,
                    printStreamFunction, consoleConfiguration.getClientName(), commandForwarder);
            // Must come after the forwarder assignment, because the runner is constructed from
            // that field.
            this.serverCommandRunner = new ServerCommandRunnerImpl(serverTransmissionCommandForwarder);
            // By the time the subclass runs, all six per-call fields are set.
            return execute();
        } finally {
            this.consoleContext = null;
            this.commandReader = null;
            this.printStream = null;
            this.commandRunnerArguments = null;
            // Clearing these avoids keeping the forwarder, and with it the print function and the
            // stream it captured, alive after the call.
            this.serverTransmissionCommandForwarder = null;
            this.serverCommandRunner = null;
        }
    }

    /**
     * Metoda, która wykonuje polecenie
     *
     * @return wynik wykonania polecenia
     */
    protected abstract CommandResult execute();

}
