/*
 * Creates a user from a username and one of three fixed role names, asking for the password twice
 * at the console. processArguments checks the role name against the allowed list and turns it into
 * a Role through RoleFactory. doExecuteCommand reads the passwords with writer logging off,
 * validates them, builds the User and adds it to the repository. A duplicate user is reported as
 * an execution error, not a syntax error.
 */
package com.misaria.console.command.executor.impl.users;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.internal.model.impl.User;
import com.misaria.console.internal.model.roles.Role;
import com.misaria.console.internal.model.roles.RoleFactory;
import com.misaria.console.internal.repository.exception.ObjectAlreadyAddedException;
import com.misaria.console.internal.repository.impl.model.UserRepository;
import com.misaria.console.internal.serializer.exception.RepositorySerializerException;
import com.misaria.console.util.CommandExecutionResult;
import com.misaria.console.util.PasswordUtil;

import java.util.ArrayList;
import java.util.List;

public class UserCreateCommandExecutorImpl extends BaseCommandExecutor {

    private UserRepository userRepository;

    /**
     * The allowed role names, rebuilt on each processArguments call and also used to list the
     * choices in the syntax error.
     */
    private List<String> validRoleNames;

    private String username;
    private Role role;

    public UserCreateCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
        super(componentContainer, arguments);
        this.userRepository = componentContainer.getBean(UserRepository.class);
    }

    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);

        // Filled before the argument count check, although only the role check reads it.
        validRoleNames = new ArrayList<>();
        validRoleNames.add("admin");
        validRoleNames.add("operator");
        validRoleNames.add("viewer");

        // Exactly two arguments are required: the username, then the role name.
        if (arguments.size() != 2) {
            throw new CommandSyntaxException("Username and role required.");
        }

        this.username = arguments.get(0);
        String roleName = arguments.get(1);

        // The match is case-sensitive: "admin" passes, while "Admin" fails with a message listing
        // admin|operator|viewer.
        if (roleName == null || !validRoleNames.contains(roleName)) {
            throw new CommandSyntaxException("You must provide valid role (" + String.join("|", validRoleNames) + ").");
        }

        this.role = RoleFactory.newRole(roleName);
    }

    @Override
    protected int doExecuteCommand() {
        // An empty username passes the argument count check, so it is rejected here before any
        // prompt.
        if (username == null || username.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine username.");

            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // Checked before prompting, so no password is asked for when no role is available.
        if (role == null) {
            getConsoleWriter().stdErrPrintln("Cannot determine role.");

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

        List<String> errors = PasswordUtil.validatePassword(getComponentContainer(), password, repeatedPassword);
        if (errors.size() > 0) {
            for (String error : errors) {
                getConsoleWriter().stdErrPrintln(error);
            }

            return CommandExecutionResult.EXECUTION_ERROR;
        }

        User user = new User(username, role);
        // The password is set on the User after construction and before the add, so the object
        // passed to the repository carries name, role and password together.
        user.setPassword(password);

        User createdUser;

        try {
            // An existing username raises ObjectAlreadyAddedException. The confirmation below
            // prints the username of the User the repository returns, not the typed argument.
            createdUser = userRepository.add(user);
        } catch (ObjectAlreadyAddedException | RepositorySerializerException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln("Error while adding user. Caused by: " + e.getMessage());

            return CommandExecutionResult.EXECUTION_ERROR;
        }

        getConsoleWriter().stdOutPrint("User created: ");
        getConsoleWriter().stdOutPrintln(createdUser.getUsername());

        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }
}
