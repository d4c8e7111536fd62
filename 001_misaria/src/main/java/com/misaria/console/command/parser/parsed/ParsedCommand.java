package com.misaria.console.command.parser.parsed;

import java.util.Collections;
import java.util.List;

/**
 * Bean for clearing reading parsing commands written to the console by user or specified in script file. Holds
 * information about arguments and possible redirection to file. Redirection file may be null if no redirection is
 * present in command.
 */
public class ParsedCommand {
    /**
     * List of arguments parsed from command line.
     */
    private List<String> arguments;

    /**
     * Redirection file or null when no redirection for current command is present.
     */
    private String redirect;

    /**
     * Only constructor for first initialization of this type of bean. It is not possible to change values of the bean.
     *
     * @param arguments to be set for initialization.
     * @param redirect  to be set for initialization.
     */
    public ParsedCommand(List<String> arguments, String redirect) {
        // The wrapper makes the list read-only through this bean, but later changes to the passed
        // list still show through. A null list throws NullPointerException here.
        this.arguments = Collections.unmodifiableList(arguments);
        // A null redirect means the command has no output redirection.
        this.redirect = redirect;
    }

    /**
     * Gets value of stored arguments.
     *
     * @return List with word arguments.
     */
    public List<String> getArguments() {
        return arguments;
    }

    /**
     * Gets value of stored redirection.
     *
     * @return Redirection file or null if redirection is not present.
     */
    public String getRedirect() {
        return redirect;
    }
}
