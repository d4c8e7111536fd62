/*
 * Runs the factorial tasks once through a Quartz job of MisaRiaJobQuartzImpl and returns their
 * results, one line per argument. run first builds the MisaRia system container and sets its Log4j
 * logger. It then puts the node lock, the task list factory, the pool size, the timeout and a
 * two-thread executor into the job's data map under MisaRiaTimerConstants keys. A one-thread
 * Quartz scheduler fires the job at once, and the caller waits up to 30 seconds on the
 * ExampleNodeLock before shutting the scheduler down. The results are read back from the same
 * factory instance whose tasks hold the factorials.
 */
package com.misaria.examples.timer;

import com.misaria.impl.logger.impl.log4j.MisaRiaLoggerOverLog4jImpl;
import com.misaria.impl.util.concurrent.executor.MisaRiaConcurrentTaskExecutor;
import com.misaria.interfaces.container.system.MisaRiaSystemContainer;
import com.misaria.timer.constants.MisaRiaTimerConstants;
import com.misaria.timer.job.MisaRiaJobQuartzImpl;

import java.util.Collections;
import java.util.Properties;
import java.util.stream.Collectors;

import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.Scheduler;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

/**
 * A Quartz scheduler runs MisaRiaJobQuartzImpl once, under the example's node lock; its task list
 * (args: numbers) computes the numbers' factorials on a MisaRiaConcurrentTaskExecutor.
 */
public class QuartzJobExample {

	public static String run(String... args) throws Exception {
		MisaRiaSystemContainer.buildMisaRiaSystemContainer();
		MisaRiaSystemContainer.getInstance().setMisaRiaLogger(MisaRiaLoggerOverLog4jImpl.getInstance());

		FactorialTaskListFactory factorialTaskListFactory = new FactorialTaskListFactory(args);
		ExampleNodeLock exampleNodeLock = new ExampleNodeLock();
		JobDataMap jobDataMap = new JobDataMap();
		jobDataMap.put(MisaRiaTimerConstants.NODE_LOCK_IMPL, exampleNodeLock);
		// The collection holds the factory itself, and run keeps the reference so it can read the
		// tasks' results after the job.
		jobDataMap.put(MisaRiaTimerConstants.TASK_LIST_COLLECTION, Collections.singletonList(factorialTaskListFactory));
		jobDataMap.put(MisaRiaTimerConstants.THREAD_POOL_SIZE, 2);
		jobDataMap.put(MisaRiaTimerConstants.TASK_TIMEOUT, 10000);
		jobDataMap.put(MisaRiaTimerConstants.THREAD_POOL, new MisaRiaConcurrentTaskExecutor(2));

		Properties properties = new Properties();
		properties.setProperty("org.quartz.scheduler.instanceName", "examples");
		// One Quartz worker thread suffices for the single job scheduled below.
		properties.setProperty("org.quartz.threadPool.threadCount", "1");
		properties.setProperty("org.quartz.scheduler.skipUpdateCheck", "true");
		Scheduler scheduler = new StdSchedulerFactory(properties).getScheduler();
		scheduler.scheduleJob(JobBuilder.newJob(MisaRiaJobQuartzImpl.class).withIdentity("factorials").usingJobData(jobDataMap).build(),
				TriggerBuilder.newTrigger().startNow().build());
		scheduler.start();
		try {
			// A false result from awaitRelease means the wait timed out and turns into an
			// exception; the finally still shuts the scheduler down.
			if (!exampleNodeLock.awaitRelease(30000)) {
				throw new IllegalStateException("the job did not run within 30 seconds");
			}
		} finally {
			// shutdown(true) waits for a running job to complete before returning, so the
			// scheduler's threads are gone when run returns or throws.
			scheduler.shutdown(true);
		}
		// Results come back in argument order, e.g. args 5 and 20 give "5! = 120\n20! =
		// 2432902008176640000".
		return factorialTaskListFactory.produceTaskList().stream().map(Object::toString).collect(Collectors.joining("\n"));
	}
}
