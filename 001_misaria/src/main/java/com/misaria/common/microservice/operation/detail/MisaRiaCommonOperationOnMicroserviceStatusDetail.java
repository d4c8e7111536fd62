/*
 * Serializable outcome of an operation on one named microservice: whether it ran correctly, and on
 * failure an error message and the throwable as text.
 */
package com.misaria.common.microservice.operation.detail;

import java.io.Serializable;

/**
 * Outcome of an operation on one microservice.
 */
public class MisaRiaCommonOperationOnMicroserviceStatusDetail implements Serializable {
    private String name;
    /**
     * A Boolean wrapper, so null means no outcome was reported, which is different from false.
     */
    private Boolean executedCorrectly;
    private String errorMessage;
    private String throwableAsString;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getExecutedCorrectly() {
        return executedCorrectly;
    }

    public void setExecutedCorrectly(Boolean executedCorrectly) {
        this.executedCorrectly = executedCorrectly;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getThrowableAsString() {
        return throwableAsString;
    }

    public void setThrowableAsString(String throwableAsString) {
        this.throwableAsString = throwableAsString;
    }
}
