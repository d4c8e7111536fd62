/*
 * Pairs every microservice operation with a lowercase text name and a one-byte command code, read
 * back through two getters; the ten byte codes are all distinct, so a byte identifies at most one
 * constant.
 */
package com.misaria.control.information.command.interpreter.bytes.microservice;

public enum MisaRiaMicroserviceByteCommandInterpreterOperationType {
    LOAD_CONFIGURATION_AND_START_SERVERS("load_configuration_and_start_servers", (byte) 0x41),
    START_APPLICATION_CONTAINER("start_application_container", (byte) 0x42),
    STOP_SERVERS_AND_SHUTDOWN_PROCESS("stop_servers_and_shutdown_process", (byte) 0x43),
    SET_MAIN_SERVERS_IN_ZONE("set_main_servers_in_zone", (byte) 0x44),
    GET_PROCESS_INFORMATION("get_process_information", (byte) 0x45),
    SET_MAIN_SERVER_NAME("set_main_server_name", (byte) 0x46),
    GET_REMOTELY_BEAN_NAMES("get_remotely_bean_names", (byte) 0x47),
    INFORM_COMMON_PROGRAMMING_CONTAINER_NOTIFIERS("inform_common_programming_container_notifiers", (byte) 0x48),
    REDIRECT_SYSTEM_OUT_AND_ERR("redirect_system_out_and_get", (byte) 0x49),
    START_SERVERS("start_servers", (byte) 0x50);

    /**
     * Separate from the built-in Enum name(), which still returns the constant identifier such as
     * START_SERVERS, while getName returns this lowercase string such as start_servers.
     */
    private String name;
    private byte command;

    MisaRiaMicroserviceByteCommandInterpreterOperationType(String name, byte command) {
        this.name = name;
        this.command = command;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the code as a signed Java byte; every value here is below 0x80, so none turns
     * negative when widened to int.
     */
    public byte getCommandAsByte() {
        return command;
    }
}
