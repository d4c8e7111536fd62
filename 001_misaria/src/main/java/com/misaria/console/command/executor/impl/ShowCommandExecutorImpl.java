/*
 * Prints attributes of the object named by a console context path: every attribute, a configured
 * brief subset, or one named attribute. processArguments fixes the display mode and the path, and
 * doBeforeRefreshData delegates to a refresh command. doExecuteCommand then resolves the path to
 * an object. A node or microservice is not shown directly: a new attribute holder is filled from
 * configuration fetched through the server command runner and from the object's own attributes.
 * The resolved object is kept in a field so the brief view can still tell that the holder stands
 * for a node or microservice.
 */
package com.misaria.console.command.executor.impl;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.configuration.console.AttributesConfiguration;
import com.misaria.console.external.server.command.runner.exception.ServerCommandRunnerException;
import com.misaria.console.external.server.model.details.MicroserviceLocalRuntimeDetails;
import com.misaria.console.external.server.model.details.MicroserviceOSRuntimeDetails;
import com.misaria.console.internal.model.AttributeableObject;
import com.misaria.console.internal.model.attributes.MainAttribute;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.RuntimeAttribute;
import com.misaria.console.internal.model.attributes.SettingAttribute;
import com.misaria.console.internal.model.attributes.mapper.ConfigurationMapper;
import com.misaria.console.internal.model.exception.ContextPathException;
import com.misaria.console.internal.model.impl.Application;
import com.misaria.console.internal.model.impl.Cloud;
import com.misaria.console.internal.model.impl.ContextPath;
import com.misaria.console.internal.model.impl.Microservice;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.model.impl.SimpleAttributeableObject;
import com.misaria.console.internal.model.impl.Zone;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.repository.impl.model.NodeRepository;
import com.misaria.console.printer.DataPrinter;
import com.misaria.console.util.CommandExecutionResult;
import com.misaria.console.util.ConfigurationUtil;
import com.misaria.console.util.ContextUtil;
import com.misaria.console.util.MicroserviceUtil;
import com.misaria.console.util.exception.ContextUtilException;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class ShowCommandExecutorImpl extends BaseCommandExecutor {

    /**
     * Used only to find the node hosting a microservice, because every server query for a
     * microservice takes that node.
     */
    private NodeRepository nodeRepository;

    /**
     * processArguments either sets exactly one of all, brief or the three attribute fields, or
     * throws.
     */
    private boolean all;

    private boolean brief;

    /**
     * When neither flag is set, exactly one of the three attribute fields is non-null, matched in
     * the order main, runtime, setting.
     */
    private MainAttribute mainAttribute;

    private RuntimeAttribute runtimeAttribute;

    private SettingAttribute settingAttribute;

    /**
     * Kept exactly as typed: an absolute path starts with '/', anything else is relative to the
     * current context path.
     */
    private String path;

    /**
     * The object resolved from path, kept because nodes and microservices reach briefAttributes as
     * a SimpleAttributeableObject copy, which loses their type.
     */
    private Object contextObject;

    public ShowCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
        super(componentContainer, arguments);
        // Fetched from the same container that the base constructor receives.
        this.nodeRepository = componentContainer.getBean(NodeRepository.class);
    }

    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);

        // Takes at most an attribute selector and then a path, e.g. [all, /x] shows every
        // attribute of /x.
        if (arguments.size() > 2) {
            throw new CommandSyntaxException("Too many arguments.");
        }

        // With no arguments the brief view of the current context object is shown.
        String attributeName = arguments.size() > 0 ? arguments.get(0) : "brief";

        if (attributeName.equals("all")) {
            this.all = true;
        } else if (attributeName.equals("brief")) {
            this.brief = true;
        } else {
            // The name is tried as a main, then a runtime, then a setting attribute, and the first
            // match wins, so a name valid for several kinds resolves to the earliest kind.
            this.mainAttribute = MainAttribute.get(attributeName);
            if (this.mainAttribute == null) {
                this.runtimeAttribute = RuntimeAttribute.get(attributeName);
                if (this.runtimeAttribute == null) {
                    this.settingAttribute = SettingAttribute.get(attributeName);
                    if (this.settingAttribute == null) {
                        throw new CommandSyntaxException("There is no argument with such a name.");
                    }
                }
            }
        }

        // Without a second argument the current context path is captured now, so it is not re-read
        // later during execution.
        this.path = arguments.size() > 1 ? arguments.get(1) : getConsoleContext().getContextPath().toString();
    }

    @Override
    protected int doBeforeRefreshData() {
        RefreshCommandExecutorImpl refreshCommandExecutor;

        try {
            // An empty argument list is passed, so the refresh runs with its defaults; its result
            // code becomes this method's result.
            refreshCommandExecutor = new RefreshCommandExecutorImpl(getComponentContainer(), Collections.emptyList());
        } catch (CommandSyntaxException e) {
            // A syntax error for empty arguments is treated as impossible, but is still logged and
            // reported as an execution error rather than thrown.
            getActionsLogger().error("This error should never happen.");
            getActionsLogger().error(e);
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        return refreshCommandExecutor.execute();
    }

    @Override
    protected int doExecuteCommand() {
        ContextPath objectContextPath;

        // A leading '/' makes the path absolute; otherwise it is joined to the current context
        // path, and a ContextPathException from that join ends the command.
        if (this.path.charAt(0) == '/') {
            objectContextPath = new ContextPath(this.path);
        } else {
            try {
                objectContextPath = new ContextPath(getConsoleContext().getContextPath(), this.path);
            } catch (ContextPathException e) {
                getActionsLogger().error(e);
                getConsoleWriter().stdErrPrintln(e.getMessage());
                return CommandExecutionResult.EXECUTION_ERROR;
            }
        }

        Object objectFromContextPath;

        try {
            // Resolution errors are logged and their message is printed on stderr.
            objectFromContextPath = ContextUtil.getObjectFromContextPath(getComponentContainer(), objectContextPath);
        } catch (ContextUtilException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln(e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        this.contextObject = objectFromContextPath;

        // Settings for a node come from its main server configuration, not from the Node object,
        // so a fresh holder is filled instead of passing the node itself.
        if (objectFromContextPath instanceof Node) {
            Node node = (Node) objectFromContextPath;

            AttributeableObject simpleAttributeableObject = new SimpleAttributeableObject();

            Map<String, Object> mainServerConfiguration;

            try {
                // Unlike the path errors above, this failure is reported on stdout through a
                // translated message that includes the node's readable id.
                mainServerConfiguration = getServerCommandRunner().getMainServerConfiguration(node);
            } catch (ServerCommandRunnerException e) {
                getActionsLogger().error(e);
                getConsoleWriter().stdOutPrintln(getTranslationBundle().translate("show.node.error", node.getHumanReadableId(), e.getMessage()));
                return CommandExecutionResult.EXECUTION_ERROR;
            }

            // Only settings with a configuration mapping are filled; each is read from the nested
            // map by its key path, stored as a string, or as null when the key path gives no
            // value.
            for (SettingAttribute attr : SettingAttribute.values()) {
                ConfigurationMapper.Entry mappingEntry = ConfigurationMapper.getMapping(attr);

                if (mappingEntry != null) {
                    Object o = ConfigurationUtil.get(mainServerConfiguration, mappingEntry.getKeys());
                    simpleAttributeableObject.setAttribute(attr, o == null ? null : o.toString());
                }
            }

            // The node's own runtime and main attributes are copied next, so the holder carries
            // everything the display methods read.
            for (RuntimeAttribute attr : node.getRuntimeAttributes()) {
                simpleAttributeableObject.setAttribute(attr, node.getAttribute(attr));
            }

            for (MainAttribute attr : node.getMainAttributes()) {
                simpleAttributeableObject.setAttribute(attr, node.getAttribute(attr));
            }

            return doExecute(simpleAttributeableObject);
        } else if (objectFromContextPath instanceof Microservice) {
            Microservice microservice = (Microservice) objectFromContextPath;

            Node node;

            try {
                // The hosting node is looked up by the id stored on the microservice; a missing
                // node stops the command with a stderr message.
                node = this.nodeRepository.get(microservice.getNodeId());
            } catch (ObjectNotFoundException e) {
                getActionsLogger().error(e);
                getConsoleWriter().stdErrPrintln("Error getting node. Caused by: " + e.getMessage());
                return CommandExecutionResult.EXECUTION_ERROR;
            }

            AttributeableObject simpleAttributeableObject = new SimpleAttributeableObject();

            Map<String, Object> microserviceConfiguration;

            try {
                // Three server queries run in turn (configuration, OS runtime details, local
                // runtime details), and the first one that fails ends the command with the same
                // translated error.
                microserviceConfiguration = getServerCommandRunner().getMicroserviceConfiguration(node, microservice.getName());
            } catch (ServerCommandRunnerException e) {
                getActionsLogger().error(e);
                getConsoleWriter().stdOutPrintln(getTranslationBundle().translate("show.microservice.error", microservice.getHumanReadableId(), e.getMessage()));
                return CommandExecutionResult.EXECUTION_ERROR;
            }

            MicroserviceOSRuntimeDetails microserviceOSRuntimeDetails;

            try {
                microserviceOSRuntimeDetails = getServerCommandRunner().getMicroserviceOSRuntimeDetails(node, microservice.getName());
            } catch (ServerCommandRunnerException e) {
                getActionsLogger().error(e);
                getConsoleWriter().stdOutPrintln(getTranslationBundle().translate("show.microservice.error", microservice.getHumanReadableId(), e.getMessage()));
                return CommandExecutionResult.EXECUTION_ERROR;
            }

            MicroserviceLocalRuntimeDetails microserviceLocalRuntimeDetails;

            try {
                microserviceLocalRuntimeDetails = getServerCommandRunner().getMicroserviceLocalRuntimeDetails(node, microservice.getName());
            } catch (ServerCommandRunnerException e) {
                getActionsLogger().error(e);
                getConsoleWriter().stdOutPrintln(getTranslationBundle().translate("show.microservice.error", microservice.getHumanReadableId(), e.getMessage()));
                return CommandExecutionResult.EXECUTION_ERROR;
            }

            // Settings are filled the same way as for a node, but from the microservice's own
            // configuration map.
            for (SettingAttribute attr : SettingAttribute.values()) {
                ConfigurationMapper.Entry mappingEntry = ConfigurationMapper.getMapping(attr);

                if (mappingEntry != null) {
                    Object o = ConfigurationUtil.get(microserviceConfiguration, mappingEntry.getKeys());
                    simpleAttributeableObject.setAttribute(attr, o == null ? null : o.toString());
                }
            }

            for (RuntimeAttribute attr : microservice.getRuntimeAttributes()) {
                simpleAttributeableObject.setAttribute(attr, microservice.getAttribute(attr));
            }

            for (MainAttribute attr : microservice.getMainAttributes()) {
                simpleAttributeableObject.setAttribute(attr, microservice.getAttribute(attr));
            }

            // The fetched runtime details are applied last, after the copied attributes, local
            // details first and OS details second.
            MicroserviceUtil.setMicroserviceLocalRuntimeDetailsToAttributable(simpleAttributeableObject, microserviceLocalRuntimeDetails);
            MicroserviceUtil.setMicroserviceOSRuntimeDetailsToAttributable(simpleAttributeableObject, microserviceOSRuntimeDetails);

            return doExecute(simpleAttributeableObject);
        } else if (objectFromContextPath instanceof AttributeableObject) {
            // Any other attributeable object is displayed as it is, with no server calls.
            return doExecute((AttributeableObject) objectFromContextPath);
        }

        // Reached when the path resolves to an object that is not attributeable.
        getConsoleWriter().stdErrPrintln("Path is not pointing into any object.");

        return CommandExecutionResult.EXECUTION_ERROR;
    }

    /**
     * Chooses the display from the flags set in processArguments; when all earlier checks fail,
     * settingAttribute is the one non-null selector.
     */
    private int doExecute(AttributeableObject o) {
        if (this.all) {
            return allAttributes(o);
        }

        if (this.brief) {
            return briefAttributes(o);
        }

        if (this.mainAttribute != null) {
            return attribute(o, this.mainAttribute);
        }

        if (this.runtimeAttribute != null) {
            return attribute(o, this.runtimeAttribute);
        }

        return attribute(o, this.settingAttribute);
    }

    /**
     * Picks the brief attribute list by object type. Node and Microservice are also matched
     * through contextObject because the holder passed in has lost that type. Any other type gets
     * an AttributesConfiguration built with true.
     */
    private int briefAttributes(AttributeableObject o) {
        AttributesConfiguration attributesConfiguration;

        if (o instanceof Cloud) {
            attributesConfiguration = getConsoleConfiguration().getAttributesConfiguration("cloud");
        } else if (o instanceof Zone) {
            attributesConfiguration = getConsoleConfiguration().getAttributesConfiguration("zone");
        } else if (o instanceof Node || this.contextObject instanceof Node) {
            attributesConfiguration = getConsoleConfiguration().getAttributesConfiguration("node");
        } else if (o instanceof Microservice || this.contextObject instanceof Microservice) {
            attributesConfiguration = getConsoleConfiguration().getAttributesConfiguration("microservice");
        } else if (o instanceof Application) {
            attributesConfiguration = getConsoleConfiguration().getAttributesConfiguration("application");
        } else {
            attributesConfiguration = new AttributesConfiguration(true);
        }

        // An attribute is kept only when the object has it and the configuration lists it. The
        // sets are ordered by attribute name.
        Set<MainAttribute> mainAttributes = new TreeSet<>(Comparator.comparing(MainAttribute::getName));
        for (MainAttribute attr : o.getMainAttributes()) {
            if (attributesConfiguration.getMainAttributeSet().contains(attr)) {
                mainAttributes.add(attr);
            }
        }

        SortedSet<RuntimeAttribute> runtimeAttributes = new TreeSet<>(Comparator.comparing(RuntimeAttribute::getName));
        for (RuntimeAttribute attr : o.getRuntimeAttributes()) {
            if (attributesConfiguration.getRuntimeAttributeSet().contains(attr)) {
                runtimeAttributes.add(attr);
            }
        }

        SortedSet<SettingAttribute> settingAttributes = new TreeSet<>(Comparator.comparing(SettingAttribute::getName));
        for (SettingAttribute attr : o.getSettingAttributes()) {
            // Settings must also be marked visible, the same filter the full view applies.
            if (attributesConfiguration.getSettingAttributeSet().contains(attr) && attr.isVisible()) {
                settingAttributes.add(attr);
            }
        }

        return showAttributes(o, mainAttributes, runtimeAttributes, settingAttributes);
    }

    private int allAttributes(AttributeableObject o) {
        // The main set is passed unsorted because showAttributes prints main attributes in a fixed
        // order anyway.
        Set<MainAttribute> mainAttributes = o.getMainAttributes();

        // Runtime attributes and visible settings are copied into sets ordered by name, so the
        // full view lists them alphabetically.
        Set<RuntimeAttribute> runtimeAttributes = new TreeSet<>(Comparator.comparing(RuntimeAttribute::getName));
        runtimeAttributes.addAll(o.getRuntimeAttributes());

        Set<SettingAttribute> settingAttributes = new TreeSet<>(Comparator.comparing(SettingAttribute::getName));
        for (SettingAttribute attr : o.getSettingAttributes()) {
            if (attr.isVisible()) {
                settingAttributes.add(attr);
            }
        }

        return showAttributes(o, mainAttributes, runtimeAttributes, settingAttributes);
    }

    /**
     * Prints three headed sections, each followed by a blank line; a header still appears when its
     * set is empty. Main attributes print only in the fixed order object type, name, address,
     * type, context. Any other main attribute in the set is not printed.
     */
    private int showAttributes(AttributeableObject o, Set<MainAttribute> mainAttributes, Set<RuntimeAttribute> runtimeAttributes, Set<SettingAttribute> settingAttributes) {
        getConsoleWriter().stdOutPrintln(">> ATTRIBUTES <<");

        if (!mainAttributes.isEmpty()) {
            // Rows are collected first and rendered into lines by DataPrinter, so each section is
            // printed as one block.
            DataPrinter dataPrinter = new DataPrinter(getConsoleContext());

            if (mainAttributes.contains(MainAttribute.OBJECT_TYPE)) {
                dataPrinter.addDataRow(MainAttribute.OBJECT_TYPE.getName() + ":", o.getAttribute(MainAttribute.OBJECT_TYPE));
            }

            if (mainAttributes.contains(MainAttribute.NAME)) {
                dataPrinter.addDataRow(MainAttribute.NAME.getName() + ":", o.getAttribute(MainAttribute.NAME));
            }

            if (mainAttributes.contains(MainAttribute.ADDRESS)) {
                dataPrinter.addDataRow(MainAttribute.ADDRESS.getName() + ":", o.getAttribute(MainAttribute.ADDRESS));
            }

            if (mainAttributes.contains(MainAttribute.TYPE)) {
                dataPrinter.addDataRow(MainAttribute.TYPE.getName() + ":", o.getAttribute(MainAttribute.TYPE));
            }

            if (mainAttributes.contains(MainAttribute.CONTEXT)) {
                dataPrinter.addDataRow(MainAttribute.CONTEXT.getName() + ":", o.getAttribute(MainAttribute.CONTEXT));
            }

            for (String line : dataPrinter.toLines()) {
                getConsoleWriter().stdOutPrintln(line);
            }
        }

        getConsoleWriter().stdOutPrintln();
        getConsoleWriter().stdOutPrintln(">> RUNTIME <<");

        if (!runtimeAttributes.isEmpty()) {
            DataPrinter dataPrinter = new DataPrinter(getConsoleContext());

            // Micro type and status always lead the runtime section when present, and the loop
            // below skips them so they are not printed twice.
            if (runtimeAttributes.contains(RuntimeAttribute.MICRO_TYPE)) {
                dataPrinter.addDataRow(RuntimeAttribute.MICRO_TYPE.getName() + ":", o.getAttribute(RuntimeAttribute.MICRO_TYPE));
            }

            if (runtimeAttributes.contains(RuntimeAttribute.STATUS)) {
                dataPrinter.addDataRow(RuntimeAttribute.STATUS.getName() + ":", o.getAttribute(RuntimeAttribute.STATUS));
            }

            // The remaining runtime attributes follow in the set's order, which is by name for the
            // sets built by both callers.
            for (RuntimeAttribute attr : runtimeAttributes) {
                if (!attr.equals(RuntimeAttribute.MICRO_TYPE) &&
                        !attr.equals(RuntimeAttribute.STATUS)) {
                    dataPrinter.addDataRow(attr.getName() + ":", o.getAttribute(attr));
                }
            }

            for (String line : dataPrinter.toLines()) {
                getConsoleWriter().stdOutPrintln(line);
            }
        }

        getConsoleWriter().stdOutPrintln();
        getConsoleWriter().stdOutPrintln(">> SETTINGS <<");

        if (!settingAttributes.isEmpty()) {
            DataPrinter dataPrinter = new DataPrinter(getConsoleContext());

            // Every setting in the set is printed, in name order for both callers.
            for (SettingAttribute attr : settingAttributes) {
                dataPrinter.addDataRow(attr.getName() + ":", o.getAttribute(attr));
            }

            for (String line : dataPrinter.toLines()) {
                getConsoleWriter().stdOutPrintln(line);
            }
        }

        getConsoleWriter().stdOutPrintln();

        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    /**
     * Each overload prints a single "name: value" line; a null value prints as "null" through
     * string concatenation.
     */
    private int attribute(AttributeableObject o, MainAttribute attr) {
        getConsoleWriter().stdOutPrintln(attr.getName() + ": " + o.getAttribute(attr));
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    private int attribute(AttributeableObject o, RuntimeAttribute attr) {
        getConsoleWriter().stdOutPrintln(attr.getName() + ": " + o.getAttribute(attr));
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    private int attribute(AttributeableObject o, SettingAttribute attr) {
        getConsoleWriter().stdOutPrintln(attr.getName() + ": " + o.getAttribute(attr));
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }
}
