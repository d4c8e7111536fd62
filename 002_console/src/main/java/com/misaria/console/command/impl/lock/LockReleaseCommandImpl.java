/*
 * Defines the console command "lock release", which accepts no arguments and, once parsed, hands
 * off to a lock-release executor built on the same component container. All descriptions are taken
 * from translation keys under lock.release.
 */
package com.misaria.console.command.impl.lock;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.lock.LockReleaseCommandExecutorImpl;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.translation.CommandTranslationBundle;

import java.util.List;

/**
 * Command for releasing lock
 */
public class LockReleaseCommandImpl extends BaseCommandImpl {

    /**
     * Creates new instance of this command
     *
     * @param componentContainer component container for command
     */
    public LockReleaseCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        // These two words identify the command. The same array is also passed into each syntax
        // error, so the message can name the command the user typed.
        return new String[]{"lock", "release"};
    }

    @Override
    public String getCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("lock.release.command_description");
    }

    @Override
    public String getFullCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("lock.release.full_command_description");
    }

    @Override
    public CommandExecutor produceCommandExecutor(List<String> arguments) throws CommandSyntaxException {
        // Any argument at all is rejected. For example, "lock release foo" fails with the too_many
        // message instead of quietly ignoring foo.
        if (arguments.size() > 0) {
            throw new CommandSyntaxException(getIdentifyingArguments(), arguments,
                    CommandTranslationBundle.getInstance().translate("lock.release.parameters.too_many"));
        }

        return new LockReleaseCommandExecutorImpl(componentContainer);
    }
}
