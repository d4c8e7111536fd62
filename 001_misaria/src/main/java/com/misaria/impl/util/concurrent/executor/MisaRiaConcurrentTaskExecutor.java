package com.misaria.impl.util.concurrent.executor;

import com.misaria.impl.util.concurrent.task.impl.MisaRiaBlockingMapTaskCallable;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs blocking-map tasks on a fixed thread pool. Each task's result queue is registered in the
 * executor's shared map under the task's key, where getResultObject(key) finds it.
 */
public class MisaRiaConcurrentTaskExecutor {

    private final ExecutorService executorService;
    private final Map<String, BlockingQueue> mapForBlockingQueue = new ConcurrentHashMap<>();

    public MisaRiaConcurrentTaskExecutor(int threadPoolSize) {
        this.executorService = Executors.newFixedThreadPool(threadPoolSize);
    }

    public void execute(MisaRiaBlockingMapTaskCallable misaRiaBlockingMapTaskCallable) {
        misaRiaBlockingMapTaskCallable.setMapForBlockingQueue(mapForBlockingQueue);
        executorService.submit(misaRiaBlockingMapTaskCallable);
    }
}
