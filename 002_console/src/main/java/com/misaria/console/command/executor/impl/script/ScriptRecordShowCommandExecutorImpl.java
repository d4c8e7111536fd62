/*
 * Lists the commands captured so far by the script recorder held in the console context. Each
 * command becomes one message in a grouped output, in the order the recorder returns them. If no
 * recorder is set, it returns a not_started error. A read failure is logged and returned with its
 * message. Success is returned through executedCorrectlyNoScriptRecord, the same variant used by
 * the start and stop commands.
 */
package com.misaria.console.command.executor.impl.script;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutorImpl;
import com.misaria.console.command.output.impl.GroupedCommandOutput;
import com.misaria.console.command.output.impl.MessageCommandOutput;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.script.recorder.interfaces.ScriptRecorder;

import java.io.IOException;
import java.util.List;

public class ScriptRecordShowCommandExecutorImpl extends BaseCommandExecutorImpl {

    public ScriptRecordShowCommandExecutorImpl(ComponentContainer componentContainer)
            throws CommandSyntaxException {
        super(componentContainer);
    }

    @Override
    public CommandResult execute() {
        ScriptRecorder scriptRecorder = consoleContext.getScriptRecorder();
        // A null recorder means no recording is active; the record start command sets it and the
        // record stop command clears it.
        if (scriptRecorder == null) {
            return CommandResult.executedWithError("script.record.show.error.not_started", new Object[0]);
        }
        List<String> alreadyRecordedCommands;
        try {
            // The recorder's IOException is logged and its message becomes the only argument of
            // the getting_recorded error.
            alreadyRecordedCommands = scriptRecorder.getAlreadyRecordedCommands();
        } catch (IOException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError("script.record.show.error.getting_recorded",
                    new Object[] {e.getMessage()});
        }
        GroupedCommandOutput groupedCommandOutput = new GroupedCommandOutput();
        // An empty list still returns success, with an empty grouped output.
        for (String command : alreadyRecordedCommands) {
            groupedCommandOutput.add(new MessageCommandOutput(command));
        }
        return CommandResult.executedCorrectlyNoScriptRecord(groupedCommandOutput);
    }
}
