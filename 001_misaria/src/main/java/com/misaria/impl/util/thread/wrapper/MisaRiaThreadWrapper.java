/*
 * Wraps an object with a wait interval and two flags, so a worker thread can park itself on the
 * wrapper and be released by another thread. A worker calls waitThread() and blocks on the
 * wrapper's own monitor; wakeUpThread() notifies one waiter and clears the wait flag. The stop
 * flag is only set and read here, and the code that calls these methods decides what to do with
 * it.
 */
package com.misaria.impl.util.thread.wrapper;

import com.misaria.impl.util.thread.logger.MisaRiaThreadActivityLogger;

public class MisaRiaThreadWrapper {

    private Object object;
    private long timeToWait;
    private volatile boolean wait;
    private volatile boolean stop;
    private MisaRiaThreadActivityLogger misaRiaThreadActivityLogger;

    /**
     * The wait flag starts false, so a new wrapper is not woken until its thread has called
     * waitThread().
     */
    public MisaRiaThreadWrapper(Object object, long timeToWait, MisaRiaThreadActivityLogger misaRiaThreadActivityLogger) {
        this.object = object;
        this.timeToWait = timeToWait;
        this.stop = false;
        this.misaRiaThreadActivityLogger = misaRiaThreadActivityLogger;
    }

    public long getTimeToWait() {
        return timeToWait;
    }

    public synchronized boolean isWait() {
        return wait;
    }

    /**
     * Synchronized because Object.wait() must be called while holding the monitor; wait() releases
     * it, so wakeUpThread() can enter while this thread is blocked.
     */
    public synchronized void waitThread() {
        this.wait = true;
        try {
            // There is no loop around wait(). A spurious wakeup or an interrupt returns early; a
            // spurious wakeup leaves the wait flag true.
            wait();
        } catch (InterruptedException e) {
            // Clears the flag and restores the thread's interrupt status so that callers higher up
            // can still see the interrupt.
            this.wait = false;
            Thread.currentThread().interrupt();
        } catch (Throwable e) {
            this.misaRiaThreadActivityLogger.logError("an unexpected error occurred during wait microservice on:" + this + " caused by", e);
        }
    }

    /**
     * Synchronized so that notify() is called while holding the monitor; it releases a single
     * waiting thread, and the flag is cleared even if notify() fails.
     */
    public synchronized void wakeUpThread() {
        try {
            notify();
        } catch (Throwable e) {
            this.misaRiaThreadActivityLogger.logError("an error occurred during notify microservice on:" + this + " caused by", e);
        }
        this.wait = false;
    }

    public synchronized void stop() {
        this.stop = true;
    }

    public synchronized boolean isStop() {
        return stop;
    }

    public Object getObject() {
        return object;
    }

    @Override
    public String toString() {
        return "MisaRiaThreadWrapper{" +
                "object=" + object +
                ", timeToWait=" + timeToWait +
                '}';
    }
}
