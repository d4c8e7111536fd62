/*
 * Implements the display command, which takes zero or one argument naming a
 * CommandOutputPrinterType and produces a DisplayCommandExecutorImpl. Completion and the parse
 * error both list the enum constants lowercased, while parsing uppercases the typed text before
 * matching, so the case of the input does not matter for constants named in upper case.
 * Descriptions and error texts come from CommandTranslationBundle keys prefixed with display.
 */
package com.misaria.console.command.impl;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.DisplayCommandExecutorImpl;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.command.result.printer.types.CommandOutputPrinterType;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.terminal.completer.console.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.impl.StaticConsoleCompleterImpl;
import com.misaria.console.translation.CommandTranslationBundle;
import com.misaria.console.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DisplayCommandImpl extends BaseCommandImpl {

    public DisplayCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"display"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters(ConsoleContext consoleContext) {
        // Builds the completion list fresh on each call from every enum constant, lowercased, and
        // wraps it as the completer for the first argument position.
        List<String> possibleValues = new ArrayList<>();
        for (CommandOutputPrinterType type : CommandOutputPrinterType.values()) {
            possibleValues.add(type.toString().toLowerCase());
        }
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(new StaticConsoleCompleterImpl(possibleValues)));
    }

    @Override
    public String getCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("display.command_description");
    }

    @Override
    public String getArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate("display.arguments_description");
    }

    @Override
    public String getFullCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("display.full_command_description");
    }

    @Override
    public String getFullArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate("display.full_arguments_description");
    }

    @Override
    public String getArgumentHelp(List<String> typedParams) {
        // Help exists only for the first argument: a list of exactly one typed parameter yields
        // the display.argument_1 text, and any other size, including empty, yields null.
        if (typedParams.size() == 1) {
            return CommandTranslationBundle.getInstance().translate("display.argument_1");
        }
        return null;
    }

    @Override
    public CommandExecutor produceCommandExecutor(List<String> arguments) throws CommandSyntaxException {
        // Arguments are checked by count first: two or more fail at once, one is parsed as a
        // printer type, and none falls through to the default executor.
        if (arguments.size() > 1) {
            throw new CommandSyntaxException(getIdentifyingArguments(),
                    arguments,
                    CommandTranslationBundle.getInstance().translate("display.parameters.too_many"));
        } else if (arguments.size() > 0) {
            String rawValue = arguments.get(0);
            CommandOutputPrinterType value;
            try {
                // valueOf is exact on the uppercased text, so for input "abc" it looks up a
                // constant named ABC and throws IllegalArgumentException when none exists.
                value = CommandOutputPrinterType.valueOf(rawValue.toUpperCase());
            } catch (IllegalArgumentException e) {
                // The error message repeats the same lowercase list the completer offers, joined
                // with ", ", so the user sees every accepted value.
                List<String> allowedValues = new ArrayList<>();
                for (CommandOutputPrinterType type : CommandOutputPrinterType.values()) {
                    allowedValues.add(type.toString().toLowerCase());
                }
                throw new CommandSyntaxException(getIdentifyingArguments(), arguments,
                        CommandTranslationBundle.getInstance().translate("display.parameters.argument_1.wrong",
                                StringUtil.join(", ", allowedValues)));
            }
            return new DisplayCommandExecutorImpl(componentContainer, value);
        } else {
            // With no argument the executor is built without a printer type; its behaviour in that
            // case is decided by its own constructor.
            return new DisplayCommandExecutorImpl(componentContainer);
        }
    }
}
