/*
 * Serializable result of one operation over several microservices. It holds an error flag with the
 * throwable as text, an empty flag with its reason, and a list with one status detail per
 * microservice the operation touched. Every field is a wrapper or a reference, so each one reads
 * as null until its setter is called.
 */
package com.misaria.common.microservice.operation;

import com.misaria.common.microservice.operation.detail.MisaRiaCommonOperationOnMicroserviceStatusDetail;
import java.io.Serializable;
import java.util.List;

/**
 * Summary of one operation on the microservices it touched.
 */
public class MisaRiaCommonOperationOnMicroserviceSummary implements Serializable {
    private Boolean error;
    /**
     * The empty flag and emptyReason describe a run that touched no microservice. Nothing here
     * forces emptyReason to be set when empty is true.
     */
    private Boolean empty;
    private String emptyReason;
    private String throwableAsString;
    /**
     * Held by reference. The getter returns this same list, so adding to it changes this summary.
     */
    private List<MisaRiaCommonOperationOnMicroserviceStatusDetail> misaRiaOperationOnProcessStatusDetailsList;

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public Boolean getEmpty() {
        return empty;
    }

    public void setEmpty(Boolean empty) {
        this.empty = empty;
    }

    public String getEmptyReason() {
        return emptyReason;
    }

    public void setEmptyReason(String emptyReason) {
        this.emptyReason = emptyReason;
    }

    public String getThrowableAsString() {
        return throwableAsString;
    }

    public void setThrowableAsString(String throwableAsString) {
        this.throwableAsString = throwableAsString;
    }

    public List<MisaRiaCommonOperationOnMicroserviceStatusDetail> getMisaRiaOperationOnProcessStatusDetailsList() {
        return misaRiaOperationOnProcessStatusDetailsList;
    }

    public void setMisaRiaOperationOnProcessStatusDetailsList(List<MisaRiaCommonOperationOnMicroserviceStatusDetail> misaRiaOperationOnProcessStatusDetailsList) {
        this.misaRiaOperationOnProcessStatusDetailsList = misaRiaOperationOnProcessStatusDetailsList;
    }
}
