/*
 * Lists the names of the three settings read from JVM parameters, each tagged with the value type
 * String. Each constant currently carries exactly one name.
 */
package com.misaria.console.configuration.keys;

public enum JVMParam {
    CONTROL_WORKING_DIRECTORY(String.class, "control.working.directory"),
    CONTROL_CONFIGURATION_FILE(String.class, "control.configuration.file"),
    CONTROL_HISTORY_FILE(String.class, "control.history.file");

    private String[] names;

    private Class type;

    JVMParam(Class type, String... names) {
        this.names = names;
        this.type = type;
    }

    public Class getType() {
        return type;
    }

    /**
     * Returns the internal array itself, so a caller writing into it changes the constant for the
     * whole JVM.
     */
    public String[] getNames() {
        return names;
    }
}
