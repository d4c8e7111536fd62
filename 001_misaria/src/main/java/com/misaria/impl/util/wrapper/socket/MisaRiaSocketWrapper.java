package com.misaria.impl.util.wrapper.socket;

import java.io.IOException;
import java.net.Socket;

/**
 * An accepted socket with the time it was accepted and the state of its connection, set by the
 * server that handles it and read by MisaRiaSocketContainer's life time control. Equality is
 * identity, so it can be a map key.
 */
public class MisaRiaSocketWrapper {

    private final Socket baseSocket;
    private final long startTimeInMillis;
    private final long keepAliveOverNetProtocolTime;
    /* the server has finished with this socket and closed it */
    private volatile boolean finishConnection;
    /* the request is done and the socket is kept open for the next one, up to keepAliveOverNetProtocolTime */
    private volatile boolean finishConnectionOnKeepAliveOverNetProtocol;

    public MisaRiaSocketWrapper(Socket baseSocket, long keepAliveOverNetProtocolTime) {
        this.baseSocket = baseSocket;
        this.keepAliveOverNetProtocolTime = keepAliveOverNetProtocolTime;
        this.startTimeInMillis = System.currentTimeMillis();
    }

    public Socket getBaseSocket() {
        return baseSocket;
    }

    public long getStartTimeInMillis() {
        return startTimeInMillis;
    }

    public long getKeepAliveOverNetProtocolTime() {
        return keepAliveOverNetProtocolTime;
    }

    public boolean isFinishConnection() {
        return finishConnection;
    }

    public void setFinishConnection(boolean finishConnection) {
        this.finishConnection = finishConnection;
    }

    public boolean isFinishConnectionOnKeepAliveOverNetProtocol() {
        return finishConnectionOnKeepAliveOverNetProtocol;
    }

    public void setFinishConnectionOnKeepAliveOverNetProtocol(boolean finishConnectionOnKeepAliveOverNetProtocol) {
        this.finishConnectionOnKeepAliveOverNetProtocol = finishConnectionOnKeepAliveOverNetProtocol;
    }

    public boolean isClosed() {
        return baseSocket.isClosed();
    }

    public boolean isConnected() {
        return baseSocket.isConnected();
    }

    public boolean isInputShutdown() {
        return baseSocket.isInputShutdown();
    }

    public boolean isOutputShutdown() {
        return baseSocket.isOutputShutdown();
    }

    public void shutdownInput() throws IOException {
        baseSocket.shutdownInput();
    }

    public void shutdownOutput() throws IOException {
        baseSocket.shutdownOutput();
    }

    public void close() throws IOException {
        baseSocket.close();
    }

    @Override
    public String toString() {
        return "MisaRiaSocketWrapper{baseSocket=" + baseSocket + ", startTimeInMillis=" + startTimeInMillis + '}';
    }
}
