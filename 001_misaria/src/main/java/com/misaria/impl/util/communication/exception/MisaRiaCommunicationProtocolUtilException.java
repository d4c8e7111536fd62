/*
 * Checked exception for the communication protocol helper, made with a message alone or with a
 * message and its cause.
 */
package com.misaria.impl.util.communication.exception;

public class MisaRiaCommunicationProtocolUtilException extends Exception {
    public MisaRiaCommunicationProtocolUtilException(String message) {
        super(message);
    }

    public MisaRiaCommunicationProtocolUtilException(String message, Throwable cause) {
        super(message, cause);
    }
}
