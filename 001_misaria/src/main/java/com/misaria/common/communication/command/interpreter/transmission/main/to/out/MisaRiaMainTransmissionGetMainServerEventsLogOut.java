/*
 * Answers GetMainServerEventsLog with event log entries keyed by string.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.out;

import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainServerTransmissionBaseOutTO;
import com.misaria.common.eventlog.entry.MisaRiaCommonEventLogEntry;
import java.util.Map;

/**
 * Answer of the main server transmission operation GetMainServerEventsLog.
 */
public class MisaRiaMainTransmissionGetMainServerEventsLogOut extends MisaRiaMainServerTransmissionBaseOutTO {
    /**
     * Null until set; since a map holds one value per key, two entries with the same key cannot
     * both appear. Setter and getter pass the same reference, so the caller's later edits show
     * here.
     */
    private Map<String, MisaRiaCommonEventLogEntry> misaRiaCommonEventLogEntriesMap;

    public Map<String, MisaRiaCommonEventLogEntry> getMisaRiaCommonEventLogEntriesMap() {
        return misaRiaCommonEventLogEntriesMap;
    }

    public void setMisaRiaCommonEventLogEntriesMap(Map<String, MisaRiaCommonEventLogEntry> misaRiaCommonEventLogEntriesMap) {
        this.misaRiaCommonEventLogEntriesMap = misaRiaCommonEventLogEntriesMap;
    }
}
