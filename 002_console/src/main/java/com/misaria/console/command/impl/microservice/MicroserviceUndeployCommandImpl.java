/*
 * Defines the console command "microservice undeploy", which completes a microservice name and
 * then the literal "force", supplies localized descriptions and per-position help, and builds an
 * undeploy executor. Up to two parameters are accepted. The first is an optional name; leaving it
 * out selects "*" and turns on confirmation. The optional second parameter must be exactly
 * "force". Name suggestions come from the runner for the configured main server bean and become an
 * empty list when the runner fails.
 */
package com.misaria.console.command.impl.microservice;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.microservice.MicroserviceUndeployCommandExecutorImpl;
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

import java.util.Collections;
import java.util.List;

public class MicroserviceUndeployCommandImpl extends BaseCommandImpl {

    public MicroserviceUndeployCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"microservice", "undeploy"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters(ConsoleContext consoleContext) {
        // Captured by the name lambda; the server bean is looked up inside that lambda whenever it
        // runs.
        ServerCommandRunner serverCommandRunner = getServerCommandRunner();

        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(
                new DynamicConsoleCompleterImpl(() -> {
                    MainServerRunnable node = (MainServerRunnable) componentContainer
                            .getBean(ConfiguredMainServerRunnableImpl.class);
                    try {
                        return serverCommandRunner.getMicroservicesNames(node);
                    } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
                        // A runner failure leaves the first position without suggestions, while
                        // the static "force" completer for the second position is unaffected.
                        return Collections.emptyList();
                    }
                }),
                new StaticConsoleCompleterImpl("force")
        ));
    }

    @Override
    public String getCommandDescription() {
        return CommandTranslationBundle.getInstance().translate(
                "microservice.undeploy.command_description");
    }

    @Override
    public String getArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate(
                "microservice.undeploy.arguments_description");
    }

    @Override
    public String getFullCommandDescription() {
        return CommandTranslationBundle.getInstance().translate(
                "microservice.undeploy.full_command_description");
    }

    @Override
    public String getFullArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate(
                "microservice.undeploy.full_arguments_description");
    }

    @Override
    public String getArgumentHelp(List<String> typedParams) {
        // Help covers the name position and the force position; counts other than 1 or 2 return
        // null.
        if (typedParams.size() == 1) {
            return CommandTranslationBundle.getInstance().translate(
                    "microservice.undeploy.argument_1");
        }
        if (typedParams.size() == 2) {
            return CommandTranslationBundle.getInstance().translate(
                    "microservice.undeploy.argument_2");
        }

        return null;
    }

    @Override
    public CommandExecutor produceCommandExecutor(List<String> arguments) throws CommandSyntaxException {
        // Three or more parameters are rejected before any of them is read.
        if (arguments.size() > 2) {
            // unexpected parameters
            throw new CommandSyntaxException(this.getIdentifyingArguments(),
                    arguments,
                    CommandTranslationBundle.getInstance()
                            .translate("microservice.undeploy.parameters.too_many"));
        }

        String microserviceName;
        boolean askConfirmation;

        // Confirmation depends only on whether a name was typed, not on whether force was given.
        if (arguments.size() > 0) {
            microserviceName = arguments.get(0);
            askConfirmation = false;
        } else {
            microserviceName = "*";
            askConfirmation = true;
        }

        boolean force;
        // Force is read only from the second position, so it needs a name before it. "microservice
        // undeploy foo force" gives name "foo", force true and askConfirmation false.
        // "microservice undeploy force" takes "force" as the microservice name, with force false.
        if (arguments.size() > 1) {
            String rawForce = arguments.get(1);
            // Exact, case-sensitive match. Any other second parameter is a syntax error rather
            // than being read as false.
            if (!rawForce.equals("force")) {
                // unexpected parameters
                throw new CommandSyntaxException(this.getIdentifyingArguments(),
                        arguments,
                        CommandTranslationBundle.getInstance()
                                .translate("microservice.undeploy.parameters.argument_2.wrong"));
            }
            force = true;
        } else {
            force = false;
        }

        // The executor takes force before askConfirmation. Both are booleans, so swapping them
        // would still compile.
        return new MicroserviceUndeployCommandExecutorImpl(componentContainer, microserviceName,
                force, askConfirmation);
    }
}
