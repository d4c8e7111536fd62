/*
 * Defines a fixed set of setting keys. Each enum constant holds a string key plus a visible flag
 * and an assignable flag. The two filter methods walk values() in declaration order and copy
 * matching constants into a new list, so list order follows the order of the constants below. get
 * resolves a key string back to its constant by comparing it with toString(), which returns the
 * key rather than the constant name. The flags and key are set only in the constructor and no
 * setter is shown, so each constant's state is fixed once the enum class is initialized.
 */
package com.misaria.console.internal.model.attributes;

import java.util.ArrayList;
import java.util.List;

public enum SettingAttribute {
    /**
     * Only these two constants pass false for both flags, so they are left out of both
     * visibleValues() and assignableValues(). Every later constant passes true, true. They can
     * still be found by get(), which ignores the flags.
     */
    ZONE_NAME("ZONE_name", false, false),
    MAIN_SERVER_NAME("MAIN_SERVER_name", false, false),

    /**
     * Keys follow a SECTION_GROUP_field pattern: an upper-case prefix that mirrors the constant's
     * prefix, then a camelCase field. The field part does not always echo the constant name. For
     * example, SERVERS_JLRMC_IS_WAIT_FOR_FINISH_EXECUTE_ALL_REQUESTS maps to
     * SERVERS_JLRMC_gracefulShutdown, so code that looks settings up by key must use the string
     * here, not the constant name.
     */
    SERVERS_JLRMC_PORT("SERVERS_JLRMC_port", true, true),
    SERVERS_JLRMC_READ_TIMEOUT("SERVERS_JLRMC_readTimeout", true, true),
    SERVERS_JLRMC_IS_WAIT_FOR_FINISH_EXECUTE_ALL_REQUESTS("SERVERS_JLRMC_gracefulShutdown", true, true),
    SERVERS_JLRMC_WAIT_TO_SHUTDOWN_THREADS_ON_STOP("SERVERS_JLRMC_gracefulShutdownTimeout", true, true),
    SERVERS_JLRMC_BACKLOG("SERVERS_JLRMC_backlog", true, true),
    SERVERS_JLRMC_RECEIVE_BUFFER_SIZE("SERVERS_JLRMC_receiveBufferSize", true, true),
    SERVERS_JLRMC_IS_REUSE_ADDRESS("SERVERS_JLRMC_reuseAddress", true, true),
    SERVERS_JLRMC_THREAD_POOL_SIZE("SERVERS_JLRMC_threadPoolSize", true, true),
    SERVERS_JLRMC_IS_LOG_PERIODIC_ON_DEBUG("SERVERS_JLRMC_logPeriodicOnDebug", true, true),
    SERVERS_JLRMC_IS_DESTROY_THREAD_ON_TIMEOUT("SERVERS_JLRMC_destroyThreadOnTimeout", true, true),
    SERVERS_JLRMC_THREAD_EXECUTING_TIME_OUT("SERVERS_JLRMC_threadExecTimeout", true, true),

    /**
     * The HTTP group does not follow the shape of the other server groups. It has no port,
     * readTimeout, receiveBufferSize or destroyThreadOnTimeout key. Instead it adds type, primary
     * and secondary ports, a loader class name, a context name, soLingerTime, idleTimeout and
     * inheritChannel.
     */
    SERVERS_HTTP_TYPE("SERVERS_HTTP_type", true, true),
    SERVERS_HTTP_HTTP_PRIMARY_PORT("SERVERS_HTTP_httpPrimaryPort", true, true),
    SERVERS_HTTP_HTTP_SECONDARY_PORT("SERVERS_HTTP_httpSecondaryPort", true, true),
    SERVERS_HTTP_IS_WAIT_FOR_FINISH_EXECUTE_ALL_REQUESTS("SERVERS_HTTP_gracefulShutdown", true, true),
    SERVERS_HTTP_WAIT_TO_SHUTDOWN_THREADS_ON_STOP("SERVERS_HTTP_gracefulShutdownTimeout", true, true),
    SERVERS_HTTP_SPRING_BOOT_LOADER_CLASS_NAME("SERVERS_HTTP_springBootLoaderClassName", true, true),
    SERVERS_HTTP_CONTEXT_NAME("SERVERS_HTTP_contextName", true, true),
    SERVERS_HTTP_SO_LINGER_TIME("SERVERS_HTTP_soLingerTime", true, true),
    SERVERS_HTTP_IDLE_TIMEOUT("SERVERS_HTTP_idleTimeout", true, true),
    SERVERS_HTTP_BACKLOG("SERVERS_HTTP_backlog", true, true),
    SERVERS_HTTP_IS_INHERIT_CHANNEL("SERVERS_HTTP_inheritChannel", true, true),
    SERVERS_HTTP_IS_REUSE_ADDRESS("SERVERS_HTTP_reuseAddress", true, true),
    SERVERS_HTTP_THREAD_POOL_SIZE("SERVERS_HTTP_threadPoolSize", true, true),
    SERVERS_HTTP_IS_LOG_PERIODIC_ON_DEBUG("SERVERS_HTTP_logPeriodicOnDebug", true, true),
    SERVERS_HTTP_THREAD_EXECUTING_TIME_OUT("SERVERS_HTTP_threadExecTimeout", true, true),

