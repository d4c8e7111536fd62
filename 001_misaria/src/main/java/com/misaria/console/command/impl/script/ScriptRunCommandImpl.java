package com.misaria.console.command.impl.script;

import com.misaria.console.command.annotations.ConsoleCommand;
import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.completer.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.FilePathConsoleCompleterImpl;
import com.misaria.console.command.completer.impl.StaticConsoleCompleterImpl;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.command.executor.impl.script.ScriptRunCommandExecutorImpl;
import com.misaria.console.internal.model.roles.Role;
import com.misaria.console.internal.model.roles.impl.AdminRole;
import com.misaria.console.internal.model.roles.impl.OperatorRole;
import com.misaria.console.internal.model.roles.impl.UserAdminRole;
import com.misaria.console.internal.model.roles.impl.ViewerRole;

import java.util.Collections;
import java.util.List;
import java.util.Set;

@ConsoleCommand
public class ScriptRunCommandImpl extends BaseCommandImpl {

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"script", "run"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters() {
        // One ArgumentsConsoleCompleterImpl holding two completers in order: a file-path
        // completer, then the static word "force". The extra-arguments description advertises only
        // <file_path>.
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(
                new FilePathConsoleCompleterImpl(), new StaticConsoleCompleterImpl("force")
            )
        );
    }

    @Override
    protected Class<? extends CommandExecutor> getCommandExecutorClass() {
        return ScriptRunCommandExecutorImpl.class;
    }

    @Override
    public String getCommandDescription() {
        return "Run script from the file (<file_path>).";
    }

    @Override
    public String getExtraArgumentsDescription() {
        return "<file_path>";
    }

    @Override
    public String getExtraArgumentHelp(List<String> typedParams) {
        // Only a list of exactly one typed parameter gets the file-path help; zero, two or more
        // yield null, so the "force" position gets no help text.
        if (typedParams.size() == 1) {
            return "<file_path> ; Path to script file.";
        }
        return null;
    }

    @Override
    protected void setPermittedRoles(Set<Class<? extends Role>> permittedRoles) {
        permittedRoles.add(UserAdminRole.class);
        permittedRoles.add(AdminRole.class);
        permittedRoles.add(OperatorRole.class);
        permittedRoles.add(ViewerRole.class);
    }

}
