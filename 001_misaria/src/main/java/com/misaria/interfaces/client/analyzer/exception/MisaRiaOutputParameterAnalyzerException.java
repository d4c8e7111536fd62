package com.misaria.interfaces.client.analyzer.exception;

/**
 * This class is the exception wrapper class for all exceptions.
 */
public class MisaRiaOutputParameterAnalyzerException extends Exception {

    /**
     * A constructor with exception message.
     * @param message Message of errors occurred.
     */
    public MisaRiaOutputParameterAnalyzerException(final String message) {
        super(message);
    }

    /**
     * A constructor with exception message and parent exception.
     * @param message Message of errors occurred.
     * @param t Parent exception.
     */
    public MisaRiaOutputParameterAnalyzerException(final String message, final Throwable t) {
        // Keeps the caught failure as the cause, so callers can reach it through getCause()
        // instead of only the message.
        super(message, t);
    }
}
