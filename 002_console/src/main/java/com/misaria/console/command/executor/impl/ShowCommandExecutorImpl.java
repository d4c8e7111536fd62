/*
 * Answers a show command for the configured main server or one of its microservices. It first
 * echoes the server to check that it responds, then looks up the server's display name, falling
 * back to the node's human-readable id. The microservice name, the scope and the runtime kind of
 * the stored attribute decide which attribute set is fetched, and the returned Attributes go to a
 * formatter picked by scope. Every formatter ends in the print helpers, which sort the requested
 * attributes by name and read each value from that same Attributes object, producing a key/value
 * list or named groups. A failed fetch ends the command with a logged error result.
 */
package com.misaria.console.command.executor.impl;

import com.misaria.console.command.executor.base.BaseCommandExecutorWithServerCommandRunnerImpl;
import com.misaria.console.command.output.impl.GroupedCommandOutput;
import com.misaria.console.command.output.impl.KeyValueCommandOutput;
import com.misaria.console.command.output.impl.NamedGroupCommandOutput;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.server.runnable.impl.ConfiguredMainServerRunnableImpl;
import com.misaria.console.util.StringUtil;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.Attributes;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.map.exceptions.ConfigurationAttributesMapException;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.Attribute;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.ConfigurationAttribute;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.JavaPropertyAttribute;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.RuntimeAttribute;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class ShowCommandExecutorImpl extends BaseCommandExecutorWithServerCommandRunnerImpl {

	/**
	 * Null means the main server itself is queried; otherwise the named microservice's attributes
	 * are fetched.
	 */
	private final String microserviceName;

	/**
	 * Held as Object so one field can carry any of the four attribute kinds; execute tells them
	 * apart with instanceof, and a null value matches none of the SPECIFIC branches.
	 */
	private final Object attribute;
	private final Scope scope;

	public ShowCommandExecutorImpl(ComponentContainer componentContainer, Scope scope) {
		// The casts select the private constructor; a bare null here would fit several public
		// overloads equally well and the call would not compile.
		this(componentContainer, scope, (Object) null, (String) null);
	}

	public ShowCommandExecutorImpl(ComponentContainer componentContainer, Scope scope, Attribute attribute) {
		this(componentContainer, scope, (Object) attribute, (String) null);
	}

	public ShowCommandExecutorImpl(ComponentContainer componentContainer, Scope scope, RuntimeAttribute attribute) {
		this(componentContainer, scope, (Object) attribute, (String) null);
	}

	public ShowCommandExecutorImpl(ComponentContainer componentContainer, Scope scope, ConfigurationAttribute attribute) {
		this(componentContainer, scope, (Object) attribute, (String) null);
	}

	public ShowCommandExecutorImpl(ComponentContainer componentContainer, Scope scope, String microserviceName) {
		this(componentContainer, scope, (Object) null, microserviceName);
	}

	public ShowCommandExecutorImpl(ComponentContainer componentContainer, Scope scope, Attribute attribute, String microserviceName) {
		this(componentContainer, scope, (Object) attribute, microserviceName);
	}

	public ShowCommandExecutorImpl(ComponentContainer componentContainer, Scope scope, RuntimeAttribute attribute, String microserviceName) {
		this(componentContainer, scope, (Object) attribute, microserviceName);

	}

	public ShowCommandExecutorImpl(ComponentContainer componentContainer, Scope scope, ConfigurationAttribute attribute, String microserviceName) {
		this(componentContainer, scope, (Object) attribute, microserviceName);
	}

	public ShowCommandExecutorImpl(ComponentContainer componentContainer, Scope scope, JavaPropertyAttribute attribute, String microserviceName) {
		this(componentContainer, scope, (Object) attribute, microserviceName);
	}

	/**
	 * All public overloads end here; it only stores the arguments and checks none of them.
	 */
	private ShowCommandExecutorImpl(ComponentContainer componentContainer, Scope scope, Object attribute, String microserviceName) {
		super(componentContainer);

		this.scope = scope;
		this.attribute = attribute;
		this.microserviceName = microserviceName;
	}

	@Override
	public CommandResult execute() {

		// The node is looked up in the component container on each run, so the target server is
		// whatever that bean holds at that moment.
		MainServerRunnable node = componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);

		// The echo comes first so an unreachable server is reported before any attribute request.
		// A runner failure gives the keyed echo.error message with the node id, while a missing
		// connection prefixes the node id to the exception text.
		try {
			serverCommandRunner.echoServer(node);
		} catch (ServerCommandRunnerException e) {
			actionsLogger.error(e);

			return CommandResult.executedWithError("echo.error", node.getHumanReadableId());
		} catch (ServerCommandRunnerNotConnectedException e) {
			actionsLogger.error(e);

			return CommandResult.executedWithError(node.getHumanReadableId() + ": " + e.getMessage());
		}

		String nodeName;
		// A failed name lookup is only logged; the command goes on with the node's human-readable
		// id as the label used in later error messages.
		try {
			nodeName = serverCommandRunner.getMainServerName(node);
		} catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
			actionsLogger.error(e);
			nodeName = node.getHumanReadableId();
		}

		Attributes attributes;

		// SPECIFIC fetches the set matching the attribute's kind, ALL_ATTRIBUTES and
		// ALL_RUNTIME_ATTRIBUTES fetch their own set, and the final else, which ALL and BRIEF
		// reach, fetches every set at once.
		if (microserviceName != null) {
			try {
				if (scope.equals(Scope.SPECIFIC)) {
					if (attribute instanceof Attribute) {
						attributes = serverCommandRunner.getMicroserviceAttributes(node, microserviceName);
					} else if (attribute instanceof RuntimeAttribute) {
						attributes = serverCommandRunner.getMicroserviceRuntimeAttributes(node, microserviceName);
					} else if (attribute instanceof ConfigurationAttribute) {
						attributes = serverCommandRunner.getMicroserviceConfigurationAttributes(node, microserviceName);
					} else if (attribute instanceof JavaPropertyAttribute) {
						attributes = serverCommandRunner.getMicroserviceJavaPropertiesAttributes(node, microserviceName);
					} else {
						attributes = null;
					}
				}
				else if (scope.equals(Scope.ALL_ATTRIBUTES)) {
					attributes = serverCommandRunner.getMicroserviceAttributes(node, microserviceName);
				}
				else if (scope.equals(Scope.ALL_RUNTIME_ATTRIBUTES)) {
					attributes = serverCommandRunner.getMicroserviceRuntimeAttributes(node, microserviceName);
				}
				else {
					attributes = serverCommandRunner.getMicroserviceAllAttributes(node, microserviceName);
				}
			} catch (ServerCommandRunnerException e) {
				actionsLogger.error(e);

				return CommandResult.executedWithError("show.error.get_microservice_attributes", nodeName, microserviceName, e.getMessage());
			} catch (ServerCommandRunnerNotConnectedException e) {
				actionsLogger.error(e);

				return CommandResult.executedWithError(nodeName + ": " + e.getMessage());
			}
		} else {
			try {
				// Same selection for the main server, but here SPECIFIC has a fetch for only three
				// attribute kinds; any other kind leaves attributes null.
				if (scope.equals(Scope.SPECIFIC)) {
					if (attribute instanceof Attribute) {
						attributes = serverCommandRunner.getMainServerAttributes(node);
					} else if (attribute instanceof RuntimeAttribute) {
						attributes = serverCommandRunner.getMainServerRuntimeAttributes(node);
					} else if (attribute instanceof ConfigurationAttribute) {
						attributes = serverCommandRunner.getMainServerConfigurationAttributes(node);
					} else {
						attributes = null;
					}
				}
				else if (scope.equals(Scope.ALL_ATTRIBUTES)) {
					attributes = serverCommandRunner.getMainServerAttributes(node);
				}
				else if (scope.equals(Scope.ALL_RUNTIME_ATTRIBUTES)) {
					attributes = serverCommandRunner.getMainServerRuntimeAttributes(node);
				}
				else {
					attributes = serverCommandRunner.getMainServerAllAttributes(node);
				}
			} catch (ServerCommandRunnerException e) {
				actionsLogger.error(e);

				return CommandResult.executedWithError("show.error.get_main_server_attributes", nodeName, e.getMessage());
			} catch (ServerCommandRunnerNotConnectedException e) {
				actionsLogger.error(e);

				return CommandResult.executedWithError(nodeName + ": " + e.getMessage());
			}
		}

		// Reached when SPECIFIC found no matching fetch; the command ends with a generic error
		// instead of formatting nothing.
		if (attributes == null) {
			return CommandResult.executedWithError();
		}

		if (scope.equals(Scope.ALL)) {
			return allAttributes(attributes);
		}
		else if (scope.equals(Scope.BRIEF)) {
			return briefAttributes(attributes);
		}
		else if (scope.equals(Scope.ALL_ATTRIBUTES)) {
			KeyValueCommandOutput keyValueCommandResult = printAttributes(attributes, attributes.getAttributes());
			return CommandResult.executedCorrectly(keyValueCommandResult);
		}
		else if (scope.equals(Scope.ALL_RUNTIME_ATTRIBUTES)) {
			KeyValueCommandOutput keyValueCommandResult = printRuntimeAttributes(attributes, attributes.getRuntimeAttributes());
			return CommandResult.executedCorrectly(keyValueCommandResult);
		}
		else {
			if (attribute instanceof Attribute) {
				return attribute(attributes, (Attribute) attribute);
			} else if (attribute instanceof RuntimeAttribute) {
				return attribute(attributes, (RuntimeAttribute) attribute);
			} else if (attribute instanceof ConfigurationAttribute) {
				return attribute(attributes, (ConfigurationAttribute) attribute);
			} else if (attribute instanceof JavaPropertyAttribute) {
				return attribute(attributes, (JavaPropertyAttribute) attribute);
			}
		}

		return CommandResult.executedWithError();
	}


	/**
	 * BRIEF view, showing only general and runtime attributes, each copied into a name-ordered
	 * set; the empty sets passed for configuration and Java properties make showAttributes leave
	 * those groups out.
	 */
	private CommandResult briefAttributes(Attributes serverAttributes) {

		Set<Attribute> attributes = new TreeSet<>(Comparator.comparing(Attribute::getName));
		for (Attribute attr : serverAttributes.getAttributes()) {
			if (serverAttributes.getAttributes().contains(attr)) {
				attributes.add(attr);
			}
		}

		SortedSet<RuntimeAttribute> runtimeAttributes = new TreeSet<>(Comparator.comparing(RuntimeAttribute::getName));
		for (RuntimeAttribute attr : serverAttributes.getRuntimeAttributes()) {
			if (serverAttributes.getRuntimeAttributes().contains(attr)) {
				runtimeAttributes.add(attr);
			}
		}

		return showAttributes(serverAttributes, attributes, runtimeAttributes, Collections.emptySet(), Collections.emptySet());
	}

	/**
	 * ALL view, covering all four kinds, each copied into a TreeSet keyed by name, so two entries
	 * sharing a name collapse into the first one added.
	 */
	private CommandResult allAttributes(Attributes serverAttributes) {
		Set<Attribute> attributes = new TreeSet<>(Comparator.comparing(Attribute::getName));
		attributes.addAll(serverAttributes.getAttributes());

		Set<RuntimeAttribute> runtimeAttributes = new TreeSet<>(Comparator.comparing(RuntimeAttribute::getName));
		runtimeAttributes.addAll(serverAttributes.getRuntimeAttributes());

		Set<ConfigurationAttribute> configurationAttributes = new TreeSet<>(Comparator.comparing(ConfigurationAttribute::getName));
		configurationAttributes.addAll(serverAttributes.getConfigurationAttributes());

		Set<JavaPropertyAttribute> javaPropertyAttributes = new TreeSet<>(Comparator.comparing(JavaPropertyAttribute::getName));
		javaPropertyAttributes.addAll(serverAttributes.getJavaPropertyAttributes());

		return showAttributes(serverAttributes, attributes, runtimeAttributes, configurationAttributes, javaPropertyAttributes);
	}


	/**
	 * Builds one named group per kind. ATTRIBUTES and RUNTIME are always added, holding an empty
	 * key/value list when their set is empty, while CONFIGURATION and JAVA PROPERTIES are added
	 * only when non-empty. So BRIEF output always has two groups, and ALL output with no Java
	 * properties has three.
	 */
	private CommandResult showAttributes(Attributes serverAttributes, Set<Attribute> attributes, Set<RuntimeAttribute> runtimeAttributes,
			Set<ConfigurationAttribute> configurationAttributes, Set<JavaPropertyAttribute> javaPropertyAttributes) {

		NamedGroupCommandOutput namedGroupCommandOutput = new NamedGroupCommandOutput();

		KeyValueCommandOutput attributesKeyValueCommandOutput;
		if (!attributes.isEmpty()) {
			attributesKeyValueCommandOutput = printAttributes(serverAttributes, attributes);
		}
		else {
			attributesKeyValueCommandOutput = new KeyValueCommandOutput();
		}

		GroupedCommandOutput attributesGroupedCommandOutput = new GroupedCommandOutput();
		attributesGroupedCommandOutput.add(attributesKeyValueCommandOutput);

		namedGroupCommandOutput.putGroup("ATTRIBUTES", attributesGroupedCommandOutput);


		KeyValueCommandOutput runtimeAttributesKeyValueCommandOutput;
		if (!runtimeAttributes.isEmpty()) {
			runtimeAttributesKeyValueCommandOutput = printRuntimeAttributes(serverAttributes, runtimeAttributes);
		}
		else {
			runtimeAttributesKeyValueCommandOutput = new KeyValueCommandOutput();
		}

		GroupedCommandOutput runtimeAttributesGroupedCommandOutput = new GroupedCommandOutput();
		runtimeAttributesGroupedCommandOutput.add(runtimeAttributesKeyValueCommandOutput);

		namedGroupCommandOutput.putGroup("RUNTIME", runtimeAttributesGroupedCommandOutput);

		if (!configurationAttributes.isEmpty()) {
			KeyValueCommandOutput configurationAttributesKeyValueCommandOutput = printConfigurationAttributes(serverAttributes, configurationAttributes);

			GroupedCommandOutput configurationAttributesGroupedCommandOutput = new GroupedCommandOutput();
			configurationAttributesGroupedCommandOutput.add(configurationAttributesKeyValueCommandOutput);

			namedGroupCommandOutput.putGroup("CONFIGURATION", configurationAttributesGroupedCommandOutput);

		}


		if (!javaPropertyAttributes.isEmpty()) {

			KeyValueCommandOutput javaPropertyAttributesKeyValueCommandOutput = printJavaPropertyAttributes(serverAttributes, javaPropertyAttributes);

			GroupedCommandOutput javaPropertyAttributesGroupedCommandOutput = new GroupedCommandOutput();
			javaPropertyAttributesGroupedCommandOutput.add(javaPropertyAttributesKeyValueCommandOutput);

			namedGroupCommandOutput.putGroup("JAVA PROPERTIES", javaPropertyAttributesGroupedCommandOutput);

		}

		return CommandResult.executedCorrectly(namedGroupCommandOutput);
	}

	/**
	 * Lists one general attribute, or every general attribute when null is passed; printAttributes
	 * reads each value from serverAttributes.
	 */
	private CommandResult attribute(Attributes serverAttributes, Attribute attribute) {
		Set<Attribute> attributes = new TreeSet<>(Comparator.comparing(Attribute::getName));
		if (attribute == null) {
			attributes.addAll(serverAttributes.getAttributes());
		} else {
			attributes.add(attribute);
		}

		KeyValueCommandOutput keyValueCommandOutput = printAttributes(serverAttributes, attributes);
		return CommandResult.executedCorrectly(keyValueCommandOutput);
	}

	private CommandResult attribute(Attributes serverAttributes, RuntimeAttribute runtimeAttribute) {
		Set<RuntimeAttribute> runtimeAttributes = new TreeSet<>(Comparator.comparing(RuntimeAttribute::getName));
		if (runtimeAttribute == null) {
			runtimeAttributes.addAll(serverAttributes.getRuntimeAttributes());
		} else {
			runtimeAttributes.add(runtimeAttribute);
		}

		KeyValueCommandOutput keyValueCommandOutput = printRuntimeAttributes(serverAttributes, runtimeAttributes);
		return CommandResult.executedCorrectly(keyValueCommandOutput);
	}

	/**
	 * Collects every configuration attribute that Attributes reports as matching the requested
	 * one; an empty result becomes an error naming the request. A HashSet is enough because
	 * printConfigurationAttributes sorts by name.
	 */
	private CommandResult attribute(Attributes serverAttributes, ConfigurationAttribute configurationAttribute) {
		Set<ConfigurationAttribute> configurationAttributes = new HashSet<>();
		configurationAttributes.addAll(serverAttributes.getConfigurationAttributesMatching(configurationAttribute));

		if (configurationAttributes.isEmpty()) {
			return CommandResult.executedWithError("show.error.no_configuration_attribute", configurationAttribute.getName());
		}

		KeyValueCommandOutput keyValueCommandOutput = printConfigurationAttributes(serverAttributes, configurationAttributes);
		return CommandResult.executedCorrectly(keyValueCommandOutput);
	}

	private CommandResult attribute(Attributes serverAttributes, JavaPropertyAttribute javaPropertyAttribute) {
		Set<JavaPropertyAttribute> javaPropertyAttributes = new HashSet<>();

		// A name of exactly "*" selects every Java property; any other name must be in the
		// server's set, or the command ends with an error naming it.
		if (javaPropertyAttribute.getName().equals("*")) {
			javaPropertyAttributes.addAll(serverAttributes.getJavaPropertyAttributes());
		}
		else {
			if (!serverAttributes.getJavaPropertyAttributes().contains(javaPropertyAttribute)) {
				return CommandResult.executedWithError("show.error.no_java_property_attribute", javaPropertyAttribute.getName());
			}
			javaPropertyAttributes.add(javaPropertyAttribute);
		}

		KeyValueCommandOutput keyValueCommandOutput = printJavaPropertyAttributes(serverAttributes, javaPropertyAttributes);
		return CommandResult.executedCorrectly(keyValueCommandOutput);
	}


	/**
	 * Copies into a name-sorted set, puts OBJECT_TYPE, NAME, ADDRESS and TYPE first in that fixed
	 * order, then the rest by name. For example, a set of TYPE, NAME and one other attribute named
	 * x is put as NAME, TYPE, x. Because the set compares by name, contains matches any attribute
	 * sharing one of those names.
	 */
	private KeyValueCommandOutput printAttributes(Attributes serverAttributes, Set<Attribute> attributes) {
		Set<Attribute> sortedAttributes = new TreeSet<>(Comparator.comparing(Attribute::getName));
		sortedAttributes.addAll(attributes);

		KeyValueCommandOutput keyValueCommandOutput = new KeyValueCommandOutput();

		if (sortedAttributes.contains(Attribute.OBJECT_TYPE)) {
			keyValueCommandOutput.put(Attribute.OBJECT_TYPE.getName(), serverAttributes.getAttribute(Attribute.OBJECT_TYPE));
		}
		if (sortedAttributes.contains(Attribute.NAME)) {
			keyValueCommandOutput.put(Attribute.NAME.getName(), serverAttributes.getAttribute(Attribute.NAME));
		}
		if (sortedAttributes.contains(Attribute.ADDRESS)) {
			keyValueCommandOutput.put(Attribute.ADDRESS.getName(), serverAttributes.getAttribute(Attribute.ADDRESS));
		}
		if (sortedAttributes.contains(Attribute.TYPE)) {
			keyValueCommandOutput.put(Attribute.TYPE.getName(), serverAttributes.getAttribute(Attribute.TYPE));
		}

		// Skips the four keys already put so none is written twice.
		for (Attribute attr : sortedAttributes) {
			if (!attr.equals(Attribute.OBJECT_TYPE) && !attr.equals(Attribute.NAME) && !attr.equals(Attribute.ADDRESS) && !attr.equals(Attribute.TYPE)) {
				keyValueCommandOutput.put(attr.getName(), serverAttributes.getAttribute(attr));
			}
		}

		return keyValueCommandOutput;
	}

	/**
	 * Same pattern as printAttributes, with MICRO_TYPE then STATUS leading and the remaining
	 * runtime attributes following in name order.
	 */
	private KeyValueCommandOutput printRuntimeAttributes(Attributes serverAttributes, Set<RuntimeAttribute> attributes) {
		Set<RuntimeAttribute> sortedAttributes = new TreeSet<>(Comparator.comparing(RuntimeAttribute::getName));
		sortedAttributes.addAll(attributes);

		KeyValueCommandOutput keyValueCommandOutput = new KeyValueCommandOutput();

		if (sortedAttributes.contains(RuntimeAttribute.MICRO_TYPE)) {
			keyValueCommandOutput.put(RuntimeAttribute.MICRO_TYPE.getName(), serverAttributes.getAttribute(RuntimeAttribute.MICRO_TYPE));
		}
		if (sortedAttributes.contains(RuntimeAttribute.STATUS)) {
			keyValueCommandOutput.put(RuntimeAttribute.STATUS.getName(), serverAttributes.getAttribute(RuntimeAttribute.STATUS));
		}

		for (RuntimeAttribute attr : sortedAttributes) {
			if (!attr.equals(RuntimeAttribute.MICRO_TYPE) && !attr.equals(RuntimeAttribute.STATUS)) {
				keyValueCommandOutput.put(attr.getName(), serverAttributes.getAttribute(attr));
			}
		}

		return keyValueCommandOutput;
	}

	/**
	 * Sorts by name and escapes the string form of each value with StringUtil.escapeJavaString
	 * before putting it.
	 */
	private KeyValueCommandOutput printConfigurationAttributes(Attributes serverAttributes, Set<ConfigurationAttribute> attributes) {
		Set<ConfigurationAttribute> sortedAttributes = new TreeSet<>(Comparator.comparing(ConfigurationAttribute::getName));
		sortedAttributes.addAll(attributes);

		KeyValueCommandOutput keyValueCommandOutput = new KeyValueCommandOutput();

		for (ConfigurationAttribute attr : sortedAttributes) {
			Object value;

			try {
				value = serverAttributes.getAttribute(attr);
			} catch (ConfigurationAttributesMapException e) {
				// skip attributes whose value cannot be read
				continue;
			}

			keyValueCommandOutput.put(attr.getName(), StringUtil.escapeJavaString(value.toString()));
		}

		return keyValueCommandOutput;
	}

	/**
	 * Values are read as strings and escaped directly; unlike the configuration helper, no read
	 * failure is caught here.
	 */
	private KeyValueCommandOutput printJavaPropertyAttributes(Attributes serverAttributes, Set<JavaPropertyAttribute> attributes) {
		Set<JavaPropertyAttribute> sortedAttributes = new TreeSet<>(Comparator.comparing(JavaPropertyAttribute::getName));
		sortedAttributes.addAll(attributes);

		KeyValueCommandOutput keyValueCommandOutput = new KeyValueCommandOutput();

		for (JavaPropertyAttribute attr : sortedAttributes) {
			String value = serverAttributes.getAttribute(attr);
			keyValueCommandOutput.put(attr.getName(), StringUtil.escapeJavaString(value));
		}

		return keyValueCommandOutput;
	}


	/**
	 * ALL and BRIEF produce grouped output, ALL_ATTRIBUTES and ALL_RUNTIME_ATTRIBUTES a single
	 * list, and SPECIFIC shows the one requested attribute or attribute set.
	 */
	public enum Scope {
		ALL,
		ALL_ATTRIBUTES,
		ALL_RUNTIME_ATTRIBUTES,
		BRIEF,
		SPECIFIC
	}
}
