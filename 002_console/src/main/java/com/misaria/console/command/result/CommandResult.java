/*
 * Immutable result of running a command: an exit code, a shutdown flag, a script-record flag and
 * the output. Most factory families come in three forms. One takes no output and uses an empty
 * output, one takes a translation key with arguments and builds a message output, and one takes a
 * ready output. Every factory ends in the private constructor.
 */
package com.misaria.console.command.result;

import com.misaria.console.command.output.base.BaseCommandOutput;
import com.misaria.console.command.output.impl.EmptyCommandOutput;
import com.misaria.console.command.output.impl.MessageCommandOutput;
import com.misaria.console.translation.TranslationBundle;

public class CommandResult {

    /**
     * Zero for every success factory; error factories default to 1 unless a code is passed.
     */
    private final int exitCode;
    private final boolean shutdown;
    /**
     * True only for the executedCorrectly family and the public two-argument constructor;
     * no-record, shutdown and error results leave it false.
     */
    private final boolean scriptRecord;
    private final BaseCommandOutput commandOutput;

    public static CommandResult executedCorrectly() {
        return executedCorrectly(new EmptyCommandOutput());
    }

    public static CommandResult executedCorrectly(String translationKey, Object... args) {
        // The key is translated here, when the result is built, through the shared
        // TranslationBundle instance.
        String message = TranslationBundle.getInstance().translate(translationKey, args);
        MessageCommandOutput messageCommandOutput = new MessageCommandOutput(message);

        return executedCorrectly(messageCommandOutput);
    }

    public static CommandResult executedCorrectly(BaseCommandOutput commandOutput) {
        return new CommandResult(0, false, true, commandOutput);
    }

    public static CommandResult executedCorrectlyNoScriptRecord() {
        return executedCorrectlyNoScriptRecord(new EmptyCommandOutput());
    }

    public static CommandResult executedCorrectlyNoScriptRecord(String translationKey, Object... args) {
        String message = TranslationBundle.getInstance().translate(translationKey, args);
        MessageCommandOutput messageCommandOutput = new MessageCommandOutput(message);

        return executedCorrectlyNoScriptRecord(messageCommandOutput);
    }

    public static CommandResult executedCorrectlyNoScriptRecord(BaseCommandOutput commandOutput) {
        return new CommandResult(0, false, false, commandOutput);
    }

    public static CommandResult executedCorrectlyAndShutdown() {
        return executedCorrectlyAndShutdown(new EmptyCommandOutput());
    }

    public static CommandResult executedCorrectlyAndShutdown(String translationKey, Object... args) {
        String message = TranslationBundle.getInstance().translate(translationKey, args);
        MessageCommandOutput messageCommandOutput = new MessageCommandOutput(message);

        return executedCorrectlyAndShutdown(messageCommandOutput);
    }

    public static CommandResult executedCorrectlyAndShutdown(BaseCommandOutput commandOutput) {
        // Shutdown results keep exit code 0 but set scriptRecord to false.
        return new CommandResult(0, true, false, commandOutput);
    }

    public static CommandResult executedWithError() {
        return executedWithError(1);
    }

    public static CommandResult executedWithError(String translationKey, Object... args) {
        String message = TranslationBundle.getInstance().translate(translationKey, args);
        MessageCommandOutput messageCommandOutput = new MessageCommandOutput(message);

        return executedWithError(messageCommandOutput);
    }

    public static CommandResult executedWithError(BaseCommandOutput commandOutput) {
        return executedWithError(1, commandOutput);
    }

    /**
     * executedWithError(5) resolves to this overload, giving code 5 with empty output, while
     * executedWithError("key") gives code 1 with a translated message.
     */
    public static CommandResult executedWithError(int exitCode) {
        return executedWithError(exitCode, new EmptyCommandOutput());
    }

    public static CommandResult executedWithError(int exitCode, String translationKey, Object... args) {
        String message = TranslationBundle.getInstance().translate(translationKey, args);
        MessageCommandOutput messageCommandOutput = new MessageCommandOutput(message);

        return executedWithError(exitCode, messageCommandOutput);
    }

    public static CommandResult executedWithError(int exitCode, BaseCommandOutput commandOutput) {
        // The code is stored as given, so an explicit 0 yields the same fields as
        // executedCorrectlyNoScriptRecord.
        return new CommandResult(exitCode, false, false, commandOutput);
    }

    private CommandResult(int exitCode, boolean shutdown, boolean scriptRecord, BaseCommandOutput commandOutput) {
        this.exitCode = exitCode;
        this.shutdown = shutdown;
        this.scriptRecord = scriptRecord;
        this.commandOutput = commandOutput;
    }

    /**
     * Takes a raw exit code but always sets scriptRecord to true, so a non-zero result built here
     * differs from the error factories' results.
     */
    public CommandResult(int result, BaseCommandOutput commandOutput) {
        this(result, false, true, commandOutput);
    }

    public int getExitCode() {
        return exitCode;
    }

    public boolean isShutdown() {
        return shutdown;
    }

    public boolean isScriptRecord() {
        return scriptRecord;
    }

    public BaseCommandOutput getCommandOutput() {
        return commandOutput;
    }
}
