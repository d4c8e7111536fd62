package com.misaria.interfaces.manager.multiprocess.state.process.runtime.type;

/**
 * Enumerator containing types of runtime
 * states which process of MisaRia is able to obtain
 */
public enum MisaRiaProcessRuntimeStateType {
    /**
     * Declaration order fixes the ordinal values, so reordering changes ordinal() and compareTo
     * results.
     */
    NEW,
    RUNNING,
    STOPPED,
    TERMINATED,
    DISTRIBUTED
}
