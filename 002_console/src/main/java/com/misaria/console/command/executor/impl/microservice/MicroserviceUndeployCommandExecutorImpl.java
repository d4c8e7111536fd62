/*
 * Undeploys microservices on the configured main server in two phases: it stops or terminates the
 * ones that are running, then removes them. getMicroservicesNamesForChange expands a wildcard
 * name, asks the server for each microservice's status, and splits the names into the
 * runningMicroservices and notRunningMicroservices fields. doUpdateMicroservices then reads and
 * extends those fields, so it depends on that earlier call having been made on the same instance.
 * Results of each phase are gathered per microservice name into one NamedGroupCommandOutput. The
 * remaining overrides give the base class its operation key, translation keys and confirmation
 * question.
 */
package com.misaria.console.command.executor.impl.microservice;

import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainServerTransmissionBaseOutTO;
import com.misaria.common.microservice.operation.MisaRiaCommonOperationOnMicroserviceSummary;
import com.misaria.common.microservice.operation.detail.MisaRiaCommonOperationOnMicroserviceStatusDetail;
import com.misaria.console.command.executor.impl.microservice.base.BaseMicroserviceChangeStatusCommandExecutorImpl;
import com.misaria.console.command.output.impl.GroupedCommandOutput;
import com.misaria.console.command.output.impl.KeyValueCommandOutput;
import com.misaria.console.command.output.impl.NamedGroupCommandOutput;
import com.misaria.console.command.result.CommandResult;
import com.misaria.console.command.runner.exception.CommandInterruptedException;
import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.server.runnable.impl.ConfiguredMainServerRunnableImpl;
import com.misaria.console.translation.TranslationBundle;
import com.misaria.console.util.NamesChooserUtil;
import com.misaria.console.util.StringUtil;
import com.misaria.console.util.exception.NamesChooserUtilException;
import com.misaria.tools.server.command.executor.runnable.interfaces.MainServerRunnable;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerException;
import com.misaria.tools.server.command.executor.runner.exception.ServerCommandRunnerNotConnectedException;
import com.misaria.tools.server.command.executor.runner.pojo.MicroserviceRuntimeDetails;
import com.misaria.tools.server.command.executor.runner.pojo.microservice.types.MicroserviceStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Command executor for microservices undeploy: stops (or terminates) running microservices and then removes them.
 */
public class MicroserviceUndeployCommandExecutorImpl extends BaseMicroserviceChangeStatusCommandExecutorImpl {
    /**
     * Chooses terminate (true) or stop (false) in doUpdateMicroservices; updateMicroservices
     * force-stops whatever the value.
     */
    private final boolean force;
    /**
     * Null until getMicroservicesNamesForChange runs; it also holds names whose status could not
     * be read, so a stop is still tried for them.
     */
    private List<String> runningMicroservices;
    /**
     * Holds the names that will be removed: those found not running, plus those whose stop
     * succeeded during doUpdateMicroservices.
     */
    private List<String> notRunningMicroservices;

    /**
     * Creates microservice undeploy command executor.
     *
     * @param componentContainer to use in order to retrieve components needed to execute operations
     * @param microserviceName   to undeploy (may contain wildcards)
     * @param force              terminate running microservices instead of stopping them
     * @param askConfirmation    whether to ask for confirmation
     */
    public MicroserviceUndeployCommandExecutorImpl(ComponentContainer componentContainer,
                                                   String microserviceName, boolean force,
                                                   boolean askConfirmation) {
        super(componentContainer, microserviceName, askConfirmation);
        this.force = force;
    }

