/*
 * Runs one background control thread that periodically wakes up registered thread wrappers whose
 * wait interval has passed. Callers register a wrapper, and the map records the time it was
 * registered or last woken. About once a second the control loop wakes each waiting wrapper whose
 * interval has run out, and it wakes and drops any wrapper marked as stopped. The singleton starts
 * this loop as soon as the class is initialised. stop() halts the loop and releases every wrapper,
 * and start() can launch it again on a fresh executor.
 */
package com.misaria.impl.util.thread;

import com.misaria.impl.util.thread.wrapper.MisaRiaThreadWrapper;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class MisaRiaThreadActivityManager {

    /**
     * Created eagerly, so the control loop is already running once getInstance() can be called.
     */
    private static MisaRiaThreadActivityManager misaRiaThreadActivityManager = new MisaRiaThreadActivityManager();

    private ExecutorService mainControlThreadPool;
    /**
     * Maps each wrapper to the time in milliseconds when it was registered or last woken, which is
     * the baseline for its next wake-up.
     */
    private Map<MisaRiaThreadWrapper, Long> threadWrapperMap;
    /**
     * Volatile because the control thread reads it while start() and stop() write it from other
     * threads.
     */
    private volatile boolean runningFlag = false;
    /**
     * This private queue is only ever polled, so poll() acts as a one-second pause that
     * shutdownNow() can cut short by interrupting.
     */
    private BlockingQueue queue = new ArrayBlockingQueue<Object>(1);

    private MisaRiaThreadActivityManager() {
        this.mainControlThreadPool = Executors.newSingleThreadExecutor();
        this.threadWrapperMap = new ConcurrentHashMap<>();
        this.start();
    }

    public static MisaRiaThreadActivityManager getInstance() {
        return misaRiaThreadActivityManager;
    }

    /**
     * Synchronized so that two concurrent calls cannot both see the flag as false and submit two
     * control loops; after stop() the old executor is shut down, so a new one is created before
     * submitting.
     */
    public synchronized void start() {
        if (!this.runningFlag) {
            this.runningFlag = true;
            if (this.mainControlThreadPool.isShutdown()) {
                this.mainControlThreadPool = Executors.newSingleThreadExecutor();
            }
            this.mainControlThreadPool.submit(new Callable<Object>() {
                @Override
                public Boolean call() throws Exception {
                    runControlThread();
                    return Boolean.TRUE;
                }
            });
        }
    }

    /**
     * Re-registering a wrapper that is already present overwrites its timestamp and restarts its
     * interval; a null argument is ignored and returned as is.
     */
    public MisaRiaThreadWrapper registerThread(MisaRiaThreadWrapper threadWrapper) {
        if (threadWrapper != null) {
            this.threadWrapperMap.put(threadWrapper, System.currentTimeMillis());
        }
        return threadWrapper;
    }

    /**
     * Only marks the wrapper as stopped; the control loop wakes it if it is waiting and removes it
     * from the map on its next pass.
     */
    public void unregisterThread(MisaRiaThreadWrapper threadWrapper) {
        if (threadWrapper != null) {
            threadWrapper.stop();
        }
    }


    /**
     * Clears the flag first, so the control loop exits and does not print the interrupt that
     * shutdownNow() causes while it is blocked in poll().
     */
    public void stop() {
        this.runningFlag = false;
        Set<MisaRiaThreadWrapper> keySet = this.threadWrapperMap.keySet();
        MisaRiaThreadWrapper[] threadWrappers = keySet.toArray(new MisaRiaThreadWrapper[keySet.size()]);

        // Each wrapper is marked stopped before it is woken, so code resuming after waitThread()
        // can check isStop() and end.
        for (MisaRiaThreadWrapper threadWrapper : threadWrappers) {
            threadWrapper.stop();
            if (threadWrapper.isWait()) {
                threadWrapper.wakeUpThread();
            }
        }
        this.mainControlThreadPool.shutdownNow();
        this.threadWrapperMap.clear();
    }

    private void runControlThread() {
        while (this.runningFlag) {

            Set<MisaRiaThreadWrapper> keySet = this.threadWrapperMap.keySet();
            // Copying the keys to an array lets the loop put and remove entries in the live map
            // while it iterates.
            MisaRiaThreadWrapper[] threadWrappers = keySet.toArray(new MisaRiaThreadWrapper[keySet.size()]);
            for (MisaRiaThreadWrapper threadWrapper : threadWrappers) {

                Long lastWakeUpTime = this.threadWrapperMap.get(threadWrapper);
                Long currentTime = System.currentTimeMillis();
                // For example, with timeToWait 3000 and a timestamp of 10000, a pass at 13200
                // finds 3200 elapsed and wakes the wrapper if it is waiting; if it is not waiting,
                // the timestamp stays unchanged and the wrapper is woken on the first later pass
                // that finds it waiting.
                if (currentTime - lastWakeUpTime >= threadWrapper.getTimeToWait()) {
                    if (threadWrapper.isWait()) {
                        threadWrapper.wakeUpThread();
                        this.threadWrapperMap.put(threadWrapper, System.currentTimeMillis());
                    }
                }
                if (threadWrapper.isStop()) {
                    if (threadWrapper.isWait()) {
                        threadWrapper.wakeUpThread();
                    }
                    this.threadWrapperMap.remove(threadWrapper);
                }
            }

            try {
                // The timeout bounds how often wake-ups are checked, so a wrapper may be woken up
                // to about a second after its interval ends.
                queue.poll(1000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                if (this.runningFlag) {
                    e.printStackTrace();
                }
            }
        }
    }
}
