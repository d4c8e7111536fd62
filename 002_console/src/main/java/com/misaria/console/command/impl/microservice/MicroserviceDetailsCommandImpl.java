/*
 * Defines the "microservice details" console command, which takes an optional microservice name
 * and builds an executor that reports details for it. Suggestions for the name come from the
 * server command runner's list of microservice names on the configured main server node, or from
 * an empty list when the runner fails or is not connected. Omitting the name requests details for
 * all microservices through "*".
 */
package com.misaria.console.command.impl.microservice;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.microservice.MicroserviceDetailsCommandExecutorImpl;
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

/**
 * Command for obtaining details about microservices
 */
public class MicroserviceDetailsCommandImpl extends BaseCommandImpl {

    /**
     * Creates new instance of this command
     *
     * @param componentContainer component container for command
     */
    public MicroserviceDetailsCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"microservice", "details"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters(ConsoleContext consoleContext) {
        // The runner is obtained once, when the completers are built, and captured by the lambda.
        // The main server node is looked up inside the lambda on each run.
        ServerCommandRunner serverCommandRunner = getServerCommandRunner();

        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(new DynamicConsoleCompleterImpl(() -> {
            MainServerRunnable node = componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);

            try {
                return serverCommandRunner.getMicroservicesNames(node);
            } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException ignored) {
                return Collections.emptyList();
            }
        })));
    }

    @Override
    public String getCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("microservice.details.command_description");
    }

    @Override
    public String getArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate("microservice.details.arguments_description");
    }

    @Override
    public String getFullCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("microservice.details.full_command_description");
    }

    @Override
    public String getFullArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate("microservice.details.full_arguments_description");
    }

    @Override
    public String getArgumentHelp(List<String> typedParams) {
        // Help text exists only for the first argument. One typed parameter returns argument_1,
        // and any other count returns null.
        if (typedParams.size() == 1) {
            return CommandTranslationBundle.getInstance().translate("microservice.details.argument_1");
        }

        return null;
    }

    @Override
    public CommandExecutor produceCommandExecutor(List<String> arguments) throws CommandSyntaxException {
        // At most one name is accepted. For example, "microservice details a b" is rejected with
        // the too_many message.
        if (arguments.size() > 1) {
            throw new CommandSyntaxException(getIdentifyingArguments(), arguments,
                    CommandTranslationBundle.getInstance().translate("microservice.details.parameters.too_many"));
        }

        // No argument means "*", all microservices, and no confirmation flag is passed to this
        // executor. For example, "microservice details billing" passes "billing".
        String microserviceName = arguments.size() > 0 ? arguments.get(0) : "*";

        return new MicroserviceDetailsCommandExecutorImpl(componentContainer, microserviceName);
    }
}
