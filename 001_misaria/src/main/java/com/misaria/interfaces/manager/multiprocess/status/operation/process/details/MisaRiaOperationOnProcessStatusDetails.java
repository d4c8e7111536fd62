/*
 * Serializable outcome of one operation on one process: a name, a success flag, an error message
 * and a throwable as text, with getters only.
 */
package com.misaria.interfaces.manager.multiprocess.status.operation.process.details;

import java.io.Serializable;

/**
 * Outcome of one operation on one process (microservice).
 */
public class MisaRiaOperationOnProcessStatusDetails implements Serializable {
    private String name;
    /**
     * Boxed, so it may be null as well as true or false; unboxing a null throws
     * NullPointerException.
     */
    private Boolean executedCorrectly;
    private String errorMessage;
    private String throwableAsString;

    public String getName() {
        return name;
    }

    public Boolean getExecutedCorrectly() {
        return executedCorrectly;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getThrowableAsString() {
        return throwableAsString;
    }
}
