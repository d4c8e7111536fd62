/*
 * Runs a task on a worker thread and hands its outcome to a caller through a one-slot queue stored
 * in a shared map under key. setMapForBlockingQueue must be called before call or getResultObject,
 * since it registers the queue; call then fills the queue with a value or a Throwable, and
 * getResultObject waits for it and removes the map entry.
 */
package com.misaria.impl.util.concurrent.task.impl;

import com.misaria.impl.util.MisaRiaUtil;
import com.misaria.impl.util.concurrent.dto.MisaRiaConcurrentTaskDTO;
import com.misaria.impl.util.concurrent.task.base.MisaRiaAbstractTaskCallable;
import com.misaria.impl.util.concurrent.task.exception.MisaRiaTaskCallableException;
import com.misaria.interfaces.logger.MisaRiaLogger;
import com.misaria.interfaces.logger.enums.LogMode;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public abstract class MisaRiaBlockingMapTaskCallable extends MisaRiaAbstractTaskCallable {

    protected String key;
    protected long timeout;
    protected Object[] args;
    protected MisaRiaLogger misaRiaLogger;
    private Map<String, BlockingQueue<MisaRiaConcurrentTaskDTO>> mapForBlockingQueue;
    private BlockingQueue<MisaRiaConcurrentTaskDTO> blockingQueue;

    public MisaRiaBlockingMapTaskCallable(String key, long timeout, Object[] args, MisaRiaLogger misaRiaLogger) {
        this.key = key;
        this.timeout = timeout;
        this.args = args;
        this.misaRiaLogger = misaRiaLogger;
        // Capacity one: each run puts exactly one DTO, and a second put on the same instance
        // blocks until the first is taken.
        blockingQueue = new ArrayBlockingQueue<MisaRiaConcurrentTaskDTO>(1);
    }

    @Override
    public Boolean call() throws Exception {
        MisaRiaConcurrentTaskDTO misaRiaTaskDTO = new MisaRiaConcurrentTaskDTO();
        try {
            // Moves the captured contexts onto the worker thread before any hook runs.
            MisaRiaUtil.setMisaRiaServiceContext(misaRiaServiceContext);
            MisaRiaUtil.setMisaRiaClientContext(misaRiaClientContext);
            beforeTask();
            misaRiaTaskDTO.setValue(task(args));
            onTaskSuccess();
        } catch (Throwable th) {
            misaRiaLogger.log(1, LogMode.ERROR, "an error occurred during executing call method in new thread in:" + this.getClass().getName(), th);
            // The failure is not rethrown; the Throwable reaches the caller through the DTO.
            misaRiaTaskDTO.setThrowable(th);
            onTaskFailure();
        }

        try {

            // FALSE below means the worker was interrupted before delivering, so the caller can
            // only time out.
            blockingQueue.put(misaRiaTaskDTO);
        } catch (InterruptedException e) {
            misaRiaLogger.log(2, LogMode.ERROR, "an error occurred during executing call method in new thread in:" + this.getClass().getName(), e);
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    public <T> T getResultObject(String key) throws MisaRiaTaskCallableException {
        BlockingQueue<MisaRiaConcurrentTaskDTO> blockingQueue = mapForBlockingQueue.get(key);
        try {
            // poll returns null once timeout milliseconds pass; with timeout 500 and no result,
            // the timeout exception comes after about half a second.
            MisaRiaConcurrentTaskDTO misaRiaConcurrentTaskDTO = blockingQueue.poll(timeout, TimeUnit.MILLISECONDS);
            if (misaRiaConcurrentTaskDTO == null) {
                throw new MisaRiaTaskCallableException("timeout at given time:" + timeout + " milliseconds occurred during getting result object from key:" + key);
            }
            if (misaRiaConcurrentTaskDTO.getThrowable() != null) {
                throw new MisaRiaTaskCallableException("an unexpected exception occurred during executing MisaRiaBlockingMapTaskCallable for key:" + key, misaRiaConcurrentTaskDTO.getThrowable());
            }
            return (T) misaRiaConcurrentTaskDTO.getValue();
        } catch (InterruptedException e) {
            throw new MisaRiaTaskCallableException("an unexpected exception occurred during getting MisaRiaConcurrentTaskDTO from BlockingQueue", e);
        } finally {
            // Runs on success, timeout and failure alike, so each key is fetched at most once.
            mapForBlockingQueue.remove(key);
        }
    }

    public void setMapForBlockingQueue(Map mapForBlockingQueue) {
        this.mapForBlockingQueue = mapForBlockingQueue;
        this.mapForBlockingQueue.put(key, blockingQueue);
    }

}
