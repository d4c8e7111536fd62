/*
 * Turns the arguments of a show command into a ShowCommandExecutorImpl whose scope says what to
 * display: the full or brief view, all attributes of one kind, or one specific attribute. Up to
 * two arguments are read: a selector and an optional microservice name. Before the selector is
 * interpreted, the name is checked against the list the server command runner returns for the
 * configured main server node. Selectors other than all and brief are split at ':' into a type and
 * the rest, and each of the four known types has its own rules for how many parts it takes and
 * what it needs. Completion offers the same selectors and microservice names.
 */
package com.misaria.console.command.impl;

import com.misaria.console.command.base.BaseCommandImpl;
import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.impl.ShowCommandExecutorImpl;
import com.misaria.console.command.executor.interfaces.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.server.runnable.impl.ConfiguredMainServerRunnableImpl;
import com.misaria.console.terminal.completer.console.impl.ArgumentsConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.impl.CombinedConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.impl.DynamicConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.impl.ParameterConsoleCompleterImpl;
import com.misaria.console.terminal.completer.console.impl.StaticConsoleCompleterImpl;
import com.misaria.console.translation.CommandTranslationBundle;
import com.misaria.console.util.StringUtil;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;
import com.misaria.tools.server.command.executor.runner.interfaces.ServerCommandRunner;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.Attribute;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.ConfigurationAttribute;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.JavaPropertyAttribute;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.RuntimeAttribute;

import java.util.Collections;
import java.util.List;

public class ShowCommandImpl extends BaseCommandImpl {

    public ShowCommandImpl(ComponentContainer componentContainer) {
        super(componentContainer);
    }

    @Override
    public String[] getIdentifyingArguments() {
        return new String[] {
                "show"
        };
    }

