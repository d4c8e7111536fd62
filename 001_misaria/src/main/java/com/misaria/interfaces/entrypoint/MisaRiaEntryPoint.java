package com.misaria.interfaces.entrypoint;

import com.misaria.interfaces.processor.MisaRiaServiceProcessor;

import java.net.Socket;

/**
 * This interface represents an entry point of MisaRia server which serves clients requests.<br>
 *    MisaRia server also can be managed like this:<br>
 *        &#160;&#160;- server can be started and stopped<br>
 */
public interface MisaRiaEntryPoint {
    /**
     * This method allows to start server.
     */
    void start();

    /**
     * This method allows to stop server.
     */
    void stop();

    /**
     * This method is responsible for doing do server process by using correct implementation in each sub class
     * @param clientSocket client socket to serve
     */
    void doEntry(Socket clientSocket);

    /**
     * This method sets a new service processor to use by server.
     * @param MisaRiaServiceProcessor services processor class
     */
    void setMisaRiaServiceProcessor(MisaRiaServiceProcessor MisaRiaServiceProcessor);

    /**
     * This method allows server to do silent operation when error occurred.
     * @param silentErrorMessageMode a silent mode
     */
    void setSilentErrorMessageMode(boolean silentErrorMessageMode);
    /**
     * This method allows server to do silent operation for stack trace.
     * @param silentStackTraceMode a stack trace silent mode
     */
    void setSilentStackTraceMode(boolean silentStackTraceMode);

}
