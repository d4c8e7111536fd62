/*
 * Defines the console command "microservice status", which offers tab completion of microservice
 * names, returns localized help texts and turns the typed parameters into a status executor.
 * Completion runs through a lambda held by the dynamic completer: the lambda looks up the
 * configured main server bean and asks the server command runner for microservice names. When the
 * runner fails, the lambda returns an empty suggestion list. produceCommandExecutor accepts at
 * most one parameter and passes "*" as the name when none is typed.
 */
package com.misaria.console.command.impl.microservice;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.microservice.MicroserviceStatusCommandExecutorImpl;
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

public class MicroserviceStatusCommandImpl extends BaseCommandImpl {

    public MicroserviceStatusCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"microservice", "status"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters(ConsoleContext consoleContext) {
        // The runner is fetched once, while the completers are built, and the lambda captures it.
        // The server bean lookup sits inside the lambda, so it happens each time the lambda runs.
        ServerCommandRunner serverCommandRunner = getServerCommandRunner();
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(
                new DynamicConsoleCompleterImpl(() -> {
                    MainServerRunnable node = (MainServerRunnable) componentContainer
                            .getBean(ConfiguredMainServerRunnableImpl.class);
                    try {
                        return serverCommandRunner.getMicroservicesNames(node);
                    } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
                        // A runner error or a missing connection gives an empty list, so
                        // completion offers nothing instead of propagating the exception.
                        return Collections.emptyList();
                    }
                })
        ));
    }

    @Override
    public String getCommandDescription() {
        return CommandTranslationBundle.getInstance().translate(
                "microservice.status.command_description");
    }

    @Override
    public String getArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate(
                "microservice.status.arguments_description");
    }

    @Override
    public String getFullCommandDescription() {
        return CommandTranslationBundle.getInstance().translate(
                "microservice.status.full_command_description");
    }

    @Override
    public String getFullArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate(
                "microservice.status.full_arguments_description");
    }

    @Override
    public String getArgumentHelp(List<String> typedParams) {
        // Help exists only for the first parameter; any other count, such as 0 or 2, gets null.
        if (typedParams.size() == 1) {
            return CommandTranslationBundle.getInstance().translate(
                    "microservice.status.argument_1");
        }
        return null;
    }

    @Override
    public CommandExecutor produceCommandExecutor(List<String> arguments) throws CommandSyntaxException {
        // Only zero or one parameter is valid. Two typed names raise a syntax error that carries
        // the identifying words, the typed arguments and a translated message.
        if (arguments.size() > 1) {
            // unexpected parameters
            throw new CommandSyntaxException(this.getIdentifyingArguments(),
                    arguments,
                    CommandTranslationBundle.getInstance()
                            .translate("microservice.status.parameters.too_many"));
        }

        // "microservice status" alone gives the executor "*", and "microservice status foo" gives
        // it "foo".
        String microserviceName = (arguments.size() > 0) ? arguments.get(0) : "*";

        return new MicroserviceStatusCommandExecutorImpl(componentContainer, microserviceName);
    }
}
