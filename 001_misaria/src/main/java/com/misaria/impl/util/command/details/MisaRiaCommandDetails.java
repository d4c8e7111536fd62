/*
 * One command read back from an ORDER envelope: command text, a value, two flags and a session
 * key, each filled by its own setter.
 */
package com.misaria.impl.util.command.details;

/**
 * A command read back from an ORDER envelope (see MisaRiaUtil.getMisaRiaCommandDetailsFromRawXMLString).
 */
public class MisaRiaCommandDetails {

    private String command;
    private String value;
    /**
     * Both booleans stay false until set. This one's setter is setIsValue, since setValue already
     * sets the value string.
     */
    private boolean isValue;
    private boolean error;
    private String sessionKey;

    public void setCommand(String command) {
        this.command = command;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setIsValue(boolean isValue) {
        this.isValue = isValue;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }
}
