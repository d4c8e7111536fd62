/*
 * Defines the console command "microservice terminate", which completes microservice names,
 * returns localized descriptions and help, and builds a terminate executor. The single optional
 * parameter is the microservice name. When the name is given, the executor runs without
 * confirmation. When it is left out, the executor gets "*" and confirmation is requested. Name
 * suggestions are produced by a lambda that looks up the configured main server bean and queries
 * the runner; a runner error yields an empty list.
 */
package com.misaria.console.command.impl.microservice;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.microservice.MicroserviceTerminateCommandExecutorImpl;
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

import java.util.Collections;
import java.util.List;

public class MicroserviceTerminateCommandImpl extends BaseCommandImpl {

    public MicroserviceTerminateCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"microservice", "terminate"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters(ConsoleContext consoleContext) {
        // Fetched once when completers are built and captured by the lambda; the server bean is
        // looked up inside the lambda, on every run.
        ServerCommandRunner serverCommandRunner = getServerCommandRunner();

        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(
                new DynamicConsoleCompleterImpl(() -> {
                    MainServerRunnable node = (MainServerRunnable) componentContainer
                            .getBean(ConfiguredMainServerRunnableImpl.class);
                    try {
                        return serverCommandRunner.getMicroservicesNames(node);
                    } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
                        // Both runner exceptions are turned into an empty suggestion list so a
                        // disconnected console still completes without errors.
                        return Collections.emptyList();
                    }
                }))
        );
    }

    @Override
    public String getCommandDescription() {
        return CommandTranslationBundle.getInstance().translate(
                "microservice.terminate.command_description");
    }

    @Override
    public String getArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate(
                "microservice.terminate.arguments_description");
    }

    @Override
    public String getFullCommandDescription() {
        return CommandTranslationBundle.getInstance().translate(
                "microservice.terminate.full_command_description");
    }

    @Override
    public String getFullArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate(
                "microservice.terminate.full_arguments_description");
    }

    @Override
    public String getArgumentHelp(List<String> typedParams) {
        // Help is defined for the first parameter only; any other count returns null.
        if (typedParams.size() == 1) {
            return CommandTranslationBundle.getInstance().translate(
                    "microservice.terminate.argument_1");
        }
        return null;
    }

    @Override
    public CommandExecutor produceCommandExecutor(List<String> arguments) throws CommandSyntaxException {
        // A second parameter is always an error here; this command takes no flags.
        if (arguments.size() > 1) {
            // unexpected parameters
            throw new CommandSyntaxException(this.getIdentifyingArguments(),
                    arguments,
                    CommandTranslationBundle.getInstance()
                            .translate("microservice.terminate.parameters.too_many"));
        }

        String microserviceName;
        boolean askConfirmation;

        // "microservice terminate foo" gives name "foo" with askConfirmation false. "microservice
        // terminate" alone gives "*" with askConfirmation true, so confirmation is tied to the
        // missing name.
        if (arguments.size() > 0) {
            microserviceName = arguments.get(0);
            askConfirmation = false;
        } else {
            microserviceName = "*";
            askConfirmation = true;
        }
        return new MicroserviceTerminateCommandExecutorImpl(componentContainer,
                microserviceName, askConfirmation);
    }
}
