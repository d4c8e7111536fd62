/*
 * Splits the command-line words into leading option/value pairs and the remaining command words.
 */
package com.misaria.console.runner.arguments.parser.impl;

import com.misaria.console.runner.arguments.parser.exception.RunnerArgumentsParserException;
import com.misaria.console.runner.arguments.parser.interfaces.RunnerArgumentsParser;
import com.misaria.console.runner.arguments.parser.pojo.ParsedRunnerArguments;
import com.misaria.console.translation.TranslationBundle;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class RunnerArgumentsParserImpl implements RunnerArgumentsParser {

    @Override
    public ParsedRunnerArguments parseArguments(String[] args) throws RunnerArgumentsParserException {
        int i;
        Map<String, String> params = new HashMap<>();
        // Scans from the start. Each word beginning with "-" takes the next word as its value, and
        // the first word without a dash ends the scan. For example, ["-c","x","run","-v"] gives
        // params {-c=x} and args ["run","-v"].
        for (i = 0; i < args.length;) {
            if (args[i].startsWith("-")) {
                boolean found = false;
                // A dash word in the last position has no value to pair with, so parsing fails.
                if (i + 1 >= args.length) {
                    throw new RunnerArgumentsParserException(TranslationBundle.getInstance()
                            .translate("console.runner.error.parameter_without_value", args[i]));
                }
                // A repeated option overwrites the earlier value, so the last one wins.
                params.put(args[i], args[i + 1]);
                i += 2;
            } else {
                break;
            }
        }
        // The index i is where the scan stopped. If every word was consumed, the leftover array is
        // empty.
        return new ParsedRunnerArguments(params, Arrays.copyOfRange(args, i, args.length));
    }
}
