/*
 * Base class for work that scheduled jobs run through execute.
 */
package com.jalrorio.scheduler;

public abstract class SchedulerTask {

	public final void run() {
		this.execute();
	}

	public abstract void execute() throws RuntimeException;

}
