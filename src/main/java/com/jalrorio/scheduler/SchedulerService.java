/*
 * Lazily builds one process-wide scheduler from the quartz.properties resource and wraps the
 * Quartz scheduler in SchedulerImpl. Later calls return the cached instance until Activator clears
 * it.
 */
package com.jalrorio.scheduler;

import com.jalrorio.scheduler.impl.SchedulerImpl;

import java.io.InputStream;
import java.util.Objects;
import java.util.Properties;

import org.quartz.impl.StdSchedulerFactory;

/**
 * 服务统一调度实现，<BR>
 * 基于 quartz.properties 配置创建单例调度器
 * </P>
 *
 */
public class SchedulerService {

    // Cleared by Activator.stop once the scheduler is shut down.
    static Scheduler scheduler = null;

    private SchedulerService() {

    }

    /**
     * Synchronized so that concurrent first calls cannot build two Quartz schedulers.
     */
    public static synchronized Scheduler getScheculer() throws Exception {
        if (Objects.isNull(scheduler)) {
            Properties props = new Properties();

            // A relative name, resolved against this class's package.
            try (InputStream in = SchedulerService.class.getResourceAsStream("quartz.properties")) {
                props.load(in);
            }

            StdSchedulerFactory fact = new StdSchedulerFactory(props);

            scheduler = new SchedulerImpl(fact.getScheduler());
        }

        return scheduler;
    }
}
