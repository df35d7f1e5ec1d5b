/*
 * Quartz job that takes the SchedulerTask stored under "SchedulerTask" in its merged data map and
 * runs it. The annotation stops overlapping runs of the same job detail.
 */
package com.jalrorio.scheduler.impl;

import com.jalrorio.scheduler.SchedulerTask;

import java.util.Map;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

@DisallowConcurrentExecution
public class InnerJob implements Job {

	@Override
	public void execute(JobExecutionContext ctx) throws JobExecutionException {
		Map<String, Object> dataMap = ctx.getMergedJobDataMap();
		SchedulerTask task = (SchedulerTask) dataMap.get("SchedulerTask");
		task.execute();
	}

}
