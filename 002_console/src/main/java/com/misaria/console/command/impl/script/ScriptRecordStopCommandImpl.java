/*
 * Defines the "script record stop" console command, which takes no arguments and builds a
 * ScriptRecordStopCommandExecutorImpl from the shared component container; its texts come from
 * CommandTranslationBundle keys under script.record.stop.
 */
package com.misaria.console.command.impl.script;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.script.ScriptRecordStopCommandExecutorImpl;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.translation.CommandTranslationBundle;

import java.util.List;

public class ScriptRecordStopCommandImpl extends BaseCommandImpl {

    public ScriptRecordStopCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{
                "script", "record", "stop"
        };
    }

    @Override
    public String getCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("script.record.stop.command_description");
    }

    @Override
    public String getFullCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("script.record.stop.full_command_description");
    }

    @Override
    public CommandExecutor produceCommandExecutor(List<String> arguments) throws CommandSyntaxException {
        // A non-empty argument list is rejected with the too_many message, so only the bare
        // command produces an executor, and a new executor is created on each successful call.
        if (arguments.size() > 0) {
            throw new CommandSyntaxException(getIdentifyingArguments(), arguments, CommandTranslationBundle.getInstance().translate("script.record.stop.parameters.too_many"));
        }
        return new ScriptRecordStopCommandExecutorImpl(componentContainer);
    }
}
