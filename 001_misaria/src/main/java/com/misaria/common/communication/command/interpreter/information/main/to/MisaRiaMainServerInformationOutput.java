package com.misaria.common.communication.command.interpreter.information.main.to;

import java.io.Serializable;

/**
 * Answer of the information port of a main server: the output object of the operation, or the global error with the remote stack trace.
 */
public class MisaRiaMainServerInformationOutput implements Serializable {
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
