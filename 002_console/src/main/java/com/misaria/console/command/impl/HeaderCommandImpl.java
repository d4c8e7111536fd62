/*
 * Implements the header command, which takes zero arguments or one of the literals on and off and
 * builds a HeaderCommandExecutorImpl from it. Completion, help and error texts follow the same
 * shape as the other on/off commands, using header-prefixed translation keys.
 */
package com.misaria.console.command.impl;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.HeaderCommandExecutorImpl;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.terminal.completer.console.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.impl.StaticConsoleCompleterImpl;
import com.misaria.console.translation.CommandTranslationBundle;

import java.util.Collections;
import java.util.List;

public class HeaderCommandImpl extends BaseCommandImpl {

    public HeaderCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"header"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters(ConsoleContext consoleContext) {
        // Completion for the first argument is limited to on and off, the two strings the parser
        // accepts.
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(new StaticConsoleCompleterImpl("on", "off")));
    }

    @Override
    public String getCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("header.command_description");
    }

    @Override
    public String getArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate("header.arguments_description");
    }

    @Override
    public String getFullCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("header.full_command_description");
    }

    @Override
    public String getFullArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate("header.full_arguments_description");
    }

    @Override
    public String getArgumentHelp(List<String> typedParams) {
        // Only a single typed parameter gets help text; an empty list or two or more parameters
        // give null.
        if (typedParams.size() == 1) {
            return CommandTranslationBundle.getInstance().translate("header.argument_1");
        }
        return null;
    }

    @Override
    public CommandExecutor produceCommandExecutor(List<String> arguments) throws CommandSyntaxException {
        // More than one argument is rejected before any value is looked at, so "on off" fails with
        // too_many rather than being partly used.
        if (arguments.size() > 1) {
            throw new CommandSyntaxException(getIdentifyingArguments(),
                    arguments,
                    CommandTranslationBundle.getInstance().translate("header.parameters.too_many"));
        } else if (arguments.size() > 0) {
            String value = arguments.get(0);
            // Exact, case-sensitive comparison: "on" maps to true, "off" to false, and anything
            // else, such as "On", raises the argument_1.wrong error.
            if (value.equals("on")) {
                return new HeaderCommandExecutorImpl(componentContainer, true);
            } else if (value.equals("off")) {
                return new HeaderCommandExecutorImpl(componentContainer, false);
            } else {
                throw new CommandSyntaxException(getIdentifyingArguments(), arguments,
                        CommandTranslationBundle.getInstance().translate("header.parameters.argument_1.wrong"));
            }
        } else {
            // No argument builds the executor without a flag; its behaviour in that case belongs
            // to the executor.
            return new HeaderCommandExecutorImpl(componentContainer);
        }
    }
}
