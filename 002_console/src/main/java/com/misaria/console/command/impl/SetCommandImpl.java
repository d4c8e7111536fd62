/*
 * Turns the arguments of a set command, of the form <attribute> to <value> [microservice], into a
 * SetCommandExecutorImpl, and supplies the tab completion and help texts for those positions.
 * produceCommandExecutor first checks the argument count and the literal to. It then checks an
 * optional microservice name against the list the server command runner returns for the configured
 * main server node. Finally it splits the attribute name into a type and a path and accepts only
 * the CONFIGURATION type. The completer for the last position uses the same runner and node
 * lookup, so completion and validation draw on one source of microservice names.
 */
package com.misaria.console.command.impl;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.SetCommandExecutorImpl;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.server.runnable.impl.ConfiguredMainServerRunnableImpl;
import com.misaria.console.terminal.completer.console.impl.AnythingConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.impl.DynamicConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.impl.ModifiableParameterConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.impl.StaticConsoleCompleterImpl;
import com.misaria.console.translation.CommandTranslationBundle;
import com.misaria.console.util.StringUtil;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;
import com.misaria.tools.server.command.executor.runner.interfaces.ServerCommandRunner;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.ConfigurationAttribute;

import java.util.Collections;
import java.util.List;

public class SetCommandImpl extends BaseCommandImpl {

    public SetCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        return new String[] {
                "set"
        };
    }

    /**
     * Returns a single positional completer whose four sub-completers line up with the four
     * arguments: a modifiable parameter name, the literal to, a free value and a microservice
     * name. The runner is fetched once here and captured by the lambda below.
     */
    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters(ConsoleContext consoleContext) {
        ServerCommandRunner serverCommandRunner = this.getServerCommandRunner();
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(
                // parameter name completer limited to modifiable parameters
                new ModifiableParameterConsoleCompleterImpl(this.componentContainer, serverCommandRunner),
                // literal "to"
                new StaticConsoleCompleterImpl("to"),
                new AnythingConsoleCompleterImpl(),
                new DynamicConsoleCompleterImpl(() -> {
                    // The node is looked up inside the supplier, so it is resolved each time the
                    // supplier runs rather than once when the completer list is built.
                    MainServerRunnable node = componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);
                    try {
                        return serverCommandRunner.getMicroservicesNames(node);
                    } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
                        // no microservices -> empty completion list
                        return Collections.emptyList();
                    }
                })
        ));
    }

    @Override
    public String getCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("set.command_description");
    }

    @Override
    public String getArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate("set.arguments_description");
    }

    @Override
    public String getFullCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("set.full_command_description");
    }

    @Override
    public String getFullArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate("set.full_arguments_description");
    }

    /**
     * Size 1 gives help for the attribute name, 3 for the value and 4 for the microservice name,
     * matching the argument positions in produceCommandExecutor; size 2, where the literal to
     * goes, and any other size return null.
     */
    @Override
    public String getArgumentHelp(List<String> typedParams) {
        if (typedParams.size() == 1) {
            return CommandTranslationBundle.getInstance().translate("set.argument_1");
        } else if (typedParams.size() == 3) {
            return CommandTranslationBundle.getInstance().translate("set.argument_3");
        } else if (typedParams.size() == 4) {
            return CommandTranslationBundle.getInstance().translate("set.argument_4");
        } else {
            return null;
        }
    }

    /**
     * The arguments list holds only what follows set, so index 0 is the attribute name, 1 the
     * literal to, 2 the value and 3 the optional microservice name; every invalid input ends in a
     * CommandSyntaxException carrying the translated reason.
     */
    @Override
    public CommandExecutor produceCommandExecutor(List<String> arguments) throws CommandSyntaxException {
        ServerCommandRunner serverCommandRunner = this.getServerCommandRunner();
        // Three arguments are required and four allowed; for example size 2 (name and to, with no
        // value) fails as too few and size 5 as too many.
        if(arguments.size() > 4) {
            throw new CommandSyntaxException(
                    this.getIdentifyingArguments(),
                    arguments,
                    CommandTranslationBundle.getInstance().translate("set.parameters.too_many")
            );
        } else if(arguments.size() < 3) {
            throw new CommandSyntaxException(
                    this.getIdentifyingArguments(),
                    arguments,
                    CommandTranslationBundle.getInstance().translate("set.parameters.too_few")
            );
        } else {
            // The comparison is exact and case-sensitive, so To or TO is rejected.
            if(!arguments.get(1).equals("to")) {
                throw new CommandSyntaxException(
                        this.getIdentifyingArguments(),
                        arguments,
                        CommandTranslationBundle.getInstance().translate("set.parameters.argument_2.wrong_value")
                );
            }

            final String attributeName = arguments.get(0);
            final String value = arguments.get(2);
            final String microserviceName;
            if(arguments.size() > 3) {
                microserviceName = arguments.get(3);
            } else {
                microserviceName = null;
            }

            // if the microservice name has been provided, verify it
            MainServerRunnable node = componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);
            // The CommandSyntaxException thrown for an unknown name is not one of the caught
            // types, so it propagates; only a failure to fetch the list is swallowed, and then the
            // name goes to the executor unchecked.
            if(microserviceName != null) {
                try {
                    List<String> microservicesNames = serverCommandRunner.getMicroservicesNames(node);
                    if(!microservicesNames.contains(microserviceName)) {
                        throw new CommandSyntaxException(
                                this.getIdentifyingArguments(),
                                arguments,
                                CommandTranslationBundle.getInstance().translate("set.parameters.argument_4.no_microservice", microserviceName)
                        );
                    }
                } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
                    // ignore, the microservice list cannot be fetched
                }
            }

            // Splits at ':' into the type and the attribute path; for example
            // CONFIGURATION:server:port gives three keys, type CONFIGURATION and path server,
            // port.
            List<String> keys = StringUtil.splitByUnescapedCharacter(attributeName, ':');
            final String keyType = keys.get(0);
            // A type and at least one path element are needed, so a bare CONFIGURATION with
            // nothing after it is rejected here.
            if(keys.size() < 2) {
                throw new CommandSyntaxException(
                        this.getIdentifyingArguments(),
                        arguments,
                        CommandTranslationBundle.getInstance().translate("set.parameters.argument_1.no_attribute")
                );
            } else {
                // Only configuration attributes can be set; any other type, such as
                // RUNTIME:uptime, is reported as an unknown type. The path handed on is every key
                // after the type.
                if(keyType.equals("CONFIGURATION")) {
                    // configuration attribute
                    ConfigurationAttribute configurationAttribute = new ConfigurationAttribute(keys.subList(1, keys.size()));
                    // The four-argument constructor is used only when a microservice name was
                    // given; otherwise the name is left out rather than passed as null.
                    if(microserviceName != null) {
                        return new SetCommandExecutorImpl(this.componentContainer, configurationAttribute, value, microserviceName);
                    } else {
                        return new SetCommandExecutorImpl(this.componentContainer, configurationAttribute, value);
                    }
                } else {
                    throw new CommandSyntaxException(
                            this.getIdentifyingArguments(),
                            arguments,
                            CommandTranslationBundle.getInstance().translate("set.parameters.argument_1.unknown_type", keyType)
                    );
                }
            }
        }

    }
}
