/*
 * Starts one microservice, or every microservice matching a name that contains "*", on the main
 * server bean held by the component container, through the hooks of
 * BaseMicroserviceChangeStatusCommandExecutorImpl. getMicroservicesNamesForChange expands the
 * pattern and drops microservices that are already RUNNING. updateMicroservices picks a plain
 * start or a start-and-activate request depending on force. handleMicroserviceSuccess prints a
 * line for each microservice reported done, and the remaining overrides only supply translation
 * keys, the operation word and an optional confirmation question.
 */
package com.misaria.console.command.executor.impl.microservice;

import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainServerTransmissionBaseOutTO;
import com.misaria.common.microservice.operation.detail.MisaRiaCommonOperationOnMicroserviceStatusDetail;
import com.misaria.console.command.executor.impl.microservice.base.BaseMicroserviceChangeStatusCommandExecutorImpl;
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

public class MicroserviceStartCommandExecutorImpl extends BaseMicroserviceChangeStatusCommandExecutorImpl {

    /**
     * Set once at construction; it selects the start-and-activate request in updateMicroservices.
     */
    private final boolean force;

    public MicroserviceStartCommandExecutorImpl(ComponentContainer componentContainer, String microserviceName, boolean force, boolean askConfirmation) {
        super(componentContainer, microserviceName, askConfirmation);
        this.force = force;

    }

    @Override
    protected List<String> getMicroservicesNamesForChange() throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        MainServerRunnable node = componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);

        String nodeName;
        try {
            // The node name only labels printed messages, so a failed lookup is logged and the
            // node's human-readable id is used instead.
            nodeName = serverCommandRunner.getMainServerName(node);
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            nodeName = node.getHumanReadableId();
        }

        List<String> microservices;
        // A "*" makes the name a pattern matched against the node's full list; a failure fetching
        // that list propagates to the caller.
        if (microserviceName.contains("*")) {
            List<String> allMicroservicesNames;

            allMicroservicesNames = serverCommandRunner.getMicroservicesNames(node);

            try {
                microservices = NamesChooserUtil.chooseMicroservicesNames(microserviceName, allMicroservicesNames);
            } catch (NamesChooserUtilException e) {
                // NamesChooserUtilException becomes a ServerCommandRunnerException with a
                // translated message, keeping the method's declared exceptions to the two runner
                // types.
                throw new ServerCommandRunnerException(
                        TranslationBundle.getInstance().translate("microservice.start.error.selecting_microservices_names", e.getMessage()),
                        e
                );
            }
        } else {
            // Without "*" the name is used as given, with no check that it exists on the node.
            microservices = Collections.singletonList(microserviceName);
        }


        List<String> filteredMicroservices = new ArrayList<>();

        // Inside this loop microserviceName is the loop variable, shadowing the field that holds
        // the pattern.
        for (String microserviceName : microservices) {
            MicroserviceRuntimeDetails microserviceRuntimeDetails;
            try {
                // If the status can't be read, a notice is printed and the microservice is kept,
                // so an unknown status leads to a start attempt.
                microserviceRuntimeDetails = serverCommandRunner.getMicroserviceRuntimeDetails(node, microserviceName);
            } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
                printStream.stdOutPrintln("microservice.start.info.cannot_check_status", StringUtil.microserviceHumanReadableId(nodeName, microserviceName));
                filteredMicroservices.add(microserviceName);
                continue;
            }

            // Only RUNNING is filtered out, the reverse of the restart rule, so STOPPED,
            // TERMINATED and any other status are kept; for "a*" matching a (RUNNING) and ab
            // (STOPPED), the result is [ab].
            if (microserviceRuntimeDetails.getStatus().equals(MicroserviceStatus.RUNNING)) {
                printStream.stdOutPrintln("microservice.start.info.wont_be_started_due_to_status",
                        StringUtil.microserviceHumanReadableId(nodeName, microserviceName),
                        StringUtil.microserviceStatusAsStringFromRuntimeDetails(microserviceRuntimeDetails)
                );
            } else {
                filteredMicroservices.add(microserviceName);
            }
        }

        // Can be empty when every selected microservice is already running.
        return filteredMicroservices;
    }

    @Override
    protected MisaRiaMainServerTransmissionBaseOutTO updateMicroservices(List<String> microservicesNames) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        MainServerRunnable node = componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);
        // force decides which request type is sent to the server.
        if (force) {
            return serverCommandRunner.startAndActivateMicroservices(node, microserviceName);
        } else {
            // One plain start request covers all filtered names.
            return serverCommandRunner.startMicroservices(node, microservicesNames);
        }
    }

    @Override
    protected void handleMicroserviceSuccess(MisaRiaCommonOperationOnMicroserviceStatusDetail statusDetails) {
        MainServerRunnable node = componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);

        String nodeName;
        try {
            // Same name fallback as above, because the name only labels the success message.
            nodeName = serverCommandRunner.getMainServerName(node);
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            nodeName = node.getHumanReadableId();
        }

        printStream.stdOutPrintln("microservice.start.info.microservice_done", StringUtil.microserviceHumanReadableId(nodeName, statusDetails.getName()));
    }

    @Override
    protected String getOperationKey() {
        return "started";
    }

    @Override
    protected String getNodeErrorMessageKey() {
        return "microservice.start.error.node";
    }

    @Override
    protected String getMicroserviceErrorKey() {
        return "microservice.start.error.microservice";
    }

    @Override
    protected String getMicroserviceErrorWithMessageKey() {
        return "microservice.start.error.microservice_with_message";
    }

    @Override
    protected String getConfirmationQuestion() {
        // A confirmation question is only given for "*" patterns, which can start many
        // microservices at once; a single named microservice gets null.
        if (microserviceName.contains("*")) {
            return TranslationBundle.getInstance().translate("microservice.start.info.question_selected");
        }
        return null;
    }
}
