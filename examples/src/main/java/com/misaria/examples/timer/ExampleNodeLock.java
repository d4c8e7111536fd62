package com.misaria.examples.timer;

import com.misaria.timer.lock.MisaRiaJobNodeLock;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * The node lock of this example: one run of the job at a time in this process; it tells when a
 * run has released it.
 */
public class ExampleNodeLock implements MisaRiaJobNodeLock {

	private final Semaphore lock = new Semaphore(1);

	private final CountDownLatch released = new CountDownLatch(1);

	@Override
	public boolean acquireLock() {
		return lock.tryAcquire();
	}

	@Override
	public void releaseLock() {
		lock.release();
		released.countDown();
	}

	public boolean awaitRelease(long timeoutInMillis) throws InterruptedException {
		return released.await(timeoutInMillis, TimeUnit.MILLISECONDS);
	}
}
