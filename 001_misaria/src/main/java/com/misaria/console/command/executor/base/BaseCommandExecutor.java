/*
 * Runs a single command as a fixed pipeline of overridable hooks: pre-validation, server echo, a
 * silent data refresh, a sanity check, the command itself, a second silent refresh and
 * post-validation. Each hook returns a CommandExecutionResult code, and the first failing code
 * ends the run. Subclasses implement doExecuteCommand and override only the hooks they need, and
 * they reach shared services through accessors backed by the component container.
 */
package com.misaria.console.command.executor.base;

import com.misaria.console.command.exception.CommandSyntaxException;
import com.misaria.console.command.executor.CommandExecutor;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.external.server.command.runner.ServerCommandRunner;
import com.misaria.console.logger.ActionsLogger;
import com.misaria.console.reader.ConsoleReader;
import com.misaria.console.translation.TranslationBundle;
import com.misaria.console.util.CommandExecutionResult;
import com.misaria.console.writer.ConsoleWriter;

import java.util.List;

public abstract class BaseCommandExecutor implements CommandExecutor {

    private ComponentContainer componentContainer;

    /**
     * processArguments runs inside this constructor, before any subclass field initializers or
     * constructor body, so an override can rely only on state it sets itself, and a subclass field
     * with an explicit initializer would overwrite whatever processArguments stored in it.
     */
    public BaseCommandExecutor(ComponentContainer componentContainer, List<String> arguments)
            throws CommandSyntaxException {
        this.componentContainer = componentContainer;

        processArguments(arguments);
    }

    protected ComponentContainer getComponentContainer() {
        return componentContainer;
    }

    /**
     * Each accessor asks the container again on every call; this class stores no bean references.
     */
    protected ConsoleReader getConsoleReader() {
        return componentContainer.getBean(ConsoleReader.class);
    }

    protected ConsoleWriter getConsoleWriter() {
        return componentContainer.getBean(ConsoleWriter.class);
    }

    protected ConsoleContext getConsoleContext() {
        return componentContainer.getBean(ConsoleContext.class);
    }

    protected ConsoleConfiguration getConsoleConfiguration() {
        return componentContainer.getBean(ConsoleConfiguration.class);
    }

    protected ActionsLogger getActionsLogger() {
        return componentContainer.getBean(ActionsLogger.class);
    }

    protected TranslationBundle getTranslationBundle() {
        return componentContainer.getBean(TranslationBundle.class);
    }

    protected ServerCommandRunner getServerCommandRunner() {
        return componentContainer.getBean(ServerCommandRunner.class);
    }

    @Override
    public int execute() {
        //Do pre validation
        int beforeResult = before();
        if (beforeResult != CommandExecutionResult.EXECUTED_CORRECTLY) {
            return beforeResult;
        }

        //Ensure server is available
        int serverEchoResult = doServerEcho();
        if (serverEchoResult != CommandExecutionResult.EXECUTED_CORRECTLY) {
            return serverEchoResult;
        }

        //Read data
        boolean enabledPrinting1 = getConsoleWriter().getEnabledPrinting();
        getConsoleWriter().setEnabledPrinting(false);
        int beforeRefreshDataResult = doBeforeRefreshData();
        getConsoleWriter().setEnabledPrinting(enabledPrinting1);
        // When the refresh fails, the sanity check is skipped but the command still runs, so the
        // command must cope with data that was not refreshed.
        if (beforeRefreshDataResult == CommandExecutionResult.EXECUTED_CORRECTLY) {
            //Check if everything is ok
            int sanityCheckResult = doSanityCheck();
            if (sanityCheckResult != CommandExecutionResult.EXECUTED_CORRECTLY) {
                return sanityCheckResult;
            }
        }

        //Execute command
        int commandResult = doExecuteCommand();
        // A failed command returns at once, so neither the second refresh nor after() runs.
        if (commandResult != CommandExecutionResult.EXECUTED_CORRECTLY) {
            return commandResult;
        }

        //Refresh data
        boolean enabledPrinting2 = getConsoleWriter().getEnabledPrinting();
        getConsoleWriter().setEnabledPrinting(false);
        // The result of the second refresh is ignored and cannot change the returned code.
        doAfterRefreshData();
        getConsoleWriter().setEnabledPrinting(enabledPrinting2);

        //Do post validation
        int afterResult = after();
        if (afterResult != CommandExecutionResult.EXECUTED_CORRECTLY) {
            return afterResult;
        }

        // At this point commandResult can only be EXECUTED_CORRECTLY.
        return commandResult;
    }

    protected void processArguments(List<String> arguments) throws CommandSyntaxException {
        //Nothing to validate
    }

    /**
     * Hook for pre-validation; any code other than EXECUTED_CORRECTLY stops execute() before the
     * server is contacted.
     */
    protected int before() {
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    protected int after() {
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    /**
     * Try to echo all required nodes
     * @return EXECUTED_CORRECTLY or EXECUTION_ERROR
     */
    protected int doServerEcho() {
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    /**
     * Refreshes all node statistics without printing them
     */
    protected int doBeforeRefreshData() {
        // Both refresh hooks delegate to doRefreshData by default, so overriding doRefreshData
        // alone changes both; execute() mutes printing around each.
        return doRefreshData();
    }

    protected int doAfterRefreshData() {
        return doRefreshData();
    }

    /**
     * Refreshes all node statistics
     */
    protected int doRefreshData() {
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    protected int doSanityCheck() {
        return CommandExecutionResult.EXECUTED_CORRECTLY;
    }

    /**
     * The command's own work; its code is what execute() returns when every other hook succeeds.
     */
    protected abstract int doExecuteCommand();
}
