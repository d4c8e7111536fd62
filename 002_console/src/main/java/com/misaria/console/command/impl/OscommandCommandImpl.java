/*
 * Implements the oscommand command, which forwards its whole argument list, of any length, to
 * OscommandCommandExecutorImpl. Only descriptions are defined here; no completers or per-argument
 * help are set.
 */
package com.misaria.console.command.impl;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.OscommandCommandExecutorImpl;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.translation.CommandTranslationBundle;

import java.util.List;

public class OscommandCommandImpl extends BaseCommandImpl {

    public OscommandCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"oscommand"};
    }

    @Override
    public String getCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("oscommand.command_description");
    }

    @Override
    public String getFullCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("oscommand.full_command_description");
    }

    @Override
    public String getArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate("oscommand.arguments_description");
    }

    @Override
    public String getFullArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate("oscommand.full_arguments_description");
    }

    @Override
    public CommandExecutor produceCommandExecutor(List<String> arguments) throws CommandSyntaxException {
        // No validation happens at this stage: an empty list or many words all reach the executor
        // as passed, so any check on what is run belongs to the executor.
        return new OscommandCommandExecutorImpl(componentContainer, arguments);
    }
}