    /**
     * The COMMAND, ELASTIC_HTTP, QUEUE, TRANSMISSION and INFORMATION groups each repeat the same
     * eleven fields as the JLRMC group, with only the prefix changed. A field added to one group
     * has to be added to each of the others by hand if they are to stay in step.
     */
    SERVERS_COMMAND_PORT("SERVERS_COMMAND_port", true, true),
    SERVERS_COMMAND_READ_TIMEOUT("SERVERS_COMMAND_readTimeout", true, true),
    SERVERS_COMMAND_IS_WAIT_FOR_FINISH_EXECUTE_ALL_REQUESTS("SERVERS_COMMAND_gracefulShutdown", true, true),
    SERVERS_COMMAND_WAIT_TO_SHUTDOWN_THREADS_ON_STOP("SERVERS_COMMAND_gracefulShutdownTimeout", true, true),
    SERVERS_COMMAND_BACKLOG("SERVERS_COMMAND_backlog", true, true),
    SERVERS_COMMAND_RECEIVE_BUFFER_SIZE("SERVERS_COMMAND_receiveBufferSize", true, true),
    SERVERS_COMMAND_IS_REUSE_ADDRESS("SERVERS_COMMAND_reuseAddress", true, true),
    SERVERS_COMMAND_THREAD_POOL_SIZE("SERVERS_COMMAND_threadPoolSize", true, true),
    SERVERS_COMMAND_IS_LOG_PERIODIC_ON_DEBUG("SERVERS_COMMAND_logPeriodicOnDebug", true, true),
    SERVERS_COMMAND_IS_DESTROY_THREAD_ON_TIMEOUT("SERVERS_COMMAND_destroyThreadOnTimeout", true, true),
    SERVERS_COMMAND_THREAD_EXECUTING_TIME_OUT("SERVERS_COMMAND_threadExecTimeout", true, true),

    SERVERS_ELASTIC_HTTP_PORT("SERVERS_ELASTIC_HTTP_port", true, true),
    SERVERS_ELASTIC_HTTP_READ_TIMEOUT("SERVERS_ELASTIC_HTTP_readTimeout", true, true),
    SERVERS_ELASTIC_HTTP_IS_WAIT_FOR_FINISH_EXECUTE_ALL_REQUESTS("SERVERS_ELASTIC_HTTP_gracefulShutdown", true, true),
    SERVERS_ELASTIC_HTTP_WAIT_TO_SHUTDOWN_THREADS_ON_STOP("SERVERS_ELASTIC_HTTP_gracefulShutdownTimeout", true, true),
    SERVERS_ELASTIC_HTTP_BACKLOG("SERVERS_ELASTIC_HTTP_backlog", true, true),
    SERVERS_ELASTIC_HTTP_RECEIVE_BUFFER_SIZE("SERVERS_ELASTIC_HTTP_receiveBufferSize", true, true),
    SERVERS_ELASTIC_HTTP_IS_REUSE_ADDRESS("SERVERS_ELASTIC_HTTP_reuseAddress", true, true),
    SERVERS_ELASTIC_HTTP_THREAD_POOL_SIZE("SERVERS_ELASTIC_HTTP_threadPoolSize", true, true),
    SERVERS_ELASTIC_HTTP_IS_LOG_PERIODIC_ON_DEBUG("SERVERS_ELASTIC_HTTP_logPeriodicOnDebug", true, true),
    SERVERS_ELASTIC_HTTP_IS_DESTROY_THREAD_ON_TIMEOUT("SERVERS_ELASTIC_HTTP_destroyThreadOnTimeout", true, true),
    SERVERS_ELASTIC_HTTP_THREAD_EXECUTING_TIME_OUT("SERVERS_ELASTIC_HTTP_threadExecTimeout", true, true),

