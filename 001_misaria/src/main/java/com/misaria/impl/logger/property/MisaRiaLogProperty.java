package com.misaria.impl.logger.property;

import com.misaria.interfaces.logger.enums.LogMode;

/**
 * One log event: level, message, the calling place and the ids of the current request.
 */
public class MisaRiaLogProperty {

    private LogMode level;
    private String message;
    private String sessionId;
    private String requestId;
    private int messageId;
    private int lineNumber;
    private Throwable thrown;
    private String sourceClassName;
    private String sourceMethodName;
    private long threadId;

    /**
     * Level and message have no setters, so they can only be given here. Every other field keeps
     * null or 0 until it is set, and the log4j formatter would then print, for example,
     * "[session:null]" and "(0)".
     */
    public MisaRiaLogProperty(LogMode level, String message) {
        this.level = level;
        this.message = message;
    }

    public LogMode getLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public Throwable getThrown() {
        return thrown;
    }

    public void setThrown(Throwable thrown) {
        this.thrown = thrown;
    }

    public String getSourceClassName() {
        return sourceClassName;
    }

    public void setSourceClassName(String sourceClassName) {
        this.sourceClassName = sourceClassName;
    }

    public String getSourceMethodName() {
        return sourceMethodName;
    }

    public void setSourceMethodName(String sourceMethodName) {
        this.sourceMethodName = sourceMethodName;
    }

    public long getThreadId() {
        return threadId;
    }

    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }
}
