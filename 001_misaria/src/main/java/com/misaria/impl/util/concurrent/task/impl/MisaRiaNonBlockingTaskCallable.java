/*
 * Runs a fire-and-forget task on a worker thread: it restores the captured contexts, runs the
 * hooks and task, discards the task's result, and reports the outcome only through the logger and
 * the returned Boolean.
 */
package com.misaria.impl.util.concurrent.task.impl;

import com.misaria.impl.util.MisaRiaUtil;
import com.misaria.impl.util.concurrent.task.base.MisaRiaAbstractTaskCallable;
import com.misaria.interfaces.logger.MisaRiaLogger;
import com.misaria.interfaces.logger.enums.LogMode;

public abstract class MisaRiaNonBlockingTaskCallable extends MisaRiaAbstractTaskCallable {

    protected Object[] args;
    protected MisaRiaLogger misaRiaLogger;

    public MisaRiaNonBlockingTaskCallable(Object[] args, MisaRiaLogger misaRiaLogger) {
        this.args = args;
        this.misaRiaLogger = misaRiaLogger;
    }

    @Override
    public Boolean call() throws Exception {
        try {
            MisaRiaUtil.setMisaRiaServiceContext(misaRiaServiceContext);
            MisaRiaUtil.setMisaRiaClientContext(misaRiaClientContext);
            beforeTask();
            task(args);
            onTaskSuccess();
        } catch (Throwable th) {
            // Any Throwable, including one from beforeTask or onTaskSuccess, is logged and turned
            // into FALSE instead of propagating.
            misaRiaLogger.log(1, LogMode.ERROR, "an error occured during executing call method in new logger in:" + this.getClass().getName(), th);
            onTaskFailure();
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }
}