    SERVERS_QUEUE_PORT("SERVERS_QUEUE_port", true, true),
    SERVERS_QUEUE_READ_TIMEOUT("SERVERS_QUEUE_readTimeout", true, true),
    SERVERS_QUEUE_IS_WAIT_FOR_FINISH_EXECUTE_ALL_REQUESTS("SERVERS_QUEUE_gracefulShutdown", true, true),
    SERVERS_QUEUE_WAIT_TO_SHUTDOWN_THREADS_ON_STOP("SERVERS_QUEUE_gracefulShutdownTimeout", true, true),
    SERVERS_QUEUE_BACKLOG("SERVERS_QUEUE_backlog", true, true),
    SERVERS_QUEUE_RECEIVE_BUFFER_SIZE("SERVERS_QUEUE_receiveBufferSize", true, true),
    SERVERS_QUEUE_IS_REUSE_ADDRESS("SERVERS_QUEUE_reuseAddress", true, true),
    SERVERS_QUEUE_THREAD_POOL_SIZE("SERVERS_QUEUE_threadPoolSize", true, true),
    SERVERS_QUEUE_IS_LOG_PERIODIC_ON_DEBUG("SERVERS_QUEUE_logPeriodicOnDebug", true, true),
    SERVERS_QUEUE_IS_DESTROY_THREAD_ON_TIMEOUT("SERVERS_QUEUE_destroyThreadOnTimeout", true, true),
    SERVERS_QUEUE_THREAD_EXECUTING_TIME_OUT("SERVERS_QUEUE_threadExecTimeout", true, true),

    SERVERS_TRANSMISSION_PORT("SERVERS_TRANSMISSION_port", true, true),
    SERVERS_TRANSMISSION_READ_TIMEOUT("SERVERS_TRANSMISSION_readTimeout", true, true),
    SERVERS_TRANSMISSION_IS_WAIT_FOR_FINISH_EXECUTE_ALL_REQUESTS("SERVERS_TRANSMISSION_gracefulShutdown", true, true),
    SERVERS_TRANSMISSION_WAIT_TO_SHUTDOWN_THREADS_ON_STOP("SERVERS_TRANSMISSION_gracefulShutdownTimeout", true, true),
    SERVERS_TRANSMISSION_BACKLOG("SERVERS_TRANSMISSION_backlog", true, true),
    SERVERS_TRANSMISSION_RECEIVE_BUFFER_SIZE("SERVERS_TRANSMISSION_receiveBufferSize", true, true),
    SERVERS_TRANSMISSION_IS_REUSE_ADDRESS("SERVERS_TRANSMISSION_reuseAddress", true, true),
    SERVERS_TRANSMISSION_THREAD_POOL_SIZE("SERVERS_TRANSMISSION_threadPoolSize", true, true),
    SERVERS_TRANSMISSION_IS_LOG_PERIODIC_ON_DEBUG("SERVERS_TRANSMISSION_logPeriodicOnDebug", true, true),
    SERVERS_TRANSMISSION_IS_DESTROY_THREAD_ON_TIMEOUT("SERVERS_TRANSMISSION_destroyThreadOnTimeout", true, true),
    SERVERS_TRANSMISSION_THREAD_EXECUTING_TIME_OUT("SERVERS_TRANSMISSION_threadExecTimeout", true, true),

