/*
 * Defines the console command "microservice stop", which completes microservice names from the
 * configured main server, returns localized descriptions and help, and builds a stop executor from
 * the typed parameters. Zero or one parameter is accepted. A typed name goes to the executor
 * without confirmation. With no name, the executor gets "*" and is asked to confirm. Name
 * suggestions come from a lambda that looks up the main server bean, asks the runner for names and
 * falls back to an empty list on any runner error.
 */
package com.misaria.console.command.impl.microservice;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.microservice.MicroserviceStopCommandExecutorImpl;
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

public class MicroserviceStopCommandImpl extends BaseCommandImpl {
    public MicroserviceStopCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"microservice", "stop"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters(ConsoleContext consoleContext) {
        // Captured by the lambda below; the server bean itself is looked up inside the lambda,
        // each time it runs.
        ServerCommandRunner serverCommandRunner = getServerCommandRunner();
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(
                new DynamicConsoleCompleterImpl(() -> {
                    MainServerRunnable node = (MainServerRunnable) componentContainer
                            .getBean(ConfiguredMainServerRunnableImpl.class);
                    try {
                        return serverCommandRunner.getMicroservicesNames(node);
                    } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
                        // When the server is unreachable or the runner fails, completion offers no
                        // names instead of throwing.
                        return Collections.emptyList();
                    }
                })
        ));
    }

    @Override
    public String getCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("microservice.stop.command_description");
    }

    @Override
    public String getArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate("microservice.stop.arguments_description");
    }

    @Override
    public String getFullCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("microservice.stop.full_command_description");
    }

    @Override
    public String getFullArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate("microservice.stop.full_arguments_description");
    }

    @Override
    public String getArgumentHelp(List<String> typedParams) {
        // Only the first parameter has help text; every other count returns null.
        if (typedParams.size() == 1) {
            return CommandTranslationBundle.getInstance().translate("microservice.stop.argument_1");
        }
        return null;
    }

    @Override
    public CommandExecutor produceCommandExecutor(List<String> arguments) throws CommandSyntaxException {
        // Rejecting more than one parameter here means get(0) below reads the only parameter there
        // is.
        if (arguments.size() > 1) {
            // unexpected parameters
            throw new CommandSyntaxException(this.getIdentifyingArguments(),
                    arguments,
                    CommandTranslationBundle.getInstance()
                            .translate("microservice.stop.parameters.too_many"));
        }

        String microserviceName;
        boolean askConfirmation;

        // Confirmation depends only on whether a name was typed. "microservice stop foo" gives
        // name "foo" with askConfirmation false. "microservice stop" alone gives "*" with
        // askConfirmation true.
        if (arguments.size() > 0) {
            microserviceName = arguments.get(0);
            askConfirmation = false;
        } else {
            microserviceName = "*";
            askConfirmation = true;
        }

        return new MicroserviceStopCommandExecutorImpl(componentContainer,
                microserviceName, askConfirmation);
    }
}
