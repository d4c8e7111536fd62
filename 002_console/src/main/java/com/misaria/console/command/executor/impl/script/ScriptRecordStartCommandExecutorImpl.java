/*
 * Starts script recording. It resolves the typed path against the configured script directory,
 * creates a file-backed recorder there, and stores the recorder in the console context, where the
 * record show and stop commands find it. It refuses when a recorder is already set or when the
 * path cannot be resolved. In interactive mode it asks before using a file that already exists.
 * The recorder goes into the context only after it has been constructed, so every failure leaves
 * the context unchanged.
 */
package com.misaria.console.command.executor.impl.script;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutorImpl;
import com.misaria.console.command.io.reader.exceptions.CommandReaderClosedException;
import com.misaria.console.command.io.reader.exceptions.CommandReaderInterruptedException;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.script.recorder.impl.ScriptRecorderFileImpl;
import com.misaria.console.script.recorder.interfaces.ScriptRecorder;
import com.misaria.console.translation.TranslationBundle;
import com.misaria.console.util.FileUtil;
import com.misaria.console.util.QuestionUtil;

import java.io.File;
import java.io.IOException;

public class ScriptRecordStartCommandExecutorImpl extends BaseCommandExecutorImpl {

    /**
     * The path exactly as the user typed it; it is resolved only inside execute and is echoed back
     * in error messages.
     */
    private final String path;

    public ScriptRecordStartCommandExecutorImpl(ComponentContainer componentContainer, String path)
            throws CommandSyntaxException {
        super(componentContainer);
        this.path = path;
    }

    @Override
    public CommandResult execute() {
        ScriptRecorder scriptRecorder = consoleContext.getScriptRecorder();
        // Only one recorder may be active at a time; the error names the path already being
        // recorded.
        if (scriptRecorder != null) {
            return CommandResult.executedWithError("script.record.start.error.already_started",
                    new Object[] {scriptRecorder.getRecordingPath()});
        }

        // A null result means the typed path could not be resolved; the error shows the raw typed
        // path, not a resolved one.
        String filePathFromTypedPath = FileUtil.getFilePathFromTypedPath(path, consoleConfiguration.getScriptConfiguration().getDirectory());
        if (filePathFromTypedPath == null) {
            return CommandResult.executedWithError("script.record.start.error.file_path", new Object[] {path});
        }
        File file = new File(filePathFromTypedPath);
        boolean abort = false;
        // The question is asked only in interactive mode; the script run command turns interactive
        // mode off, so inside a script an existing file is passed on without asking.
        if (file.exists() && consoleContext.isInteractiveMode()) {
            try {
                abort = !QuestionUtil.askYesNo(commandReader, printStream,
                        TranslationBundle.getInstance().translate("script.record.start.question.overwrite"));
            } catch (CommandReaderInterruptedException | CommandReaderClosedException e) {
                // An interrupted or closed reader counts as a "no" answer, so the command aborts
                // instead of proceeding.
                abort = true;
            }
        }
        if (abort) {
            return CommandResult.executedWithError("error.command_aborted", new Object[0]);
        }
        try {
            // If the constructor throws, nothing has been stored in the context, so a later start
            // attempt is not blocked.
            scriptRecorder = new ScriptRecorderFileImpl(filePathFromTypedPath);
        } catch (IOException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError("script.record.start.error.starting", new Object[] {path});
        }
        // From here on, the record show and stop commands see this recorder, and another start is
        // refused.
        consoleContext.setScriptRecorder(scriptRecorder);
        return CommandResult.executedCorrectlyNoScriptRecord("script.record.start.info.done");
    }
}