    SERVERS_INFORMATION_PORT("SERVERS_INFORMATION_port", true, true),
    SERVERS_INFORMATION_READ_TIMEOUT("SERVERS_INFORMATION_readTimeout", true, true),
    SERVERS_INFORMATION_IS_WAIT_FOR_FINISH_EXECUTE_ALL_REQUESTS("SERVERS_INFORMATION_gracefulShutdown", true, true),
    SERVERS_INFORMATION_WAIT_TO_SHUTDOWN_THREADS_ON_STOP("SERVERS_INFORMATION_gracefulShutdownTimeout", true, true),
    SERVERS_INFORMATION_BACKLOG("SERVERS_INFORMATION_backlog", true, true),
    SERVERS_INFORMATION_RECEIVE_BUFFER_SIZE("SERVERS_INFORMATION_receiveBufferSize", true, true),
    SERVERS_INFORMATION_IS_REUSE_ADDRESS("SERVERS_INFORMATION_reuseAddress", true, true),
    SERVERS_INFORMATION_THREAD_POOL_SIZE("SERVERS_INFORMATION_threadPoolSize", true, true),
    SERVERS_INFORMATION_IS_LOG_PERIODIC_ON_DEBUG("SERVERS_INFORMATION_logPeriodicOnDebug", true, true),
    SERVERS_INFORMATION_IS_DESTROY_THREAD_ON_TIMEOUT("SERVERS_INFORMATION_destroyThreadOnTimeout", true, true),
    SERVERS_INFORMATION_THREAD_EXECUTING_TIME_OUT("SERVERS_INFORMATION_threadExecTimeout", true, true),

    /**
     * Entry-point groups carry different field sets. JLRMC, TRANSMISSION and INFORMATION have the
     * two silent modes plus logPeriodicOnDebug. COMMAND has a session timeout in place of the
     * silent modes. ELASTIC_HTTP adds socketCloseDelay, checkKeepAlive and default sequence name
     * and API id keys. QUEUE has only logPeriodicOnDebug.
     */
    ENTRY_POINTS_JLRMC_IS_SILENT_ERROR_MESSAGE_MODE("ENTRY_POINTS_JLRMC_silentErrorMode", true, true),
    ENTRY_POINTS_JLRMC_IS_SILENT_STACK_TRACE_MODE("ENTRY_POINTS_JLRMC_silentStackTraceMode", true, true),
    ENTRY_POINTS_JLRMC_LOG_PERIODIC_ON_DEBUG("ENTRY_POINTS_JLRMC_logPeriodicOnDebug", true, true),

    ENTRY_POINTS_COMMAND_SESSION_TIMEOUT_IN_MILLISECONDS("ENTRY_POINTS_COMMAND_sessionTimeout", true, true),
    ENTRY_POINTS_COMMAND_LOG_PERIODIC_ON_DEBUG("ENTRY_POINTS_COMMAND_logPeriodicOnDebug", true, true),

    ENTRY_POINTS_ELASTIC_HTTP_IS_SILENT_ERROR_MESSAGE_MODE("ENTRY_POINTS_ELASTIC_HTTP_silentErrorMode", true, true),
    ENTRY_POINTS_ELASTIC_HTTP_IS_SILENT_STACK_TRACE_MODE("ENTRY_POINTS_ELASTIC_HTTP_silentStackTraceMode", true, true),
    /**
     * The stored key is ENTRY_POINTS_ELASTIC_HTTP_socketCloseDelay, which shares no wording with
     * the constant name, so a search by key will not find this line by the constant's words.
     */
    ENTRY_POINTS_ELASTIC_HTTP_KEEP_ALIVE_OVER_NET_PROTOCOL_TIME_IN_MILLIS("ENTRY_POINTS_ELASTIC_HTTP_socketCloseDelay", true, true),
    ENTRY_POINTS_ELASTIC_HTTP_CHECK_KEEP_ALIVE("ENTRY_POINTS_ELASTIC_HTTP_checkKeepAlive", true, true),
    ENTRY_POINTS_ELASTIC_HTTP_LOG_PERIODIC_ON_DEBUG("ENTRY_POINTS_ELASTIC_HTTP_logPeriodicOnDebug", true, true),
    ENTRY_POINTS_ELASTIC_HTTP_DEFAULT_SEQUENCE_NAME("ENTRY_POINTS_ELASTIC_HTTP_defaultSequenceName", true, true),
    ENTRY_POINTS_ELASTIC_HTTP_DEFAULT_API_ID("ENTRY_POINTS_ELASTIC_HTTP_defaultApiId", true, true),

    ENTRY_POINTS_TRANSMISSION_IS_SILENT_ERROR_MESSAGE_MODE("ENTRY_POINTS_TRANSMISSION_silentErrorMode", true, true),
    ENTRY_POINTS_TRANSMISSION_IS_SILENT_STACK_TRACE_MODE("ENTRY_POINTS_TRANSMISSION_silentStackTraceMode", true, true),
    ENTRY_POINTS_TRANSMISSION_LOG_PERIODIC_ON_DEBUG("ENTRY_POINTS_TRANSMISSION_logPeriodicOnDebug", true, true),

