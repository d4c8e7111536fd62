/*
 * Base for tasks run on another thread: the constructor captures the creating thread's service and
 * client contexts from MisaRiaUtil so subclasses can restore them, and task runs between the hook
 * methods.
 */
package com.misaria.impl.util.concurrent.task.base;

import com.misaria.impl.util.MisaRiaUtil;
import com.misaria.interfaces.context.client.MisaRiaClientContext;
import com.misaria.interfaces.context.service.MisaRiaServiceContext;

import java.util.concurrent.Callable;

public abstract class MisaRiaAbstractTaskCallable implements Callable {

    protected MisaRiaServiceContext misaRiaServiceContext;
    protected MisaRiaClientContext misaRiaClientContext;

    /**
     * Runs on the thread that builds the task, so the stored contexts are that thread's, not the
     * worker's.
     */
    protected MisaRiaAbstractTaskCallable() {
        misaRiaServiceContext = MisaRiaUtil.getMisaRiaServiceContext();
        misaRiaClientContext = MisaRiaUtil.getMisaRiaClientContext();
    }

/* Abstract methods */
    public abstract <T> T task(Object[] args) throws Throwable;
/* Not Abstract methods */
    protected void beforeTask() throws Throwable {
    }

    protected void onTaskSuccess() throws Throwable {

    }

    protected void onTaskFailure() {
    }

}
