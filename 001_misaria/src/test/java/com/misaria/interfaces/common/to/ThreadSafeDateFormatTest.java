/*
 * Checks under concurrency that ThreadSafeDateFormat.format gives the same text as a fresh
 * SimpleDateFormat, using 400 calls on 8 threads that alternate between two patterns.
 */
package com.misaria.interfaces.common.to;

import org.junit.jupiter.api.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ThreadSafeDateFormatTest {

    @Test
    void concurrentCallsWithTwoPatternsEachGetTheirOwnResult() throws Exception {
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "dd.MM.yyyy"};
        ExecutorService executorService = Executors.newFixedThreadPool(8);
        List<Callable<Boolean>> calls = new ArrayList<>();
        for (int i = 0; i < 400; i++) {
            // Each step is 86,399,000 ms, one second under a day, so the time of day changes from
            // date to date; even indexes use the date-time pattern and odd ones the date-only
            // pattern.
            Date date = new Date(i * 86_399_000L);
            String pattern = patterns[i % 2];
            calls.add(() -> new SimpleDateFormat(pattern).format(date).equals(ThreadSafeDateFormat.format(date, pattern)));
        }
        try {
            for (Future<Boolean> result : executorService.invokeAll(calls)) {
                assertEquals(true, result.get());
            }
        } finally {
            executorService.shutdown();
        }
    }
}
