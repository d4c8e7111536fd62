/*
 * Removes the user named by the single argument from the user repository and confirms with the
 * username of the removed record. An unknown username or a repository failure becomes an execution
 * error, and nothing is printed to standard output in that case.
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

import java.util.List;

public class UserDeleteCommandExecutorImpl extends BaseCommandExecutor {

    private UserRepository userRepository;
    private String username;

    public UserDeleteCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
        super(componentContainer, arguments);
        this.userRepository = componentContainer.getBean(UserRepository.class);
    }

    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);

        // Exactly one argument is accepted, and any other count gives the "Username required."
        // message.
        if (arguments.size() != 1) {
            throw new CommandSyntaxException("Username required.");
        }

        this.username = arguments.get(0);
    }

    @Override
    protected int doExecuteCommand() {
        // An empty string passes the count check, so it is rejected here before the repository is
        // touched.
        if (username == null || username.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine username.");

            return CommandExecutionResult.EXECUTION_ERROR;
        }

        User user;
        try {
            // remove returns the removed User, whose username is echoed below. An unknown id
            // raises ObjectNotFoundException.
            user = userRepository.remove(User.id(username));
        } catch (ObjectNotFoundException | RepositorySerializerException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln("Error while removing user. Caused by: " + e.getMessage());

            return CommandExecutionResult.EXECUTION_ERROR;
        }

        getConsoleWriter().stdOutPrint("User deleted: ");
        getConsoleWriter().stdOutPrintln(user.getUsername());

        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }
}
