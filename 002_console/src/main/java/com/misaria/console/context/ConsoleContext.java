/*
 * Holds the mutable settings of one console session: a session id, the verbose, interactive and
 * echo flags, the printer settings, an environment map and an optional script recorder. One
 * constructor seeds it from a ConsoleConfiguration, with a fresh random session id and an empty
 * environment. The other constructor takes every value explicitly and is used by
 * copyWithoutScriptRecorder. The interactive flag that callers read back also depends on the
 * printer type.
 */
package com.misaria.console.context;

import com.misaria.console.command.result.printer.types.CommandOutputPrinterType;
import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.script.recorder.interfaces.ScriptRecorder;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class ConsoleContext {

    private final String sessionId;

    private boolean verboseMode;
    private boolean interactiveMode;
    private boolean echoMode;

    private boolean printerPrintHeaders;
    private CommandOutputPrinterType printerType;
    private String printerSeparator;

    /**
     * Callers cannot change this map through getEnvs, which hands out a copy. It changes only
     * through addEnv and removeEnv.
     */
    private Map<String, String> envs;
    private ScriptRecorder scriptRecorder;

    /**
     * This constructor leaves scriptRecorder null and stores the given env map itself rather than
     * a copy.
     */
    public ConsoleContext(String sessionId,
                          boolean verboseMode,
                          boolean interactiveMode,
                          boolean echoMode,
                          boolean printerPrintHeaders,
                          CommandOutputPrinterType printerType,
                          String printerSeparator,
                          Map<String, String> envs) {
        this.sessionId = sessionId;

        this.verboseMode = verboseMode;
        this.interactiveMode = interactiveMode;
        this.echoMode = echoMode;

        this.printerPrintHeaders = printerPrintHeaders;
        this.printerType = printerType;
        this.printerSeparator = printerSeparator;

        this.envs = envs;
    }

    public ConsoleContext(ConsoleConfiguration consoleConfiguration) {
        // generate session id
        Random random = new SecureRandom();
        // The session id is two SecureRandom longs written in UUID text form, so each context
        // built from a configuration gets its own id.
        this.sessionId = new UUID(random.nextLong(), random.nextLong()).toString();

        this.verboseMode = consoleConfiguration.isVerboseMode();
        this.interactiveMode = consoleConfiguration.isInteractiveMode();
        this.echoMode = consoleConfiguration.isEchoMode();

        this.printerPrintHeaders = consoleConfiguration.getPrinterConfiguration().isPrintHeaders();
        this.printerType = consoleConfiguration.getPrinterConfiguration().getPrinterType();
        this.printerSeparator = consoleConfiguration.getPrinterConfiguration().getSeparator();

        this.envs = new HashMap<>();

        this.scriptRecorder = null;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isVerboseMode() {
        return verboseMode;
    }

    public void setVerboseMode(boolean verboseMode) {
        this.verboseMode = verboseMode;
    }

    public boolean isInteractiveMode() {
        // Reports true only when the printer type is PLAIN_TEXT or CSV and the stored flag is set.
        // For example, a stored true with any other type reads as false. A null printer type
        // throws NullPointerException here.
        return (getPrinterType().equals(CommandOutputPrinterType.PLAIN_TEXT) || getPrinterType().equals(CommandOutputPrinterType.CSV))
                && interactiveMode;
    }

    public void setInteractiveMode(boolean interactiveMode) {
        this.interactiveMode = interactiveMode;
    }

    public boolean isEchoMode() {
        return echoMode;
    }

    public void setEchoMode(boolean echoMode) {
        this.echoMode = echoMode;
    }

    public boolean isPrinterPrintHeaders() {
        return printerPrintHeaders;
    }

    public void setPrinterPrintHeaders(boolean printerPrintHeaders) {
        this.printerPrintHeaders = printerPrintHeaders;
    }

    public CommandOutputPrinterType getPrinterType() {
        return printerType;
    }

    public void setPrinterType(CommandOutputPrinterType printerType) {
        this.printerType = printerType;
    }

    public String getPrinterSeparator() {
        return printerSeparator;
    }

    public void setPrinterSeparator(String printerSeparator) {
        this.printerSeparator = printerSeparator;
    }

    public Map<String, String> getEnvs() {
        // Builds a new HashMap on each call, so changes to the result never reach this context.
        return new HashMap<>(this.envs);
    }

    public void removeEnv(String env) {
        this.envs.remove(env);
    }

    public void addEnv(String key, String value) {
        this.envs.put(key, value);
    }

    public ScriptRecorder getScriptRecorder() {
        return this.scriptRecorder;
    }

    public void setScriptRecorder(ScriptRecorder scriptRecorder) {
        this.scriptRecorder = scriptRecorder;
    }

    public ConsoleContext copyWithoutScriptRecorder() {
        // The copy keeps the same session id and gets its own copy of the env map, with no
        // recorder. It stores the filtered interactive value, so it holds false whenever the
        // printer type is neither PLAIN_TEXT nor CSV.
        return new ConsoleContext(this.getSessionId(), this.isVerboseMode(), this.isInteractiveMode(),
                this.isEchoMode(), this.isPrinterPrintHeaders(), this.getPrinterType(),
                this.getPrinterSeparator(), this.getEnvs());
    }

}