    ENTRY_POINTS_INFORMATION_IS_SILENT_ERROR_MESSAGE_MODE("ENTRY_POINTS_INFORMATION_silentErrorMode", true, true),
    ENTRY_POINTS_INFORMATION_IS_SILENT_STACK_TRACE_MODE("ENTRY_POINTS_INFORMATION_silentStackTraceMode", true, true),
    ENTRY_POINTS_INFORMATION_LOG_PERIODIC_ON_DEBUG("ENTRY_POINTS_INFORMATION_logPeriodicOnDebug", true, true),

    ENTRY_POINTS_QUEUE_LOG_PERIODIC_ON_DEBUG("ENTRY_POINTS_QUEUE_logPeriodicOnDebug", true, true),

    /**
     * PROPERTIES keys have a single-level prefix, with no group between PROPERTIES and the field.
     * Several keys are shorter than their constant names. For example,
     * PROPERTIES_READ_TIMEOUT_IN_MILLIS is stored under PROPERTIES_requestTimeout, and
     * PROPERTIES_EXPECTED_CHECK_RESPONSE_TIME_IN_MILLIS under PROPERTIES_healthcheckTimeout.
     */
    PROPERTIES_JVM_OPTIONS_1("PROPERTIES_jvmOptions1", true, true),
    PROPERTIES_JVM_OPTIONS_2("PROPERTIES_jvmOptions2", true, true),
    PROPERTIES_SWITCH_DELAY_TIME("PROPERTIES_switchDelay", true, true),
    PROPERTIES_CONNECTION_SOCKET_TIMEOUT_IN_MILLIS("PROPERTIES_connectionTimeout", true, true),
    PROPERTIES_READ_TIMEOUT_IN_MILLIS("PROPERTIES_requestTimeout", true, true),
    PROPERTIES_EXPECTED_CHECK_RESPONSE_TIME_IN_MILLIS("PROPERTIES_healthcheckTimeout", true, true),
    PROPERTIES_IS_KEEP_ALIVE("PROPERTIES_keepAlive", true, true),
    PROPERTIES_IS_OOB_INLINE("PROPERTIES_OOBInline", true, true),
    PROPERTIES_IS_TCP_NO_DELAY("PROPERTIES_tcpNoDelay", true, true),
    PROPERTIES_IS_REUSE_ADDRESS("PROPERTIES_reuseAddress", true, true),
    PROPERTIES_SEND_BUFFER_SIZE("PROPERTIES_sendBufferSize", true, true),
    PROPERTIES_RECEIVE_BUFFER_SIZE("PROPERTIES_receiveBufferSize", true, true),
    PROPERTIES_SO_LINGER("PROPERTIES_soLinger", true, true),
    PROPERTIES_TRAFFIC_CLASS("PROPERTIES_trafficClass", true, true),
    PROPERTIES_START_PROCESS_COMMAND("PROPERTIES_startProcessCommand", true, true),
    PROPERTIES_WAIT_FOR_PROCESS_INIT_RESPONSE_TIME_IN_MILLIS("PROPERTIES_processInitTimeout", true, true),
    PROPERTIES_WAIT_FOR_PROCESS_START_RESPONSE_TIME_IN_MILLIS("PROPERTIES_processStartTimeout", true, true),
    PROPERTIES_WAIT_FOR_PROCESS_DESTROY_RESPONSE_TIME_IN_MILLIS("PROPERTIES_processDestroyTimeout", true, true),
    PROPERTIES_IS_ALL_FILES_TO_JVM_APP_CLASS_LOADER("PROPERTIES_useJVMClassLoader", true, true),
    PROPERTIES_IS_STACK_DUMPING("PROPERTIES_stackDumping", true, true),
    PROPERTIES_IS_ARCHIVE_ON_START("PROPERTIES_archiveOnStart", true, true),
    PROPERTIES_START_LOG_MODE("PROPERTIES_startLogMode", true, true),

    APPLICATION_APPLICATION_CONTAINER_PRODUCER_CLASS_NAME("APPLICATION_appContainerProducerClassName", true, true),

