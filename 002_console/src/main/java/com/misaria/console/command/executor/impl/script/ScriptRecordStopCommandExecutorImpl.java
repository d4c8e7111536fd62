/*
 * Stops script recording by clearing the recorder held in the console context. It returns a
 * not_started error when no recorder is set.
 */
package com.misaria.console.command.executor.impl.script;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutorImpl;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.script.recorder.interfaces.ScriptRecorder;

public class ScriptRecordStopCommandExecutorImpl extends BaseCommandExecutorImpl {

    public ScriptRecordStopCommandExecutorImpl(ComponentContainer componentContainer)
            throws CommandSyntaxException {
        super(componentContainer);
    }

    @Override
    public CommandResult execute() {
        ScriptRecorder scriptRecorder = consoleContext.getScriptRecorder();
        if (scriptRecorder == null) {
            return CommandResult.executedWithError("script.record.stop.error.not_started", new Object[0]);
        }
        // Clearing the reference is the whole stop step: afterwards the record show command
        // reports not_started, and the record start command may create a new recorder.
        consoleContext.setScriptRecorder(null);
        return CommandResult.executedCorrectlyNoScriptRecord("script.record.stop.info.done");
    }
}
