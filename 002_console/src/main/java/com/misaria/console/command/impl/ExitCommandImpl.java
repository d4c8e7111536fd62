/*
 * Implements the exit command, which takes no arguments and produces an ExitCommandExecutorImpl;
 * only command descriptions are defined, with no argument text or completers. QuitCommandImpl
 * reuses all of this under a different word.
 */
package com.misaria.console.command.impl;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.ExitCommandExecutorImpl;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.translation.CommandTranslationBundle;

import java.util.List;

public class ExitCommandImpl extends BaseCommandImpl {

    public ExitCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"exit"};
    }

    @Override
    public String getCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("exit.command_description");
    }

    @Override
    public String getFullCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("exit.full_command_description");
    }

    @Override
    public CommandExecutor produceCommandExecutor(List<String> arguments) throws CommandSyntaxException {
        // Any argument at all is a syntax error. The exception carries getIdentifyingArguments(),
        // so a subclass that overrides it reports its own word, e.g. quit rather than exit, in the
        // error.
        if (arguments.size() > 0) {
            throw new CommandSyntaxException(getIdentifyingArguments(),
                    arguments,
                    CommandTranslationBundle.getInstance().translate("exit.parameters.too_many"));
        }
        return new ExitCommandExecutorImpl(componentContainer);
    }
}
