/*
 * Prints a line with the elapsed time to a PrintStream, over and over until stop is called,
 * pausing between lines through a MisaRiaThreadWrapper registered with the shared
 * MisaRiaThreadActivityManager. run builds and registers the wrapper and then loops; stop clears
 * the flag and unregisters it, possibly from another thread.
 */
package com.misaria.impl.util.runnable;

import com.misaria.impl.util.thread.MisaRiaThreadActivityManager;
import com.misaria.impl.util.thread.logger.MisaRiaThreadActivityLogger;
import com.misaria.impl.util.thread.wrapper.MisaRiaThreadWrapper;

import java.io.PrintStream;

public class MisaRiaInfoAboutTakesTimeRunnable implements Runnable {

    private volatile boolean running = true;

    private PrintStream printStream;

    private String message;

    private long timeToSleep;

    private MisaRiaThreadWrapper misaRiaThreadWrapper;

    private MisaRiaThreadActivityManager misaRiaThreadActivityManager;

    public MisaRiaInfoAboutTakesTimeRunnable(String message, PrintStream printStream, long timeToSleep) {
        this.printStream = printStream;
        this.message = message;
        this.timeToSleep = timeToSleep;
        this.misaRiaThreadActivityManager = MisaRiaThreadActivityManager.getInstance();
    }

    /**
     * Synchronized with the registration block in run, so a stop and the registration never
     * interleave.
     */
    public synchronized void stop() {
        this.running = false;
        if(this.misaRiaThreadWrapper != null) {
            this.misaRiaThreadActivityManager.unregisterThread(this.misaRiaThreadWrapper);
        }
    }

    public boolean isRunning() {
        return this.running;
    }

    @Override
    public void run() {
        this.misaRiaThreadWrapper = new MisaRiaThreadWrapper(this,this.timeToSleep,new MisaRiaThreadActivityLogger() {
            @Override
            public void logError(String string, Throwable th) {
                th.printStackTrace(printStream);
            }
        });
        // If stop already cleared the flag, registration is undone at once so the wrapper does not
        // stay registered.
        synchronized (this) {
            this.misaRiaThreadActivityManager.registerThread(this.misaRiaThreadWrapper);
            if (!running) {
                this.misaRiaThreadActivityManager.unregisterThread(this.misaRiaThreadWrapper);
            }
        }
        long startTime = System.currentTimeMillis();
        while (running) {
            this.misaRiaThreadWrapper.waitThread();
            long difference = System.currentTimeMillis() - startTime;
            // Waits first, then prints whole seconds by integer division: 12345 ms elapsed gives
            // "12 seconds (12345 milliseconds)".
            printStream.println(this.message + (difference/1000) + " seconds (" + difference + " milliseconds)");
        }
    }

}
