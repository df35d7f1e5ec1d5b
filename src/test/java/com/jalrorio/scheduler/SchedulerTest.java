/*
 * Drives the scheduler wrapper against real time: each test registers a CountTask under group "g"
 * and its own name, sleeps, then checks how far the task's counter moved. Later tests rely on
 * state left by earlier ones, since the scheduler started in b_ stays running through g_. Each
 * test uses a distinct task name so that leftover registrations never collide, except e_, which
 * repeats one on purpose. The final test cycles the Activator through stop and start and checks
 * that the stopped scheduler refuses work while the restarted one fires.
 */
package com.jalrorio.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.quartz.ObjectAlreadyExistsException;
import org.quartz.SchedulerException;

/**
 * All tests share the JVM's one scheduler; it runs in name order and the last test shuts it down.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SchedulerTest {

	/**
	 * Quartz cron with seconds first: any second, minute, hour, day and month, no day-of-week, so
	 * it fires once a second.
	 */
	private static final String EVERY_SECOND = "* * * * * ?";

	/**
	 * Fires are counted in an AtomicInteger because scheduled runs happen on scheduler threads
	 * while the test thread reads the count.
	 */
	static class CountTask extends SchedulerTask {

		final AtomicInteger fires = new AtomicInteger();

		@Override
		public void execute() {
			fires.incrementAndGet();
		}
	}

	@Test
	public void a_runCallsExecute() {
		CountTask task = new CountTask();
		// Calling run directly, with no scheduler involved, must produce exactly one execute.
		task.run();
		assertEquals(1, task.fires.get());
	}

	@Test
	public void b_registeredTaskFiresAfterStart() throws Exception {
		Scheduler scheduler = SchedulerService.getScheculer();
		CountTask task = new CountTask();
		assertTrue(scheduler.registerTask("g", "fire", EVERY_SECOND, task));
		assertTrue(scheduler.start());
		// At one fire a second, 2.5 s allows two or three fires, but the assertion only needs one,
		// which leaves slack for startup delay.
		Thread.sleep(2500);
		assertTrue(task.fires.get() > 0);
	}

	@Test
	public void c_lookUpFindsOnlyRegisteredTask() throws Exception {
		Scheduler scheduler = SchedulerService.getScheculer();
		CountTask task = new CountTask();
		scheduler.registerTask("g", "find", EVERY_SECOND, task);
		// Lookup returns the same object that was registered, and both group and name must match.
		assertSame(task, scheduler.getRegistedTask("g", "find"));
		assertNull(scheduler.getRegistedTask("g", "unknown"));
		assertNull(scheduler.getRegistedTask("unknown", "find"));
	}

	@Test
	public void d_invalidPatternThrowsAndKeepsNothing() throws Exception {
		Scheduler scheduler = SchedulerService.getScheculer();
		assertThrows(RuntimeException.class, () -> scheduler.registerTask("g", "bad", "not a cron", new CountTask()));
		// No entry may remain under "bad" after the failed cron parse.
		assertNull(scheduler.getRegistedTask("g", "bad"));
	}

	@Test
	public void e_duplicateThrowsAndKeepsFirst() throws Exception {
		Scheduler scheduler = SchedulerService.getScheculer();
		CountTask first = new CountTask();
		scheduler.registerTask("g", "twice", EVERY_SECOND, first);
		assertThrows(ObjectAlreadyExistsException.class,
				() -> scheduler.registerTask("g", "twice", EVERY_SECOND, new CountTask()));
		// The rejected duplicate leaves the first registration in place.
		assertSame(first, scheduler.getRegistedTask("g", "twice"));
	}

	@Test
	public void f_unregisteredTaskFiresNoMore() throws Exception {
		Scheduler scheduler = SchedulerService.getScheculer();
		CountTask task = new CountTask();
		scheduler.registerTask("g", "gone", EVERY_SECOND, task);
		// 1.5 s covers one or two ticks, so the task is removed while it is live.
		Thread.sleep(1500);
		assertTrue(scheduler.unregisterTask("g", "gone"));
		assertNull(scheduler.getRegistedTask("g", "gone"));
		// A fire already under way may still end.
		Thread.sleep(500);
		int left = task.fires.get();
		Thread.sleep(2000);
		// Two more seconds span two ticks, and an unchanged count shows that the trigger is gone.
		assertEquals(left, task.fires.get());
	}

	@Test
	public void g_pausedTaskFiresAgainAfterStart() throws Exception {
		Scheduler scheduler = SchedulerService.getScheculer();
		CountTask task = new CountTask();
		scheduler.registerTask("g", "pause", EVERY_SECOND, task);
		assertTrue(scheduler.pause());
		// A fire already under way may still end.
		Thread.sleep(1500);
		int paused = task.fires.get();
		Thread.sleep(2000);
		assertEquals(paused, task.fires.get());
		// start resumes the paused scheduler, and its result is not checked here.
		scheduler.start();
		Thread.sleep(2500);
		assertTrue(task.fires.get() > paused);
	}

	@Test
	public void z_activatorSharesSchedulerAndRestartBuildsNewOne() throws Exception {
		Activator activator = new Activator();
		// The bundle context is null, so this test relies on start and stop working without one.
		activator.start(null);
		Scheduler scheduler = SchedulerService.getScheculer();
		assertSame(scheduler, activator.scheduler);
		activator.stop(null);
		// After stop, the old instance rejects registration, and unregistering b_'s task returns
		// false instead of throwing.
		assertThrows(SchedulerException.class, () -> scheduler.registerTask("g", "late", EVERY_SECOND, new CountTask()));
		assertFalse(scheduler.unregisterTask("g", "fire"));
		// Started again in the same class loader, as when Felix restarts the bundle.
		activator.start(null);
		CountTask task = new CountTask();
		// Uses the activator's current scheduler, not the stopped reference kept above.
		activator.scheduler.registerTask("g", "again", EVERY_SECOND, task);
		activator.scheduler.start();
		Thread.sleep(2500);
		assertTrue(task.fires.get() > 0);
		// Stops again so nothing keeps firing after the last test.
		activator.stop(null);
	}
}
