package com.misaria.timer.task;

/**
 * One task run by a job.
 */
public interface MisaRiaTask {

    void task() throws Exception;
}
