/*
 * Sets one named attribute to a value on the object found at a context path. Arguments are parsed
 * as the attribute, the literal "to", the value and an optional path that defaults to the current
 * context path. doExecuteCommand resolves the path to an object and branches on its type. Clouds,
 * zones, applications and external nodes are changed through their repository's modify with a
 * lambda. Nodes and microservices have their configuration map read from the server, updated at
 * the keys ConfigurationMapper gives for the attribute, and written back. Every failure returns
 * EXECUTION_ERROR.
 */
package com.misaria.console.command.executor.impl;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.external.server.command.runner.exception.ServerCommandRunnerException;
import com.misaria.console.internal.model.attributes.SettingAttribute;
import com.misaria.console.internal.model.attributes.mapper.ConfigurationMapper;
import com.misaria.console.internal.model.exception.ContextPathException;
import com.misaria.console.internal.model.impl.Application;
import com.misaria.console.internal.model.impl.Cloud;
import com.misaria.console.internal.model.impl.ContextPath;
import com.misaria.console.internal.model.impl.ExternalNode;
import com.misaria.console.internal.model.impl.Microservice;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.model.impl.Zone;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.repository.impl.model.ApplicationRepository;
import com.misaria.console.internal.repository.impl.model.CloudRepository;
import com.misaria.console.internal.repository.impl.model.ExternalNodeRepository;
import com.misaria.console.internal.repository.impl.model.MicroserviceRepository;
import com.misaria.console.internal.repository.impl.model.NodeRepository;
import com.misaria.console.internal.repository.impl.model.ZoneRepository;
import com.misaria.console.internal.serializer.exception.RepositorySerializerException;
import com.misaria.console.util.CommandExecutionResult;
import com.misaria.console.util.ConfigurationUtil;
import com.misaria.console.util.ContextUtil;
import com.misaria.console.util.exception.ContextUtilException;

import java.util.List;
import java.util.Map;

public class SetCommandExecutorImpl extends BaseCommandExecutor {

    /**
     * Repositories are fetched from the container once in the constructor; nodeRepository only
     * finds a microservice's host node, and the rest back the modify branches.
     */
    private CloudRepository cloudRepository;
    private ZoneRepository zoneRepository;
    private NodeRepository nodeRepository;
    private MicroserviceRepository microserviceRepository;
    private ApplicationRepository applicationRepository;
    private ExternalNodeRepository externalNodeRepository;

    /**
     * Filled by processArguments and read by doExecuteCommand; attribute is never null once
     * parsing succeeds.
     */
    private SettingAttribute attribute;
    private String value;
    private String path;

