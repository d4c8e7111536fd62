/*
 * Implements the grep command, which requires exactly one argument, a pattern, and hands it to
 * GrepCommandExecutorImpl. The argument completer accepts anything, since the pattern is free
 * text. Besides the count checks, the only validation is whatever the executor's constructor
 * performs: a PatternSyntaxException it raises is converted into a CommandSyntaxException with a
 * translated message.
 */
package com.misaria.console.command.impl;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.GrepCommandExecutorImpl;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.terminal.completer.console.impl.AnythingConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.translation.CommandTranslationBundle;

import java.util.Collections;
import java.util.List;
import java.util.regex.PatternSyntaxException;

public class GrepCommandImpl extends BaseCommandImpl {

    public GrepCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"grep"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters(ConsoleContext consoleContext) {
        // Free-text completer for the single pattern position; no fixed values are suggested.
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(new AnythingConsoleCompleterImpl()));
    }

    @Override
    public String getCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("grep.command_description");
    }

    @Override
    public String getArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate("grep.arguments_description");
    }

    @Override
    public String getFullCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("grep.full_command_description");
    }

    @Override
    public String getFullArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate("grep.full_arguments_description");
    }

    @Override
    public String getArgumentHelp(List<String> typedParams) {
        // The grep.argument_1 help text is returned only while exactly one parameter is typed;
        // other sizes return null.
        if (typedParams.size() == 1) {
            return CommandTranslationBundle.getInstance().translate("grep.argument_1");
        }
        return null;
    }

    @Override
    public CommandExecutor produceCommandExecutor(List<String> arguments) throws CommandSyntaxException {
        // Unlike the commands with an optional argument, grep has both bounds: ["a","b"] fails
        // with too_many, [] fails with too_few, and only a one-element list reaches the executor.
        if (arguments.size() > 1) {
            throw new CommandSyntaxException(getIdentifyingArguments(),
                    arguments,
                    CommandTranslationBundle.getInstance().translate("grep.parameters.too_many"));
        } else if (arguments.size() < 1) {
            throw new CommandSyntaxException(getIdentifyingArguments(),
                    arguments,
                    CommandTranslationBundle.getInstance().translate("grep.parameters.too_few"));
        } else {
            try {
                // The executor is built inside the try so that a PatternSyntaxException from its
                // constructor is caught here rather than escaping as an unchecked exception.
                return new GrepCommandExecutorImpl(componentContainer, arguments.get(0));
            } catch (PatternSyntaxException e) {
                // The translated message receives two values: the raw pattern as typed and the
                // PatternSyntaxException's own message describing the problem.
                throw new CommandSyntaxException(getIdentifyingArguments(),
                        arguments,
                        CommandTranslationBundle.getInstance().translate("grep.parameters.argument_1.wrong",
                                arguments.get(0),
                                e.getMessage()));
            }
        }
    }
}
