/*
 * Keys under which MisaRiaJobQuartzImpl reads values from a Quartz JobDataMap; each key's text
 * equals its constant's name.
 */
package com.misaria.timer.constants;

/**
 * Keys of the Quartz JobDataMap read by MisaRiaJobQuartzImpl.
 */
public class MisaRiaTimerConstants {

    public static final String NODE_LOCK_IMPL = "NODE_LOCK_IMPL";

    public static final String TASK_LIST_COLLECTION = "TASK_LIST_COLLECTION";

    public static final String CRON_EXPRESSION = "CRON_EXPRESSION";

    public static final String THREAD_POOL_SIZE = "THREAD_POOL_SIZE";

    public static final String TASK_TIMEOUT = "TASK_TIMEOUT";

    public static final String THREAD_POOL = "THREAD_POOL";
}
