/*
 * Parses the single argument of a sleep command as a whole number of seconds and hands it to a
 * SleepCommandExecutorImpl, rejecting missing, extra or non-numeric input with a
 * CommandSyntaxException.
 */
package com.misaria.console.command.impl;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.SleepCommandExecutorImpl;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.translation.CommandTranslationBundle;

import java.util.List;

public class SleepCommandImpl extends BaseCommandImpl {

    public SleepCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        return new String[] {
                "sleep"
        };
    }

    @Override
    public String getCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("sleep.command_description");
    }

    @Override
    public String getArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate("sleep.arguments_description");
    }

    @Override
    public String getFullCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("sleep.full_command_description");
    }

    @Override
    public String getFullArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate("sleep.full_arguments_description");
    }

    /**
     * Only the first position has help text; any other size returns null.
     */
    @Override
    public String getArgumentHelp(List<String> typedParams) {
        if (typedParams.size() == 1) {
            return CommandTranslationBundle.getInstance().translate("sleep.argument_1");
        } else {
            return null;
        }
    }

    @Override
    public CommandExecutor produceCommandExecutor(List<String> arguments) throws CommandSyntaxException {
        // Exactly one argument is accepted: an empty list fails as too few and two or more as too
        // many, checked in that order.
        if(arguments.size() < 1) {
            throw new CommandSyntaxException(
                    this.getIdentifyingArguments(),
                    arguments,
                    CommandTranslationBundle.getInstance().translate("sleep.parameters.too_few")
            );
        } else if(arguments.size() > 1) {
            throw new CommandSyntaxException(
                    this.getIdentifyingArguments(),
                    arguments,
                    CommandTranslationBundle.getInstance().translate("sleep.parameters.too_many")
            );
        } else {
            final String rawSeconds = arguments.get(0);
            Integer seconds;
            try {
                // Integer parsing accepts an optional sign, so -5 and +5 both parse. Inputs such
                // as 1.5, 10s or 2147483648 (one above the int maximum) throw
                // NumberFormatException and become a wrong-value syntax error.
                seconds = new Integer(rawSeconds);
            } catch(NumberFormatException e) {
                throw new CommandSyntaxException(
                        this.getIdentifyingArguments(),
                        arguments,
                        CommandTranslationBundle.getInstance().translate("sleep.parameters.argument_1.wrong_value")
                );
            }
            // The executor receives whatever int parsed, so 0 and negative counts reach it
            // unchanged.
            return new SleepCommandExecutorImpl(this.componentContainer, seconds);
        }
    }

}
