/*
 * Defines the console command "microservice upload", which takes one argument written as
 * repository:path or as a bare path. Tab completion offers each configured repository name
 * followed by a colon, alongside a repository path completer, and the help methods return
 * translated text. produceCommandExecutor first checks the argument count. It then splits the
 * argument into a repository name and a file path, using the configured default repository when no
 * name is given. Both values go to a MicroserviceUploadCommandExecutorImpl.
 */
package com.misaria.console.command.impl.microservice;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.microservice.MicroserviceUploadCommandExecutorImpl;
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

public class MicroserviceUploadCommandImpl extends BaseCommandImpl {

	public MicroserviceUploadCommandImpl(ComponentContainer componentContainer) {
		super(componentContainer);
	}

	@Override
	public String[] getIdentifyingArguments() {
		return new String[] {"microservice","upload"};
	}
	
	@Override
	public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters(ConsoleContext consoleContext) {
		// The single argument position gets one combined completer, built from a repository-name
		// completer and a repository path completer.
		return Collections.singletonList(new ArgumentsConsoleCompleterImpl(new CombinedConsoleCompleterImpl(
			new DynamicConsoleCompleterImpl(()-> {
				// The configuration is read each time the supplier runs, so the names reflect the
				// configuration at that moment.
				final ConsoleConfiguration consoleConfiguration = componentContainer.getBean(ConsoleConfiguration.class);
				final RepositoryConfiguration repositoryConfiguration = consoleConfiguration.getRepositoryConfiguration();
				final List<String> names = new ArrayList<String>();
				for(final RepositoryDefinitionConfiguration repository : repositoryConfiguration.getRepositoryDefinitionConfigurationMap().values()) {
					// Each name gets a trailing colon, e.g. a repository named main is offered as
					// main:, which is the prefix produceCommandExecutor splits on.
					names.add(repository.getName()+":");
				}
				return names;
			},false),
			new RepositoryPathConsoleCompleterImpl(componentContainer)
		)));
	}

	@Override
	public String getCommandDescription() {
		return CommandTranslationBundle.getInstance().translate("microservice.upload.command_description");
	}

	@Override
	public String getArgumentsDescription() {
		return CommandTranslationBundle.getInstance().translate("microservice.upload.arguments_description");
	}
	
	@Override
	public String getFullCommandDescription() {
		return CommandTranslationBundle.getInstance().translate("microservice.upload.full_command_description");
	}
	
	@Override
	public String getFullArgumentsDescription() {
		return CommandTranslationBundle.getInstance().translate("microservice.upload.full_arguments_description");
	}

	@Override
	public String getArgumentHelp(final List<String> typedParams) {
		// Help text exists only for the first argument; any other count of typed parameters gives
		// null.
		if(typedParams.size() == 1) {
			return CommandTranslationBundle.getInstance().translate("microservice.upload.argument_1");
		}
		return null;
	}

	@Override
	public CommandExecutor produceCommandExecutor(final List<String> arguments) throws CommandSyntaxException {
		// Exactly one argument is accepted. Both count checks run before get(0), so that call
		// never meets an empty list.
		if(arguments.size() > 1) {
			throw new CommandSyntaxException(this.getIdentifyingArguments(),arguments,CommandTranslationBundle.getInstance().translate("microservice.upload.parameters.too_many"));
		}
		if(arguments.size() < 1) {
			throw new CommandSyntaxException(this.getIdentifyingArguments(),arguments,CommandTranslationBundle.getInstance().translate("microservice.upload.parameters.too_few"));
		}
		final ConsoleConfiguration consoleConfiguration = this.componentContainer.getBean(ConsoleConfiguration.class);
		final String repositoryName;
		final String filePath;
		final String typedRepositoryPath = arguments.get(0);
		// Only a colon after at least one character counts as a separator, and indexOf takes the
		// first one. For example, main:a/b.jar gives repository main and path a/b.jar, and
		// main:a:b gives path a:b. With :a/b.jar or a/b.jar, the whole text stays the path and the
		// default repository is used.
		final int colonIndex = typedRepositoryPath.indexOf(":");
		if(colonIndex > 0) {
			repositoryName = typedRepositoryPath.substring(0, colonIndex);
			filePath = typedRepositoryPath.substring(colonIndex + 1);
		} else {
			repositoryName = consoleConfiguration.getRepositoryConfiguration().getDefaultRepository();
			filePath = typedRepositoryPath;
		}
		// A name cut before a colon can never be empty, so this only rejects an empty configured
		// default; a null default passes through to the executor.
		if(repositoryName != null && repositoryName.isEmpty()) {
			throw new CommandSyntaxException(this.getIdentifyingArguments(),arguments,CommandTranslationBundle.getInstance().translate("microservice.upload.parameters.no_repository_name"));
		}
		// Catches input such as main: with nothing after the colon, as well as an empty argument.
		if(filePath.isEmpty()) {
			throw new CommandSyntaxException(this.getIdentifyingArguments(),arguments,CommandTranslationBundle.getInstance().translate("microservice.upload.parameters.no_file_path"));
		}
		return new MicroserviceUploadCommandExecutorImpl(this.componentContainer,repositoryName,filePath);
	}

}
