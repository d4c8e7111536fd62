package com.misaria.timer.task;

import java.util.List;

/**
 * Produces the tasks of a job and remembers whether they are still running and which job runs them.
 */
public abstract class MisaRiaTaskListFactory {

    private volatile boolean isRunning;

    private volatile String currentExecutingJobId;

    public boolean isRunning() {
        return isRunning;
    }

    public void setIsRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }

    public String getCurrentExecutingJobId() {
        return currentExecutingJobId;
    }

    public void setCurrentExecutingJobId(String currentExecutingJobId) {
        this.currentExecutingJobId = currentExecutingJobId;
    }

    public abstract List<MisaRiaTask> produceTaskList();
}
