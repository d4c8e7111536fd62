/*
 * Defines the console command "microservice restart", which accepts one optional microservice name
 * and builds a MicroserviceRestartCommandExecutorImpl from it. Completion for the name asks the
 * server command runner for the names declared on the main server bean in the component container.
 * Runner failures or a missing connection turn into an empty suggestion list. All help strings are
 * translated from keys under "microservice.restart". produceCommandExecutor also sets whether the
 * executor asks for confirmation, based only on whether a name was given.
 */
package com.misaria.console.command.impl.microservice;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.microservice.MicroserviceRestartCommandExecutorImpl;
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

public class MicroserviceRestartCommandImpl extends BaseCommandImpl {

    public MicroserviceRestartCommandImpl(ComponentContainer componentContainer) {

        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {

        // Returns a newly built array each time, so no caller shares the same array instance.
        return Arrays.asList("microservice", "restart").toArray(new String[0]);
    }

    /**
     * Completers for command arguments: names of microservices declared on the current main server.
     * @param currentContext console context
     * @return completers
     */
    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters(ConsoleContext currentContext) {

        // The runner is taken once, as the completers are built; the bean lookup below happens
        // inside the lambda on each invocation.
        ServerCommandRunner serverCommandRunner = getServerCommandRunner();

        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(
            new DynamicConsoleCompleterImpl(() -> {
                MainServerRunnable mainServerRunnable = (MainServerRunnable) componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);
                List<String> microservicesNames;
                try {
                    microservicesNames = serverCommandRunner.getMicroservicesNames(mainServerRunnable);
                } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
                    // On either runner exception the completer suggests nothing instead of
                    // propagating the failure into the terminal.
                    return Collections.emptyList();
                }
                return microservicesNames;
            })
        ));
    }

    @Override
    public String getCommandDescription() {

        return CommandTranslationBundle.getInstance().translate("microservice.restart.command_description");
    }

    @Override
    public String getArgumentsDescription() {

        return CommandTranslationBundle.getInstance().translate("microservice.restart.arguments_description");
    }

    @Override
    public String getFullCommandDescription() {

        return CommandTranslationBundle.getInstance().translate("microservice.restart.full_command_description");
    }

    @Override
    public String getFullArgumentsDescription() {

        return CommandTranslationBundle.getInstance().translate("microservice.restart.full_arguments_description");
    }

    @Override
    public String getArgumentHelp(List<String> typedParams) {

        // Help is defined for the first argument only; null is returned for zero or for two or
        // more typed parameters.
        if (typedParams.size() == 1) {
            return CommandTranslationBundle.getInstance().translate("microservice.restart.argument_1");
        }
        return null;
    }

    @Override
    public CommandExecutor produceCommandExecutor(List<String> commandArguments) throws CommandSyntaxException {

        // A second argument is not accepted, e.g. ["alpha", "beta"] is rejected before anything is
        // restarted.
        if (commandArguments.size() > 1) {
            throw new CommandSyntaxException(getIdentifyingArguments(), commandArguments,
                CommandTranslationBundle.getInstance().translate("microservice.restart.parameters.too_many"));
        }

        String microserviceName;
        boolean askConfirmation;

        // ["alpha"] yields name "alpha" with askConfirmation false; [] yields "*" with
        // askConfirmation true, so confirmation is requested only when no name was typed.
        if (commandArguments.size() > 0) {
            microserviceName = commandArguments.get(0);
            askConfirmation = false;
        } else {
            microserviceName = "*";
            askConfirmation = true;
        }
        return new MicroserviceRestartCommandExecutorImpl(componentContainer, microserviceName, askConfirmation);
    }
}
