package com.misaria.interfaces.listener.threadpool;

import com.misaria.interfaces.event.threadpool.MisaRiaThreadPoolEvent;

import java.util.EventListener;

/**
 * EventListener is only a marker. The single callback below is the whole contract.
 */
public interface MisaRiaThreadPoolListener extends EventListener {

    /**
     * called when a thread is taken from pool
     * @param event threadpool event
     */
    void onGettingThreadFromPool(MisaRiaThreadPoolEvent event);

}
