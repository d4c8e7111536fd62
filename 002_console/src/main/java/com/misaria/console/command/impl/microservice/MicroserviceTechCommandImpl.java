/*
 * Defines the console command "microservice tech", which sends a named command to a technical
 * microservice, optionally with a "force" flag. Completion covers three positions. The first
 * offers technical microservice names plus "*". The second offers "status" followed by the command
 * names of every technical microservice the server reports. The third offers the literal "force".
 * Both dynamic lists are rebuilt by their lambdas from the runner and the main server bean; when
 * the runner fails, they return whatever was gathered so far. produceCommandExecutor needs two or
 * three parameters, checks that a third one is exactly "force", and passes name, command and the
 * force flag to the executor.
 */
package com.misaria.console.command.impl.microservice;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.microservice.MicroserviceTechCommandExecutorImpl;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MicroserviceTechCommandImpl extends BaseCommandImpl {

    public MicroserviceTechCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"microservice", "tech"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters(ConsoleContext consoleContext) {
        // Shared by both lambdas below; each lambda looks up the server bean on its own when it
        // runs.
        ServerCommandRunner serverCommandRunner = getServerCommandRunner();

        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(
                new DynamicConsoleCompleterImpl(() -> {
                    MainServerRunnable node = (MainServerRunnable) componentContainer
                            .getBean(ConfiguredMainServerRunnableImpl.class);
                    // A mutable list is used so that "*" can be appended after the server's names,
                    // even when fetching those names fails.
                    List<String> technicalMicroservicesNames = new ArrayList<>();
                    try {
                        technicalMicroservicesNames
                                .addAll(serverCommandRunner.getTechnicalMicroservicesNames(node));
                    } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
                        // server unavailable, only the wildcard is offered
                    }
                    // Appended last, so with technical microservices a and b the suggestions are
                    // a, b, *, and with no reachable server the only suggestion is *.
                    technicalMicroservicesNames.add("*");

                    return technicalMicroservicesNames;
                }),
                new DynamicConsoleCompleterImpl(() -> {
                    MainServerRunnable node = (MainServerRunnable) componentContainer
                            .getBean(ConfiguredMainServerRunnableImpl.class);
                    List<String> result = new ArrayList<>();
                    // "status" goes in first and survives a runner failure, because the early
                    // return below returns this one-entry list.
                    result.add("status");
                    List<String> technicalMicroservicesNames;
                    try {
                        technicalMicroservicesNames = serverCommandRunner.getTechnicalMicroservicesNames(node);
                    } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
                        return result;
                    }
                    // Command names of all technical microservices are merged into one flat list
                    // with no de-duplication, so a command name reported by two microservices is
                    // offered twice. A failure for one microservice drops only that microservice's
                    // names.
                    for (String technicalMicroserviceName : technicalMicroservicesNames) {
                        try {
                            List<String> technicalMicroserviceCommandNames = serverCommandRunner
                                    .getTechnicalMicroserviceCommandNames(node, technicalMicroserviceName);
                            result.addAll(technicalMicroserviceCommandNames);
                        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
                            // commands of this microservice are skipped
                        }
                    }
                    return result;
                }),
                new StaticConsoleCompleterImpl("force")
        ));
    }

    @Override
    public String getCommandDescription() {
        return CommandTranslationBundle.getInstance().translate(
                "microservice.tech.command_description");
    }

    @Override
    public String getArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate(
                "microservice.tech.arguments_description");
    }

    @Override
    public String getFullCommandDescription() {
        return CommandTranslationBundle.getInstance().translate(
                "microservice.tech.full_command_description");
    }

    @Override
    public String getFullArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate(
                "microservice.tech.full_arguments_description");
    }

    @Override
    public String getArgumentHelp(List<String> typedParams) {
        // Each of the three positions has its own help key; a count of 0 or more than 3 gets null.
        if (typedParams.size() == 1) {
            return CommandTranslationBundle.getInstance().translate(
                    "microservice.tech.argument_1");
        }
        if (typedParams.size() == 2) {
            return CommandTranslationBundle.getInstance().translate(
                    "microservice.tech.argument_2");
        }
        if (typedParams.size() == 3) {
            return CommandTranslationBundle.getInstance().translate(
                    "microservice.tech.argument_3");
        }
        return null;
    }

    @Override
    public CommandExecutor produceCommandExecutor(List<String> arguments) throws CommandSyntaxException {
        // Valid counts are two or three. Four or more parameters raise too_many here, and zero or
        // one raise too_few in the next check.
        if (arguments.size() > 3) {
            // unexpected parameters
            throw new CommandSyntaxException(this.getIdentifyingArguments(),
                    arguments, CommandTranslationBundle.getInstance()
                    .translate("microservice.tech.parameters.too_many"));
        }

        if (arguments.size() < 2) {
            // missing parameters
            throw new CommandSyntaxException(this.getIdentifyingArguments(),
                    arguments, CommandTranslationBundle.getInstance()
                    .translate("microservice.tech.parameters.too_few"));
        }

        // Positions are fixed. For "microservice tech x y force", name is "x", command is "y" and
        // force is true.
        String name = arguments.get(0);
        String command = arguments.get(1);
        boolean force;

        if (arguments.size() > 2) {
            String rawForce = arguments.get(2);
            // The third parameter is a flag, not free text. Anything other than exactly "force" is
            // a syntax error instead of being ignored, and the match is case-sensitive, so "Force"
            // fails.
            if (!rawForce.equals("force")) {
                // unexpected parameters
                throw new CommandSyntaxException(this.getIdentifyingArguments(),
                        arguments,
                        CommandTranslationBundle.getInstance()
                                .translate("microservice.tech.parameters.argument_3.wrong"));
            }
            force = true;
        } else {
            // With exactly two parameters the command is sent without force.
            force = false;
        }

        return new MicroserviceTechCommandExecutorImpl(componentContainer, name, command, force);
    }
}