    @Override
    protected List<String> getMicroservicesNamesForChange() throws ServerCommandRunnerException,
            ServerCommandRunnerNotConnectedException {
        // The main server runnable comes from the component container; every server call below
        // goes through it.
        MainServerRunnable mainServerRunnable = (MainServerRunnable) componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);
        String nodeName;
        // The node name is only used in messages, so a lookup failure is logged and the runnable's
        // human-readable id is used instead of aborting.
        try {
            nodeName = serverCommandRunner.getMainServerName(mainServerRunnable);
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            nodeName = mainServerRunnable.getHumanReadableId();
        }
        List<String> microservices;
        // Only a "*" starts name matching; any other name is taken literally and is not checked
        // against the server's list here.
        if (microserviceName.contains("*")) {
            // With a pattern such as "api-*", all names are fetched and NamesChooserUtil keeps the
            // ones that match it.
            List<String> allMicroservicesNames = serverCommandRunner.getMicroservicesNames(mainServerRunnable);
            try {
                microservices = NamesChooserUtil.chooseMicroservicesNames(microserviceName, allMicroservicesNames);
            } catch (NamesChooserUtilException e) {
                // A chooser failure is rethrown as a ServerCommandRunnerException with a
                // translated message, so callers handle it like a server error.
                throw new ServerCommandRunnerException(TranslationBundle.getInstance().translate(
                        "microservice.undeploy.error.selecting_microservices_names", e.getMessage()), e);
            }
        } else {
            microservices = Collections.singletonList(microserviceName);
        }
        // Both lists are created anew on each call, so a second call does not keep names from an
        // earlier one.
        runningMicroservices = new ArrayList<>();
        notRunningMicroservices = new ArrayList<>();

