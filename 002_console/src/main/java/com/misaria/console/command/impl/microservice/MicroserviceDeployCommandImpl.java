/*
 * Defines the "microservice deploy" console command, which takes exactly one argument of the form
 * [repository:]path and hands the split repository name and file path to a deploy executor.
 * Completion combines two sources: the configured repository names, each suffixed with ':', and a
 * repository path completer built on the component container. When no repository prefix is given,
 * the default repository from the console configuration is used.
 */
package com.misaria.console.command.impl.microservice;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.microservice.MicroserviceDeployCommandExecutorImpl;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.configuration.console.RepositoryConfiguration;
import com.misaria.console.configuration.console.RepositoryDefinitionConfiguration;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.terminal.completer.console.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.impl.CombinedConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.impl.DynamicConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.impl.RepositoryPathConsoleCompleterImpl;
import com.misaria.console.translation.CommandTranslationBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Command for deploying microservices from a repository path, optionally prefixed with repository name and ':'.
 */
public class MicroserviceDeployCommandImpl extends BaseCommandImpl {
    /**
     * Creates new instance of this command
     *
     * @param componentContainer component container for command
     */
    public MicroserviceDeployCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        return new String[]{"microservice", "deploy"};
    }

    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters(ConsoleContext consoleContext) {
        // A single completer covers the single argument position and merges both suggestion
        // sources.
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(new CombinedConsoleCompleterImpl(
                new DynamicConsoleCompleterImpl(() -> {
                    // The configuration is read inside the lambda each time it runs, so the
                    // suggestions follow the repository definitions the container holds at that
                    // moment.
                    ConsoleConfiguration consoleConfiguration = componentContainer.getBean(ConsoleConfiguration.class);
                    RepositoryConfiguration repositoryConfiguration = consoleConfiguration.getRepositoryConfiguration();

                    List<String> names = new ArrayList<>();
                    for (RepositoryDefinitionConfiguration repository
                            : repositoryConfiguration.getRepositoryDefinitionConfigurationMap().values()) {
                        // The ':' suffix lets a completed suggestion be followed directly by a
                        // path. For example, a repository named "main" is offered as "main:".
                        names.add(repository.getName() + ":");
                    }

                    return names;
                }, false),
                new RepositoryPathConsoleCompleterImpl(componentContainer))));
    }

    @Override
    public String getCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("microservice.deploy.command_description");
    }

    @Override
    public String getArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate("microservice.deploy.arguments_description");
    }

    @Override
    public String getFullCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("microservice.deploy.full_command_description");
    }

    @Override
    public String getFullArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate("microservice.deploy.full_arguments_description");
    }

    @Override
    public String getArgumentHelp(List<String> typedParams) {
        if (typedParams.size() == 1) {
            return CommandTranslationBundle.getInstance().translate("microservice.deploy.argument_1");
        }

        return null;
    }

    @Override
    public CommandExecutor produceCommandExecutor(List<String> arguments) throws CommandSyntaxException {
        // Exactly one argument is required. The too_many check runs before too_few, and each has
        // its own message.
        if (arguments.size() > 1) {
            throw new CommandSyntaxException(getIdentifyingArguments(), arguments,
                    CommandTranslationBundle.getInstance().translate("microservice.deploy.parameters.too_many"));
        }

        if (arguments.size() < 1) {
            throw new CommandSyntaxException(getIdentifyingArguments(), arguments,
                    CommandTranslationBundle.getInstance().translate("microservice.deploy.parameters.too_few"));
        }

        ConsoleConfiguration consoleConfiguration = componentContainer.getBean(ConsoleConfiguration.class);

        String typedRepositoryPath = arguments.get(0);

        // Only the first ':' splits the argument. For example, "main:apps/a.jar" gives repository
        // "main" and path "apps/a.jar", while "main:x:y" gives path "x:y".
        int i = typedRepositoryPath.indexOf(":");
        String repositoryName;
        String filePath;
        // The split needs i > 0, so a leading colon is not treated as a prefix. For example,
        // ":apps/a.jar" gives i = 0, uses the default repository, and keeps the whole string,
        // colon included, as the path.
        if (i > 0) {
            repositoryName = typedRepositoryPath.substring(0, i);
            filePath = typedRepositoryPath.substring(i + 1);
        } else {
            repositoryName = consoleConfiguration.getRepositoryConfiguration().getDefaultRepository();
            filePath = typedRepositoryPath;
        }

        // After a real prefix the name is never empty, so this check rejects only an empty
        // configured default. A null default passes through unchecked.
        if (repositoryName != null && repositoryName.isEmpty()) {
            throw new CommandSyntaxException(getIdentifyingArguments(), arguments,
                    CommandTranslationBundle.getInstance().translate("microservice.deploy.parameters.no_repository_name"));
        }

        // A prefix with nothing after it, such as "main:", leaves an empty path and is rejected
        // here.
        if (filePath.isEmpty()) {
            throw new CommandSyntaxException(getIdentifyingArguments(), arguments,
                    CommandTranslationBundle.getInstance().translate("microservice.deploy.parameters.no_file_path"));
        }

        return new MicroserviceDeployCommandExecutorImpl(componentContainer, repositoryName, filePath);
    }
}
