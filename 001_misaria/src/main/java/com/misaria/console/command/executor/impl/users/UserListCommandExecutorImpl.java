/*
 * Prints every user in the repository as a two-column table of username and role, with the role
 * written through its serialize() form. It takes no arguments and has no checked failure path, so
 * it returns EXECUTED_CORRECTLY whenever it finishes.
 */
package com.misaria.console.command.executor.impl.users;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.internal.model.impl.User;
import com.misaria.console.internal.repository.impl.model.UserRepository;
import com.misaria.console.printer.DataPrinter;
import com.misaria.console.util.CommandExecutionResult;

import java.util.List;

public class UserListCommandExecutorImpl extends BaseCommandExecutor {

    private UserRepository userRepository;

    public UserListCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
        super(componentContainer, arguments);
        this.userRepository = componentContainer.getBean(UserRepository.class);
    }

    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);

        // Any argument at all is a syntax error.
        if (arguments.size() != 0) {
            throw new CommandSyntaxException("No arguments allowed.");
        }
    }

    @Override
    protected int doExecuteCommand() {
        List<User> users = userRepository.getAll();

        // DataPrinter receives the console context and turns the headers and rows into lines,
        // which are written one by one to standard output.
        DataPrinter dataPrinter = new DataPrinter(getConsoleContext());
        dataPrinter.setHeaders("Username", "Role");

        for (User user : users) {
            // The row values follow the header order: username first, then the serialized role.
            dataPrinter.addDataRow(user.getUsername(), user.getRole().serialize());
        }

        for (String line : dataPrinter.toLines()) {
            getConsoleWriter().stdOutPrintln(line);
        }

        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }
}
