package com.misaria.impl.util.communication;

import com.misaria.impl.util.communication.exception.MisaRiaCommunicationProtocolUtilException;
import com.misaria.impl.util.communication.factory.socket.impl.ssl.MisaRiaSSLCommunicationProtocolUtilSocketFactoryImpl;
import com.misaria.impl.util.communication.function.SerializeDeserializeFunction;
import com.misaria.impl.util.security.MisaRiaSecurityUtil;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLServerSocket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class MisaRiaCommunicationProtocolUtilTest {

    static final SerializeDeserializeFunction TEXT = new SerializeDeserializeFunction() {
        @Override
        public byte[] serialize(Object input) {
            return ((String) input).getBytes(StandardCharsets.UTF_8);
        }

        @Override
        public Object deserialize(byte[] output) {
            return new String(output, StandardCharsets.UTF_8);
        }
    };

    static File file(String name) throws Exception {
        return new File(MisaRiaCommunicationProtocolUtilTest.class.getResource("/ssl/" + name).toURI());
    }

    /**
     * Serves one exchange: prints one line, then answers the request in upper case.
     */
    static ServerSocket serveOnce(ServerSocket serverSocket) {
        Executors.newSingleThreadExecutor().submit(() -> {
            MisaRiaCommunicationProtocolUtil.receivedAndSendObjectWithPrintStreamingAndSocketClosing(serverSocket.accept(), (input, printStream) -> {
                printStream.println("working");
                return new String(input, StandardCharsets.UTF_8).toUpperCase().getBytes(StandardCharsets.UTF_8);
            });
            return null;
        });
        return serverSocket;
    }

    static ServerSocket serveOnceOverTls() throws Exception {
        SSLServerSocket serverSocket = (SSLServerSocket) MisaRiaSecurityUtil.getTwoWayAuthenticationSSLServerSocketFactory(
                file("server.crt"), file("server.pk"), file("client.crt")).createServerSocket(0);
        serverSocket.setNeedClientAuth(true);
        return serveOnce(serverSocket);
    }

    @Test
    void exchangeOverAPlainSocket() throws Exception {
        try (ServerSocket serverSocket = serveOnce(new ServerSocket(0))) {
            List<String> lines = new ArrayList<>();

            String output = MisaRiaCommunicationProtocolUtil.sendAndReceiveObjectWithPrintStreamingAndOpeningClosingSocket(5000, "localhost",
                    serverSocket.getLocalPort(), 2000, "echo", lines::add, TEXT);

            assertEquals("ECHO", output);
            assertEquals(List.of("working"), lines);
        }
    }

    @Test
    void exchangeOverTwoWayAuthenticatedTls() throws Exception {
        try (ServerSocket serverSocket = serveOnceOverTls()) {
            MisaRiaSSLCommunicationProtocolUtilSocketFactoryImpl.initialize(MisaRiaSecurityUtil.getTwoWayAuthenticationSSLClientSocketFactory(
                    file("client.crt"), file("client.pk"), file("server.crt")));

            String output = MisaRiaCommunicationProtocolUtil.sendAndReceiveObjectWithPrintStreamingAndOpeningClosingSocket(5000, "localhost",
                    serverSocket.getLocalPort(), 2000, "echo", line -> { }, TEXT, MisaRiaSSLCommunicationProtocolUtilSocketFactoryImpl.getInstance());

            assertEquals("ECHO", output);
        }
    }

    @Test
    void tlsServerRefusesAClientWithAnotherCertificate() throws Exception {
        try (ServerSocket serverSocket = serveOnceOverTls()) {
            MisaRiaSSLCommunicationProtocolUtilSocketFactoryImpl.initialize(MisaRiaSecurityUtil.getTwoWayAuthenticationSSLClientSocketFactory(
                    file("server.crt"), file("server.pk"), file("server.crt")));

            assertThrows(MisaRiaCommunicationProtocolUtilException.class, () -> MisaRiaCommunicationProtocolUtil.sendAndReceiveObjectWithPrintStreamingAndOpeningClosingSocket(
                    5000, "localhost", serverSocket.getLocalPort(), 2000, "echo", line -> { }, TEXT, MisaRiaSSLCommunicationProtocolUtilSocketFactoryImpl.getInstance()));
        }
    }
}
