/*
 * Maps the optional argument of a verbose command to a VerboseCommandExecutorImpl: on builds it
 * with true, off with false, and no argument uses the constructor without a flag. Completion
 * offers on and off for the single position.
 */
package com.misaria.console.command.impl;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.VerboseCommandExecutorImpl;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.terminal.completer.console.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.impl.StaticConsoleCompleterImpl;
import com.misaria.console.translation.CommandTranslationBundle;

import java.util.Collections;
import java.util.List;

public class VerboseCommandImpl extends BaseCommandImpl {

    public VerboseCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        return new String[] {
                "verbose"
        };
    }

    /**
     * A single positional completer that suggests only the two words produceCommandExecutor
     * accepts.
     */
    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters(ConsoleContext consoleContext) {
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(
                // "on" or "off"
                new StaticConsoleCompleterImpl("on", "off")
        ));
    }

    @Override
    public String getCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("verbose.command_description");
    }

    @Override
    public String getArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate("verbose.arguments_description");
    }

    @Override
    public String getFullCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("verbose.full_command_description");
    }

    @Override
    public String getFullArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate("verbose.full_arguments_description");
    }

    /**
     * Help exists only for the first position; any other size returns null.
     */
    @Override
    public String getArgumentHelp(List<String> typedParams) {
        if (typedParams.size() == 1) {
            return CommandTranslationBundle.getInstance().translate("verbose.argument_1");
        } else {
            return null;
        }
    }

    /**
     * Zero or one argument is accepted; with none, the executor is built without an on or off
     * flag.
     */
    @Override
    public CommandExecutor produceCommandExecutor(List<String> arguments) throws CommandSyntaxException {
        // Too many is tested first, so a list of two or more fails before its first value is
        // checked; what remains is exactly one argument or none.
        if(arguments.size() > 1) {
            throw new CommandSyntaxException(
                    this.getIdentifyingArguments(),
                    arguments,
                    CommandTranslationBundle.getInstance().translate("verbose.parameters.too_many")
            );
        } else if(arguments.size() > 0) {
            final String value = arguments.get(0);
            // Matching is exact and case-sensitive, so ON, Off or yes fall through to the
            // wrong-value error.
            if(value.equals("on")) {
                return new VerboseCommandExecutorImpl(this.componentContainer, true);
            } else if(value.equals("off")) {
                return new VerboseCommandExecutorImpl(this.componentContainer, false);
            } else {
                throw new CommandSyntaxException(
                        this.getIdentifyingArguments(),
                        arguments,
                        CommandTranslationBundle.getInstance().translate("verbose.parameters.argument_1.wrong")
                );
            }
        } else {
            // no value given
            return new VerboseCommandExecutorImpl(this.componentContainer);
        }
    }

}
