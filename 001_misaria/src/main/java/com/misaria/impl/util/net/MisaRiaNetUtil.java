/*
 * Closes a socket, or a MisaRiaSocketWrapper through the same sequence, in three independent
 * steps: shut down input, shut down output, then close. Each step has its own try block, so a
 * failure in one still lets the following steps run. Failures are printed only when logErrors is
 * true.
 */
package com.misaria.impl.util.net;

import com.misaria.impl.util.wrapper.socket.MisaRiaSocketWrapper;

import java.net.Socket;

public class MisaRiaNetUtil {

    /**
     * A null socket is ignored. Shutdown is attempted only on an open, connected socket whose side
     * is not already shut down, since shutting down in those other states throws.
     */
    public static void closeResourceOnSocketAndSocket(Socket socket, boolean logErrors) {
            if (socket != null) {
                    try {
                            if (!socket.isClosed() && socket.isConnected() && !socket.isInputShutdown()) {
                                    socket.shutdownInput();
                            }
                    } catch (Throwable e) {
                            // Throwable is caught, so errors are swallowed too; with logErrors
                            // false nothing is reported at all.
                            if (logErrors) {
                                    e.printStackTrace();
                            }
                    }
                    try {
                            if (!socket.isClosed() && socket.isConnected() && !socket.isOutputShutdown()) {
                                    socket.shutdownOutput();
                            }
                    } catch (Throwable e) {
                            if (logErrors) {
                                    e.printStackTrace();
                            }
                    }
                    try {
                            // close runs even if the socket never connected, so its resources are
                            // still released.
                            if (!socket.isClosed()) {
                                    socket.close();
                            }
                    } catch (Throwable e) {
                            if (logErrors) {
                                    e.printStackTrace();
                            }
                    }
            }
    }

    /**
     * Same steps as the Socket overload, relying on the wrapper's own isClosed, isConnected and
     * shutdown methods.
     */
    public static void closeResourceOnSocketAndSocket(MisaRiaSocketWrapper socket, boolean logErrors) {
            if (socket != null) {
                    try {
                            if (!socket.isClosed() && socket.isConnected() && !socket.isInputShutdown()) {
                                    socket.shutdownInput();
                            }
                    } catch (Throwable e) {
                            if (logErrors) {
                                    e.printStackTrace();
                            }
                    }
                    try {
                            if (!socket.isClosed() && socket.isConnected() && !socket.isOutputShutdown()) {
                                    socket.shutdownOutput();
                            }
                    } catch (Throwable e) {
                            if (logErrors) {
                                    e.printStackTrace();
                            }
                    }
                    try {
                            if (!socket.isClosed()) {
                                    socket.close();
                            }
                    } catch (Throwable e) {
                            if (logErrors) {
                                    e.printStackTrace();
                            }
                    }
            }
    }

}
