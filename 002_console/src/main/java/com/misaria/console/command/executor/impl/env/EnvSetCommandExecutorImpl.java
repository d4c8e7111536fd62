/*
 * Applies one environment-variable change to the shared console context. A null or empty value
 * removes the named variable, and any other value stores it. Either way the command reports
 * success with a message key and arguments.
 */
package com.misaria.console.command.executor.impl.env;

import com.misaria.console.command.executor.base.BaseCommandExecutorImpl;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.component.container.ComponentContainer;

public class EnvSetCommandExecutorImpl extends BaseCommandExecutorImpl {

    private final String name;
    private final String value;

    public EnvSetCommandExecutorImpl(ComponentContainer componentContainer,
                                     String name,
                                     String value) {
        super(componentContainer);
        this.name = name;
        this.value = value;
    }

    @Override public CommandResult execute() {
        if (this.value == null || this.value.isEmpty()) {
            consoleContext.removeEnv(this.name);
            return CommandResult.executedCorrectly("env.set.info.unset", this.name);
        } else {
            consoleContext.addEnv(this.name, this.value);
            // The reported value is read back from the context's map after the add, not taken from
            // the constructor argument.
            return CommandResult.executedCorrectly("env.set.info.set",
                this.name, consoleContext.getEnvs().get(this.name));
        }
    }
}
