/*
 * Wraps an SLF4J logger made for the given class and forwards info messages, and error messages
 * with their cause, to it.
 */
package com.jalrorio.logger;

import org.slf4j.LoggerFactory;

/**
 * 日志输出，<BR>
 * 交由 SLF4J 输出（与 quartz 相同）
 * </p>
 *
 */
public class Logger {

	private org.slf4j.Logger logger = null;

	private Logger(Class<?> clazz) {
		this.logger = LoggerFactory.getLogger(clazz);
	}

	public static Logger getLogger(Class<?> clazz) {
		return new Logger(clazz);
	}

	public void info(String msg) {
		this.logger.info(msg);
	}

	public void error(String msg, Throwable cause) {
		this.logger.error(msg, cause);
	}

}