        for (String microserviceName : microservices) {
            MicroserviceRuntimeDetails microserviceRuntimeDetails;
            try {
                microserviceRuntimeDetails = serverCommandRunner.getMicroserviceRuntimeDetails(mainServerRunnable,
                        microserviceName);
            } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
                // When the status cannot be read, the user is told and the name is treated as
                // running, so it goes through the stop phase before removal.
                printStream.stdOutPrintln("microservice.undeploy.info.cannot_check_status",
                        StringUtil.microserviceHumanReadableId(nodeName, microserviceName));
                runningMicroservices.add(microserviceName);
                continue;
            }
            // Only the RUNNING status counts as running; every other status sends the name
            // straight to the removal list.
            if (microserviceRuntimeDetails.getStatus().equals(MicroserviceStatus.RUNNING)) {
                runningMicroservices.add(microserviceName);
            } else {
                notRunningMicroservices.add(microserviceName);
            }
        }

        // Running names come first, then the others. For example, a RUNNING and b stopped gives
        // [a, b].
        List<String> filteredMicroservices = new ArrayList<>();
        filteredMicroservices.addAll(runningMicroservices);
        filteredMicroservices.addAll(notRunningMicroservices);
        return filteredMicroservices;
    }


    @Override
    protected MisaRiaMainServerTransmissionBaseOutTO updateMicroservices(List<String> microservicesNames)
            throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        MainServerRunnable mainServerRunnable = (MainServerRunnable) componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);
        // Uses the names passed in and always force-stops them, unlike doUpdateMicroservices,
        // which reads the force field.
        return serverCommandRunner.stopForceMicroservices(mainServerRunnable, microservicesNames);
    }

    /**
     * The microservicesNamesForChange parameter is not read. The work uses the running/not-running
     * fields filled by getMicroservicesNamesForChange.
     */
    @Override
    protected CommandResult doUpdateMicroservices(List<String> microservicesNamesForChange, String nodeName) {
        MainServerRunnable mainServerRunnable = (MainServerRunnable) componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);

        NamedGroupCommandOutput namedGroupCommandOutput = new NamedGroupCommandOutput();

        MisaRiaMainServerTransmissionBaseOutTO out;
        // The force flag picks the terminate or stop call and the matching message keys used
        // below.
        if (force) {
            printStream.stdOutPrintln("microservice.undeploy.info.microservice_terminating", nodeName);
            try {
                out = serverCommandRunner.stopForceMicroservices(mainServerRunnable, runningMicroservices);
            } catch (ServerCommandRunnerException e) {
                actionsLogger.error(e);
                return CommandResult.executedWithError("microservice.undeploy.error.terminate_node",
                        nodeName, e.getMessage());
            } catch (ServerCommandRunnerNotConnectedException e) {
                actionsLogger.error(e);
                // When the server is not connected, the message is the node name and the exception
                // text joined by ": " with no translation key, in both branches.
                return CommandResult.executedWithError(nodeName + ": " + e.getMessage());
            }
        } else {
            printStream.stdOutPrintln("microservice.undeploy.info.microservice_stopping", nodeName);
            try {
                out = serverCommandRunner.stopMicroservices(mainServerRunnable, runningMicroservices);
            } catch (ServerCommandRunnerException e) {
                actionsLogger.error(e);
                return CommandResult.executedWithError("microservice.undeploy.error.stop_node",
                        nodeName, e.getMessage());
            } catch (ServerCommandRunnerNotConnectedException e) {
                actionsLogger.error(e);
                return CommandResult.executedWithError(nodeName + ": " + e.getMessage());
            }
        }

        // An interrupt seen after the remote call stops the command before any result is processed
        // or removal starts.
        if (Thread.currentThread().isInterrupted()) {
            throw new CommandInterruptedException();
        }

        MisaRiaCommonOperationOnMicroserviceSummary misaRiaCommonOperationSummary =
                out.getMisaRiaCommonOperationOnMicroserviceSummary();
        List<MisaRiaCommonOperationOnMicroserviceStatusDetail> misaRiaOperationOnProcessStatusDetailsList =
                misaRiaCommonOperationSummary.getMisaRiaOperationOnProcessStatusDetailsList();

        // Each microservice that stopped correctly is added to notRunningMicroservices, so the
        // same run removes it. Failed ones are left out of removal.
        for (MisaRiaCommonOperationOnMicroserviceStatusDetail statusDetails : misaRiaOperationOnProcessStatusDetailsList) {
            Boolean executedCorrectly = statusDetails.getExecutedCorrectly();
            if (executedCorrectly) {
                notRunningMicroservices.add(statusDetails.getName());
                continue;
            }
            String error;
            // There are four message variants, chosen by whether the server gave an error message
            // and by the force flag.
            if (statusDetails.getErrorMessage() != null) {
                if (force) {
                    error = TranslationBundle.getInstance().translate(
                            "microservice.undeploy.error.terminate_microservice_with_message",
                            StringUtil.microserviceHumanReadableId(nodeName, statusDetails.getName()),
                            statusDetails.getErrorMessage()
                    );
                } else {
                    error = TranslationBundle.getInstance().translate(
                            "microservice.undeploy.error.stop_microservice_with_message",
                            StringUtil.microserviceHumanReadableId(nodeName, statusDetails.getName()),
                            statusDetails.getErrorMessage()
                    );
                }
            } else {
                if (force) {
                    error = TranslationBundle.getInstance().translate("microservice.undeploy.error.terminate_microservice",
                            StringUtil.microserviceHumanReadableId(nodeName, statusDetails.getName()));
                } else {
                    error = TranslationBundle.getInstance().translate("microservice.undeploy.error.stop_microservice",
                            StringUtil.microserviceHumanReadableId(nodeName, statusDetails.getName()));
                }
            }
            actionsLogger.error(error);
            // The stack trace text, when present, is logged as its own entry after the translated
            // error.
            if (statusDetails.getThrowableAsString() != null) {
                actionsLogger.error(statusDetails.getThrowableAsString());
            }

            // Each failed stop gets its own group under its name, holding "undeployed" = "no" and
            // the error text.
            KeyValueCommandOutput keyValueCommandOutput = new KeyValueCommandOutput();
            keyValueCommandOutput.put(getOperationKey(), "no");
            keyValueCommandOutput.put("error", error);
            GroupedCommandOutput groupedCommandOutput = new GroupedCommandOutput();
            groupedCommandOutput.add(keyValueCommandOutput);
            namedGroupCommandOutput.putGroup(statusDetails.getName(), groupedCommandOutput);
        }

        // Removal goes ahead even if some stops failed, and covers only the names in
        // notRunningMicroservices.
        printStream.stdOutPrintln("microservice.undeploy.info.microservice_destroying", nodeName);
        MisaRiaMainServerTransmissionBaseOutTO removeOut;
        try {
            // If the stop call itself threw, the method has already returned, so nothing is
            // removed in that case.
            removeOut = serverCommandRunner.removeMicroservices(mainServerRunnable, notRunningMicroservices);
        } catch (ServerCommandRunnerException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError("microservice.undeploy.error.destroy_node",
                    nodeName, e.getMessage());
        } catch (ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            return CommandResult.executedWithError(nodeName + ": " + e.getMessage());
        }

        if (Thread.currentThread().isInterrupted()) {
            throw new CommandInterruptedException();
        }

        MisaRiaCommonOperationOnMicroserviceSummary removeSummary =
                removeOut.getMisaRiaCommonOperationOnMicroserviceSummary();
        List<MisaRiaCommonOperationOnMicroserviceStatusDetail> removeStatusDetailsList =
                removeSummary.getMisaRiaOperationOnProcessStatusDetailsList();

        // Every removal result gets a group under its name; a success also prints a done message
        // through handleMicroserviceSuccess.
        for (MisaRiaCommonOperationOnMicroserviceStatusDetail statusDetails : removeStatusDetailsList) {
            KeyValueCommandOutput keyValueCommandOutput = new KeyValueCommandOutput();
            String error;
            Boolean executedCorrectly = statusDetails.getExecutedCorrectly();
            if (executedCorrectly) {
                handleMicroserviceSuccess(statusDetails);
                error = null;
            } else {
                if (statusDetails.getErrorMessage() != null) {
                    error = TranslationBundle.getInstance().translate(
                            "microservice.undeploy.error.destroy_microservice_with_message",
                            StringUtil.microserviceHumanReadableId(nodeName, statusDetails.getName()),
                            statusDetails.getErrorMessage()
                    );
                } else {
                    error = TranslationBundle.getInstance().translate("microservice.undeploy.error.destroy_microservice",
                            StringUtil.microserviceHumanReadableId(nodeName, statusDetails.getName()));
                }
                actionsLogger.error(error);
                if (statusDetails.getThrowableAsString() != null) {
                    actionsLogger.error(statusDetails.getThrowableAsString());
                }
            }

            // The operation key "undeployed" is set to "yes" or "no", and an error entry is added
            // only on failure.
            keyValueCommandOutput.put(getOperationKey(), executedCorrectly ? "yes" : "no");
            if (error != null) {
                keyValueCommandOutput.put("error", error);
            }
            GroupedCommandOutput groupedCommandOutput = new GroupedCommandOutput();
            groupedCommandOutput.add(keyValueCommandOutput);
            namedGroupCommandOutput.putGroup(statusDetails.getName(), groupedCommandOutput);
        }
        // The result is "executed correctly" even when single microservices failed; their failures
        // are carried in the per-name output instead.
        return CommandResult.executedCorrectly(namedGroupCommandOutput);
    }

    /**
     * Called once per removed microservice, it asks the server for the node name each time and
     * falls back to the human-readable id if that fails.
     */
    @Override
    protected void handleMicroserviceSuccess(MisaRiaCommonOperationOnMicroserviceStatusDetail statusDetails) {
        MainServerRunnable mainServerRunnable = (MainServerRunnable) componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);
        String nodeName;
        try {
            nodeName = serverCommandRunner.getMainServerName(mainServerRunnable);
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            nodeName = mainServerRunnable.getHumanReadableId();
        }
        printStream.stdOutPrintln("microservice.undeploy.info.microservice_done",
                StringUtil.microserviceHumanReadableId(nodeName, statusDetails.getName()));
    }

    /**
     * Used as the key of the yes/no entry in each microservice's output group.
     */
    @Override
    protected String getOperationKey() {
        return "undeployed";
    }

    /**
     * Translation key supplied to the base class for node-level errors of this operation.
     */
    @Override
    protected String getNodeErrorMessageKey() {
        return "microservice.undeploy.error.node";
    }

    /**
     * Translation key supplied to the base class for a microservice error without a server
     * message.
     */
    @Override
    protected String getMicroserviceErrorKey() {
        return "microservice.undeploy.error.microservice";
    }

    /**
     * Translation key supplied to the base class for a microservice error that includes the
     * server's message.
     */
    @Override
    protected String getMicroserviceErrorWithMessageKey() {
        return "microservice.undeploy.error.microservice_with_message";
    }

    /**
     * A question text is given only when the name contains "*"; for a literal name it returns
     * null.
     */
    @Override
    protected String getConfirmationQuestion() {
        if (microserviceName.contains("*")) {
            return TranslationBundle.getInstance().translate("microservice.undeploy.info.question_selected");
        }
        return null;
    }
}
