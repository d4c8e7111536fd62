package com.misaria.timer.lock;

/**
 * Lock that lets a job run on one node only; a firing whose lock is not acquired is skipped.
 */
public interface MisaRiaJobNodeLock {

    boolean acquireLock();

    void releaseLock();
}
