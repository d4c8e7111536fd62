/*
 * Tests the repeat behaviour of MisaRiaPriorityLoadBalancerImpl on the JLRMC port against plain
 * local sockets. One test registers a listening echo server and a refused port, and expects the
 * echoed bytes back. The other registers only a refused port, passes 0 instead of 1 as the last
 * constructor argument, and expects MisaRiaNotConnectedWithServerException.
 */
package com.misaria.impl.balancer.ext.impl.repeat;

import com.misaria.impl.balancer.ext.impl.priority.MisaRiaPriorityLoadBalancerImpl;
import com.misaria.impl.logger.impl.log4j.MisaRiaLoggerOverLog4jImpl;
import com.misaria.impl.util.communication.MisaRiaCommunicationProtocolUtil;
import com.misaria.interfaces.balancer.configuration.MisaRiaBalancerToServerConnectionDetails;
import com.misaria.interfaces.balancer.exception.MisaRiaNotConnectedWithServerException;
import com.misaria.interfaces.common.enums.PortType;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Executors;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class MisaRiaAbstractRepeatLoadLoadBalancerTest {

    /**
     * Connection details for a server on localhost at the given JLRMC port, with a 2000 ms
     * connection timeout and a 5000 ms read timeout.
     */
    static MisaRiaBalancerToServerConnectionDetails server(int jlrmcPort) {
        MisaRiaBalancerToServerConnectionDetails details = new MisaRiaBalancerToServerConnectionDetails();
        details.setAddress("localhost");
        details.setJlrmcPort(jlrmcPort);
        details.setConnectionTimeoutInMilliseconds(2000);
        details.setReadTimeoutInMilliseconds(5000);
        return details;
    }

    /**
     * Binding port 0 lets the system pick a free port, and the socket closes on return, so nothing
     * is expected to listen on the returned port and connecting to it is refused.
     */
    static int closedPort() throws IOException {
        try (ServerSocket serverSocket = new ServerSocket(0)) {
            return serverSocket.getLocalPort();
        }
    }

    @Test
    void repeatsOnTheNextServerWhenTheFirstCanNotBeConnected() throws Exception {
        try (ServerSocket serverSocket = new ServerSocket(0)) {
            // Returning null makes the lambda a Callable, so it may throw the IOException of
            // accept. It answers one request by sending back exactly the bytes it read.
            Executors.newSingleThreadExecutor().submit(() -> {
                try (Socket socket = serverSocket.accept()) {
                    byte[] request = MisaRiaCommunicationProtocolUtil.getByteArrayFromInputStreamBasedOnIntMessageSize(socket);
                    MisaRiaCommunicationProtocolUtil.sendByteArrayByOutputStreamBasedOnIntMessageSize(socket, request);
                }
                return null;
            });
            MisaRiaPriorityLoadBalancerImpl balancer = new MisaRiaPriorityLoadBalancerImpl(MisaRiaLoggerOverLog4jImpl.getInstance(), 1000, 1);
            balancer.addOrReplaceConfigurationWithAddingToAvailableRepositoryLocalMicroservice("ms", server(serverSocket.getLocalPort()));
            // added last, so it is first in the repository and tried first
            balancer.addOrReplaceConfigurationWithAddingToAvailableRepositoryLocalMicroservice("ms", server(closedPort()));

            // The echo of {1, 2, 3} can only come from the listening server, so the call moved
            // past the refused port.
            assertArrayEquals(new byte[]{1, 2, 3},
                    balancer.sendMisaRiaInputParameterAndGetOutputParameterAsByteArray("ms", new byte[][]{{1, 2, 3}}, PortType.JLRMC));
        }
    }

    @Test
    void givesUpAfterRepeatsAmount() throws Exception {
        MisaRiaPriorityLoadBalancerImpl balancer = new MisaRiaPriorityLoadBalancerImpl(MisaRiaLoggerOverLog4jImpl.getInstance(), 1000, 0);
        balancer.addOrReplaceConfigurationWithAddingToAvailableRepositoryLocalMicroservice("ms", server(closedPort()));

        assertThrows(MisaRiaNotConnectedWithServerException.class,
                () -> balancer.sendMisaRiaInputParameterAndGetOutputParameterAsByteArray("ms", new byte[][]{{1}}, PortType.JLRMC));
    }
}
