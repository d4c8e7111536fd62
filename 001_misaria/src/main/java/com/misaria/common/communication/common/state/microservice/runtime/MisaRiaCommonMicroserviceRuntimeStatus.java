/*
 * Serializable status of one microservice: creation, update and distribution times kept as plain
 * strings, an md5 value, a readiness flag for starting after distribution, the current and
 * previous runtime states and the microservice type. Nothing here ties the current and previous
 * states together. A caller that moves a microservice to a new state must set the previous state
 * itself if that state is to be kept.
 */
package com.misaria.common.communication.common.state.microservice.runtime;

import com.misaria.common.communication.common.state.microservice.runtime.type.MisaRiaCommonMicroserviceRuntimeStateType;
import com.misaria.common.communication.common.state.microservice.runtime.type.MisaRiaCommonMicroserviceType;
import java.io.Serializable;

/**
 * Runtime status of one microservice as kept by the main server.
 */
public class MisaRiaCommonMicroserviceRuntimeStatus implements Serializable {
    /**
     * Times are strings, so their format is whatever the writer chose, and no parsing or ordering
     * check happens here.
     */
    private String createdDateTime;
    private String updatedDateTime;
    private String distributedDateTime;
    private String md5;
    /**
     * A Boolean wrapper, so it has three values: null means not set, which is separate from false.
     */
    private Boolean readyToStartAfterDistributionProcess;
    /**
     * Holds NEW, RUNNING, STOPPED, TERMINATED or DISTRIBUTED, and is null before the first set.
     */
    private MisaRiaCommonMicroserviceRuntimeStateType currentMisaRiaProcessState;
    private MisaRiaCommonMicroserviceRuntimeStateType previousMisaRiaCommonMicroserviceRuntimeStateType;
    /**
     * Holds NATIVE, SERVLET, JAVA_NATIVE or UNKNOWN, and is null until set.
     */
    private MisaRiaCommonMicroserviceType misaRiaCommonMicroserviceType;

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public void setUpdatedDateTime(String updatedDateTime) {
        this.updatedDateTime = updatedDateTime;
    }

    public void setDistributedDateTime(String distributedDateTime) {
        this.distributedDateTime = distributedDateTime;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public Boolean getReadyToStartAfterDistributionProcess() {
        return readyToStartAfterDistributionProcess;
    }

    public void setReadyToStartAfterDistributionProcess(Boolean readyToStartAfterDistributionProcess) {
        this.readyToStartAfterDistributionProcess = readyToStartAfterDistributionProcess;
    }

    public MisaRiaCommonMicroserviceRuntimeStateType getCurrentMisaRiaProcessState() {
        return currentMisaRiaProcessState;
    }

    public void setCurrentMisaRiaProcessState(MisaRiaCommonMicroserviceRuntimeStateType currentMisaRiaProcessState) {
        this.currentMisaRiaProcessState = currentMisaRiaProcessState;
    }

    public void setPreviousMisaRiaCommonMicroserviceRuntimeStateType(MisaRiaCommonMicroserviceRuntimeStateType previousMisaRiaCommonMicroserviceRuntimeStateType) {
        this.previousMisaRiaCommonMicroserviceRuntimeStateType = previousMisaRiaCommonMicroserviceRuntimeStateType;
    }

    public MisaRiaCommonMicroserviceType getMisaRiaCommonMicroserviceType() {
        return misaRiaCommonMicroserviceType;
    }

    public void setMisaRiaCommonMicroserviceType(MisaRiaCommonMicroserviceType misaRiaCommonMicroserviceType) {
        this.misaRiaCommonMicroserviceType = misaRiaCommonMicroserviceType;
    }
}
