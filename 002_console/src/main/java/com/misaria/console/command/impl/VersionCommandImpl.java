/*
 * Builds a VersionCommandExecutorImpl for the version command, which takes no arguments; only the
 * short and full command descriptions are supplied as translated text.
 */
package com.misaria.console.command.impl;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.VersionCommandExecutorImpl;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.translation.CommandTranslationBundle;

import java.util.List;

public class VersionCommandImpl extends BaseCommandImpl {

    public VersionCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        return new String[] {
                "version"
        };
    }

    /**
     * Texts come from the translation bundle under keys prefixed with version., like the other
     * commands.
     */
    @Override
    public String getCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("version.command_description");
    }

    @Override
    public String getFullCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("version.full_command_description");
    }

    @Override
    public CommandExecutor produceCommandExecutor(List<String> arguments) throws CommandSyntaxException {
        // Any argument at all, even a single one, is rejected as too many; only an empty list
        // yields the executor.
        if(arguments.size() > 0) {
            throw new CommandSyntaxException(
                    this.getIdentifyingArguments(),
                    arguments,
                    CommandTranslationBundle.getInstance().translate("version.parameters.too_many")
            );
        } else {
            return new VersionCommandExecutorImpl(this.componentContainer);
        }
    }

}
