/*
 * Prompts twice for a new password for the user named by the single argument, checks the pair and
 * stores it through the user repository. Console writer logging is off only while the two prompts
 * and reads run, and it is back on before validation. If validation fails, every message is
 * printed and the password is not changed. An unknown user or a repository failure is reported as
 * an execution error.
 */
package com.misaria.console.command.executor.impl.users;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.internal.model.impl.User;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.repository.impl.model.UserRepository;
import com.misaria.console.internal.serializer.exception.RepositorySerializerException;
import com.misaria.console.util.CommandExecutionResult;
import com.misaria.console.util.PasswordUtil;

import java.util.List;

public class UserChangePasswordCommandExecutorImpl extends BaseCommandExecutor {

    private UserRepository userRepository;

    private String username;

    public UserChangePasswordCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
        super(componentContainer, arguments);
        this.userRepository = componentContainer.getBean(UserRepository.class);
    }

    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);

        // Exactly one argument is accepted. Zero, two or more all get the same "Username
        // required." message.
        if (arguments.size() != 1) {
            throw new CommandSyntaxException("Username required.");
        }

        this.username = arguments.get(0);
    }

    @Override
    protected int doExecuteCommand() {
        // The argument count check does not rule out an empty string, so an empty username is
        // caught here before any prompt.
        if (username == null || username.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine username.");

            return CommandExecutionResult.EXECUTION_ERROR;
        }

        //Disable logging
        getConsoleWriter().setLogging(false);

        getConsoleWriter().stdOutPrint("Password: ");
        String password = getConsoleReader().readLine((Character.valueOf((char) 0)));    //Hide chars
        getConsoleWriter().stdOutPrint("Repeat password: ");
        String repeatedPassword = getConsoleReader().readLine((Character.valueOf((char) 0)));    //Hide chars

        //Enable logging
        getConsoleWriter().setLogging(true);

        // Every message from PasswordUtil is printed, not just the first, and the repository is
        // not touched when any message exists.
        List<String> errors = PasswordUtil.validatePassword(getComponentContainer(), password, repeatedPassword);
        if (errors.size() > 0) {
            for (String error : errors) {
                getConsoleWriter().stdErrPrintln(error);
            }

            return CommandExecutionResult.EXECUTION_ERROR;
        }

        try {
            // The user is addressed by the id built from the username, and an unknown username
            // surfaces as ObjectNotFoundException.
            userRepository.changePassword(User.id(username), password);
        } catch (ObjectNotFoundException | RepositorySerializerException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln("Error while changing password. Caused by: " + e.getMessage());

            return CommandExecutionResult.EXECUTION_ERROR;
        }

        getConsoleWriter().stdOutPrint("Password changed for user: ");
        getConsoleWriter().stdOutPrintln(username);

        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }
}
