/*
 * Checks that cancelAllActiveThreads cancels a task added through a MisaRiaFutureWrapper; the
 * FutureTask is never run, so cancelling it succeeds and isCancelled turns true.
 */
package com.misaria.impl.util.container.future;

import com.misaria.impl.logger.impl.log4j.MisaRiaLoggerOverLog4jImpl;
import com.misaria.impl.util.wrapper.future.MisaRiaFutureWrapper;
import com.misaria.interfaces.container.system.MisaRiaSystemContainer;
import org.junit.jupiter.api.Test;

import java.util.concurrent.FutureTask;

import static org.junit.jupiter.api.Assertions.assertTrue;

class MisaRiaFutureContainerTest {

    @Test
    void cancelsTheAddedTasks() {
        // The system container is built and given a log4j logger before the future container is
        // created.
        MisaRiaSystemContainer.buildMisaRiaSystemContainer();
        MisaRiaSystemContainer.getInstance().setMisaRiaLogger(MisaRiaLoggerOverLog4jImpl.getInstance());
        MisaRiaFutureContainer container = new MisaRiaFutureContainer("server");
        FutureTask<Void> task = new FutureTask<>(() -> null);
        container.addFutureWrapper(new MisaRiaFutureWrapper(task, null, Thread.currentThread()));

        container.cancelAllActiveThreads();

        assertTrue(task.isCancelled());
    }
}
