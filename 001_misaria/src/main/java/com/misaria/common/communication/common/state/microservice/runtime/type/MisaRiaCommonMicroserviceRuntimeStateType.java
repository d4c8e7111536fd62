package com.misaria.common.communication.common.state.microservice.runtime.type;

/**
 * Runtime state of a microservice; the names match MisaRiaProcessRuntimeStateType, which is mapped onto it by name.
 */
public enum MisaRiaCommonMicroserviceRuntimeStateType {
    NEW,
    RUNNING,
    STOPPED,
    TERMINATED,
    DISTRIBUTED
}
