/*
 * Base class for console command executors. The public execute stores the call's context, reader,
 * output stream and arguments in protected fields, runs the subclass's no-argument execute, and
 * clears the fields in a finally block. Subclasses read these fields instead of receiving
 * parameters, so the fields are set only during that call and are null before and after it.
 * Configuration and logger are looked up once, in the constructor.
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

/**
 * Bazowa implementacja polecenia
 */
public abstract class BaseCommandExecutorImpl implements CommandExecutor {

    protected final ComponentContainer componentContainer;

    protected final ConsoleConfiguration consoleConfiguration;

    protected final ActionsLogger actionsLogger;

    /**
     * Set only while execute(...) runs. Because this is an instance field, one executor instance
     * cannot serve two executions at the same time.
     */
    protected ConsoleContext consoleContext;

    protected CommandReader commandReader;

    protected PrintStream printStream;

    protected CommandRunnerArguments commandRunnerArguments;

    public BaseCommandExecutorImpl(ComponentContainer componentContainer) {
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
            // Dispatches to the subclass's execute(), which reads the four fields assigned just
            // above.
            return execute();
        } finally {
            // Runs even when the subclass throws, so no reference to this call's reader or stream
            // remains after it.
            this.consoleContext = null;
            this.commandReader = null;
            this.printStream = null;
            this.commandRunnerArguments = null;
        }
    }

    /**
     * Metoda, która wykonuje polecenie
     *
     * @return wynik wykonania polecenia
     */
    protected abstract CommandResult execute();

}
