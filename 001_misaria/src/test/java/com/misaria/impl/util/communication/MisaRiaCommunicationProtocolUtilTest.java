/*
 * Checks that a two-way TLS connection fails when the client presents a certificate the server was
 * not given to accept. The call through the SSL socket factory must end in
 * MisaRiaCommunicationProtocolUtilException.
 */
package com.misaria.impl.util.communication;

import com.misaria.impl.util.communication.exception.MisaRiaCommunicationProtocolUtilException;
import com.misaria.impl.util.communication.factory.socket.impl.ssl.MisaRiaSSLCommunicationProtocolUtilSocketFactoryImpl;
import com.misaria.impl.util.communication.function.SerializeDeserializeFunction;
import com.misaria.impl.util.security.MisaRiaSecurityUtil;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLServerSocket;

import static org.junit.jupiter.api.Assertions.assertThrows;

class MisaRiaCommunicationProtocolUtilTest {

    /**
     * Turns a String into its UTF-8 bytes and back; the cast means only String inputs can be sent
     * with it.
     */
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

    /** The certificates that ship with the stand-in node. */
    static File file(String name) {
        // The path is relative, so it resolves against the working directory the tests run in.
        return new File("../stubs/node/main/ssl/" + name);
    }

    @Test
    void tlsServerRefusesAClientWithAnotherCertificate() throws Exception {
        // The server uses the server certificate and key, and is handed the client certificate as
        // the one to accept.
        try (SSLServerSocket serverSocket = (SSLServerSocket) MisaRiaSecurityUtil.getTwoWayAuthenticationSSLContext(file("server/serverX509Certificate.crt"),
                file("server/serverPrivateKey.pk"), file("client/clientX509Certificate.crt")).getServerSocketFactory().createServerSocket(0)) {
            // Requires the client to present a certificate during the handshake rather than
            // connect without one.
            serverSocket.setNeedClientAuth(true);
            Executors.newSingleThreadExecutor().submit(() -> {
                MisaRiaCommunicationProtocolUtil.receivedAndSendObjectWithPrintStreamingAndSocketClosing(serverSocket.accept(), (input, printStream) -> input);
                return null;
            });
            // The client signs in with the server's own certificate and key instead of the client
            // certificate the server expects, so the handshake has to fail.
            MisaRiaSSLCommunicationProtocolUtilSocketFactoryImpl.initialize(MisaRiaSecurityUtil.getTwoWayAuthenticationSSLClientSocketFactory(
                    file("server/serverX509Certificate.crt"), file("server/serverPrivateKey.pk"), file("server/serverX509Certificate.crt")));

            assertThrows(MisaRiaCommunicationProtocolUtilException.class, () -> MisaRiaCommunicationProtocolUtil.sendAndReceiveObjectWithPrintStreamingAndOpeningClosingSocket(
                    5000, "localhost", serverSocket.getLocalPort(), 2000, "echo", line -> { }, TEXT, MisaRiaSSLCommunicationProtocolUtilSocketFactoryImpl.getInstance()));
        }
    }
}
