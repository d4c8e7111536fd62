/*
 * Filters piped input: each line read from the command reader is copied to standard output when
 * the regular expression matches anywhere in that line; other lines are dropped.
 */
package com.misaria.console.command.executor.impl;

import com.misaria.console.command.executor.base.BaseCommandExecutorImpl;
import com.misaria.console.command.io.reader.exceptions.CommandReaderClosedException;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.component.container.ComponentContainer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class GrepCommandExecutorImpl extends BaseCommandExecutorImpl {

    private final Pattern pattern;

    /**
     * An invalid regex is logged and rethrown, so an executor never exists without a compiled
     * pattern.
     */
    public GrepCommandExecutorImpl(ComponentContainer componentContainer, String regexp) throws PatternSyntaxException {
        super(componentContainer);
        try {
            this.pattern = Pattern.compile(regexp);
        } catch (PatternSyntaxException e) {
            this.actionsLogger.error(e);
            throw e;
        }
    }

    @Override
    public CommandResult execute() {
        try {
            String line;
            // A null line ends the loop, meaning the input has no more lines.
            while ((line = this.commandReader.readLine()) != null) {
                Matcher matcher = this.pattern.matcher(line);
                // find() matches a substring; for example, the pattern "err" keeps "server error",
                // whereas matches() would require the whole line to match.
                if (matcher.find()) {
                    this.printStream.stdOutPrintln(line);
                }
            }
        } catch (CommandReaderClosedException e) {
            return CommandResult.executedCorrectly();
        }
        return CommandResult.executedCorrectly();
    }

}
