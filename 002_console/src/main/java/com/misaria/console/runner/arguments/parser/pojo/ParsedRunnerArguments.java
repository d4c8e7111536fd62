/*
 * Carries the parsed options, keyed by the dash-prefixed name, and the leftover command words.
 * Both are stored as given and returned without copying.
 */
package com.misaria.console.runner.arguments.parser.pojo;

import java.util.Map;

public class ParsedRunnerArguments {

    private Map<String, String> params;
    private String[] args;

    public ParsedRunnerArguments(Map<String, String> params, String[] args) {
        this.params = params;
        this.args = args;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String[] getArgs() {
        return args;
    }
}
