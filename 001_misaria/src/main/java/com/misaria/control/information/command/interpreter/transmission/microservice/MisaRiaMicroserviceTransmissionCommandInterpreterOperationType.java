/*
 * Repeats the ten constant names of the byte command operation type in the same order, so ordinals
 * match, but carries no text names or byte codes.
 */
package com.misaria.control.information.command.interpreter.transmission.microservice;

public enum MisaRiaMicroserviceTransmissionCommandInterpreterOperationType {
    LOAD_CONFIGURATION_AND_START_SERVERS,
    START_APPLICATION_CONTAINER,
    STOP_SERVERS_AND_SHUTDOWN_PROCESS,
    SET_MAIN_SERVERS_IN_ZONE,
    GET_PROCESS_INFORMATION,
    SET_MAIN_SERVER_NAME,
    GET_REMOTELY_BEAN_NAMES,
    INFORM_COMMON_PROGRAMMING_CONTAINER_NOTIFIERS,
    REDIRECT_SYSTEM_OUT_AND_ERR,
    START_SERVERS
}
