/*
 * Serializable entry of an event log: the node name, the time the entry was put as text and in
 * milliseconds, a log type and the message.
 */
package com.misaria.common.eventlog.entry;

import java.io.Serializable;

/**
 * One entry of the main server's event log.
 */
public class MisaRiaCommonEventLogEntry implements Serializable {
    private String nodeName;
    private String putDateTime;
    /**
     * Milliseconds are kept beside the text time, so entries can be ordered by this number without
     * parsing putDateTime. Nothing here checks that the two values agree.
     */
    private Long putTimeInMilliseconds;
    private String logType;
    private String message;

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getPutDateTime() {
        return putDateTime;
    }

    public void setPutDateTime(String putDateTime) {
        this.putDateTime = putDateTime;
    }

    public Long getPutTimeInMilliseconds() {
        return putTimeInMilliseconds;
    }

    public void setPutTimeInMilliseconds(Long putTimeInMilliseconds) {
        this.putTimeInMilliseconds = putTimeInMilliseconds;
    }

    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
