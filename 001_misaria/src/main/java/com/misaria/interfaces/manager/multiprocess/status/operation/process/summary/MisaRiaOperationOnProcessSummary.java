/*
 * Serializable bean reporting the outcome of an operation that asks for the status of
 * microservices: a list of per-process details plus error and empty markers, each with its own
 * text field. The fields are independent setters, so nothing forces isError to match
 * throwableAsString or isEmpty to match emptyReason or the list's size.
 */
package com.misaria.interfaces.manager.multiprocess.status.operation.process.summary;

import com.misaria.interfaces.manager.multiprocess.status.operation.process.details.MisaRiaOperationOnProcessStatusDetails;

import java.io.Serializable;
import java.util.List;

/**
 * Bean repository for operation summary requesting
 * all certain micro services status
 */
public class MisaRiaOperationOnProcessSummary implements Serializable {
    /**
     * Null until set, which differs from an empty list; because the class is Serializable, the
     * list and its elements must also be serializable for Java serialization to succeed.
     */
    private List<MisaRiaOperationOnProcessStatusDetails> misaRiaOperationOnProcessStatusDetailsList;

    /* error markers */
    private Boolean isError = false;
    /**
     * Both markers start at false but accept null through their setters; getError and getEmpty
     * expose them as the bean properties error and empty.
     */
    private Boolean isEmpty = false;

    /* throwable as string context */
    private String throwableAsString;

    /* reason why any operation is empty */
    private String emptyReason;

    public List<MisaRiaOperationOnProcessStatusDetails> getMisaRiaOperationOnProcessStatusDetailsList() {
        return misaRiaOperationOnProcessStatusDetailsList;
    }
    public void setMisaRiaOperationOnProcessStatusDetailsList(List<MisaRiaOperationOnProcessStatusDetails> misaRiaOperationOnProcessStatusDetailsList) {
        this.misaRiaOperationOnProcessStatusDetailsList = misaRiaOperationOnProcessStatusDetailsList;
    }

    public Boolean getError() {
        return isError;
    }
    public void setError(Boolean error) {
        isError = error;
    }

    public Boolean getEmpty() {
        return isEmpty;
    }
    public void setEmpty(Boolean empty) {
        isEmpty = empty;
    }

    public String getThrowableAsString() {
        return throwableAsString;
    }
    public void setThrowableAsString(String throwableAsString) {
        this.throwableAsString = throwableAsString;
    }

    public String getEmptyReason() {
        return emptyReason;
    }
    public void setEmptyReason(String emptyReason) {
        this.emptyReason = emptyReason;
    }
}
