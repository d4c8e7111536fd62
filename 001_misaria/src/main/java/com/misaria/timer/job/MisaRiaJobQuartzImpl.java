/*
 * Runs one firing of a Quartz job. It first reads the node lock, task list factories, cron
 * expression, pool size, timeout and executor from the job's data map, and returns if the lock is
 * refused. Otherwise, for each factory that is not flagged as running, it sets the flag and
 * submits every produced task to the executor as a callable keyed by its index. It then waits for
 * each result in the same order. An inner finally clears each factory's flag, and an outer finally
 * releases the node lock.
 */
package com.misaria.timer.job;

import com.misaria.impl.util.concurrent.executor.MisaRiaConcurrentTaskExecutor;
import com.misaria.impl.util.concurrent.task.impl.MisaRiaBlockingMapTaskCallable;
import com.misaria.impl.util.security.MisaRiaSecurityUtil;
import com.misaria.interfaces.container.system.MisaRiaSystemContainer;
import com.misaria.interfaces.logger.MisaRiaLogger;
import com.misaria.timer.constants.MisaRiaTimerConstants;
import com.misaria.timer.lock.MisaRiaJobNodeLock;
import com.misaria.timer.task.MisaRiaTask;
import com.misaria.timer.task.MisaRiaTaskListFactory;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Klasa uruchamiajaca zadanie z listy zadań <br>
 */
public class MisaRiaJobQuartzImpl implements Job {


