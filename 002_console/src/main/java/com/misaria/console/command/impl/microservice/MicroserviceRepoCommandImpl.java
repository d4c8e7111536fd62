/*
 * Defines the console command "microservice repo", which takes an optional microservice name and
 * passes it to MicroserviceRepoCommandExecutorImpl. Completion of that name queries the server
 * command runner for the microservice names of the configured main server bean. If that query
 * fails, completion returns an empty list. Descriptions and per-argument help come from
 * CommandTranslationBundle keys under "microservice.repo". Unlike the restart commands, no
 * confirmation flag is chosen here.
 */
package com.misaria.console.command.impl.microservice;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.microservice.MicroserviceRepoCommandExecutorImpl;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.server.runnable.impl.ConfiguredMainServerRunnableImpl;
import com.misaria.console.terminal.completer.console.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.impl.DynamicConsoleCompleterImpl;
import com.misaria.console.translation.CommandTranslationBundle;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;
import com.misaria.tools.server.command.executor.runner.interfaces.ServerCommandRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MicroserviceRepoCommandImpl extends BaseCommandImpl {

    public MicroserviceRepoCommandImpl(ComponentContainer componentContainer) {

        super(componentContainer);

    }

    @Override
    public String[] getIdentifyingArguments() {

        // A new array is built on each call, so changes to a returned array stay local to the
        // caller.
        return Arrays.asList("microservice", "repo").toArray(new String[0]);
    }

    /**
     * Completers for command arguments: names of microservices declared on the current main server.
     * @param currentContext console context
     * @return completers
     */
    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters(ConsoleContext currentContext) {

        // Obtained once when the completers are built; the lambda captures it and looks up the
        // main server bean afresh each time it is invoked.
        ServerCommandRunner serverCommandRunner = getServerCommandRunner();

        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(
            new DynamicConsoleCompleterImpl(() -> {
                MainServerRunnable mainServerRunnable = (MainServerRunnable) componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);
                List<String> microservicesNames;
                try {
                    microservicesNames = serverCommandRunner.getMicroservicesNames(mainServerRunnable);
                } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
                    // Both runner exceptions are swallowed, so an unreachable server gives no
                    // suggestions rather than breaking completion.
                    return Collections.emptyList();
                }
                return microservicesNames;
            })
        ));
    }

    @Override
    public String getCommandDescription() {

        return CommandTranslationBundle.getInstance().translate("microservice.repo.command_description");
    }

    @Override
    public String getArgumentsDescription() {

        return CommandTranslationBundle.getInstance().translate("microservice.repo.arguments_description");
    }

    @Override
    public String getFullCommandDescription() {

        return CommandTranslationBundle.getInstance().translate("microservice.repo.full_command_description");
    }

    @Override
    public String getFullArgumentsDescription() {

        return CommandTranslationBundle.getInstance().translate("microservice.repo.full_arguments_description");
    }

    @Override
    public String getArgumentHelp(List<String> typedParams) {
        // Only the first argument has help text; any other count of typed parameters, including
        // zero, returns null.
        if (typedParams.size() == 1) {
            return CommandTranslationBundle.getInstance().translate("microservice.repo.argument_1");
        }
        return null;
    }

    @Override
    public CommandExecutor produceCommandExecutor(List<String> commandArguments) throws CommandSyntaxException {

        // Two or more arguments are refused, e.g. ["alpha", "beta"] raises a
        // CommandSyntaxException with the translated "too_many" message.
        if (commandArguments.size() > 1) {
            throw new CommandSyntaxException(getIdentifyingArguments(), commandArguments,
                CommandTranslationBundle.getInstance().translate("microservice.repo.parameters.too_many"));
        }
        String microserviceName;
        // ["alpha"] gives the name "alpha", and an empty list gives "*"; the executor is built
        // with just the container and that name.
        if (commandArguments.size() > 0) {
            microserviceName = commandArguments.get(0);
        } else {
            microserviceName = "*";
        }
        return new MicroserviceRepoCommandExecutorImpl(componentContainer, microserviceName);
    }
}
