/*
 * Prints, at intervals, how much of a timeout remains for a named operation on a named
 * microservice, until stop clears the run flag. The loop paces itself with a MisaRiaThreadWrapper
 * built with a fixed 10000 ms wait and registered with the shared MisaRiaThreadActivityManager.
 * Errors the wrapper reports go to the MisaRiaLogger.
 */
package com.misaria.impl.util.runnable;

import com.misaria.impl.util.thread.MisaRiaThreadActivityManager;
import com.misaria.impl.util.thread.logger.MisaRiaThreadActivityLogger;
import com.misaria.impl.util.thread.wrapper.MisaRiaThreadWrapper;
import com.misaria.interfaces.logger.MisaRiaLogger;
import com.misaria.interfaces.logger.enums.LogMode;

import java.io.PrintStream;

public class MisaRiaInfoAboutTimeRemainingToTimeoutRunnable implements Runnable {

    /**
     * Set from the constructor; if it is false, run registers and then unregisters the wrapper
     * without printing anything.
     */
    private volatile boolean run;

    private PrintStream printStream;

    private long timeOut;

    private String operationName;

    private String microserviceName;

    private MisaRiaThreadWrapper misaRiaThreadWrapper;

    private MisaRiaThreadActivityManager misaRiaThreadActivityManager;

    private MisaRiaLogger misaRiaLogger;

    private int TIME_TO_WAIT = 10000;

    public MisaRiaInfoAboutTimeRemainingToTimeoutRunnable(String microserviceName,
                                                         String operationName,
                                                         boolean run,
                                                         long timeOut,
                                                         PrintStream printStream,
                                                         MisaRiaLogger misaRiaLogger) {

        this.operationName = operationName;
        this.microserviceName = microserviceName;
        this.run = run;
        this.printStream = printStream;
        this.timeOut = timeOut;
        this.misaRiaLogger = misaRiaLogger;
        this.misaRiaThreadActivityManager = MisaRiaThreadActivityManager.getInstance();
    }

    @Override
    public void run() {
        this.misaRiaThreadWrapper = new MisaRiaThreadWrapper(this,this.TIME_TO_WAIT,new MisaRiaThreadActivityLogger() {
            @Override
            public void logError(String string, Throwable th) {
                misaRiaLogger.log(2, LogMode.ERROR,string,th);
            }
        });
        this.misaRiaThreadActivityManager.registerThread(this.misaRiaThreadWrapper);

        long startTime = System.currentTimeMillis();
        // Prints before waiting, so the first line appears at once.
        while (this.run) {
            long difference = System.currentTimeMillis() - startTime;
            // Remaining time is timeOut minus elapsed: with timeOut 60000 and 15000 ms elapsed it
            // prints 45 seconds (45000 milliseconds). After the timeout passes the figure goes
            // negative, and integer division truncates -2500 to -2 seconds.
            difference = this.timeOut - difference;
            this.printStream.println("time remaining to finish operation:" + this.operationName +
                    " on microservice:" + this.microserviceName + ":" + (difference / 1000) + " seconds (" + difference + " milliseconds)");
            this.misaRiaThreadWrapper.waitThread();
        }
        // Unregisters when the loop ends; stop also unregisters, so both paths may run for one
        // wrapper.
        this.misaRiaThreadActivityManager.unregisterThread(this.misaRiaThreadWrapper);
    }

    /**
     * Not synchronized. If it is called before run creates the wrapper, only the flag changes and
     * run's loop never starts.
     */
    public void stop() {
        this.run = false;
        if(this.misaRiaThreadWrapper != null) {
            this.misaRiaThreadActivityManager.unregisterThread(this.misaRiaThreadWrapper);
        }
    }
}
