package com.misaria.interfaces.manager.multiprocess.handler;

/**
 * this handler is used to act on each
 *   operation result like: start, restart, stop and destroy.
 */
public interface MisaRiaProcessManagerHandler {
    /**
     * Each operation has a success and an error callback. Success receives details, and error
     * receives a message.
     */
    void startSuccess(final String details);
    void startError(String errorMessage);
    void restartSuccess(final String details);
    void restartError(String errorMessage);
    void stopSuccess(final String details);
    void stopError(String errorMessage);
    void destroySuccess(final String detail);
    void destroyError(final String errorMessage);
}