    public SetCommandExecutorImpl(
            ComponentContainer componentContainer,
            List<String> arguments
    ) throws CommandSyntaxException {
        super(componentContainer, arguments);
        cloudRepository = componentContainer.getBean(CloudRepository.class);
        zoneRepository = componentContainer.getBean(ZoneRepository.class);
        nodeRepository = componentContainer.getBean(NodeRepository.class);
        microserviceRepository = componentContainer.getBean(MicroserviceRepository.class);
        applicationRepository = componentContainer.getBean(ApplicationRepository.class);
        externalNodeRepository = componentContainer.getBean(ExternalNodeRepository.class);
    }

    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);
        // Checks run in this order, so ["a"] and ["a","to"] both fail with the value message,
        // ["a","to","v"] and ["a","to","v","/p"] pass the count checks, and five arguments fail.
        if (arguments.size() < 1)
            throw new CommandSyntaxException("Attribute argument required.");
        if (arguments.size() < 3)
            throw new CommandSyntaxException("Value argument required.");
        if (arguments.size() > 4)
            throw new CommandSyntaxException("Too many arguments.");
        if (!arguments.get(1).equals("to"))
            throw new CommandSyntaxException("Second argument must have 'to' value.");
        // SettingAttribute.get returns null for an unknown name; it is checked only after the 'to'
        // keyword, so a wrong keyword is reported first.
        attribute = SettingAttribute.get(arguments.get(0));
        if (attribute == null)
            throw new CommandSyntaxException("There is no attribute with such a name.");
        value = arguments.get(2);
        // A fourth argument may be absolute or relative; when absent, the current context path's
        // string form is used.
        path = (arguments.size() > 3) ? arguments.get(3) : getConsoleContext().getContextPath().toString();
    }

    @Override
    protected int doExecuteCommand() {
        ContextPath objectContextPath;
        // A leading '/' makes the path absolute and it is built directly; any other path is joined
        // onto the current context path, which can fail with ContextPathException.
        if (path.charAt(0) == '/') {
            objectContextPath = new ContextPath(path);
        } else {
            try {
                objectContextPath = new ContextPath(getConsoleContext().getContextPath(), path);
            } catch (ContextPathException e) {
                getActionsLogger().error(e);
                getConsoleWriter().stdErrPrintln(e.getMessage());
                return CommandExecutionResult.EXECUTION_ERROR;
            }
        }

        Object objectFromContextPath;
        try {
            // ContextUtil maps the path to a model object through the container; failures are
            // logged and their message printed.
            objectFromContextPath = ContextUtil.getObjectFromContextPath(getComponentContainer(), objectContextPath);
        } catch (ContextUtilException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln(e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        try {
            // The four repository-backed branches update stored data only; modify receives the
            // object's id and a lambda that applies the attribute, and can raise the two
            // exceptions caught at the end.
            if (objectFromContextPath instanceof Cloud) {
                cloudRepository.modify(((Cloud) objectFromContextPath).getId(), c -> c.setAttribute(attribute, value));
                getConsoleWriter().stdOutPrintln("Setting cloud attribute: " + attribute.toString() + " -> " + value);
                return CommandExecutionResult.EXECUTED_CORRECTLY;
            } else if (objectFromContextPath instanceof Zone) {
                zoneRepository.modify(((Zone) objectFromContextPath).getId(), z -> z.setAttribute(attribute, value));
                getConsoleWriter().stdOutPrintln("Setting zone attribute: " + attribute.toString() + " -> " + value);
                return CommandExecutionResult.EXECUTED_CORRECTLY;
            } else if (objectFromContextPath instanceof Node) {
                Node node = (Node) objectFromContextPath;

                // Nodes are changed on the server rather than in a repository: the whole main
                // configuration is fetched, one entry replaced, and the full map written back, so
                // other entries keep their fetched values.
                Map<String, Object> mainServerConfiguration;
                try {
                    mainServerConfiguration = getServerCommandRunner().getMainServerConfiguration(node);
                } catch (ServerCommandRunnerException e) {
                    getActionsLogger().error(e);
                    // Server failures go to stdout through the translation key, with the node's
                    // readable id and the error message.
                    getConsoleWriter().stdOutPrintln(getTranslationBundle().translate("set.node.error", node.getHumanReadableId(), e.getMessage()));
                    return CommandExecutionResult.EXECUTION_ERROR;
                }
                // Conversion happens after the fetch; a null result means the value did not fit
                // the mapped type and the message is already printed, so nothing is written back.
                Object convertedValue = convertValueToProperType();
                if (convertedValue == null) return CommandExecutionResult.EXECUTION_ERROR;
                // The mapping's key list locates where in the nested configuration map the
                // converted value goes.
                ConfigurationUtil.put(mainServerConfiguration, ConfigurationMapper.getMapping(attribute).getKeys(), convertedValue);
                try {
                    getServerCommandRunner().setMainServerConfiguration(node, mainServerConfiguration);
                } catch (ServerCommandRunnerException e) {
                    getActionsLogger().error(e);
                    getConsoleWriter().stdOutPrintln(getTranslationBundle().translate("set.node.error", node.getHumanReadableId(), e.getMessage()));
                    return CommandExecutionResult.EXECUTION_ERROR;
                }
                getConsoleWriter().stdOutPrintln("Setting node attribute: " + attribute.toString() + " -> " + value);
                return CommandExecutionResult.EXECUTED_CORRECTLY;
            } else if (objectFromContextPath instanceof Microservice) {
                Microservice microservice = (Microservice) objectFromContextPath;
                // A microservice's configuration is reached through the node hosting it, looked up
                // by the microservice's node id, and addressed by the microservice name.
                Node node;
                try {
                    node = nodeRepository.get(microservice.getNodeId());
                } catch (ObjectNotFoundException e) {
                    getActionsLogger().error(e);
                    getConsoleWriter().stdErrPrintln("Error getting node. Caused by: " + e.getMessage());
                    return CommandExecutionResult.EXECUTION_ERROR;
                }
                Map<String, Object> microserviceConfiguration;
                try {
                    microserviceConfiguration = getServerCommandRunner().getMicroserviceConfiguration(node, microservice.getName());
                } catch (ServerCommandRunnerException e) {
                    getActionsLogger().error(e);
                    getConsoleWriter().stdOutPrintln(getTranslationBundle().translate("set.microservice.error", microservice.getHumanReadableId(), e.getMessage()));
                    return CommandExecutionResult.EXECUTION_ERROR;
                }
                Object convertedValue = convertValueToProperType();
                if (convertedValue == null) return CommandExecutionResult.EXECUTION_ERROR;
                // Same read, convert, put and write sequence as the node branch, applied to the
                // microservice configuration.
                ConfigurationUtil.put(microserviceConfiguration, ConfigurationMapper.getMapping(attribute).getKeys(), convertedValue);
                try {
                    getServerCommandRunner().setMicroserviceConfiguration(node, microservice.getName(), microserviceConfiguration);
                } catch (ServerCommandRunnerException e) {
                    getActionsLogger().error(e);
                    getConsoleWriter().stdOutPrintln(getTranslationBundle().translate("set.microservice.error", microservice.getHumanReadableId(), e.getMessage()));
                    return CommandExecutionResult.EXECUTION_ERROR;
                }

                getConsoleWriter().stdOutPrintln("Setting microservice attribute: " + attribute.toString() + " -> " + value);
                return CommandExecutionResult.EXECUTED_CORRECTLY;
            } else if (objectFromContextPath instanceof Application) {
                applicationRepository.modify(((Application) objectFromContextPath).getId(), a -> a.setAttribute(attribute, value));
                getConsoleWriter().stdOutPrintln("Setting application attribute: " + attribute.toString() + " -> " + value);
                return CommandExecutionResult.EXECUTED_CORRECTLY;
            } else if (objectFromContextPath instanceof ExternalNode) {
                externalNodeRepository.modify(((ExternalNode) objectFromContextPath).getId(), en -> en.setAttribute(attribute, value));
                getConsoleWriter().stdOutPrintln("Setting external node attribute: " + attribute.toString() + " -> " + value);
                return CommandExecutionResult.EXECUTED_CORRECTLY;
            }
        } catch (ObjectNotFoundException e) {
            getActionsLogger().error("This error should never happen.");
            getActionsLogger().error(e);
            return CommandExecutionResult.EXECUTION_ERROR;
        } catch (RepositorySerializerException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln("Error while updating data. Caused by: " + e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        // Reached when the resolved object matches none of the six types, including a null result,
        // since instanceof is false for null.
        getConsoleWriter().stdErrPrintln("Path is not pointing into any object.");
        return CommandExecutionResult.EXECUTION_ERROR;
    }

    /**
     * Picks the target type from the attribute's ConfigurationMapper entry. Integer values go
     * through parseInt, so "42" gives 42 and "4x" prints an error and returns null. Boolean values
     * go through parseBoolean, which gives true only for "true" in any letter case and false for
     * anything else, such as "yes". Any other type keeps the raw string. Callers treat null as
     * failure.
     */
    private Object convertValueToProperType() {
        if (ConfigurationMapper.getMapping(attribute).getType().equals(Integer.class)) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                getConsoleWriter().stdErrPrintln("Cannot convert provided value to Integer type.");
                return null;
            }
        } else if (ConfigurationMapper.getMapping(attribute).getType().equals(Boolean.class)) {
            try {
                return Boolean.parseBoolean(value);
            } catch (NumberFormatException e) {
                getConsoleWriter().stdErrPrintln("Cannot convert provided value to Boolean type.");
                return null;
            }
        } else {
            return value;
        }
    }

}
