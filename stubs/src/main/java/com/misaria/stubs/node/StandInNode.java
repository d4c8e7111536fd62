// Plain stand-in for the node (main server), which is not part of this code.
package com.misaria.stubs.node;

import com.misaria.stubs.node.service.StandInNodeServices;

import com.misaria.common.communication.command.interpreter.transmission.main.to.MisaRiaMainServerTransmissionInput;
import com.misaria.common.communication.command.interpreter.transmission.main.to.MisaRiaMainServerTransmissionOutput;
import com.misaria.impl.serialize.MisaRiaFSTSerializerImpl;
import com.misaria.impl.util.MisaRiaUtil;
import com.misaria.impl.util.communication.MisaRiaCommunicationProtocolUtil;
import com.misaria.impl.util.file.MisaRiaFileUtil;
import com.misaria.impl.util.security.MisaRiaSecurityUtil;
import com.misaria.impl.util.security.exception.MisaRiaSecurityUtilException;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;

import javax.net.ServerSocketFactory;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;

/**
 * Listens on the transmission port of its configuration/main.yml (SERVERS.TRANSMISSION.port, with
 * two-way TLS when SERVERS.TRANSMISSION.isSSL is true) and answers each command of the framework's
 * protocol from {@link StandInNodeOperations}. Start it in its working directory (stubs/node/main).
 */
public class StandInNode {

	private final ServerSocket serverSocket;

	private final StandInNodeOperations operations = new StandInNodeOperations();

	public StandInNode(ServerSocket serverSocket) {
		this.serverSocket = serverSocket;
	}

	public static void main(String[] args) throws Exception {
		Map transmission = (Map) ((Map) MisaRiaFileUtil.getMainServerConfigurationFileAsMap().get("SERVERS")).get("TRANSMISSION");
		int port = (Integer) transmission.get("port");
		ServerSocketFactory serverSocketFactory = Boolean.TRUE.equals(transmission.get("isSSL"))
				? getTwoWayAuthenticationSSLServerSocketFactory(new File("ssl/server/serverX509Certificate.crt"),
						new File("ssl/server/serverPrivateKey.pk"), new File("ssl/client/clientX509Certificate.crt"))
				: ServerSocketFactory.getDefault();
		ServerSocket serverSocket = serverSocketFactory.createServerSocket(port, 50, InetAddress.getLoopbackAddress());
		if (serverSocket instanceof SSLServerSocket) {
			((SSLServerSocket) serverSocket).setNeedClientAuth(true);
		}
		System.out.println("stand-in node listening on " + serverSocket.getLocalSocketAddress() + (serverSocket instanceof SSLServerSocket ? " (TLS)" : ""));
		StandInNodeServices.start();
		new StandInNode(serverSocket).run();
		System.exit(0);
	}

	/**
	 * The server side of MisaRiaSecurityUtil.getTwoWayAuthenticationSSLClientSocketFactory: presents the server certificate
	 * and trusts only the client certificate; the server socket must also be set to need client authentication.
	 */
	public static SSLServerSocketFactory getTwoWayAuthenticationSSLServerSocketFactory(File serverX509Certificate, File serverRSAPKCS8EncodedPrivateKey,
			File clientX509Certificate) throws MisaRiaSecurityUtilException {
		return MisaRiaSecurityUtil.getTwoWayAuthenticationSSLContext(serverX509Certificate, serverRSAPKCS8EncodedPrivateKey, clientX509Certificate).getServerSocketFactory();
	}

	/**
	 * Accepts connections until the socket is closed, one thread per command; returns after
	 * SERVER_QUIT or SERVER_QUIT_FORCE has been answered.
	 */
	public void run() {
		while (!serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				new Thread(() -> serve(socket)).start();
			} catch (IOException e) {
				// the socket was closed by stop()
			}
		}
	}

	public void stop() {
		try {
			serverSocket.close();
		} catch (IOException e) {
			// already closed
		}
	}

	private void serve(Socket socket) {
		operations.getActiveConnections().incrementAndGet();
		try {
			MisaRiaCommunicationProtocolUtil.receivedAndSendObjectWithPrintStreamingAndSocketClosing(socket, (inputByteArray, printStream) -> {
				MisaRiaMainServerTransmissionOutput output = new MisaRiaMainServerTransmissionOutput();
				try {
					MisaRiaMainServerTransmissionInput input = MisaRiaFSTSerializerImpl.getInstance().deserialize(inputByteArray);
					output.setOutput(operations.execute(input.getMisaRiaMainServerTransmissionCommandInterpreterOperationType(), input.getInput(), printStream));
				} catch (Throwable th) {
					output.setGlobalError(true);
					output.setThrowableStackAsString(MisaRiaUtil.getStringFromThrowable(th));
				}
				return MisaRiaFSTSerializerImpl.getInstance().serialize(output);
			});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			operations.getActiveConnections().decrementAndGet();
		}
		if (operations.isQuit()) {
			stop();
		}
	}
}
