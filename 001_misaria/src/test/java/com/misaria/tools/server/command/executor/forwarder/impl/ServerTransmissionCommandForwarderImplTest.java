/*
 * Tests ServerTransmissionCommandForwarderImpl with an entry-point forwarder subclass that answers
 * locally and records every input it gets. The first two tests count those inputs to show which
 * calls the impl answers from its cache, and that error answers throw and are not cached. The
 * third test uses the real entry-point forwarder against a refused port and expects the
 * not-connected exception.
 */
package com.misaria.tools.server.command.executor.forwarder.impl;

import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionGetMicroserviceConfigurationIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionGetMicroserviceConfigurationOut;
import com.misaria.common.microservice.operation.MisaRiaCommonOperationOnMicroserviceSummary;
import com.misaria.control.information.command.interpreter.transmission.main.MisaRiaMainServerTransmissionCommandInterpreterOperationType;
import com.misaria.entrypoint.command.forwarder.transmission.main.MisaRiaMainServerTransmissionEntryPointCommandForwarder;
import com.misaria.impl.util.communication.function.PrintStreamFunction;
import com.misaria.tools.server.command.executor.forwarder.interfaces.ServerTransmissionCommandForwarder;
import com.misaria.tools.server.command.executor.runnable.impl.SimpleMainServerRunnableImpl;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;
import org.junit.jupiter.api.Test;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ServerTransmissionCommandForwarderImplTest {

    private static final MisaRiaMainServerTransmissionCommandInterpreterOperationType GET = MisaRiaMainServerTransmissionCommandInterpreterOperationType.GET_MICROSERVICE_CONFIGURATION;

    /**
     * The first two tests never connect here, since AnsweringForwarder ignores the address and
     * port it is passed.
     */
    private final MainServerRunnable node = new SimpleMainServerRunnableImpl("127.0.0.1", 9096, 1000, 1000);

    /**
     * Answers every command itself, counting them; the summary reports an error when asked to.
     */
    private static class AnsweringForwarder extends MisaRiaMainServerTransmissionEntryPointCommandForwarder {
        /**
         * Holds every input that reaches forwardCommand, so its size tells how many calls got past
         * the cache.
         */
        private final List<Object> received = new ArrayList<>();
        private boolean error;

        @Override
        @SuppressWarnings("unchecked")
        public <T> T forwardCommand(MisaRiaMainServerTransmissionCommandInterpreterOperationType operationType, Object input, String address,
                                    Integer port, Integer connectionTimeout, Integer readTimeout, PrintStreamFunction printStreamFunction) {
            received.add(input);
            MisaRiaCommonOperationOnMicroserviceSummary summary = new MisaRiaCommonOperationOnMicroserviceSummary();
            summary.setError(error);
            summary.setEmpty(false);
            summary.setThrowableAsString("boom");
            MisaRiaMainTransmissionGetMicroserviceConfigurationOut out = new MisaRiaMainTransmissionGetMicroserviceConfigurationOut();
            // The answer carries the running count, so answers to different calls differ: the
            // first holds answer=1 and the second answer=2.
            out.setConfigurationMap(Map.of("answer", received.size()));
            out.setMisaRiaCommonOperationOnMicroserviceSummary(summary);
            // This cast is unchecked, so a caller expecting another type gets a ClassCastException
            // where the result is used.
            return (T) out;
        }
    }

    private static ServerTransmissionCommandForwarder forwarder(MisaRiaMainServerTransmissionEntryPointCommandForwarder commandForwarder) {
        ServerTransmissionCommandForwarder.Logger logger = new ServerTransmissionCommandForwarder.Logger() {
            public void error(String message) {}
            public void error(Throwable throwable) {}
            public void error(String message, Throwable throwable) {}
            public void warn(String message) {}
            public void info(String message) {}
            public void debug(String message) {}
        };
        // The logger drops everything and the print function discards each line, so the tests
        // produce no output.
        return new ServerTransmissionCommandForwarderImpl(logger, line -> {}, "control", commandForwarder);
    }

    private static MisaRiaMainTransmissionGetMicroserviceConfigurationIn in(String microserviceName) {
        MisaRiaMainTransmissionGetMicroserviceConfigurationIn in = new MisaRiaMainTransmissionGetMicroserviceConfigurationIn();
        in.setMicroserviceName(microserviceName);
        return in;
    }

    @Test
    void readAnswersAreKeptPerRequestUntilTheCacheIsCleared() throws Exception {
        AnsweringForwarder node1 = new AnsweringForwarder();
        ServerTransmissionCommandForwarder forwarder = forwarder(node1);

        Object first = forwarder.forwardCommand(node, GET, in("orders"));
        // The second request is a new object with the same name and still gets the very same
        // answer object back, so the cache looks at the request's content, not its identity.
        assertSame(first, forwarder.forwardCommand(node, GET, in("orders")));
        forwarder.forwardCommand(node, GET, in("billing"));
        // Two inputs were forwarded, the first orders call and billing; the repeated orders call
        // came from the cache.
        assertEquals(2, node1.received.size());

        forwarder.clearCache();
        forwarder.forwardCommand(node, GET, in("orders"));
        // After clearCache the same orders request goes through again, raising the count to 3.
        assertEquals(3, node1.received.size());
    }

    @Test
    void anErrorAnswerFailsAndIsNotKept() {
        AnsweringForwarder node1 = new AnsweringForwarder();
        node1.error = true;
        ServerTransmissionCommandForwarder forwarder = forwarder(node1);

        ServerCommandRunnerException e = assertThrows(ServerCommandRunnerException.class, () -> forwarder.forwardCommand(node, GET, in("orders")));
        // The summary's throwable text boom becomes the message of the exception's cause.
        assertEquals("boom", e.getCause().getMessage());
        assertThrows(ServerCommandRunnerException.class, () -> forwarder.forwardCommand(node, GET, in("orders")));
        // Both calls reached the forwarder, so the failing answer was not kept in the cache.
        assertEquals(2, node1.received.size());
    }

    @Test
    void aNodeThatRefusesTheConnectionIsNotConnected() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket leaves a port where nothing is expected to listen,
        // so the connection is refused.
        try (ServerSocket serverSocket = new ServerSocket(0)) {
            closedPort = serverSocket.getLocalPort();
        }
        ServerTransmissionCommandForwarder forwarder = forwarder(new MisaRiaMainServerTransmissionEntryPointCommandForwarder());

        assertThrows(ServerCommandRunnerNotConnectedException.class,
                () -> forwarder.forwardCommand(new SimpleMainServerRunnableImpl("127.0.0.1", closedPort, 1000, 1000), GET, in("orders")));
    }
}
