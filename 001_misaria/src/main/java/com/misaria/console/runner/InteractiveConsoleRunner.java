/*
 * Starts the console in interactive screen mode using the file-based configuration reader and the
 * console actions logger. The main method creates the runner, gives the actions logger the console
 * context from the component container, and then passes control to the terminal bean.
 */
package com.misaria.console.runner;

import com.misaria.console.configuration.reader.ConfigurationReader;
import com.misaria.console.configuration.reader.impl.FileConfigurationReaderImpl;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.logger.console.actions.ActionsLogger;
import com.misaria.console.logger.console.actions.impl.ConsoleActionsLoggerImpl;
import com.misaria.console.runner.base.BaseConsoleRunner;
import com.misaria.console.terminal.MisaRiaConsoleTerminal;

import org.apache.logging.log4j.Level;

/**
 * Console runner based on base runner, executing commands using interactive screen mode.
 * Work with normal configuration.
 */
public class InteractiveConsoleRunner extends BaseConsoleRunner {

    @Override
    protected ConfigurationReader getConfigurationReader() {
        return new FileConfigurationReaderImpl();
    }

    @Override
    protected ActionsLogger getActionsLogger(Level logLevel) {
        return new ConsoleActionsLoggerImpl(logLevel);
    }

    public static void main(String[] args) {
        InteractiveConsoleRunner consoleRunner = new InteractiveConsoleRunner();
        ActionsLogger actionsLogger = consoleRunner.getComponentContainer().getBean(ActionsLogger.class);
        ((ConsoleActionsLoggerImpl)actionsLogger).setConsoleContext(consoleRunner.getComponentContainer().getBean(ConsoleContext.class));
        MisaRiaConsoleTerminal terminal = consoleRunner.getComponentContainer().getBean(MisaRiaConsoleTerminal.class);
        // No exit code is set here. The main method simply returns when terminal.run returns.
        terminal.run();
    }

}
