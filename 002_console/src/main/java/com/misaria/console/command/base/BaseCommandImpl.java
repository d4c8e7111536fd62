/*
 * Supplies default answers for the Command interface and builds, on first use, a forwarder that
 * sends commands to the main server entry point plus a command runner built on it. Subclasses get
 * one argument completer and null descriptions unless they override them. getServerCommandRunner
 * obtains its forwarder through getServerTransmissionCommandForwarder, so both share one
 * forwarder. Each object is stored in a field after its first creation and reused by later calls
 * on the same command instance.
 */
package com.misaria.console.command.base;

import com.misaria.console.command.interfaces.Command;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.logger.interfaces.ActionsLogger;
import com.misaria.console.terminal.completer.console.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.entrypoint.command.forwarder.transmission.main.MisaRiaMainServerTransmissionEntryPointCommandForwarder;
import com.misaria.impl.util.communication.function.PrintStreamFunction;
import com.misaria.tools.server.command.executor.forwarder.impl.ServerTransmissionCommandForwarderImpl;
import com.misaria.tools.server.command.executor.forwarder.interfaces.ServerTransmissionCommandForwarder;
import com.misaria.tools.server.command.executor.runner.impl.ServerCommandRunnerImpl;
import com.misaria.tools.server.command.executor.runner.interfaces.ServerCommandRunner;

import java.util.Collections;
import java.util.List;

public abstract class BaseCommandImpl implements Command {

    /**
     * Beans are looked up from this container when first needed rather than in the constructor.
     */
    protected final ComponentContainer componentContainer;

    /**
     * Null until the first getServerTransmissionCommandForwarder call, then reused.
     */
    private ServerTransmissionCommandForwarder serverTransmissionCommandForwarder;

    /**
     * Null until the first getServerCommandRunner call; wraps the cached forwarder.
     */
    private ServerCommandRunner serverCommandRunner;

    public BaseCommandImpl(ComponentContainer componentContainer) {
        this.componentContainer = componentContainer;
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters(ConsoleContext consoleContext) {
        // A new completer is created on every call, and the singleton list is immutable, so
        // callers cannot add completers to it.
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl());
    }

    @Override
    public String getArgumentsDescription() {
        // Null means there is no short argument description; HelpCommandExecutorImpl then shows
        // only the identifying words.
        return null;
    }

    @Override
    public String getFullArgumentsDescription() {
        // Null makes HelpCommandExecutorImpl print the syntax line without any argument part.
        return null;
    }

    @Override
    public String getArgumentHelp(List<String> typedParams) {
        // Null by default: there is no help for partially typed arguments unless a subclass
        // overrides this.
        return null;
    }

    protected ServerTransmissionCommandForwarder getServerTransmissionCommandForwarder() {
        // The forwarder is built only once; later calls return the stored instance.
        if (this.serverTransmissionCommandForwarder == null) {
            ActionsLogger actionsLogger = componentContainer.getBean(ActionsLogger.class);
            ConsoleConfiguration consoleConfiguration = componentContainer.getBean(ConsoleConfiguration.class);
            // Adapter that passes each forwarder log level unchanged to the console's
            // ActionsLogger, so forwarder messages go to the same log as console actions.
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
            // A command object is not bound to one execution's PrintStream, so this cached
            // forwarder cannot write to one. BaseCommandExecutorWithServerCommandRunnerImpl prints
            // these lines instead.
            PrintStreamFunction printStreamFunction = (line) -> {
                // wyjście jest pomijane
            };
            MisaRiaMainServerTransmissionEntryPointCommandForwarder commandForwarder = componentContainer.getBean(MisaRiaMainServerTransmissionEntryPointCommandForwarder.class);
            // The configured client name and the entry-point forwarder bean are passed together
            // with the logger and the discarding print function.
            this.serverTransmissionCommandForwarder = new ServerTransmissionCommandForwarderImpl(serverTransmissionCommandForwarderLogger,
                    printStreamFunction, consoleConfiguration.getClientName(), commandForwarder);
        }
        return serverTransmissionCommandForwarder;
    }

    protected ServerCommandRunner getServerCommandRunner() {
        if (this.serverCommandRunner == null) {
            // Uses the getter rather than the field so that the forwarder is created first if it
            // does not exist yet.
            ServerTransmissionCommandForwarder serverTransmissionCommandForwarder = getServerTransmissionCommandForwarder();
            this.serverCommandRunner = new ServerCommandRunnerImpl(serverTransmissionCommandForwarder);
        }
        return serverCommandRunner;
    }

}
