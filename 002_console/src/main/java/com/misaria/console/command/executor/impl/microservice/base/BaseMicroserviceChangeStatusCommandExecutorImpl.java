/*
 * Runs a status change on a set of microservices of the configured main server node and turns the
 * per-microservice results into grouped console output. execute may ask a yes/no confirmation,
 * then checks the node with an echo and resolves a display name for it. It asks the subclass which
 * microservices to change, sorts them and hands them to doUpdateMicroservices. That method calls
 * the subclass's updateMicroservices, then walks each returned status detail: it calls
 * handleMicroserviceSuccess on success and builds a translated error otherwise. Subclasses supply
 * the server calls, the success hook and every message key through the abstract methods, and any
 * server failure ends the command with an error result.
 */
package com.misaria.console.command.executor.impl.microservice.base;

import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainServerTransmissionBaseOutTO;
import com.misaria.common.microservice.operation.MisaRiaCommonOperationOnMicroserviceSummary;
import com.misaria.common.microservice.operation.detail.MisaRiaCommonOperationOnMicroserviceStatusDetail;
import com.misaria.console.command.executor.base.BaseCommandExecutorWithServerCommandRunnerImpl;
import com.misaria.console.command.io.reader.exceptions.CommandReaderClosedException;
import com.misaria.console.command.io.reader.exceptions.CommandReaderInterruptedException;
import com.misaria.console.command.output.impl.GroupedCommandOutput;
import com.misaria.console.command.output.impl.KeyValueCommandOutput;
import com.misaria.console.command.output.impl.NamedGroupCommandOutput;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.server.runnable.impl.ConfiguredMainServerRunnableImpl;
import com.misaria.console.translation.TranslationBundle;
import com.misaria.console.util.QuestionUtil;
import com.misaria.console.util.StringUtil;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;

import java.util.List;

public abstract class BaseMicroserviceChangeStatusCommandExecutorImpl extends BaseCommandExecutorWithServerCommandRunnerImpl {

    protected String microserviceName;
    /**
     * When false, execute never prompts. When true, it prompts only in interactive mode and only
     * if the subclass returns a question.
     */
    protected boolean askConfirmation;

    public BaseMicroserviceChangeStatusCommandExecutorImpl(ComponentContainer componentContainer, String microserviceName, boolean askConfirmation) {
        super(componentContainer);
        this.microserviceName = microserviceName;
        this.askConfirmation = askConfirmation;
    }

    @Override
    public CommandResult execute() {

        // getting config
        MainServerRunnable node = componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);

        // ask for confirmation (in interactive mode)
        boolean abort = false;
        // A null question skips the prompt even when askConfirmation is set. The question is
        // fetched again below for the prompt itself.
        if (this.askConfirmation && this.consoleContext.isInteractiveMode() && this.getConfirmationQuestion() != null) {

            try {
                // A 'no' answer aborts. A reader that is closed or interrupted while waiting also
                // aborts, so the change never runs without an answer.
                abort = !QuestionUtil.askYesNo(this.commandReader, this.printStream, this.getConfirmationQuestion());
            } catch (CommandReaderInterruptedException | CommandReaderClosedException e) {
                // interruption - just abort command execution
                abort = true;
            }
        }


        if (abort) {
            // Returned before any server call, so an aborted command leaves the node untouched.
            return CommandResult.executedWithError("error.command_aborted");
        }

        // check if node is alive
        try {

            // The echo must succeed before anything else. On failure the node is named by its
            // runnable id, because the server name has not been fetched yet.
            this.serverCommandRunner.echoServer(node);
        } catch (ServerCommandRunnerException e) {

            this.actionsLogger.error(e);
            return CommandResult.executedWithError("echo.error", node.getHumanReadableId());

        } catch (ServerCommandRunnerNotConnectedException e) {

            this.actionsLogger.error(e);
            return CommandResult.executedWithError(node.getHumanReadableId() + ": " + e.getMessage());
        }

        String nodeName;
        // get node name
        try {

            // A failed name lookup is not fatal: the error is logged and the runnable's id is used
            // in every later message.
            nodeName = this.serverCommandRunner.getMainServerName(node);
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {

            // log this event
            this.actionsLogger.error(e);
            // use node runnable info
            nodeName = node.getHumanReadableId();
        }

        // write info about change operation
        this.printStream.stdOutPrintln("microservice.change.status.info.updating", nodeName);

        // get microservices info from node
        List<String> microservicesNamesForChange;
        // The subclass decides which names to change. Runner errors return the
        // getting_microservices key with the node name and the exception message.
        try {
            // get microservices names
            microservicesNamesForChange = this.getMicroservicesNamesForChange();
        } catch (ServerCommandRunnerException e) {

            // log this event
            this.actionsLogger.error(e);
            // return error
            return CommandResult.executedWithError("microservice.change.status.error.getting_microservices", nodeName, e.getMessage());
        } catch (ServerCommandRunnerNotConnectedException e) {

            // log this event
            this.actionsLogger.error(e);
            return CommandResult.executedWithError(nodeName + ": " + e.getMessage());
        }

        // no microservices
        if (microservicesNamesForChange.isEmpty()) {
            // node has no microservices
            return CommandResult.executedWithError("microservice.change.status.error.no_microservices", nodeName);
        }

        // sort names
        microservicesNamesForChange.sort(String::compareTo);
        // update microservices
        return this.doUpdateMicroservices(microservicesNamesForChange, nodeName);
    }

