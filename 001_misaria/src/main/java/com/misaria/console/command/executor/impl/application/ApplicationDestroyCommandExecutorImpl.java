/*
 * Removes an application of the current cloud from the repository and then repairs the console
 * context. The application name is the single optional argument, or else the application of the
 * current context path. After a successful removal the current context path is moved up for as
 * long as it still lies within the removed application, so the console is not left pointing into
 * an object that is gone.
 */
package com.misaria.console.command.executor.impl.application;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.base.BaseCommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.internal.model.exception.ContextPathException;
import com.misaria.console.internal.model.impl.Application;
import com.misaria.console.internal.model.impl.ContextPath;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.repository.impl.model.ApplicationRepository;
import com.misaria.console.internal.serializer.exception.RepositorySerializerException;
import com.misaria.console.util.CommandExecutionResult;
import com.misaria.console.util.ContextUtil;

import java.util.List;

public class ApplicationDestroyCommandExecutorImpl extends BaseCommandExecutor {
    private ApplicationRepository applicationRepository;

    private String applicationName;

    public ApplicationDestroyCommandExecutorImpl(ComponentContainer componentContainer, List<String> arguments) throws CommandSyntaxException {
        super(componentContainer, arguments);

        this.applicationRepository = componentContainer.getBean(ApplicationRepository.class);
    }

    @Override
    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        super.processArguments(arguments);

        if (arguments.size() > 1) throw new CommandSyntaxException("Too many arguments.");
        // Without an argument the name is taken from the context path, so the current application
        // can be destroyed without naming it.
        this.applicationName = (arguments.size() > 0) ? arguments.get(0) : getConsoleContext().getContextPath().getApplicationName();
    }

    @Override
    protected int doExecuteCommand() {
        // determine cloud name
        String cloudName = getConsoleContext().getContextPath().getCloudName();
        if (cloudName == null || cloudName.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine cloud name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // determine application name
        if (applicationName == null || applicationName.isEmpty()) {
            getConsoleWriter().stdErrPrintln("Cannot determine application name.");
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // remove application from repository
        Application application;
        try {
            // remove returns the removed object, whose id and name are needed below; a missing
            // application or a persistence failure aborts before the context is touched.
            application = applicationRepository.remove(Application.id(cloudName, applicationName));
        } catch (ObjectNotFoundException | RepositorySerializerException e) {
            getActionsLogger().error(e);
            getConsoleWriter().stdErrPrintln("Error while removing application. Caused by: " + e.getMessage());
            return CommandExecutionResult.EXECUTION_ERROR;
        }

        // go up in context if we were inside application
        ContextPath applicationContextPath = ContextUtil.convertToContextPath(application.getId());
        try {
            // Each moveUp shortens the current path by one level. For example, a user inside a
            // microservice of this application is moved up level by level until the path no longer
            // lies within the application's path.
            while (applicationContextPath.isContainingContextPath(getConsoleContext().getContextPath())) {
                getConsoleContext().getContextPath().moveUp();
            }
        } catch (ContextPathException e) {
            // A failing moveUp is only logged; the removal has already happened, so success is
            // still reported.
            getActionsLogger().error(e);
        }
        getConsoleWriter().stdOutPrintln("Application destroyed: "+application.getName());

        // complete
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }
}
