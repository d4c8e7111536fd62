/*
 * Defines the console command "microservice runtime", which takes an optional information type
 * ("threads", "memory", "cpu" or "stats") followed by an optional microservice name.
 * produceCommandExecutor maps the type word onto MicroserviceRuntimeCommandExecutorImpl.Type and
 * uses "*" when no name is given. With no arguments at all, it uses the executor's constructor
 * without a type. Completion offers the four fixed type words and then microservice names fetched
 * through the server command runner. Help strings come from keys under "microservice.runtime".
 */
package com.misaria.console.command.impl.microservice;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.microservice.MicroserviceRuntimeCommandExecutorImpl;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.server.runnable.impl.ConfiguredMainServerRunnableImpl;
import com.misaria.console.terminal.completer.console.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.impl.DynamicConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.impl.StaticConsoleCompleterImpl;
import com.misaria.console.translation.CommandTranslationBundle;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;
import com.misaria.tools.server.command.executor.runner.interfaces.ServerCommandRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MicroserviceRuntimeCommandImpl extends BaseCommandImpl {

    public MicroserviceRuntimeCommandImpl(ComponentContainer componentContainer) {

        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {

        // Each call constructs a new array from the two fixed words.
        return Arrays.asList("microservice", "runtime").toArray(new String[0]);
    }

    /**
     * Completers for command arguments: the runtime information type, then names
     * of microservices declared on the current main server.
     *
     * @param currentContext console context
     * @return completers
     */
    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters(ConsoleContext currentContext) {

        // Fetched once at completer construction; the lambda captures it and resolves the main
        // server bean each time it runs.
        ServerCommandRunner serverCommandRunner = getServerCommandRunner();

        // Completers are listed in argument order, type words first and names second, which is the
        // order produceCommandExecutor reads them: type at index 0, name at index 1.
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(
            new StaticConsoleCompleterImpl("threads", "memory", "cpu", "stats"),
            new DynamicConsoleCompleterImpl(() -> {
                MainServerRunnable mainServerRunnable = (MainServerRunnable) componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);
                List<String> microservicesNames;
                try {
                    microservicesNames = serverCommandRunner.getMicroservicesNames(mainServerRunnable);
                } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
                    // Runner failures or a missing connection give an empty name list, so the type
                    // words still complete while the names do not.
                    return Collections.emptyList();
                }
                return microservicesNames;
            })
        ));
    }

    @Override
    public String getCommandDescription() {

        return CommandTranslationBundle.getInstance().translate("microservice.runtime.command_description");
    }

    @Override
    public String getArgumentsDescription() {

        return CommandTranslationBundle.getInstance().translate("microservice.runtime.arguments_description");
    }

    @Override
    public String getFullCommandDescription() {

        return CommandTranslationBundle.getInstance().translate("microservice.runtime.full_command_description");
    }

    @Override
    public String getFullArgumentsDescription() {

        return CommandTranslationBundle.getInstance().translate("microservice.runtime.full_arguments_description");
    }

    @Override
    public String getArgumentHelp(List<String> typedParams) {

        // Each of the two positions has its own help key; any other count of typed parameters
        // returns null.
        if (typedParams.size() == 1) {
            return CommandTranslationBundle.getInstance().translate("microservice.runtime.argument_1");
        }
        if (typedParams.size() == 2) {
            return CommandTranslationBundle.getInstance().translate("microservice.runtime.argument_2");
        }
        return null;
    }

    @Override
    public CommandExecutor produceCommandExecutor(List<String> commandArguments) throws CommandSyntaxException {

        // Up to two arguments are allowed; ["cpu", "alpha", "beta"] raises a syntax exception.
        if (commandArguments.size() > 2) {
            throw new CommandSyntaxException(getIdentifyingArguments(), commandArguments, CommandTranslationBundle.getInstance().translate("microservice.runtime.parameters.too_many"));
        }

        String microserviceName;
        // The name is taken from the second position, so ["memory", "alpha"] targets "alpha" while
        // ["memory"] targets "*".
        if (commandArguments.size() > 1) {
            microserviceName = commandArguments.get(1);
        } else {
            microserviceName = "*";
        }
        if (commandArguments.size() > 0) {

            String typeString = commandArguments.get(0);
            // Matching uses case-sensitive equals, so "cpu" selects Type.CPU but "CPU" falls
            // through to the syntax error below.
            if (typeString.equals("threads")) {
                return new MicroserviceRuntimeCommandExecutorImpl(componentContainer, microserviceName, MicroserviceRuntimeCommandExecutorImpl.Type.THREADS);
            } else if (typeString.equals("memory")) {
                return new MicroserviceRuntimeCommandExecutorImpl(componentContainer, microserviceName, MicroserviceRuntimeCommandExecutorImpl.Type.MEMORY);
            } else if (typeString.equals("cpu")) {
                return new MicroserviceRuntimeCommandExecutorImpl(componentContainer, microserviceName, MicroserviceRuntimeCommandExecutorImpl.Type.CPU);
            } else if (typeString.equals("stats")) {
                return new MicroserviceRuntimeCommandExecutorImpl(componentContainer, microserviceName, MicroserviceRuntimeCommandExecutorImpl.Type.STATS);
            } else {
                // Any word other than the four accepted ones is a syntax error, e.g. ["disk"] is
                // rejected even though the name itself needs no checking.
                throw new CommandSyntaxException(getIdentifyingArguments(), commandArguments, CommandTranslationBundle.getInstance().translate("microservice.runtime.parameters.argument_1.wrong"));
            }
        } else {
            // An empty argument list gives name "*" and the two-argument executor constructor,
            // which receives no Type value.
            return new MicroserviceRuntimeCommandExecutorImpl(componentContainer, microserviceName);
        }
    }
}
