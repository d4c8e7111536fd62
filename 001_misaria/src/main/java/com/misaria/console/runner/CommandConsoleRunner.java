/*
 * Runs a single command passed as program arguments, with no interactive screen. It takes the
 * actions logger, configuration, console context, user repository and command runner from the base
 * runner's component container and turns interactive mode off. It then authorizes the user named
 * by two system properties, joins the arguments into one command and prints the command's standard
 * output and error streams. The process exit code is 0 only when the command reports correct
 * execution, and 1 for a failed command, a failed authorization or a wrapped console I/O error.
 */
package com.misaria.console.runner;

import com.misaria.console.command.result.CommandResult;
import com.misaria.console.command.runner.CommandRunner;
import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.configuration.reader.ConfigurationReader;
import com.misaria.console.configuration.reader.impl.FileConfigurationReaderImpl;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.internal.repository.exception.AuthorizationException;
import com.misaria.console.internal.repository.impl.model.UserRepository;
import com.misaria.console.logger.console.actions.ActionsLogger;
import com.misaria.console.logger.console.actions.impl.ConsoleActionsLoggerImpl;
import com.misaria.console.runner.base.BaseConsoleRunner;
import com.misaria.console.terminal.wrapped.exception.WrappedConsoleIOException;

import org.apache.logging.log4j.Level;

/**
 * Console runner based on base runner, executing commands typed in params.
 * Work with normal configuration.
 * Interactive mode is disabled.
 *
 * You must set system property:
 * <ul>
 *  <li>command.console.user.name - your login</li>
 *  <li>command.console.user.password - your password</li>
 * </ul>
 */
public class CommandConsoleRunner extends BaseConsoleRunner {

    @Override
    protected ConfigurationReader getConfigurationReader() {
        return new FileConfigurationReaderImpl();
    }

    @Override
    protected ActionsLogger getActionsLogger(Level logLevel) {
        return new ConsoleActionsLoggerImpl(logLevel);
    }

    public static void main(String[] args) {
        CommandConsoleRunner consoleRunner = new CommandConsoleRunner();
        ActionsLogger actionsLogger = consoleRunner.getComponentContainer().getBean(ActionsLogger.class);
        ((ConsoleActionsLoggerImpl)actionsLogger).setConsoleContext(consoleRunner.getComponentContainer().getBean(ConsoleContext.class));
        ConsoleConfiguration consoleConfiguration = consoleRunner.getComponentContainer().getBean(ConsoleConfiguration.class);

        consoleConfiguration.setInteractiveMode(false);

        ConsoleContext consoleContext = consoleRunner.getComponentContainer().getBean(ConsoleContext.class);

        String username = System.getProperty("command.console.user.name");
        // A missing or empty property only prints a warning, and execution continues. The null or
        // empty value is still passed to authorize below.
        if (username == null || username.isEmpty()) {
            System.out.println("You must set 'command.console.user.name' system property!");
        }
        String password = System.getProperty("command.console.user.password");
        if (password == null || password.isEmpty()) {
            System.out.println("You must set 'command.console.user.password' system property!");
        }
        UserRepository userRepository = consoleRunner.getComponentContainer().getBean(UserRepository.class);
        try {
            // If authorization fails, the exception message is printed and the process exits with
            // status 1 before any command runs.
            consoleContext.setUser(userRepository.authorize(username, password));
        } catch (AuthorizationException e) {
            System.out.println(e.getMessage());
            System.exit(1);
        }

        consoleContext.setChangeMode(true);

        CommandRunner commandRunner = consoleRunner.getComponentContainer().getBean(CommandRunner.class);

        //reading args
        try {
            // Arguments are joined with single spaces, so ["status", "x"] becomes "status x". An
            // empty argument list gives an empty string, which falls back to "help".
            String typedCommand = String.join(" ", args).trim();
            if (typedCommand.isEmpty()) {
                typedCommand = "help";
            }
            // Every command except exactly "help" or "version" is preceded by an internally called
            // "refresh". An empty argument list becomes "help" and skips it.
            if (!typedCommand.equals("help") && !typedCommand.equals("version")) {
                commandRunner.runInternallyCalledCommand("refresh");
            }
            CommandResult result = commandRunner.runTypedCommand(typedCommand);
            // Each stream is trimmed and printed only if something remains, stdout before stderr.
            // Each is flushed before System.exit ends the process.
            String stdOut = result.getStdOut().trim();
            if (!stdOut.isEmpty()) {
                System.out.println(stdOut);
                System.out.flush();
            }
            String stdErr = result.getStdErr().trim();
            if (!stdErr.isEmpty()) {
                System.err.println(stdErr);
                System.err.flush();
            }
            System.exit(result.isExecutedCorrectly() ? 0 : 1);
        } catch (WrappedConsoleIOException e) {
            // Console I/O failures print the stack trace and exit with status 1.
            e.printStackTrace();
            System.exit(1);
        }
    }

}
