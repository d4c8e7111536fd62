/*
 * Logs a user into the console session. An optional single argument supplies the username.
 * doExecuteCommand prompts for whatever is missing, reads the password and rejects empty values.
 * It then asks the user repository to authorize the pair and, on success, stores the returned user
 * in the console context and writes an audit entry. Failures print to stderr and return
 * EXECUTION_ERROR.
 */
package com.misaria.console.command.executor.impl;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.internal.model.impl.User;
import com.misaria.console.internal.repository.exception.AuthorizationException;
import com.misaria.console.internal.repository.impl.model.UserRepository;
import com.misaria.console.util.CommandExecutionResult;

import java.util.List;

public class LoginCommandExecutorImpl extends BaseCommandExecutor {

    private UserRepository userRepository;

    private String username;

    public LoginCommandExecutorImpl(
            ComponentContainer componentContainer,
            List<String> arguments
    ) throws CommandSyntaxException {
        super(componentContainer, arguments);
        userRepository = componentContainer.getBean(UserRepository.class);
    }

    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);
        if (arguments.size() > 1)
            throw new CommandSyntaxException("Too many arguments.");
        // Zero arguments leave username null, so doExecuteCommand prompts for it; for example
        // "login ops" gives username "ops" and only the password is prompted.
        username = (arguments.size() > 0) ? arguments.get(0) : null;
    }

    @Override
    protected int doExecuteCommand() {
        // Disable writer for log file, so it does not store credentials.
        getConsoleWriter().setLogging(false);
        // Username may be provided as command line interface argument, if not it has to be read from console.
        if (username == null || username.isEmpty()) {
            getConsoleWriter().stdOutPrint("Your username: ");
            username = getConsoleReader().readLine();
        }
        getConsoleWriter().stdOutPrint("Your password: ");
        // The password lives only in this local and is read before logging is turned back on; the
        // empty println ends the prompt line before any later output.
        String password = getConsoleReader().readLine((char) 0);
        getConsoleWriter().stdOutPrintln();
        // Re-enable writer for logging.
        getConsoleWriter().setLogging(true);
        // Checked again after reading because the console may return null or an empty line;
        // logging is already re-enabled at this point.
        if (username == null || username.isEmpty()) {
            getConsoleWriter().stdErrPrintln("No username provided.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        if (password == null || password.isEmpty()) {
            getConsoleWriter().stdErrPrintln("No password provided.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        try {
            // authorize signals failure with AuthorizationException, whose message is both logged
            // and shown; the audit line uses the username from the returned User rather than the
            // typed one.
            User authorizedUser = userRepository.authorize(username, password);
            getConsoleContext().logAs(authorizedUser);
            getActionsLogger().audit("User " + authorizedUser.getUsername() + ": new session.");
        } catch (AuthorizationException e) {
            getActionsLogger().error(e.getMessage());
            getConsoleWriter().stdErrPrintln(e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }
}