    @Override
    public void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {

        // The random hex ID labels this firing. It prefixes every log line and is stored as the
        // factory's current job ID, so a later firing that finds the factory busy can log which
        // run holds it.
        final String taskID = MisaRiaSecurityUtil.getSecureRandomHexString();
        final String jobId = "Job_ID:" + taskID + " ";

        final MisaRiaLogger misaRiaLogger = MisaRiaSystemContainer.getInstance().getMisaRiaLogger();

        // The JobDataMap is used as a raw Map, so each value is cast. A value of the wrong type
        // throws ClassCastException before the lock is tried.
        final Map dataMap = jobExecutionContext.getJobDetail().getJobDataMap();

        final MisaRiaJobNodeLock misaRiaJobNodeLock =
                (MisaRiaJobNodeLock)dataMap.get(MisaRiaTimerConstants.NODE_LOCK_IMPL);

        // A missing lock is reported to Quartz as a JobExecutionException, before any lock or
        // factory is touched.
        if (misaRiaJobNodeLock == null){
            throw new JobExecutionException("MisaRiaJobNodeLock implementation is null, set them properly");
        }

        final Collection<MisaRiaTaskListFactory> misaRiaTaskListFactoryCollection =
                (Collection<MisaRiaTaskListFactory>)dataMap.get(MisaRiaTimerConstants.TASK_LIST_COLLECTION);

        final String cronExpression = (String)dataMap.get(MisaRiaTimerConstants.CRON_EXPRESSION);

        // Unboxing here requires the THREAD_POOL_SIZE entry to be present. The timeout stays an
        // Integer and may pass through as null.
        final int threadPoolSizeForJob = ((Integer)dataMap.get(MisaRiaTimerConstants.THREAD_POOL_SIZE));

        final Integer timeout = (Integer)dataMap.get(MisaRiaTimerConstants.TASK_TIMEOUT);

        // A refused lock ends this firing with one debug line and no factory run. Returning before
        // the try also means releaseLock is not called for a lock that was never held.
        if (!misaRiaJobNodeLock.acquireLock()){

            misaRiaLogger.debug(jobId           + "can not acquire node lock for job:" + this +
                    ", with cron expression:'" + cronExpression + "'"+
                    " with thread pool size for task collection:"     +threadPoolSizeForJob +
                    " with task timeout:"                             +timeout+"(milliseconds)"+
                    " and task list factory collection:" + misaRiaTaskListFactoryCollection
            );

            return ;
        }

        try {
        misaRiaLogger.debug(jobId         + "start job:" + this +
                ", with cron expression:'" + cronExpression + "'"+
                " with thread pool size for task collection:"     +threadPoolSizeForJob +
                " with task timeout:"                             +timeout+"(milliseconds)"+
                " and task list factory collection:" + misaRiaTaskListFactoryCollection
        );

        for (final MisaRiaTaskListFactory misaRiaTaskListFactory: misaRiaTaskListFactoryCollection) {

            misaRiaLogger.debug(jobId + "try to executing task list factory:" + misaRiaTaskListFactory);

            // A factory still flagged by an earlier firing is skipped rather than run a second
            // time alongside it.
            if (misaRiaTaskListFactory.isRunning()){

                misaRiaLogger.debug(jobId + "task list factory:" + misaRiaTaskListFactory +
                        " is still executing from previous job:" +
                        misaRiaTaskListFactory.getCurrentExecutingJobId() + ", can not start them now"
                );

                continue;
            }

            final MisaRiaConcurrentTaskExecutor misaRiaConcurrentTaskExecutor =
                    (MisaRiaConcurrentTaskExecutor)dataMap.get(MisaRiaTimerConstants.THREAD_POOL);

            // Oznaczenie task list factory jako uruchomionego
            misaRiaTaskListFactory.setIsRunning(true);
            // The flag is set before this try, so the inner finally clears it even when
            // produceTaskList or a submission throws.
            try {

            // Zapamiętanie, który job uruchomił factory
            misaRiaTaskListFactory.setCurrentExecutingJobId(jobId);

            // Wszystko sprawdzone, można uruchomić zadania
            misaRiaLogger.debug(jobId + "now executing task list factory:" + misaRiaTaskListFactory);

            // Pobranie List<MisaRiaTask>
            final List<MisaRiaTask> taskList = misaRiaTaskListFactory.produceTaskList();

            // Wrappers are kept in submission order, so the second loop's counter lines up with
            // the key each callable was built with.
            final LinkedList<TaskWrapper> tempTaskList =
                    new LinkedList<MisaRiaJobQuartzImpl.TaskWrapper>();

            // The counter is both the callable's key and the list position. For example, the third
            // task gets key "2" and is later awaited with getResultObject("2").
            int i = 0;
            // Wykonanie pobranych zadań
            for (final MisaRiaTask misaRiaTask : taskList) {

                misaRiaLogger.debug(jobId + "put task:" + misaRiaTask + " by index:" +
                        i + " into MisaRiaConcurrentTaskExecutor and try execute them"
                );

                // Tworzenie instancji wykonywacza zadań
                MisaRiaBlockingMapTaskCallable misaRiaBlockingMapTaskCallable = null;

                final MisaRiaTask _misaRiaTask = misaRiaTask;

                final String _jobId = jobId;

                try {

                    misaRiaBlockingMapTaskCallable = new MisaRiaBlockingMapTaskCallable(
                            String.valueOf(i),
                            timeout,
                            null,
                            misaRiaLogger
                    ){

                        @Override
                        public MisaRiaTask task(Object[] args) throws Throwable {

                            // A failing user task is rethrown as IllegalStateException carrying
                            // the job ID and the task. On success, the task object itself is the
                            // result read back later.
                            try{

                                _misaRiaTask.task();

                                return _misaRiaTask;
                            }
                            catch(Throwable throwable){
                                throw new IllegalStateException(_jobId +
                                        "an error occurred during execute user task:" + _misaRiaTask +
                                        " caused by:"
                                        ,throwable
                                );
                            }

                        }

                    };

                }
                catch (Throwable e) {
                    misaRiaLogger.error(jobId + "an error occurred during creating asynchronous task:" +
                            misaRiaTask + " caused by:", e
                    );
                }

                // Wysłanie instancji asynchronicznego wykonywacza do TaskExecutora
                misaRiaConcurrentTaskExecutor.execute(misaRiaBlockingMapTaskCallable);

                // Zapamiętanie
                tempTaskList.add(i, new TaskWrapper(misaRiaBlockingMapTaskCallable,misaRiaTask));

                i++;
            }


            // Results are awaited only after every task is submitted, so tasks can run side by
            // side in the executor. Resetting the counter makes the keys match again.
            i = 0;
            // Pobranie wyników zadań
            for (final TaskWrapper taskWrapper: tempTaskList) {

                MisaRiaTask misaRiaTask = null;

                try{

                    MisaRiaBlockingMapTaskCallable misaRiaBlockingMapTaskCallable =
                            taskWrapper.getMisaRiaBlockingMapTaskCallable();

                    // The task is taken from the wrapper before waiting, so if getResultObject
                    // throws, the error log still names it.
                    misaRiaTask = taskWrapper.getMisaRiaTask();

                    misaRiaLogger.debug(jobId +
                            "wait for results from task:" + misaRiaTask + " by index:" + i
                    );

                    // Oczekiwanie na wynik zadania
                    misaRiaTask = (MisaRiaTask)
                            misaRiaBlockingMapTaskCallable.getResultObject(String.valueOf(i));

                    misaRiaLogger.debug(jobId +
                            "correctly executed task:" + misaRiaTask + " by index:" + i
                    );
                }
                catch(Throwable e){
                    // A failed task is logged and the loop moves on. One failing task does not
                    // stop the rest of this factory or the later factories.
                    misaRiaLogger.error(jobId + "an error occurred during executing task:" +
                            misaRiaTask + " by index:" +  i + " caused by:", e
                    );
                }

                i++;
            }

            tempTaskList.clear();
            } finally {

            // Ustawienie parametru dla task list factory, uruchomienie zakończone,
            // factory gotowe do ponownego uruchomienia
            misaRiaTaskListFactory.setIsRunning(false);
            }

        }
        
        } finally {
        // Koniec pracy, zwolnienie node lock
        misaRiaJobNodeLock.releaseLock();
        }

        // Reached only when nothing escaped the loop. After an exception the lock is still
        // released, but this line is not logged.
        misaRiaLogger.debug(jobId + "stop job:" + this);
    }

    /**
     * Pairs each callable with its original task, so results and errors can be reported per task.
     */
    class TaskWrapper{

        private MisaRiaBlockingMapTaskCallable misaRiaBlockingMapTaskCallable;

        private MisaRiaTask misaRiaTask;

        public TaskWrapper(
                MisaRiaBlockingMapTaskCallable misaRiaBlockingMapTaskCallable,
                MisaRiaTask misaRiaTask
        ){
            this.misaRiaBlockingMapTaskCallable = misaRiaBlockingMapTaskCallable;
            this.misaRiaTask = misaRiaTask;
        }

        public MisaRiaBlockingMapTaskCallable getMisaRiaBlockingMapTaskCallable() {
            return misaRiaBlockingMapTaskCallable;
        }

        public MisaRiaTask getMisaRiaTask() {
            return misaRiaTask;
        }
    }
}
