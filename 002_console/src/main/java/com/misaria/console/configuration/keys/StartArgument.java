/*
 * Maps command-line switches to settings, each with a short and a long alias and an expected value
 * type.
 */
package com.misaria.console.configuration.keys;

public enum StartArgument {
    IS_SSL(Boolean.class, "-ssl", "--ssl"),
    ADDRESS(String.class, "-a", "--address"),
    TRANSMISSION_PORT(Integer.class, "-p", "--transmissionPort"),
    CONNECTION_TIMEOUT(Integer.class, "-ct", "--connectionTimeout"),
    READ_TIMEOUT(Integer.class, "-rt", "--readTimeout");

    private String[] names;

    private Class type;

    StartArgument(Class type, String... names) {
        this.names = names;
        this.type = type;
    }

    /**
     * Compares exact, case-sensitive strings against every alias. For ADDRESS, "-a" and
     * "--address" match, but "--Address" does not. A null name returns false, because equals is
     * called on the alias rather than on the argument.
     */
    public boolean match(String name) {
        for (String n : names) {
            if (n.equals(name)) {
                return true;
            }
        }

        return false;
    }

    public Class getType() {
        return type;
    }

    public String[] getNames() {
        return names;
    }
}
