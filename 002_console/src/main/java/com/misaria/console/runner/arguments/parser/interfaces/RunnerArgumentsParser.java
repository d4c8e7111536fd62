package com.misaria.console.runner.arguments.parser.interfaces;

import com.misaria.console.runner.arguments.parser.exception.RunnerArgumentsParserException;
import com.misaria.console.runner.arguments.parser.pojo.ParsedRunnerArguments;

/**
 * Splits command-line args into leading runner options and the remaining command words.
 */
public interface RunnerArgumentsParser {

    ParsedRunnerArguments parseArguments(String[] args) throws RunnerArgumentsParserException;

}
