/*
 * Defines the console command typed as "script record show", which accepts no arguments and hands
 * the work to a ScriptRecordShowCommandExecutorImpl built from the same component container. Its
 * descriptions and error text come from CommandTranslationBundle keys under script.record.show.
 */
package com.misaria.console.command.impl.script;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.script.ScriptRecordShowCommandExecutorImpl;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.translation.CommandTranslationBundle;

import java.util.List;

public class ScriptRecordShowCommandImpl extends BaseCommandImpl {

    public ScriptRecordShowCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        // These three tokens identify the command, and they are also passed into every
        // CommandSyntaxException this class raises.
        return new String[]{
                "script", "record", "show"
        };
    }

    @Override
    public String getCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("script.record.show.command_description");
    }

    @Override
    public String getFullCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("script.record.show.full_command_description");
    }

    @Override
    public CommandExecutor produceCommandExecutor(List<String> arguments) throws CommandSyntaxException {
        // Any argument is a syntax error, so a call with ["x"] fails with the too_many message and
        // no executor is built.
        if (arguments.size() > 0) {
            throw new CommandSyntaxException(getIdentifyingArguments(), arguments, CommandTranslationBundle.getInstance().translate("script.record.show.parameters.too_many"));
        }
        return new ScriptRecordShowCommandExecutorImpl(componentContainer);
    }
}
