/*
 * Lifecycle states of a microservice: running, stopped, terminated or disabled.
 */
package com.misaria.tools.server.command.executor.runner.pojo.microservice.types;

public enum MicroserviceStatus {

    RUNNING,
    STOPPED,
    TERMINATED,
    DISABLED
}
