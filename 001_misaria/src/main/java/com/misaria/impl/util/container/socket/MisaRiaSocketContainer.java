/*
 * Tracks the open sockets of one named server in two alternating maps plus a lock-guarded counter,
 * and runs a background control thread that expires them. addSocket puts each socket into
 * whichever map mainSocketMap points to and raises the counter, while decrementCounter lowers it.
 * The control thread swaps mainSocketMap between the two cached maps on each round and scans the
 * map that no longer receives inserts, closing sockets whose lifetime or keep-alive time has run
 * out and dropping finished ones. stopSocketTimeLifeControlThread clears the loop flag,
 * waitForCloseAllSocket polls the counter until it reaches zero or a timeout passes, and
 * closeAllSocketWithIOStreams closes and clears everything left in both maps.
 */
package com.misaria.impl.util.container.socket;

import com.misaria.impl.util.net.MisaRiaNetUtil;
import com.misaria.impl.util.structures.MisaRiaSocketWrapperMap;
import com.misaria.impl.util.thread.MisaRiaThreadActivityManager;
import com.misaria.impl.util.thread.logger.MisaRiaThreadActivityLogger;
import com.misaria.impl.util.thread.wrapper.MisaRiaThreadWrapper;
import com.misaria.impl.util.wrapper.socket.MisaRiaSocketWrapper;
import com.misaria.interfaces.container.system.MisaRiaSystemContainer;
import com.misaria.interfaces.logger.MisaRiaLogger;
import com.misaria.interfaces.logger.enums.LogMode;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MisaRiaSocketContainer {

    private MisaRiaLogger misaRiaLogger;
    /**
     * Guards every read-modify-write of socketCounter in addSocket, decrementCounter and the
     * waitForCloseAllSocket poll.
     */
    private final Lock counterLock = new ReentrantLock(true); //fair lock = will guarantees granting threads access in FIFO order
    private Thread controlThread = null;
    /**
     * Read by the control thread before each round and before each socket of a scan, so clearing
     * it can cut a scan short; volatile so the change made by another thread is seen.
     */
    private volatile boolean runControlThread = false;
    /**
     * Sockets added minus sockets decremented; volatile so getOpenedSocketCounter can read it
     * without taking counterLock, while writes happen under the lock.
     */
    private volatile long socketCounter = 0;
    private String name = null;
    /**
     * Volatile because the control thread reassigns it while other threads call addSocket; in the
     * shown code it only ever points at cachedMainSocketMap1 or cachedMainSocketMap2.
     */
    private volatile MisaRiaSocketWrapperMap<MisaRiaSocketWrapper, MisaRiaSocketWrapper> mainSocketMap;
    private MisaRiaSocketWrapperMap<MisaRiaSocketWrapper, MisaRiaSocketWrapper> cachedMainSocketMap1;
    private MisaRiaSocketWrapperMap<MisaRiaSocketWrapper, MisaRiaSocketWrapper> cachedMainSocketMap2;
    /**
     * Handed to the control thread's wrapper as the pause between scan rounds.
     */
    private long WAIT_TIMEOUT = 2000; //2 second
    /**
     * When false, waitForCloseAllSocket skips polling and only logs.
     */
    private boolean isWaitForFinishExecuteAllRequests = true;
    private MisaRiaThreadActivityManager misaRiaThreadActivityManager;
    /**
     * Assigned inside the control thread's run, so it stays null until that thread has started
     * running; stopSocketTimeLifeControlThread unregisters it.
     */
    private MisaRiaThreadWrapper misaRiaThreadWrapper;
    /**
     * Per-socket debug logs in addSocket and decrementCounter need this flag and the logger's
     * DEBUG mode together.
     */
    private boolean logPeriodicOnDebug = false;

    public MisaRiaSocketContainer(String name, int initialCapacity, boolean isWaitForFinishExecuteAllRequests, boolean logPeriodicOnDebug) {
        this.misaRiaLogger = MisaRiaSystemContainer.getInstance().getMisaRiaLogger();

        // The two names differ only in their suffix, and the control thread tells the maps apart
        // by getName, so the suffixes must stay distinct.
        this.cachedMainSocketMap1 = new MisaRiaSocketWrapperMap<MisaRiaSocketWrapper, MisaRiaSocketWrapper>("working for server:" + name + " - name itself:cachedMainSocketMap1", initialCapacity);
        this.cachedMainSocketMap2 = new MisaRiaSocketWrapperMap<MisaRiaSocketWrapper, MisaRiaSocketWrapper>("working for server:" + name + " - name itself:cachedMainSocketMap2", initialCapacity);
        // New sockets go into the first map until the control thread makes its first swap.
        this.mainSocketMap = this.cachedMainSocketMap1;
        this.name = name;
        this.isWaitForFinishExecuteAllRequests = isWaitForFinishExecuteAllRequests;
        this.logPeriodicOnDebug = logPeriodicOnDebug;
        this.misaRiaLogger.log(1, LogMode.INFO, "cachedMainSocketMap1=" + this.cachedMainSocketMap1);
        this.misaRiaLogger.log(12, LogMode.INFO, "cachedMainSocketMap2=" + this.cachedMainSocketMap2);
        this.misaRiaThreadActivityManager = MisaRiaThreadActivityManager.getInstance();
    }

    public long getOpenedSocketCounter() {
        // A negative counter is reported as 0.
        if (socketCounter < 0) {
            return 0;
        } else {
            return socketCounter;
        }
    }

    public void addSocket(MisaRiaSocketWrapper misaRiaSocketWrapper) throws Throwable {

        long currentSocketCount = 0;

        try {
            // The map reference is read once; if the control thread swaps at the same moment, the
            // socket lands in the map being scanned and is simply checked in that round or a later
            // one.
            this.mainSocketMap.put(misaRiaSocketWrapper, misaRiaSocketWrapper);

            try {
                this.counterLock.lock();
                // The counter stops at Integer.MAX_VALUE: at 2147483647 nothing is added and
                // currentSocketCount stays 0, so the debug log shows 0.
                if (this.socketCounter < Integer.MAX_VALUE) {
                    this.socketCounter = this.socketCounter + 1;
                    currentSocketCount = socketCounter;
                }
            } catch (Throwable th) {
                this.misaRiaLogger.log(32, LogMode.ERROR, "an error occurred incrementing socket counter caused by:", th);
            } finally {
                this.counterLock.unlock();
            }

            if (this.misaRiaLogger.getLogMode().equals(LogMode.DEBUG) && this.logPeriodicOnDebug) {
                this.misaRiaLogger.log(33, LogMode.DEBUG, "socket factory for server name:%s socket:%s was added to mainSocketMap which now reference to:%s cachedMainSocketMap1 size is:%s cachedMainSocketMap2 size is:%s and socket counter is:%s",
                        this.name, misaRiaSocketWrapper, this.mainSocketMap, cachedMainSocketMap1.size(), cachedMainSocketMap2.size(), currentSocketCount);
            }
        } catch (Throwable th) {
            // Any failure closes the socket, takes one off the counter if it is above zero and
            // rethrows wrapped in a RuntimeException, so the caller must handle it.
            this.misaRiaLogger.log(34, LogMode.ERROR, "an error occurred during added socket to socket map caused by (socket will close):", th);
            MisaRiaNetUtil.closeResourceOnSocketAndSocket(misaRiaSocketWrapper.getBaseSocket(), true);
            try {
                this.counterLock.lock();
                if (this.socketCounter > 0) {
                    this.socketCounter = this.socketCounter - 1;
                }
            } catch (Throwable _th) {
                this.misaRiaLogger.log(35, LogMode.ERROR, "an error occurred decrementing socket counter caused by:", _th);
            } finally {
                this.counterLock.unlock();
            }

            throw new RuntimeException("an error occurred during added socket to socket map caused by (socket closed):", th);
        }
    }

    public void decrementCounter(MisaRiaSocketWrapper misaRiaSocketWrapper) throws Throwable {

        long currentSocketCount = 0;

        try {
            this.counterLock.lock();

            // The counter never goes below zero here; at zero the call changes nothing and the
            // debug log shows 0.
            if (this.socketCounter > 0) {
                this.socketCounter = this.socketCounter - 1;
                currentSocketCount = this.socketCounter;
            }

        } catch (Throwable th) {
            this.misaRiaLogger.log(4, LogMode.ERROR, "an error occurred decrementing socket counter caused by:", th);
        } finally {
            this.counterLock.unlock();
        }

        if (this.misaRiaLogger.getLogMode().equals(LogMode.DEBUG) && this.logPeriodicOnDebug) {
            this.misaRiaLogger.log(42, LogMode.DEBUG, "socket factory for server name:%s socket:%s was decrement and mainSocketMap now reference to:%s cachedMainSocketMap1 size is:%s cachedMainSocketMap2 size is:%s and socket counter is:%s",
                    this.name, misaRiaSocketWrapper, this.mainSocketMap, this.cachedMainSocketMap1.size(), this.cachedMainSocketMap2.size(), currentSocketCount);
        }
    }

    public void closeAllSocketWithIOStreams() {
        try {
            try {
                // Each map is handled in its own try, so a failure while closing the first map
                // still lets the second one be closed.
                Set<MisaRiaSocketWrapper> keySet = this.cachedMainSocketMap1.keySet();
                // Copying the keys to an array means the close loop does not walk the live key set
                // while other threads change the map.
                MisaRiaSocketWrapper[] misaRiaSocketWrappers = keySet.toArray(new MisaRiaSocketWrapper[0]);

                if (misaRiaSocketWrappers != null && misaRiaSocketWrappers.length > 0) {
                    for (MisaRiaSocketWrapper misaRiaSocketWrapper : misaRiaSocketWrappers) {
                        MisaRiaNetUtil.closeResourceOnSocketAndSocket(misaRiaSocketWrapper.getBaseSocket(), false);
                    }
                }
            } catch (Throwable e) {
                this.misaRiaLogger.log(5, LogMode.ERROR, "an error occurred during closeAllSocketWithIOStreams caused by:", e);
            }

            try {
                Set<MisaRiaSocketWrapper> keySet = this.cachedMainSocketMap2.keySet();
                MisaRiaSocketWrapper[] misaRiaSocketWrappers = keySet.toArray(new MisaRiaSocketWrapper[0]);

                if (misaRiaSocketWrappers != null && misaRiaSocketWrappers.length > 0) {
                    for (MisaRiaSocketWrapper misaRiaSocketWrapper : misaRiaSocketWrappers) {
                        MisaRiaNetUtil.closeResourceOnSocketAndSocket(misaRiaSocketWrapper.getBaseSocket(), false);
                    }
                }
            } catch (Throwable e) {
                this.misaRiaLogger.log(52, LogMode.ERROR, "an error occurred during closeAllSocketWithIOStreams caused by:", e);
            }

            // mainSocketMap is always one of the two cached maps, so its clear repeats one of the
            // first two; socketCounter is not touched and keeps whatever value it had.
            this.cachedMainSocketMap1.clear();
            this.cachedMainSocketMap2.clear();
            this.mainSocketMap.clear();

            if (this.misaRiaLogger.getLogMode().equals(LogMode.DEBUG)) {
                this.misaRiaLogger.log(53, LogMode.DEBUG, "socket factory for server name:%s mainSocketMap after closing all socket procedure size is:%s and socket counter is:%s",
                        this.name, this.mainSocketMap.size(), this.socketCounter);
            }

        } catch (Throwable th) {
            this.misaRiaLogger.log(54, LogMode.ERROR, "an error occurred during closing sockets caused by:", th);
        }
    }

    /**
     * Waits until the socket counter drops to zero or the given timeout elapses,
     * but only when waiting for all requests to finish is enabled.
     */
    public void waitForCloseAllSocket(long timeout) {

        // When waiting is disabled, control goes straight to the closing INFO log.
        if (this.isWaitForFinishExecuteAllRequests) {
            long startTime = System.currentTimeMillis();

            // Built with the same wrapper constructor the control thread uses, with 1000L as the
            // period, and waitThread on it is the pause between polls.
            MisaRiaThreadWrapper _misaRiaThreadWrapper = new MisaRiaThreadWrapper(this, 1000L, new MisaRiaThreadActivityLogger() {
                @Override
                public void logError(String message, Throwable th) {
                    misaRiaLogger.log(6, LogMode.ERROR, message, th);
                }
            });

            this.misaRiaThreadActivityManager.registerThread(_misaRiaThreadWrapper);

            while (true) {
                try {
                    this.counterLock.lock();

                    // The counter is checked before the elapsed time, so a zero count ends the
                    // wait even when the timeout has already passed.
                    if (this.socketCounter <= 0) {
                        if (this.misaRiaLogger.getLogMode().equals(LogMode.DEBUG)) {
                            this.misaRiaLogger.log(62, LogMode.DEBUG, "server name:" + this.name + " socket counter is:" + this.socketCounter + " and now all socket are closed");
                        }
                        break;
                    } else {
                        if (this.misaRiaLogger.getLogMode().equals(LogMode.DEBUG)) {
                            this.misaRiaLogger.log(63, LogMode.DEBUG, "server name:" + this.name + "socket counter is:" + this.socketCounter + " and now waits to close all socket or wait on timeout for executing threads");
                        }
                    }
                } catch (Throwable th) {
                    this.misaRiaLogger.log(64, LogMode.ERROR, "an error occurred during control socket count and time to close all socket caused by:", th);
                } finally {
                    this.counterLock.unlock();
                }

                // Example: with timeout 5000 and the counter stuck at 3, the loop keeps polling
                // and waiting until 5000 ms have passed since startTime, then breaks; with timeout
                // 0 it breaks after the first check.
                if ((System.currentTimeMillis() - startTime) < timeout) {

                    if (this.misaRiaLogger.getLogMode().equals(LogMode.DEBUG)) {
                        this.misaRiaLogger.log(66, LogMode.DEBUG, "wait");
                    }

                    _misaRiaThreadWrapper.waitThread();
                } else {
                    if (this.misaRiaLogger.getLogMode().equals(LogMode.DEBUG)) {
                        this.misaRiaLogger.log(65, LogMode.DEBUG, "server name:" + this.name + " time out occurred during wait to finish executing all active threads and now all socket will be closed");
                    }
                    break;
                }
            }

            // Both break paths reach this line, so the wrapper is always unregistered after the
            // loop.
            this.misaRiaThreadActivityManager.unregisterThread(_misaRiaThreadWrapper);
        }

        // Logged on every call, both after a finished wait and when waiting is disabled.
        this.misaRiaLogger.log(67, LogMode.INFO, "server name:" + this.name + " can not wait for finish all requests");
    }


    public void stopSocketTimeLifeControlThread() {

        try {
            // The thread is neither interrupted nor joined; it stops after its current wait, or
            // between sockets if it is in the middle of a scan.
            runControlThread = false;

            this.misaRiaThreadActivityManager.unregisterThread(this.misaRiaThreadWrapper);
        } catch (Throwable th) {
            this.misaRiaLogger.log(7, LogMode.ERROR, "socket factory for server name:" + this.name + " control thread was interrupted on exit procedure with error caused by:", th);
        }

        if (this.misaRiaLogger.getLogMode().equals(LogMode.DEBUG)) {
            this.misaRiaLogger.log(72, LogMode.DEBUG, "socket factory for server name:" + this.name + " stopSocketTimeLifeControlThread correctly stopped");
        }
    }

    public void startSocketTimeLifeControlThread(int socketTimeLife) {
        // A non-positive lifetime falls back to 50000 ms, so 0 or -1 both become 50000.
        if (socketTimeLife <= 0) {
            socketTimeLife = 50000;
        }
        // Copied to a final local so the anonymous Runnable can capture it.
        final int _socketTimeLife = socketTimeLife;

        this.runControlThread = true;
        this.controlThread = new Thread(new Runnable() {

            // These Runnable fields are reused on every round and overwritten each time.
            Map<MisaRiaSocketWrapper, MisaRiaSocketWrapper> tempMap = null;
            MisaRiaSocketWrapper[] misaRiaSocketWrapperAsArray = null;
            Set<MisaRiaSocketWrapper> keySet = null;

            @Override
            public void run() {
                // Runs on the new thread, so the outer field is set only after start has returned
                // and the thread has been scheduled.
                misaRiaThreadWrapper = new MisaRiaThreadWrapper(this, WAIT_TIMEOUT, new MisaRiaThreadActivityLogger() {
                    @Override
                    public void logError(String message, Throwable th) {
                        misaRiaLogger.log(8, LogMode.ERROR, message, th);
                    }
                });
                misaRiaThreadActivityManager.registerThread(misaRiaThreadWrapper);

                while (runControlThread) {
                    try {
                        // swap the active map so the previous one can be checked without new insertions
                        if (mainSocketMap.getName().equals(cachedMainSocketMap1.getName())) {
                            mainSocketMap = cachedMainSocketMap2;
                            tempMap = cachedMainSocketMap1;
                        } else {
                            mainSocketMap = cachedMainSocketMap1;
                            tempMap = cachedMainSocketMap2;
                        }

                        try {
                            this.keySet = tempMap.keySet();
                            // A snapshot array, so removing entries from tempMap during the scan
                            // does not disturb the loop.
                            misaRiaSocketWrapperAsArray = keySet.toArray(new MisaRiaSocketWrapper[0]);

                            if (misaRiaSocketWrapperAsArray != null && misaRiaSocketWrapperAsArray.length > 0) {

                                // A stop request seen here leaves the whole while loop at once,
                                // without the usual wait.
                                if (runControlThread == false) {
                                    break;
                                }

                                for (int i = 0; i < misaRiaSocketWrapperAsArray.length && runControlThread; i++) {

                                    MisaRiaSocketWrapper misaRiaSocketWrapper = misaRiaSocketWrapperAsArray[i];
                                    long currentTime = System.currentTimeMillis();
                                    // Age of the socket. Example: start time 10,000 and now 65,000
                                    // gives 55,000, which is at least the 50000 default, so the
                                    // socket is expired.
                                    long difference = currentTime - misaRiaSocketWrapper.getStartTimeInMillis();
                                    boolean isTimeLifeOver = difference >= _socketTimeLife;

                                    if (isTimeLifeOver) {

                                        try {
                                            try {
                                                tempMap.remove(misaRiaSocketWrapper);
                                                // The counter is lowered only for connections the
                                                // wrapper does not report as finished.
                                                if (misaRiaSocketWrapper.isFinishConnection() == false){
                                                    decrementCounter(misaRiaSocketWrapper);
                                                }

                                            } catch (Throwable e) {
                                                misaRiaLogger.log(82, LogMode.ERROR, "server name:" + name + " - an error occurred during remove from factory caused by:", e);
                                            }

                                            // Closes the wrapper itself with the flag set to
                                            // false, whereas addSocket's failure path passes the
                                            // base socket and true.
                                            MisaRiaNetUtil.closeResourceOnSocketAndSocket(misaRiaSocketWrapper, false);

                                            // active thread count is only available on a local server
                                            MisaRiaSystemContainer misaRiaSystemContainer = MisaRiaSystemContainer.getInstance();
                                            boolean isLocalServer = true;
                                            long activeThreads = 0;

                                            // An exception here only decides which of the two
                                            // warnings is logged below.
                                            try {
                                                activeThreads = misaRiaSystemContainer.getMicroserviceJrmcServerActiveThreads();
                                            } catch (Exception e) {
                                                isLocalServer = false;
                                            }

                                            if (isLocalServer) {
                                                misaRiaLogger.log(83, LogMode.WARN, "timeout occurred on socket:" + misaRiaSocketWrapper + ", current active threads:" + activeThreads);
                                            } else {
                                                misaRiaLogger.log(84, LogMode.WARN, "timeout occurred on socket:" + misaRiaSocketWrapper);
                                            }

                                        } catch (Throwable th) {
                                            misaRiaLogger.log(85, LogMode.ERROR, "socket factory for server name:" + name + " - an error occurred during closing resources on socket caused by:", th);
                                        }

                                    } else {

                                        // A finished socket that has not expired is removed from
                                        // the map without changing the counter.
                                        if (misaRiaSocketWrapper.isFinishConnection() == true) {
                                            tempMap.remove(misaRiaSocketWrapper);

                                        } else if (misaRiaSocketWrapper.isFinishConnectionOnKeepAliveOverNetProtocol() == true) {//keep alive time over net protocol expired - close socket

                                            // This branch is reached only when isFinishConnection
                                            // is false, so the unconditional decrement follows the
                                            // same rule as the expiry path. Example: keep-alive
                                            // time 3000 and age 4000 close the socket.
                                            if (difference >= misaRiaSocketWrapper.getKeepAliveOverNetProtocolTime()) {
                                                MisaRiaNetUtil.closeResourceOnSocketAndSocket(misaRiaSocketWrapper, true);
                                                decrementCounter(misaRiaSocketWrapper);
                                                tempMap.remove(misaRiaSocketWrapper);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Throwable th) {
                            misaRiaLogger.log(85, LogMode.ERROR, "socket factory for server name:" + name + " - an error occurred inner control thread caused by:", th);
                            // An error during the scan is only logged, like one caught by the outer
                            // handler, and the loop goes on with the next round.
                        }
                    } catch (Throwable th) {
                        misaRiaLogger.log(86, LogMode.ERROR, "an error occurred during executing control thread caused by:", th);
                    }

                    // The pause between rounds; runControlThread is checked again only after it
                    // returns.
                    misaRiaThreadWrapper.waitThread();
                }
            }
        });

        // start returns at once, and the first scan runs on the new thread.
        this.controlThread.start();

        if (this.misaRiaLogger.getLogMode().equals(LogMode.DEBUG)) {
            this.misaRiaLogger.log(821, LogMode.DEBUG, "socket factory for server name:" + this.name + " startSocketTimeLifeControlThread return ");
        }
    }
}
