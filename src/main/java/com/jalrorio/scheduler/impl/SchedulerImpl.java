/*
 * Adapts a Quartz scheduler to the Scheduler interface. Each registration builds an InnerJob
 * carrying the task, plus a cron trigger, and records the task in a map. Unregistering removes the
 * trigger by the same naming rule, and lookups read the map. Lifecycle calls go straight to
 * Quartz.
 */
package com.jalrorio.scheduler.impl;

import com.jalrorio.logger.Logger;
import com.jalrorio.scheduler.Scheduler;
import com.jalrorio.scheduler.SchedulerTask;

import java.util.HashMap;
import java.util.Map;

import org.quartz.CronScheduleBuilder;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;

public class SchedulerImpl implements Scheduler {

	private Logger log = Logger.getLogger(getClass());

	/**
	 * Keyed as group + "." + id, so group "a" and id "b" give "a.b".
	 */
	private Map<String, SchedulerTask> tasks = new HashMap<String, SchedulerTask>();

	private org.quartz.Scheduler scheduler = null;

	public SchedulerImpl(org.quartz.Scheduler scheduler) {
		this.scheduler = scheduler;
	}

	@Override
	public synchronized boolean registerTask(String group, String id, String pattern, SchedulerTask task)
			throws Exception {
		JobDataMap data = new JobDataMap();
		data.put("SchedulerTask", task);
		// Registering the same group and id twice makes scheduleJob throw, which happens before
		// the map is updated.
		JobDetail job = JobBuilder.newJob(InnerJob.class).withIdentity("job-" + id, "job-" + group).usingJobData(data)
				.build();

		Trigger trg = TriggerBuilder.newTrigger().withIdentity("trg-" + id, "trg-" + group)
				.withSchedule(CronScheduleBuilder.cronSchedule(pattern)).build();

		this.scheduler.scheduleJob(job, trg);

		this.tasks.put(group + "." + id, task);

		return true;
	}

	@Override
	public synchronized boolean unregisterTask(String group, String id) {

		try {
			// Removing the job's only trigger also lets Quartz delete the non-durable job.
			this.scheduler.unscheduleJob(new TriggerKey("trg-" + id, "trg-" + group));

			this.tasks.remove(group + "." + id);

			log.info("Scheduler:unregisterTask:" + id + ",OK!");
			return true;
		} catch (Exception ex) {
			log.error("Scheduler:unregisterTask:" + id + ",FAILED!", ex);
		}

		return false;
	}

	@Override
	public boolean start() throws Exception {

		this.scheduler.start();

		return true;
	}

	@Override
	public boolean pause() throws Exception {
		this.scheduler.standby();

		return true;
	}

	@Override
	public boolean shutdown() throws Exception {
		this.scheduler.shutdown();

		return true;
	}

	@Override
	public synchronized SchedulerTask getRegistedTask(String group, String id) {
		return this.tasks.get(group + "." + id);
	}
}
