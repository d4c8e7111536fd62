/*
 * A plain subclass of java.net.Socket that passes each of its three constructors straight to the
 * matching Socket constructor and adds no behaviour.
 */
package com.misaria.impl.util.socket;

import java.net.Proxy;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketImpl;

public class MisaRiaClientSocket extends Socket {
    public MisaRiaClientSocket(Proxy proxy) {
        super(proxy);
    }

    public MisaRiaClientSocket(SocketImpl impl) throws SocketException {
        super(impl);
    }

    public MisaRiaClientSocket() {
        super();
    }
}
