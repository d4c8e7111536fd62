package com.misaria.impl.util.communication.factory.socket;

import java.io.IOException;
import java.net.Socket;

/**
 * Creates the unconnected client socket that MisaRiaCommunicationProtocolUtil connects and uses.
 */
public interface MisaRiaCommunicationProtocolUtilSocketFactory {
    Socket createSocket() throws IOException;
}
