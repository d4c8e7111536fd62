/*
 * Defines the console command "microservice start", which takes an optional microservice name and
 * then an optional literal "force". produceCommandExecutor turns these into a name (defaulting to
 * "*"), a force flag and a confirmation flag for MicroserviceStartCommandExecutorImpl. Completion
 * offers microservice names fetched through the server command runner, then the word "force". Help
 * strings come from keys under "microservice.start". Since "force" sits in the second position, it
 * can only be given after a name.
 */
package com.misaria.console.command.impl.microservice;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.microservice.MicroserviceStartCommandExecutorImpl;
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

public class MicroserviceStartCommandImpl extends BaseCommandImpl {

    public MicroserviceStartCommandImpl(ComponentContainer componentContainer) {

        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {

        // A new array is built on every call, so callers cannot alter a shared instance.
        return Arrays.asList("microservice", "start").toArray(new String[0]);
    }

    /**
     * Completers for command arguments: names of microservices declared on the current main server,
     * then the optional "force" flag.
     * @param currentContext console context
     * @return completers
     */
    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters(ConsoleContext currentContext) {

        // Retrieved once while building the completers; the lambda captures it and looks up the
        // main server bean on each run.
        ServerCommandRunner serverCommandRunner = getServerCommandRunner();

        // Names are completed in the first position and "force" in the second, matching the
        // indexes produceCommandExecutor reads.
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(
            new DynamicConsoleCompleterImpl(() -> {
                MainServerRunnable mainServerRunnable = (MainServerRunnable) componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);
                List<String> microservicesNames;
                try {
                    microservicesNames = serverCommandRunner.getMicroservicesNames(mainServerRunnable);
                } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
                    // Any runner failure, including no connection, gives no name suggestions
                    // rather than an error.
                    return Collections.emptyList();
                }
                return microservicesNames;
            }),
            new StaticConsoleCompleterImpl("force")
        ));
    }

    @Override
    public String getCommandDescription() {

        return CommandTranslationBundle.getInstance().translate("microservice.start.command_description");
    }

    @Override
    public String getArgumentsDescription() {

        return CommandTranslationBundle.getInstance().translate("microservice.start.arguments_description");
    }

    @Override
    public String getFullCommandDescription() {

        return CommandTranslationBundle.getInstance().translate("microservice.start.full_command_description");
    }

    @Override
    public String getFullArgumentsDescription() {

        return CommandTranslationBundle.getInstance().translate("microservice.start.full_arguments_description");
    }

    @Override
    public String getArgumentHelp(List<String> typedParams) {
        // Help is returned only for the first argument; a second typed parameter, where "force"
        // goes, gets null, as does zero.
        if (typedParams.size() == 1) {
            return CommandTranslationBundle.getInstance().translate("microservice.start.argument_1");
        }
        return null;
    }

    @Override
    public CommandExecutor produceCommandExecutor(List<String> commandArguments) throws CommandSyntaxException {

        // A third argument is refused, e.g. ["alpha", "force", "extra"].
        if (commandArguments.size() > 2) {
            throw new CommandSyntaxException(getIdentifyingArguments(), commandArguments, CommandTranslationBundle.getInstance().translate("microservice.start.parameters.too_many"));
        }

        String microserviceName;
        boolean askConfirmation;

        // A typed name turns off confirmation; an empty list gives "*" with askConfirmation true.
        if (commandArguments.size() > 0) {
            microserviceName = commandArguments.get(0);
            askConfirmation = false;
        } else {
            microserviceName = "*";
            askConfirmation = true;
        }
        boolean force;
        // The second argument must equal "force" exactly: ["alpha", "force"] gives force true,
        // while ["alpha", "Force"] raises the syntax exception below.
        if (commandArguments.size() > 1) {
            String forceString = commandArguments.get(1);
            if (forceString.equals("force")) {
                force = true;
            } else {
                throw new CommandSyntaxException(getIdentifyingArguments(), commandArguments, CommandTranslationBundle.getInstance().translate("microservice.start.parameters.argument_2.wrong"));
            }
        } else {
            // Without a second argument, force stays false, so [] yields ("*", false, true) and
            // ["alpha"] yields ("alpha", false, false).
            force = false;
        }
        // The constructor takes force before askConfirmation, so swapping these two boolean
        // arguments would still compile but would mix up the flags.
        return new MicroserviceStartCommandExecutorImpl(componentContainer, microserviceName, force, askConfirmation);
    }
}
