// Test of the plain stand-in for the node (main server), which is not part of this code.
package com.misaria.stubs.node;

import com.misaria.common.communication.command.interpreter.transmission.main.to.in.MisaRiaMainTransmissionEchoIn;
import com.misaria.common.communication.command.interpreter.transmission.main.to.out.MisaRiaMainTransmissionEchoOut;
import com.misaria.control.information.command.interpreter.transmission.main.MisaRiaMainServerTransmissionCommandInterpreterOperationType;
import com.misaria.entrypoint.command.forwarder.transmission.main.MisaRiaMainServerTransmissionEntryPointCommandForwarder;
import com.misaria.impl.util.communication.factory.socket.impl.ssl.MisaRiaSSLCommunicationProtocolUtilSocketFactoryImpl;
import com.misaria.impl.util.security.MisaRiaSecurityUtil;

import java.io.File;
import java.net.InetAddress;

import javax.net.ssl.SSLServerSocket;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

class StandInNodeTest {

	/**
	 * The console's forwarder, with the certificates shipped for the console, reaches the stand-in
	 * over two-way TLS and gets its echo back.
	 */
	@Test
	void answersEchoOverTwoWayTLS() throws Exception {
		File node = new File("node/main/ssl");
		SSLServerSocket serverSocket = (SSLServerSocket) MisaRiaSecurityUtil.getTwoWayAuthenticationSSLServerSocketFactory(new File(node, "server/serverX509Certificate.crt"),
				new File(node, "server/serverPrivateKey.pk"), new File(node, "client/clientX509Certificate.crt")).createServerSocket(0, 50, InetAddress.getLoopbackAddress());
		serverSocket.setNeedClientAuth(true);
		StandInNode standInNode = new StandInNode(serverSocket);
		new Thread(standInNode::run).start();
		try {
			File console = new File("../002_console/example/control/ssl");
			MisaRiaSSLCommunicationProtocolUtilSocketFactoryImpl.initialize(MisaRiaSecurityUtil.getTwoWayAuthenticationSSLClientSocketFactory(
					new File(console, "client/clientX509Certificate.crt"), new File(console, "client/clientPrivateKey.pk"), new File(console, "server/serverX509Certificate.crt")));
			MisaRiaMainTransmissionEchoIn in = new MisaRiaMainTransmissionEchoIn();
			in.setEcho("ping");
			in.setDoOperation(true);
			MisaRiaMainTransmissionEchoOut out = new MisaRiaMainServerTransmissionEntryPointCommandForwarder(MisaRiaSSLCommunicationProtocolUtilSocketFactoryImpl.getInstance())
					.forwardCommand(MisaRiaMainServerTransmissionCommandInterpreterOperationType.ECHO, in, InetAddress.getLoopbackAddress().getHostAddress(),
							serverSocket.getLocalPort(), 1000, 10000, line -> { });
			assertEquals("ping", out.getEcho());
			assertFalse(out.getMisaRiaCommonOperationOnMicroserviceSummary().getError());
		} finally {
			standInNode.stop();
		}
	}
}