    /**
     * Sends the change for the given names and builds one named output group per returned status
     * detail. execute reaches it only after the list is known to be non-empty and has been sorted.
     */
    protected CommandResult doUpdateMicroservices(final List<String> microservicesNamesForChange, final String nodeName) {

        // result out
        MisaRiaMainServerTransmissionBaseOutTO out;
        try {

            // The subclass performs the actual change call. Runner errors use the subclass's node
            // error key, filled with the node name and the exception message.
            out = this.updateMicroservices(microservicesNamesForChange);

        } catch (ServerCommandRunnerException e) {
            // log this event
            this.actionsLogger.error(e);
            // error message
            return CommandResult.executedWithError(this.getNodeErrorMessageKey(), nodeName, e.getMessage());
        } catch (ServerCommandRunnerNotConnectedException e) {
            // log this event
            this.actionsLogger.error(e);
            // error message
            return CommandResult.executedWithError(nodeName + ": " + e.getMessage());
        }

        NamedGroupCommandOutput namedGroupCommandResults = new NamedGroupCommandOutput();

        // prepare output
        final MisaRiaCommonOperationOnMicroserviceSummary misaRiaCommonOperationSummary = out.getMisaRiaCommonOperationOnMicroserviceSummary();
        // Each detail describes one microservice. An empty list yields an output with no groups,
        // but the result is still reported as correct.
        final List<MisaRiaCommonOperationOnMicroserviceStatusDetail> misaRiaOperationOnProcessStatusDetailsList = misaRiaCommonOperationSummary.getMisaRiaOperationOnProcessStatusDetailsList();
        // check results
        for (final MisaRiaCommonOperationOnMicroserviceStatusDetail statusDetails : misaRiaOperationOnProcessStatusDetailsList) {

            KeyValueCommandOutput keyValueCommandResult = new KeyValueCommandOutput();

            // executed correctly
            final Boolean executedCorrectly = statusDetails.getExecutedCorrectly();
            String error = null;
            // On success only the subclass hook runs and error stays null, so that microservice's
            // output gets no error entry.
            if (executedCorrectly) {
                // do after success
                this.handleMicroserviceSuccess(statusDetails);
            } else {
                // error message
                if (statusDetails.getErrorMessage() != null) {
                    // The error is translated at once, so the same text goes to the log and to the
                    // output. The microservice is named by StringUtil.microserviceHumanReadableId
                    // from the node name and the detail's name.
                    error = TranslationBundle.getInstance().translate(
                            this.getMicroserviceErrorWithMessageKey(),
                            StringUtil.microserviceHumanReadableId(nodeName, statusDetails.getName()),
                            statusDetails.getErrorMessage());
                } else {
                    error = TranslationBundle.getInstance().translate(
                            this.getMicroserviceErrorKey(),
                            StringUtil.microserviceHumanReadableId(nodeName, statusDetails.getName()));
                }

                // logging
                this.actionsLogger.error(error);
                // additional logging
                if (statusDetails.getThrowableAsString() != null) {
                    // The remote throwable text, when sent, is only logged and is not shown in the
                    // output.
                    this.actionsLogger.error(statusDetails.getThrowableAsString());
                }

            }

            // The subclass's operation key labels a yes/no value. For example, a failed detail
            // yields the entries {operation key: "no", "error": translated text}.
            keyValueCommandResult.put(this.getOperationKey(), executedCorrectly ? "yes" : "no");
            if (error != null) {
                keyValueCommandResult.put("error", error);
            }

            // add to group
            GroupedCommandOutput groupedCommandResults = new GroupedCommandOutput();
            groupedCommandResults.add(keyValueCommandResult);

            // Groups are keyed by the name reported in the detail, not by the requested name.
            namedGroupCommandResults.putGroup(statusDetails.getName(), groupedCommandResults);
        }

        // The result is correct even when some microservices failed; failures show up only as "no"
        // entries with their error texts.
        return CommandResult.executedCorrectly(namedGroupCommandResults);

    }

    /**
     * Called by execute after the echo and the name lookup. An empty list makes execute stop with
     * the no_microservices error.
     */
    protected abstract List<String> getMicroservicesNamesForChange() throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    /**
     * Receives the sorted list from execute. The returned object must carry a summary with a
     * detail list, because doUpdateMicroservices reads both without null checks.
     */
    protected abstract MisaRiaMainServerTransmissionBaseOutTO updateMicroservices(final List<String> microservicesNames) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException;

    /**
     * Called once for each detail whose executedCorrectly is true, before that detail's output
     * entry is built.
     */
    protected abstract void handleMicroserviceSuccess(MisaRiaCommonOperationOnMicroserviceStatusDetail statusDetails);

    /**
     * Returning null disables the confirmation prompt.
     */
    protected abstract String getConfirmationQuestion();

    /**
     * Translation key for errors thrown by updateMicroservices, filled with the node name and the
     * exception message.
     */
    protected abstract String getNodeErrorMessageKey();

    /**
     * Key of the yes/no entry written for every microservice.
     */
    protected abstract String getOperationKey();

    /**
     * Key for a failed microservice with no error message, filled with the combined microservice
     * id.
     */
    protected abstract String getMicroserviceErrorKey();

    /**
     * Key for a failed microservice that has a server error message, filled with the combined id
     * and that message.
     */
    protected abstract String getMicroserviceErrorWithMessageKey();
}
