package com.misaria.common.communication.command.interpreter.transmission.main.to;

import java.io.Serializable;

/**
 * Answer of the transmission port of a main server: the output object of the operation, or the global error with the remote stack trace.
 */
public class MisaRiaMainServerTransmissionOutput implements Serializable {
    private Object output;
    private boolean globalError;
    private String throwableStackAsString;

    public Object getOutput() {
        return output;
    }

    public void setOutput(Object output) {
        this.output = output;
    }

    public boolean isGlobalError() {
        return globalError;
    }

    public void setGlobalError(boolean globalError) {
        this.globalError = globalError;
    }

    public String getThrowableStackAsString() {
        return throwableStackAsString;
    }

    public void setThrowableStackAsString(String throwableStackAsString) {
        this.throwableStackAsString = throwableStackAsString;
    }
}
