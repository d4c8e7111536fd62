/*
 * Holds one command's arguments and its redirect target; the arguments are exposed as a read-only
 * view, which still reflects later changes to the list passed in.
 */
package com.misaria.console.command.parser.parsed;

import java.util.Collections;
import java.util.List;

public class ParsedCommand {

    private final List<String> arguments;
    private final String redirect;

    public ParsedCommand(List<String> arguments, String redirect) {
        this.arguments = Collections.unmodifiableList(arguments);
        this.redirect = redirect;
    }

    public List<String> getArguments() {
        return arguments;
    }

    public String getRedirect() {
        return redirect;
    }
}
