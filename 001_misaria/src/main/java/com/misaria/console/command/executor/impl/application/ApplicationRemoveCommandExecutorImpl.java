/*
 * Detaches one microservice from an application in the current cloud by removing the
 * microservice's id from the application's stored list of microservice ids. processArguments first
 * splits the arguments into a path and an optional application name. doExecuteCommand then
 * resolves the path to a model object and checks that it is a Microservice. It loads the
 * application from ApplicationRepository and only then writes the change back through the
 * repository's modify call. Each failure prints a message and returns EXECUTION_ERROR before the
 * modify call is reached.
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
import com.misaria.console.internal.serializer.exception.RepositorySerializerException;
import com.misaria.console.util.CommandExecutionResult;
import com.misaria.console.util.ContextUtil;
import com.misaria.console.util.exception.ContextUtilException;

import java.util.List;

public class ApplicationRemoveCommandExecutorImpl extends BaseCommandExecutor
{
    /**
     * Fetched from the component container in the constructor; it is used both to read the
     * application and to persist the removal.
     */
    private ApplicationRepository applicationRepository;


    /**
     * First argument: either absolute (leading '/') or relative to the console's current context
     * path.
     */
    private String path;

    /**
     * Second argument if given, otherwise the application name of the current context path; it can
     * therefore be null or empty, which doExecuteCommand rejects.
     */
    private String applicationName;

    public ApplicationRemoveCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments)
        throws CommandSyntaxException
    {
        super(componentContainer, arguments);

        applicationRepository = componentContainer.getBean(ApplicationRepository.class);
    }

    @Override
    protected void processArguments(List<String> arguments)
        throws CommandSyntaxException
    {
        super.processArguments(arguments);

        // Only one or two arguments are accepted; anything else is a syntax error before execution
        // starts.
        if (arguments.size() < 1) {
            throw new CommandSyntaxException("Path required.");
        } else if (arguments.size() > 2) {
            throw new CommandSyntaxException("Too many arguments.");

        }

        path = arguments.get(0);

        // Example: arguments ["ms1"] while the context is inside application "shop" give
        // applicationName "shop", while ["ms1", "web"] give "web" whatever the context is.
        applicationName = arguments.size() > 1 ? arguments.get(1)
            : getConsoleContext().getContextPath().getApplicationName();

    }

    @Override
    protected int doExecuteCommand()
    {
        // The cloud always comes from the current context and never from the arguments, so the
        // command fails unless the context has a cloud.
        String cloudName = getConsoleContext().getContextPath().getCloudName();
        if (cloudName == null || cloudName.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine cloud name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        if (applicationName == null || applicationName.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine application name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        ContextPath objectContextPath;
        // Absolute paths are parsed on their own; relative ones are resolved against the current
        // context and can fail with ContextPathException.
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
            objectFromContextPath = ContextUtil.getObjectFromContextPath(getComponentContainer(), objectContextPath);
        } catch (ContextUtilException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln(e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // The path may resolve to any kind of model object, but only a Microservice can be removed
        // from an application.
        if (!(objectFromContextPath instanceof Microservice)) {
            getConsoleWriter().stdErrPrintln("Path is not pointing into any microservice.");
            return CommandExecutionResult.EXECUTION_ERROR;

        }

        Microservice microservice = (Microservice) objectFromContextPath;

        Application application;
        try {
            // The application id is built from the cloud name plus the application name, so the
            // same application name in another cloud is a different record.
            application = applicationRepository.get(Application.id(cloudName, applicationName));
        } catch (ObjectNotFoundException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln("Error getting application. Caused by: " + e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // Membership is checked before modifying, so a microservice that is not in the application
        // is reported instead of triggering a write that changes nothing.
        if (!application.getMicroservicesIds().contains(microservice.getId())) {
            getConsoleWriter()
                .stdOutPrintln("Application " + application.getName() + " does not contain microservice " + microservice.getHumanReadableId());
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        try {
            // The removal runs as a mutation inside the repository's modify; it fails if the
            // record is gone or cannot be serialized.
            applicationRepository.modify(application.getId(),
                a -> a.removeMicroserviceId(microservice.getId()));
        } catch (ObjectNotFoundException | RepositorySerializerException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln("Error while updating application. Caused by: " + e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        getConsoleWriter()
            .stdOutPrintln("Microservice " + microservice.getHumanReadableId() + " removed from application " + application.getName());

        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }
}
