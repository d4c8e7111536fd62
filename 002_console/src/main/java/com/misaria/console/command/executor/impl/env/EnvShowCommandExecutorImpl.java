/*
 * Prints console environment variables as key-value output. With no name it prints all of them,
 * and with a name just that one. An unknown name yields an error result rather than an empty
 * listing.
 */
package com.misaria.console.command.executor.impl.env;

import com.misaria.console.command.executor.base.BaseCommandExecutorImpl;
import com.misaria.console.command.output.impl.KeyValueCommandOutput;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.component.container.ComponentContainer;

import java.util.Collections;
import java.util.Map;

public class EnvShowCommandExecutorImpl extends BaseCommandExecutorImpl {

    private final String name;

    public EnvShowCommandExecutorImpl(ComponentContainer componentContainer, String name) {
        super(componentContainer);
        this.name = name;
    }

    /**
     * The one-argument form passes a null name, which execute treats as a request to show every
     * variable.
     */
    public EnvShowCommandExecutorImpl(ComponentContainer componentContainer) {
        this(componentContainer, null);
    }

    @Override public CommandResult execute() {
        Map<String, String> envs;
        if (this.name == null) {
            envs = consoleContext.getEnvs();
        } else if (!consoleContext.getEnvs().containsKey(this.name)) {
            return CommandResult.executedWithError("env.show.error.no_such_parameter", this.name);
        } else {
            // Wrapping the single entry in a singleton map lets both paths share printEnvs.
            envs = Collections.singletonMap(this.name, consoleContext.getEnvs().get(this.name));
        }

        return printEnvs(envs);
    }

    /**
     * Copies each entry into the key-value output in the iteration order of the given map.
     */
    private CommandResult printEnvs(Map<String, String> envs) {
        KeyValueCommandOutput keyValueCommandResult = new KeyValueCommandOutput();

        for (Map.Entry<String, String> entry : envs.entrySet()) {
            keyValueCommandResult.put(entry.getKey(), entry.getValue());
        }

        return CommandResult.executedCorrectly(keyValueCommandResult);
    }
}
