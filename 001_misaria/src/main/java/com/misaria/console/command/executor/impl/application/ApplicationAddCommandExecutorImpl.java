/*
 * Adds an existing microservice, named by a context path, to an application of the current cloud.
 * processArguments takes the path and an optional application name, and falls back to the
 * application of the current context path when no name is given. doExecuteCommand checks the
 * cloud, path and name, resolves the path to a repository object and confirms it is a
 * Microservice. It then loads the application and records the microservice id on it through the
 * repository. Every earlier failure prints to standard error and returns EXECUTION_ERROR, so the
 * application is changed only by the final modify call.
 */
package com.misaria.console.command.executor.impl.application;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.internal.model.exception.ContextPathException;
import com.misaria.console.internal.model.impl.Application;
import com.misaria.console.internal.model.impl.ContextPath;
import com.misaria.console.internal.model.impl.Microservice;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.repository.impl.model.ApplicationRepository;
import com.misaria.console.internal.repository.impl.model.MicroserviceRepository;
import com.misaria.console.internal.serializer.exception.RepositorySerializerException;
import com.misaria.console.util.CommandExecutionResult;
import com.misaria.console.util.ContextUtil;
import com.misaria.console.util.exception.ContextUtilException;

import java.util.List;

public class ApplicationAddCommandExecutorImpl extends BaseCommandExecutor {
    private ApplicationRepository applicationRepository;
    private MicroserviceRepository microserviceRepository;

    /**
     * Raw path argument, either absolute (leading slash) or relative to the current context path;
     * it is resolved only in doExecuteCommand.
     */
    private String path;
    /**
     * Explicit second argument, or else the application name of the context path when the
     * arguments are processed; it may end up null or empty, which doExecuteCommand rejects.
     */
    private String applicationName;

    public ApplicationAddCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
        super(componentContainer, arguments);

        this.applicationRepository = componentContainer.getBean(ApplicationRepository.class);
        this.microserviceRepository = componentContainer.getBean(MicroserviceRepository.class);
    }

    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);

        // One or two arguments are accepted: with [path] alone the application comes from the
        // context, and with [path, name] it is given explicitly.
        if (arguments.size() < 1) throw new CommandSyntaxException("Path required.");
        if (arguments.size() > 2) throw new CommandSyntaxException("Too many arguments.");

        this.path = arguments.get(0);
        this.applicationName = (arguments.size() > 1) ? arguments.get(1) : getConsoleContext().getContextPath().getApplicationName();
    }

    @Override
    protected int doExecuteCommand() {
        // determine cloud name
        String cloudName = getConsoleContext().getContextPath().getCloudName();
        if (cloudName == null || cloudName.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine cloud name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // determine path
        if (path == null || path.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine path.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // determine application name
        if (applicationName == null || applicationName.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine application name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        ContextPath objectContextPath;
        // A leading slash marks an absolute path used as is; any other path is resolved against
        // the current context path, so the same relative text names different objects depending on
        // where the user is. The empty case is rejected above, so charAt(0) cannot go out of
        // range.
        if (path.charAt(0) == '/') objectContextPath = new ContextPath(path);
        else {
            try {
                objectContextPath = new ContextPath(getConsoleContext().getContextPath(), path);
            } catch (ContextPathException e) {
                getActionsLogger().error(e);
                getConsoleWriter().stdErrPrintln(e.getMessage());
                return CommandExecutionResult.EXECUTION_ERROR;
            }
        }

        // get object
        Object objectFromContextPath;
        try {
            // ContextUtil maps the path to whatever model object it names, which need not be a
            // microservice, hence the type check below.
            objectFromContextPath = ContextUtil.getObjectFromContextPath(getComponentContainer(), objectContextPath);
        } catch (ContextUtilException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln(e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // check if object is microservice
        if (!(objectFromContextPath instanceof Microservice)) {
            getConsoleWriter().stdErrPrintln("Path is not pointing into any microservice.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        Microservice microservice = (Microservice) objectFromContextPath;

        // get application
        Application application;
        try {
            // The application id is built from the cloud of the current context plus the name, so
            // only applications in the cloud the user is currently in can be found.
            application = applicationRepository.get(Application.id(cloudName, applicationName));
        } catch (ObjectNotFoundException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln("Error while getting application. Caused by: " + e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // A microservice that is already listed is reported on standard output, and the command
        // still returns EXECUTION_ERROR without calling modify.
        if (application.getMicroservicesIds().contains(microservice.getId())) {
            getConsoleWriter().stdOutPrintln("Application "+application.getName()+" already contains microservice "+microservice.getHumanReadableId());
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // add microservice to application
        try {
            // modify receives the application id and a lambda that appends the microservice id; a
            // missing application or a serializer failure ends in the catch below, and the success
            // line is printed only after modify returns.
            applicationRepository.modify(application.getId(), a -> a.addMicroserviceId(microservice.getId()));
        } catch (ObjectNotFoundException | RepositorySerializerException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln("Error while updating application. Caused by: " + e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }
        getConsoleWriter().stdOutPrintln("Microservice "+microservice.getHumanReadableId()+" added to application "+application.getName());

        // complete
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }
}
