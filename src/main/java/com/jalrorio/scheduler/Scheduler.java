package com.jalrorio.scheduler;

/**
 * 定时调度接口，<BR>
 * 提供了定时任务注册服务
 * </p>
 *
 *
 */
public interface Scheduler{

	/**
	 * 注册定时任务
	 * <p>
	 *
	 * @param task 任务
	 * @param pattern quartz表达式
	 */
	public boolean registerTask(String group, String id,String pattern,SchedulerTask task) throws Exception;

	/**
	 * 清除定时任务
	 */
	public boolean unregisterTask(String group,String id) throws Exception;

	/**
	 * Begins firing registered triggers; pause halts firing until start is called again.
	 */
	public boolean start() throws Exception;

	public boolean pause() throws Exception;

	/**
	 * A shut-down Quartz scheduler cannot be started again.
	 */
	public boolean shutdown() throws Exception;

	/**
	 * 取得定时任务
	 * @param group 任务所属组别
	 * @param id 任务id
	 * @return 任务（可为空）
	 */
	SchedulerTask getRegistedTask(String group, String id);

}
