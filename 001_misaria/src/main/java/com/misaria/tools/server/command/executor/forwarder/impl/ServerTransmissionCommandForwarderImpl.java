package com.misaria.tools.server.command.executor.forwarder.impl;

import com.misaria.common.communication.command.interpreter.transmission.main.to.in.base.MisaRiaMainTransmissionBaseInTO;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainServerTransmissionBaseOutTO;
import com.misaria.common.microservice.operation.MisaRiaCommonOperationOnMicroserviceSummary;
import com.misaria.control.information.command.interpreter.transmission.main.MisaRiaMainServerTransmissionCommandInterpreterOperationType;
import com.misaria.entrypoint.command.forwarder.exception.MisaRiaEntryPointCommandForwarderException;
import com.misaria.entrypoint.command.forwarder.transmission.main.MisaRiaMainServerTransmissionEntryPointCommandForwarder;
import com.misaria.impl.util.communication.function.PrintStreamFunction;
import com.misaria.tools.server.command.executor.forwarder.interfaces.ServerTransmissionCommandForwarder;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

/**
 * Forwards commands through the framework's MisaRiaMainServerTransmissionEntryPointCommandForwarder. The node's
 * text lines go to the print stream function. Answers of GET_ operations are kept for CACHE_TIME_TO_LIVE
 * milliseconds, keyed by node, operation and request.
 */
public class ServerTransmissionCommandForwarderImpl implements ServerTransmissionCommandForwarder {

    static final long CACHE_TIME_TO_LIVE = 5000;

    private final Logger logger;
    private final PrintStreamFunction printStreamFunction;
    private final String clientName;
    private final MisaRiaMainServerTransmissionEntryPointCommandForwarder commandForwarder;

    private final Map<String, CachedAnswer> cache = new HashMap<>();

    public ServerTransmissionCommandForwarderImpl(Logger logger, PrintStreamFunction printStreamFunction, String clientName,
                                                  MisaRiaMainServerTransmissionEntryPointCommandForwarder commandForwarder) {
        this.logger = logger;
        this.printStreamFunction = printStreamFunction;
        this.clientName = clientName;
        this.commandForwarder = commandForwarder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends MisaRiaMainServerTransmissionBaseOutTO> T forwardCommand(MainServerRunnable node,
                                                                                           MisaRiaMainServerTransmissionCommandInterpreterOperationType action,
                                                                                           MisaRiaMainTransmissionBaseInTO dataTO)
            throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        // Every request object passed in gets this flag set to true before forwarding, so callers
        // never set it themselves.
        dataTO.setDoOperation(true);
        boolean cacheable = action.name().startsWith("GET_");
        String key = node.getAddress() + ":" + node.getTransmissionPort() + " " + action + " " + dataTO;
        CachedAnswer cachedAnswer = cache.get(key);
        if (cacheable && cachedAnswer != null && System.currentTimeMillis() - cachedAnswer.time < CACHE_TIME_TO_LIVE) {
            logger.debug(clientName + ": answer of command " + action + " on node " + node.getHumanReadableId() + " taken from cache.");
            return (T) cachedAnswer.out;
        }
        // Logged before the request is sent, so the line appears even when forwarding fails.
        logger.debug(clientName + ": running command " + action + " on node " + node.getHumanReadableId() + ".");
        MisaRiaMainServerTransmissionBaseOutTO out;
        try {
            // Connection target and both timeouts come from the node, so each node can have its
            // own limits.
            out = commandForwarder.forwardCommand(action, dataTO, node.getAddress(), node.getTransmissionPort(),
                    node.getConnectionTimeout(), node.getReadTimeout(), printStreamFunction);
        } catch (MisaRiaEntryPointCommandForwarderException e) {
            if (isNotConnected(e)) {
                throw new ServerCommandRunnerNotConnectedException("cannot connect to the node at " + node.getAddress() + ":" + node.getTransmissionPort(), e);
            }
            // Transport failures are wrapped with the node's id and address:port so the failing
            // node can be identified.
            throw new ServerCommandRunnerException("Error while running command " + action + " on node " + node.getHumanReadableId()
                    + "(" + node.getAddress() + ":" + node.getTransmissionPort() + ").", e);
        }
        MisaRiaCommonOperationOnMicroserviceSummary summary = out.getMisaRiaCommonOperationOnMicroserviceSummary();
        // A reply that arrives but reports an error is still a failure. The outer message
        // names the action. The nested cause carries the node's throwable text, because the
        // remote exception object itself is not rethrown.
        if (summary.getError()) {
            throw new ServerCommandRunnerException(
                    "failed to execute command " + action + " on the node",
                    new ServerCommandRunnerException(summary.getThrowableAsString())
            );
        }
        // An empty result is not an error. Its reason goes to the print stream, prefixed with
        // the node's human-readable id, and the reply is still returned to the caller.
        if (summary.getEmpty()) {
            printStreamFunction.println(node.getHumanReadableId() + ": " + summary.getEmptyReason());
        }
        if (cacheable) {
            cache.put(key, new CachedAnswer(System.currentTimeMillis(), out));
        }
        return (T) out;
    }

    @Override
    public synchronized void clearCache() {
        cache.clear();
    }

    /**
     * True when the socket could not be opened at all: refused, unknown host, no route or connect timeout.
     */
    private static boolean isNotConnected(Throwable throwable) {
        for (Throwable cause = throwable; cause != null; cause = cause.getCause()) {
            if (cause instanceof ConnectException || cause instanceof NoRouteToHostException || cause instanceof UnknownHostException
                    || (cause instanceof SocketTimeoutException && String.valueOf(cause.getMessage()).toLowerCase().contains("connect"))) {
                return true;
            }
        }
        return false;
    }

    private static class CachedAnswer {
        private final long time;
        private final MisaRiaMainServerTransmissionBaseOutTO out;

        private CachedAnswer(long time, MisaRiaMainServerTransmissionBaseOutTO out) {
            this.time = time;
            this.out = out;
        }
    }
}
