package com.misaria.interfaces.event.threadpool;

import java.util.EventObject;

/**
 * Event of taking a thread from a thread pool.
 */
public class MisaRiaThreadPoolEvent extends EventObject {

    public MisaRiaThreadPoolEvent(Object source) {
        super(source);
    }
}
