/*
 * Bundle lifecycle hooks for the scheduler. Start fetches the shared scheduler from
 * SchedulerService, which builds it on first use. Stop shuts that scheduler down and clears the
 * cached instance.
 */
package com.jalrorio.scheduler;

import com.jalrorio.logger.Logger;

import java.util.Objects;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

    BundleContext ctx = null;

    Scheduler scheduler = null;

    private Logger log = Logger.getLogger(getClass());

    public void start(BundleContext ctx) throws Exception {
        this.ctx = ctx;
        scheduler = SchedulerService.getScheculer();
        log.info("Scheduler Service Started! ");
    }

    public void stop(BundleContext ctx) throws Exception {
        this.ctx = null;
        // The field stays null if start failed before it was assigned.
        if(Objects.nonNull(scheduler)){
            scheduler.shutdown();
            // A shut-down scheduler cannot start again, so the next start builds a new one.
            SchedulerService.scheduler = null;
        }
        log.info("Scheduler Service Stoped!");
    }

}
