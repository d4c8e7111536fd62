/*
 * Mutable holder for one process's runtime status: its current and previous state, a flag for
 * whether it may start after distribution, three timestamps kept as plain strings, an md5 value
 * and the microservice type. Each field is read and written only through its own getter and
 * setter, with no validation and no link between fields, and toString renders every field for
 * logging.
 */
package com.misaria.interfaces.manager.multiprocess.state.process.runtime;

import com.misaria.interfaces.common.enums.MicroserviceType;
import com.misaria.interfaces.manager.multiprocess.state.process.runtime.type.MisaRiaProcessRuntimeStateType;

/**
 * Class holding runtime status of misaria process
 */
public class MisaRiaProcessRuntimeStatus {
    /**
     * Setting the current state never copies the old value into
     * previousMisaRiaProcessRuntimeStateType, so callers must record the previous state themselves.
     */
    private MisaRiaProcessRuntimeStateType currentMisaRiaProcessRuntimeStateType;
    /**
     * Stays null until a caller sets it explicitly, so a fresh instance has no previous state.
     */
    private MisaRiaProcessRuntimeStateType previousMisaRiaProcessRuntimeStateType;
    /**
     * Boxed Boolean that starts at false, but the setter accepts null, after which the getter
     * returns null and unboxing it into a boolean would throw NullPointerException.
     */
    private Boolean readyToStartAfterDistributionProcess = false;
    /**
     * The timestamps are stored as strings with no format check, so whatever format the caller
     * supplies is kept and printed unchanged.
     */
    private String createdDateTime;
    private String updatedDateTime;
    private String distributedDateTime;
    /* micro service md5 */
    private String md5;
    /**
     * Stays null until set; nothing here derives it from the md5 or the state fields.
     */
    private MicroserviceType microserviceType;

    /**
     * This accessor pair names the bean property currentMisaRiaProcessState, which differs from the
     * field name printed by toString.
     */
    public MisaRiaProcessRuntimeStateType getCurrentMisaRiaProcessState() {
        return currentMisaRiaProcessRuntimeStateType;
    }
    public void setCurrentMisaRiaProcessState(MisaRiaProcessRuntimeStateType misaRiaProcessRuntimeStateType) {
        currentMisaRiaProcessRuntimeStateType = misaRiaProcessRuntimeStateType;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }
    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public String getUpdatedDateTime() {
        return updatedDateTime;
    }
    public void setUpdatedDateTime(String updatedDateTime) {
        this.updatedDateTime = updatedDateTime;
    }

    public String getMd5() {
        return md5;
    }
    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getDistributedDateTime() {
        return distributedDateTime;
    }
    public void setDistributedDateTime(String distributedDateTime) {
        this.distributedDateTime = distributedDateTime;
    }

    public MisaRiaProcessRuntimeStateType getPreviousMisaRiaProcessRuntimeStateType() {
        return previousMisaRiaProcessRuntimeStateType;
    }
    public void setPreviousMisaRiaProcessRuntimeStateType(MisaRiaProcessRuntimeStateType previousMisaRiaProcessRuntimeStateType) {
        this.previousMisaRiaProcessRuntimeStateType = previousMisaRiaProcessRuntimeStateType;
    }

    /**
     * Returns the boxed value as stored, so callers testing it in a condition must handle a
     * possible null.
     */
    public Boolean getReadyToStartAfterDistributionProcess() {
        return readyToStartAfterDistributionProcess;
    }
    public void setReadyToStartAfterDistributionProcess(Boolean readyToStartAfterDistributionProcess) {
        this.readyToStartAfterDistributionProcess = readyToStartAfterDistributionProcess;
    }

    public MicroserviceType getMicroserviceType() {
        return microserviceType;
    }
    public void setMicroserviceType(MicroserviceType microserviceType) {
        this.microserviceType = microserviceType;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes while enum and Boolean fields print bare, so
        // a missing createdDateTime appears as 'null' and a missing state as null.
        return "MisaRiaProcessRuntimeStatus{" +
                "currentMisaRiaProcessRuntimeStateType=" + currentMisaRiaProcessRuntimeStateType +
                ", previousMisaRiaProcessRuntimeStateType=" + previousMisaRiaProcessRuntimeStateType +
                ", readyToStartAfterDistributionProcess=" + readyToStartAfterDistributionProcess +
                ", createdDateTime='" + createdDateTime + '\'' +
                ", updatedDateTime='" + updatedDateTime + '\'' +
                ", distributedDateTime='" + distributedDateTime + '\'' +
                ", md5='" + md5 + '\'' +
                ", microserviceType=" + microserviceType +
                '}';
    }
}