    /**
     * These keys nest a LOGGER group under INITIALIZING, in the same two-level way as the SERVERS
     * and ENTRY_POINTS groups.
     */
    INITIALIZING_LOGGER_DIRECTORY_PATH("INITIALIZING_LOGGER_directoryPath", true, true),
    INITIALIZING_LOGGER_FILE_NAME("INITIALIZING_LOGGER_fileName", true, true),
    INITIALIZING_LOGGER_FILE_EXTENSION("INITIALIZING_LOGGER_fileExtension", true, true),
    INITIALIZING_LOGGER_FILE_SIZE_IN_MB("INITIALIZING_LOGGER_fileSize", true, true),
    INITIALIZING_LOGGER_MAX_FILES("INITIALIZING_LOGGER_maxFiles", true, true),

    /**
     * Load-balancer keys nest up to three levels, down to EXTERNAL_CONNECTIONS. The field parts in
     * that deepest group keep the full camelCase wording, such as connectionSocketTimeoutInMillis
     * and isKeepAlive. The two keys directly under LOAD_BALANCER_SETTINGS are shortened:
     * numOfRepeats and healthcheckPeriod.
     */
    MICROSERVICES_LOCAL_PORT_OFFSET("MICROSERVICES_LOCAL_PORT_offset", true, true),
    MICROSERVICES_LOAD_BALANCER_SETTINGS_SINGLE_REQUEST_REPEATS_AMOUNT("MICROSERVICES_LOAD_BALANCER_SETTINGS_numOfRepeats", true, true),
    MICROSERVICES_LOAD_BALANCER_SETTINGS_HOW_OFTEN_CHECKING_MICROSERVICES_IN_MILLIS("MICROSERVICES_LOAD_BALANCER_SETTINGS_healthcheckPeriod", true, true),
    MICROSERVICES_LOAD_BALANCER_SETTINGS_EXTERNAL_CONNECTIONS_CONNECTION_SOCKET_TIMEOUT_IN_MILLIS("MICROSERVICES_LOAD_BALANCER_SETTINGS_EXTERNAL_CONNECTIONS_connectionSocketTimeoutInMillis", true, true),
    MICROSERVICES_LOAD_BALANCER_SETTINGS_EXTERNAL_CONNECTIONS_READ_TIMEOUT_IN_MILLIS("MICROSERVICES_LOAD_BALANCER_SETTINGS_EXTERNAL_CONNECTIONS_readTimeoutInMillis", true, true),
    MICROSERVICES_LOAD_BALANCER_SETTINGS_EXTERNAL_CONNECTIONS_EXPECTED_CHECK_RESPONSE_TIME_IN_MILLIS("MICROSERVICES_LOAD_BALANCER_SETTINGS_EXTERNAL_CONNECTIONS_expectedCheckResponseTimeInMillis", true, true),
    MICROSERVICES_LOAD_BALANCER_SETTINGS_EXTERNAL_CONNECTIONS_IS_KEEP_ALIVE("MICROSERVICES_LOAD_BALANCER_SETTINGS_EXTERNAL_CONNECTIONS_isKeepAlive", true, true),
    MICROSERVICES_LOAD_BALANCER_SETTINGS_EXTERNAL_CONNECTIONS_IS_OOB_INLINE("MICROSERVICES_LOAD_BALANCER_SETTINGS_EXTERNAL_CONNECTIONS_isOOBInline", true, true),
    MICROSERVICES_LOAD_BALANCER_SETTINGS_EXTERNAL_CONNECTIONS_IS_TCP_NO_DELAY("MICROSERVICES_LOAD_BALANCER_SETTINGS_EXTERNAL_CONNECTIONS_isTcpNoDelay", true, true),
    MICROSERVICES_LOAD_BALANCER_SETTINGS_EXTERNAL_CONNECTIONS_IS_REUSE_ADDRESS("MICROSERVICES_LOAD_BALANCER_SETTINGS_EXTERNAL_CONNECTIONS_isReuseAddress", true, true),
    MICROSERVICES_LOAD_BALANCER_SETTINGS_EXTERNAL_CONNECTIONS_SEND_BUFFER_SIZE("MICROSERVICES_LOAD_BALANCER_SETTINGS_EXTERNAL_CONNECTIONS_sendBufferSize", true, true),
    MICROSERVICES_LOAD_BALANCER_SETTINGS_EXTERNAL_CONNECTIONS_RECEIVE_BUFFER_SIZE("MICROSERVICES_LOAD_BALANCER_SETTINGS_EXTERNAL_CONNECTIONS_receiveBufferSize", true, true),
    MICROSERVICES_LOAD_BALANCER_SETTINGS_EXTERNAL_CONNECTIONS_SO_LINGER("MICROSERVICES_LOAD_BALANCER_SETTINGS_EXTERNAL_CONNECTIONS_soLinger", true, true),
    MICROSERVICES_LOAD_BALANCER_SETTINGS_EXTERNAL_CONNECTIONS_TRAFFIC_CLASS("MICROSERVICES_LOAD_BALANCER_SETTINGS_EXTERNAL_CONNECTIONS_trafficClass", true, true),

