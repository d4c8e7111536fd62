/*
 * Looks up one event by id in the configured main server's event log and shows its fields as
 * key-value output. The node is checked with an echo first, then its server name is fetched, then
 * the whole log is fetched and searched for the id. A failed echo or log fetch ends the command
 * with an error result. A failed name lookup only falls back to the node's human readable id.
 */
package com.misaria.console.command.executor.impl.events;

import com.misaria.common.eventlog.entry.MisaRiaCommonEventLogEntry;
import com.misaria.console.command.executor.base.BaseCommandExecutorWithServerCommandRunnerImpl;
import com.misaria.console.command.output.impl.KeyValueCommandOutput;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.server.runnable.impl.ConfiguredMainServerRunnableImpl;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;

import java.util.Map;

public class EventsDetailsCommandExecutorImpl
    extends BaseCommandExecutorWithServerCommandRunnerImpl {

    private final String eventId;

    public EventsDetailsCommandExecutorImpl(
        ComponentContainer componentContainer,
        String eventId) {
        super(componentContainer);
        this.eventId = eventId;
    }

    @Override public CommandResult execute() {
        // The node is the component container's bean for the configured main server class, cast to
        // MainServerRunnable.
        MainServerRunnable node = (MainServerRunnable) componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);

        try {
            // An unreachable node stops the command here, so the later runner calls in this method
            // run only after a successful echo.
            serverCommandRunner.echoServer(node);
        } catch (ServerCommandRunnerException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError("echo.error", node.getHumanReadableId());
        } catch (ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            // The not-connected case passes the node id and the exception message joined into one
            // text rather than as separate arguments.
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

        Map<String, MisaRiaCommonEventLogEntry> mainServerEventsLog;
        try {
            mainServerEventsLog = serverCommandRunner.getMainServerEventsLog(node);
        } catch (ServerCommandRunnerException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError(
                "events.details" + ".error.get_main_server_events_log",
                nodeName, e.getMessage()
            );
        } catch (ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError(nodeName + ": " + e.getMessage());
        }

        // The id must match a key of the returned map exactly; the entries themselves are not
        // searched.
        if (!mainServerEventsLog.containsKey(this.eventId)) {
            return CommandResult.executedWithError(
                "events.details.error.event_not_found",
                nodeName, this.eventId);
        }

        MisaRiaCommonEventLogEntry logEntry = mainServerEventsLog.get(this.eventId);

        // Each field except the event id is added only when non-null. An entry with only a log
        // type, for example, shows two rows: EventId and EventType.
        KeyValueCommandOutput keyValueCommandResult = new KeyValueCommandOutput();
        if (logEntry.getNodeName() != null) {
            keyValueCommandResult.put("Node", logEntry.getNodeName());
        }
        keyValueCommandResult.put("EventId", this.eventId);
        if (logEntry.getPutDateTime() != null) {
            keyValueCommandResult.put("EventTime", logEntry.getPutDateTime());
        }
        if (logEntry.getLogType() != null) {
            keyValueCommandResult.put("EventType", logEntry.getLogType().toString());
        }
        if (logEntry.getMessage() != null) {
            keyValueCommandResult.put("EventDesc", logEntry.getMessage());
        }

        return CommandResult.executedCorrectly(keyValueCommandResult);
    }
}
