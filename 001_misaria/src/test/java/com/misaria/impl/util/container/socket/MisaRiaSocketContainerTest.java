/*
 * Checks that the socket container's life-time control thread closes an accepted socket and brings
 * the opened socket counter back to 0.
 */
package com.misaria.impl.util.container.socket;

import com.misaria.impl.logger.impl.log4j.MisaRiaLoggerOverLog4jImpl;
import com.misaria.impl.util.wrapper.socket.MisaRiaSocketWrapper;
import com.misaria.interfaces.container.system.MisaRiaSystemContainer;
import org.junit.jupiter.api.Test;

import java.net.ServerSocket;
import java.net.Socket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MisaRiaSocketContainerTest {

    @Test
    void closesASocketWhenItsTimeLifeIsOver() throws Throwable {
        MisaRiaSystemContainer.buildMisaRiaSystemContainer();
        MisaRiaSystemContainer.getInstance().setMisaRiaLogger(MisaRiaLoggerOverLog4jImpl.getInstance());
        MisaRiaSocketContainer container = new MisaRiaSocketContainer("server", 4, false, false);
        // The client connects first, so the following accept returns at once; both sockets close
        // when the block ends.
        try (ServerSocket serverSocket = new ServerSocket(0); Socket client = new Socket("localhost", serverSocket.getLocalPort())) {
            MisaRiaSocketWrapper socket = new MisaRiaSocketWrapper(serverSocket.accept(), 0);
            container.addSocket(socket);

            container.startSocketTimeLifeControlThread(1);
            // Polls every 100 ms at most 50 times, giving the control thread about 5 seconds to
            // close the socket before the assertions run.
            for (int i = 0; i < 50 && !socket.isClosed(); i++) {
                Thread.sleep(100);
            }
            container.stopSocketTimeLifeControlThread();

            assertTrue(socket.isClosed());
            assertEquals(0, container.getOpenedSocketCounter());
        }
    }
}