    /**
     * One positional completer: the first position merges the known parameter names with the
     * keywords all and brief, and the second suggests microservice names. The runner is fetched
     * once and captured by the lambda.
     */
    @Override
    public List<ArgumentsConsoleCompleterImpl> getArgumentCompleters(ConsoleContext consoleContext) {
        ServerCommandRunner serverCommandRunner = this.getServerCommandRunner();
        return Collections.singletonList(new ArgumentsConsoleCompleterImpl(
                new CombinedConsoleCompleterImpl(
                        new ParameterConsoleCompleterImpl(this.componentContainer, serverCommandRunner),
                        new StaticConsoleCompleterImpl("all", "brief")
                ),
                new DynamicConsoleCompleterImpl(() -> {
                    // Resolved inside the supplier each time it runs; if the runner fails or is
                    // not connected there are simply no suggestions.
                    MainServerRunnable node = componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);
                    try {
                        return serverCommandRunner.getMicroservicesNames(node);
                    } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
                        return Collections.emptyList();
                    }
                })
        ));
    }

    @Override
    public String getCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("show.command_description");
    }

    @Override
    public String getArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate("show.arguments_description");
    }

    @Override
    public String getFullCommandDescription() {
        return CommandTranslationBundle.getInstance().translate("show.full_command_description");
    }

    @Override
    public String getFullArgumentsDescription() {
        return CommandTranslationBundle.getInstance().translate("show.full_arguments_description");
    }

    /**
     * Size 1 gives help for the selector and size 2 for the microservice name; every other size
     * returns null.
     */
    @Override
    public String getArgumentHelp(List<String> typedParams) {
        if(typedParams.size() == 1) {
            return CommandTranslationBundle.getInstance().translate("show.argument_1");
        } else if(typedParams.size() == 2) {
            return CommandTranslationBundle.getInstance().translate("show.argument_2");
        } else {
            return null;
        }
    }

    /**
     * Index 0 of arguments is the selector and index 1 the optional microservice name. Each return
     * passes the microservice name only when one was given and uses the shorter constructor
     * otherwise, so the executor never receives a null name from here.
     */
    @Override
    public CommandExecutor produceCommandExecutor(List<String> arguments) throws CommandSyntaxException {
        ServerCommandRunner serverCommandRunner = this.getServerCommandRunner();
        // There is no lower bound: zero, one or two arguments are accepted, and three or more are
        // too many.
        if(arguments.size() > 2) {
            throw new CommandSyntaxException(
                    this.getIdentifyingArguments(),
                    arguments,
                    CommandTranslationBundle.getInstance().translate("show.parameters.too_many")
            );
        } else {
            // With no arguments the selector defaults to brief, so a bare show behaves exactly
            // like show brief.
            final String attributeName = arguments.size() > 0 ? arguments.get(0) : "brief";
            final String microserviceName;
            if(arguments.size() > 1) {
                microserviceName = arguments.get(1);
            } else {
                microserviceName = null;
            }


            // if the microservice name has been provided, verify it
            MainServerRunnable node = componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);
            // The check runs before the selector is looked at, so an unknown microservice is
            // reported even for all or brief. The syntax exception raised for it is not caught
            // below; only a failure to fetch the list is, and then the name is used unchecked.
            if(microserviceName != null) {
                try {
                    List<String> microservicesNames = serverCommandRunner.getMicroservicesNames(node);
                    if(!microservicesNames.contains(microserviceName)) {
                        throw new CommandSyntaxException(
                                this.getIdentifyingArguments(),
                                arguments,
                                CommandTranslationBundle.getInstance().translate("show.parameters.argument_2.no_microservice", microserviceName)
                        );
                    }
                } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
                    // ignore, the microservice list cannot be fetched
                }
            }

            // The keywords are compared before any splitting and case-sensitively, so all and
            // brief match only when written exactly so, and they never reach the typed-name
            // parsing.
            if(attributeName.equals("all")) {
                // full view
                if(microserviceName != null) {
                    return new ShowCommandExecutorImpl(this.componentContainer, ShowCommandExecutorImpl.Scope.ALL, microserviceName);
                } else {
                    return new ShowCommandExecutorImpl(this.componentContainer, ShowCommandExecutorImpl.Scope.ALL);
                }
            } else if(attributeName.equals("brief")) {
                // brief view
                if(microserviceName != null) {
                    return new ShowCommandExecutorImpl(this.componentContainer, ShowCommandExecutorImpl.Scope.BRIEF, microserviceName);
                } else {
                    return new ShowCommandExecutorImpl(this.componentContainer, ShowCommandExecutorImpl.Scope.BRIEF);
                }
            } else {
                // Splits at ':' into the type and its parts; for example RUNTIME:uptime gives type
                // RUNTIME and the single name uptime.
                List<String> keys = StringUtil.splitByUnescapedCharacter(attributeName, ':');
                final String keyType = keys.get(0);
                // A selector with only one part lands here, such as ATTRIBUTES on its own or any
                // word other than all or brief that has no ':'.
                if(keys.size() < 2) {
                    throw new CommandSyntaxException(
                            this.getIdentifyingArguments(),
                            arguments,
                            CommandTranslationBundle.getInstance().translate("show.parameters.argument_1.no_attribute")
                    );
                } else {
                    // Generic attributes take exactly one name after the type, either * or a name
                    // known to Attribute.
                    if(keyType.equals("ATTRIBUTES")) {
                        // generic attribute
                        if(keys.size() > 2) {
                            // The message shows every part after the type, joined again by ':';
                            // for example ATTRIBUTES:a:b reports a:b.
                            throw new CommandSyntaxException(
                                    this.getIdentifyingArguments(),
                                    arguments,
                                    CommandTranslationBundle.getInstance().translate("show.parameters.argument_1.wrong_attribute", StringUtil.join(":", keys.subList(1, keys.size())))
                            );
                        }

                        String attrName = keys.get(1);
                        // check for the * special attribute name meaning "all"
                        if(attrName.equals("*")) {
                            if(microserviceName != null) {
                                return new ShowCommandExecutorImpl(this.componentContainer, ShowCommandExecutorImpl.Scope.ALL_ATTRIBUTES, microserviceName);
                            } else {
                                return new ShowCommandExecutorImpl(this.componentContainer, ShowCommandExecutorImpl.Scope.ALL_ATTRIBUTES);
                            }
                        } else {
                            // A null lookup result means the name is not a known attribute, and it
                            // is reported with the name as typed.
                            Attribute attribute = Attribute.getByName(attrName);
                            if(attribute == null) {
                                throw new CommandSyntaxException(
                                        this.getIdentifyingArguments(),
                                        arguments,
                                        CommandTranslationBundle.getInstance().translate("show.parameters.argument_1.wrong_attribute", keys.get(1))
                                );
                            }
                            // The SPECIFIC scope carries the resolved attribute object, so the
                            // executor receives the looked-up attribute rather than the raw text.
                            if(microserviceName != null) {
                                return new ShowCommandExecutorImpl(this.componentContainer, ShowCommandExecutorImpl.Scope.SPECIFIC, attribute, microserviceName);
                            } else {
                                return new ShowCommandExecutorImpl(this.componentContainer, ShowCommandExecutorImpl.Scope.SPECIFIC, attribute);
                            }
                        }
                    } else if(keyType.equals("RUNTIME")) {
                        // runtime attribute
                        if(keys.size() > 2) {
                            // Runtime attributes follow the same shape as generic ones: exactly
                            // one name after RUNTIME, either * for all runtime attributes or a
                            // name RuntimeAttribute can resolve.
                            throw new CommandSyntaxException(
                                    this.getIdentifyingArguments(),
                                    arguments,
                                    CommandTranslationBundle.getInstance().translate("show.parameters.argument_1.wrong_runtime_attribute", StringUtil.join(":", keys.subList(1, keys.size())))
                            );
                        }

                        String attrName = keys.get(1);
                        // check for the * special attribute name meaning "all"
                        if(attrName.equals("*")) {
                            if(microserviceName != null) {
                                return new ShowCommandExecutorImpl(this.componentContainer, ShowCommandExecutorImpl.Scope.ALL_RUNTIME_ATTRIBUTES, microserviceName);
                            } else {
                                return new ShowCommandExecutorImpl(this.componentContainer, ShowCommandExecutorImpl.Scope.ALL_RUNTIME_ATTRIBUTES);
                            }
                        } else {
                            // As with generic attributes, a null result is reported as a wrong
                            // runtime attribute, using the name as typed.
                            RuntimeAttribute runtimeAttribute = RuntimeAttribute.getByName(attrName);
                            if(runtimeAttribute == null) {
                                throw new CommandSyntaxException(
                                        this.getIdentifyingArguments(),
                                        arguments,
                                        CommandTranslationBundle.getInstance().translate("show.parameters.argument_1.wrong_runtime_attribute", keys.get(1))
                                );
                            }
                            if(microserviceName != null) {
                                return new ShowCommandExecutorImpl(this.componentContainer, ShowCommandExecutorImpl.Scope.SPECIFIC, runtimeAttribute, microserviceName);
                            } else {
                                return new ShowCommandExecutorImpl(this.componentContainer, ShowCommandExecutorImpl.Scope.SPECIFIC, runtimeAttribute);
                            }
                        }
                    } else if(keyType.equals("CONFIGURATION")) {
                        // configuration attribute
                        ConfigurationAttribute configurationAttribute = new ConfigurationAttribute(keys.subList(1, keys.size()));
                        // Configuration paths may have any number of parts after the type, so
                        // CONFIGURATION:server:port is accepted as a two-part path; no * shortcut
                        // is checked here, so * becomes an ordinary path part.
                        if(microserviceName != null) {
                            return new ShowCommandExecutorImpl(this.componentContainer, ShowCommandExecutorImpl.Scope.SPECIFIC, configurationAttribute, microserviceName);
                        } else {
                            return new ShowCommandExecutorImpl(this.componentContainer, ShowCommandExecutorImpl.Scope.SPECIFIC, configurationAttribute);
                        }
                    } else if(keyType.equals("JAVA_PROPERTIES")) {
                        // java properties attribute
                        if(keys.size() > 2) {
                            // Java properties take one name after the type; CONFIGURATION is the
                            // only type here that accepts a longer path.
                            throw new CommandSyntaxException(
                                    this.getIdentifyingArguments(),
                                    arguments,
                                    CommandTranslationBundle.getInstance().translate("show.parameters.argument_1.wrong_java_property", StringUtil.join(":", keys.subList(1, keys.size())))
                            );
                        }

                        // A Java property can only be shown for a named microservice: without a
                        // second argument the selector is rejected even though the property name
                        // itself is well formed.
                        JavaPropertyAttribute javaPropertyAttribute = new JavaPropertyAttribute(keys.get(1));
                        if(microserviceName != null) {
                            return new ShowCommandExecutorImpl(this.componentContainer, ShowCommandExecutorImpl.Scope.SPECIFIC, javaPropertyAttribute, microserviceName);
                        } else {
                            throw new CommandSyntaxException(
                                    this.getIdentifyingArguments(),
                                    arguments,
                                    CommandTranslationBundle.getInstance().translate("show.parameters.argument_1.no_java_property")
                            );
                        }
                    } else {
                        // Any other type is reported as unknown with the type as typed, including
                        // a differently cased one such as runtime:uptime.
                        throw new CommandSyntaxException(
                                this.getIdentifyingArguments(),
                                arguments,
                                CommandTranslationBundle.getInstance().translate("show.parameters.argument_1.unknown_type", keyType)
                        );
                    }
                }
            }
        }
    }

}