    /**
     * These last five keys carry no section prefix and no underscore, so they do not follow the
     * prefix pattern above. Like the rest after the first two, they are visible and assignable.
     */
    DESCRIPTION("desc", true, true),
    JLRMC_PORT("jlrmcPort", true, true),
    QUEUE_PORT("queuePort", true, true),
    TRANSMISSION_PORT("transmissionPort", true, true),
    INFORMATION_PORT("informationPort", true, true);

    /**
     * Setting key returned by getName() and toString(), and the only value get() matches against.
     */
    private String name;
    /**
     * Decides membership in visibleValues(); it is false only for ZONE_NAME and MAIN_SERVER_NAME.
     */
    private boolean visible;
    /**
     * Decides membership in assignableValues(). Every constant passes the same value here as for
     * visible, so the two lists hold the same constants.
     */
    private boolean assignable;

    /**
     * Enum constructors are implicitly private and run once per constant during class
     * initialization, so these assignments happen once for each constant.
     */
    private SettingAttribute(String name, boolean visible, boolean assignable) {
        this.name = name;
        this.visible = visible;
        this.assignable = assignable;
    }

    /**
     * Builds a fresh ArrayList on each call, so callers may add to, remove from or sort the result
     * without affecting the enum or later calls. With the current flags it returns every constant
     * except ZONE_NAME and MAIN_SERVER_NAME, starting with SERVERS_JLRMC_PORT and ending with
     * INFORMATION_PORT.
     */
    public static List<SettingAttribute> visibleValues() {
        List<SettingAttribute> result = new ArrayList<SettingAttribute>();
        // values() hands back a new array in declaration order on each call, so the result keeps
        // the grouping seen above.
        for (SettingAttribute attr : values()) {
            if (attr.visible) {
                result.add(attr);
            }
        }
        return result;
    }

    /**
     * Same scan as visibleValues() but filtered on assignable. The two results are equal in
     * content yet are distinct list objects, so changing one does not change the other.
     */
    public static List<SettingAttribute> assignableValues() {
        List<SettingAttribute> result = new ArrayList<SettingAttribute>();
        for (SettingAttribute attr : values()) {
            if (attr.assignable) {
                result.add(attr);
            }
        }
        return result;
    }

    /**
     * Returns the constant whose key equals name, scanning in declaration order and stopping at
     * the first match, so if two constants ever shared a key the earlier one would win. The match
     * uses toString(), not the constant name: get("ZONE_name") returns ZONE_NAME while
     * get("ZONE_NAME") returns null. This differs from the built-in valueOf, which takes the
     * constant name and throws when nothing matches.
     */
    public static SettingAttribute get(String name) {
        for (SettingAttribute attr : values()) {
            // Calling equals on the key rather than on the argument keeps a null argument from
            // throwing. equals(null) is false for every constant, so get(null) falls through to
            // return null. Matching is case-sensitive, so "zone_name" finds nothing.
            if (attr.toString().equals(name)) {
                return attr;
            }
        }
        // No match yields null rather than an exception, so callers must check the result before
        // dereferencing it.
        return null;
    }

    /**
     * Returns the same value as toString(); both give the key, not the enum constant name.
     */
    public String getName() {
        return name;
    }

    /**
     * Reports whether the constant is included in visibleValues().
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Reports whether the constant is included in assignableValues().
     */
    public boolean isAssignable() {
        return assignable;
    }

    /**
     * Overrides Enum.toString so printing or concatenating a constant yields its key; for example,
     * String.valueOf(SERVERS_HTTP_TYPE) gives SERVERS_HTTP_type. Enum.name() still returns the
     * constant name. get() relies on this override, so changing it would change which strings
     * get() accepts.
     */
    public String toString() {
        return name;
    }
}
