/*
 * Lists the configured main server's events as a table sorted oldest first, optionally cut to the
 * latest few. It first echoes the node, then reads the server name and zone, falling back to the
 * node id and "-" on failure, and then fetches the full event log. Only echo and log failures end
 * the command with an error. Each log entry is paired with its map key, sorted, and written as one
 * row with a shortened description.
 */
package com.misaria.console.command.executor.impl.events;

import com.misaria.common.eventlog.entry.MisaRiaCommonEventLogEntry;
import com.misaria.console.command.executor.base.BaseCommandExecutorWithServerCommandRunnerImpl;
import com.misaria.console.command.output.impl.TableCommandOutput;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.server.runnable.impl.ConfiguredMainServerRunnableImpl;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class EventsListCommandExecutorImpl
    extends BaseCommandExecutorWithServerCommandRunnerImpl {

    /**
     * How many of the latest events to list; zero or a negative value lists all of them.
     */
    private final Integer size;

    public EventsListCommandExecutorImpl(ComponentContainer componentContainer, Integer size) {
        super(componentContainer);
        this.size = size;
    }

    @Override public CommandResult execute() {
        MainServerRunnable node = (MainServerRunnable) componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);

        try {
            serverCommandRunner.echoServer(node);
        } catch (ServerCommandRunnerException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError("echo.error", node.getHumanReadableId());
        } catch (ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError(node.getHumanReadableId() + ": " + e.getMessage());
        }

        String nodeName;
        try {
            nodeName = serverCommandRunner.getMainServerName(node);
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            // Fall back to the node's human readable id
            nodeName = node.getHumanReadableId();
        }

        String zoneName;
        try {
            zoneName = serverCommandRunner.getMainServerZone(node);
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            // Set default:
            zoneName = "-";
        }

        Map<String, MisaRiaCommonEventLogEntry> mainServerEventsLog;
        try {
            mainServerEventsLog = serverCommandRunner.getMainServerEventsLog(node);
        } catch (ServerCommandRunnerException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError(
                "events.list" + ".error.get_main_server_events_log",
                nodeName, e.getMessage()
            );
        } catch (ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError(nodeName + ": " + e.getMessage());
        }

        // The map key is the event id, so it is kept beside each entry for sorting and for the
        // EventId column.
        List<LogEntryWithEventId> events = new ArrayList<>(mainServerEventsLog.keySet().size());
        for (Map.Entry<String, MisaRiaCommonEventLogEntry> entry : mainServerEventsLog.entrySet()) {
            events.add(new LogEntryWithEventId(entry.getKey(), entry.getValue()));
        }

        // Sorts ascending by put time in milliseconds and breaks ties by event id. This gives a
        // fixed order for the same log, with the newest events at the end of the list.
        events.sort((o1, o2) -> {
            Long o1PutTimeInMillis = o1.getLogEntry().getPutTimeInMilliseconds();
            Long o2PutTimeInMillis = o2.getLogEntry().getPutTimeInMilliseconds();

            int compareResult = o1PutTimeInMillis.compareTo(o2PutTimeInMillis);
            if (compareResult != 0) {
                return compareResult;
            }

            return o1.getEventId().compareTo(o2.getEventId());
        });

        TableCommandOutput tableCommandResult = new TableCommandOutput();
        tableCommandResult.setDataHeaders(
            "Zone", "Node", "EventId", "EventTime", "EventType", "EventDesc"
        );

        // Reused for every row; it holds either the full message or its shortened form.
        String trimmedLog;

        // A positive size shows only the newest events; otherwise all are shown
        for (int i =
             Math.max(0, this.size > 0 ? events.size() - this.size : this.size);
             i < events.size();
             i++
        ) {
            // With 10 sorted events and size 3, the start index is max(0, 7) = 7, so indexes 7 to
            // 9, the three latest, become rows. Size 20 gives max(0, -10) = 0, and size 0 or below
            // gives max(0, size) = 0, so all events are listed.
            LogEntryWithEventId logEntryWithEventId = events.get(i);

            // An event without a message shows an empty description.
            String log = Objects.toString(logEntryWithEventId.getLogEntry().getMessage(), "");
            trimmedLog = log;

            // Messages longer than the configured short-description size are cut to that many
            // characters plus "...". With a limit of 5, "abcdefgh" becomes "abcde...", while a
            // message of exactly 5 characters is kept whole.
            if (log.length() > consoleConfiguration
                .getEventsConfiguration()
                .getShortDescriptionMaxSize()) {
                trimmedLog = log.substring(
                    0, consoleConfiguration.getEventsConfiguration().getShortDescriptionMaxSize()
                ) + "...";
            }

            // Zone is the same in every row because it was fetched once for the node. The Node
            // column comes from each log entry, not from the server name fetched above.
            tableCommandResult.addDataRow(
                zoneName, logEntryWithEventId.getLogEntry().getNodeName(),
                logEntryWithEventId.getEventId(), logEntryWithEventId.getLogEntry().getPutDateTime(),
                logEntryWithEventId
                    .getLogEntry()
                    .getLogType()
                    .toString(),
                trimmedLog
            );
        }

        return CommandResult.executedCorrectly(tableCommandResult);
    }

    /**
     * Holds one log map entry as a pair so the list can be sorted with access to both the id and
     * the entry.
     */
    private class LogEntryWithEventId {
        private String eventId;
        private MisaRiaCommonEventLogEntry logEntry;

        LogEntryWithEventId(String eventId,MisaRiaCommonEventLogEntry logEntry) {
            this.eventId = eventId;
            this.logEntry = logEntry;
        }

        String getEventId() {
            return eventId;
        }

        MisaRiaCommonEventLogEntry getLogEntry() {
            return logEntry;
        }
    }
}
