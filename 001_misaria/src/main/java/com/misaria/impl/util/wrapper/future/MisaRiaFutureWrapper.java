package com.misaria.impl.util.wrapper.future;

import java.net.Socket;
import java.util.concurrent.Future;

/**
 * A task submitted for one accepted socket, with the thread running it and the time it started,
 * so MisaRiaFutureContainer can cancel it when its life time is over.
 */
public class MisaRiaFutureWrapper {

    private final Future future;
    private final Socket socket;
    private final Thread thread;
    private final long startTimeInMillis;

    public MisaRiaFutureWrapper(Future future, Socket socket, Thread thread) {
        this.future = future;
        this.socket = socket;
        this.thread = thread;
        this.startTimeInMillis = System.currentTimeMillis();
    }

    public Future getFuture() {
        return future;
    }

    public Socket getSocket() {
        return socket;
    }

    public Thread getThread() {
        return thread;
    }

    public long getStartTimeInMillis() {
        return startTimeInMillis;
    }
}
