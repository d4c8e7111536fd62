/*
 * Stop command built on the base change-status executor: it supplies the names to act on, the stop
 * request, success output, message keys and the confirmation question. Name selection expands a
 * '*' pattern against the node's microservice list and then drops microservices already stopped or
 * terminated. The stop itself is one request carrying the whole filtered list. Each reported
 * success prints a line naming node and microservice.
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

public class MicroserviceStopCommandExecutorImpl extends BaseMicroserviceChangeStatusCommandExecutorImpl {

    public MicroserviceStopCommandExecutorImpl(ComponentContainer componentContainer, String microserviceName, boolean askConfirmation) {
        super(componentContainer, microserviceName, askConfirmation);
    }

    @Override
    protected List<String> getMicroservicesNamesForChange() throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        // Failures while listing microservice names propagate to the caller, rather than being
        // turned into a result here as the status command does.
        MainServerRunnable node = (MainServerRunnable) componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);

        String nodeName;
        try {
            // The node name is only used in messages, so a failed lookup falls back to the
            // human-readable id.
            nodeName = serverCommandRunner.getMainServerName(node);
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            nodeName = node.getHumanReadableId();
        }

        List<String> microservices;
        if (this.microserviceName.contains("*")) {
            List<String> allMicroservicesNames = serverCommandRunner.getMicroservicesNames(node);

            try {
                microservices = NamesChooserUtil.chooseMicroservicesNames(this.microserviceName, allMicroservicesNames);
            } catch (NamesChooserUtilException e) {
                // Pattern errors are rewrapped as ServerCommandRunnerException with a translated
                // message, so callers handle one exception type for both remote and selection
                // failures.
                throw new ServerCommandRunnerException(TranslationBundle.getInstance().translate("microservice.stop.error.selecting_microservices_names", e.getMessage()), e);
            }
        } else {
            // An exact name is passed on without checking that the node knows it.
            microservices = Collections.singletonList(this.microserviceName);
        }

        // Microservices that are already stopped or terminated are skipped; those with unknown status are kept
        List<String> filteredMicroservices = new ArrayList<>();
        for (String microserviceName : microservices) {
            MicroserviceRuntimeDetails microserviceRuntimeDetails;
            try {
                microserviceRuntimeDetails = serverCommandRunner.getMicroserviceRuntimeDetails(node, microserviceName);
            } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
                // This notice goes to stdout and, unlike other failures here, is not written to
                // the actions logger.
                printStream.stdOutPrintln("microservice.stop.info.cannot_check_status", StringUtil.microserviceHumanReadableId(nodeName, microserviceName));
                filteredMicroservices.add(microserviceName);
                continue;
            }

            // STOPPED or TERMINATED is skipped with a message showing the current status; any
            // other status keeps the name.
            if (microserviceRuntimeDetails.getStatus().equals(MicroserviceStatus.STOPPED) || microserviceRuntimeDetails.getStatus().equals(MicroserviceStatus.TERMINATED)) {
                printStream.stdOutPrintln("microservice.stop.info.wont_be_stopped_due_to_status", StringUtil.microserviceHumanReadableId(nodeName, microserviceName), StringUtil.microserviceStatusAsStringFromRuntimeDetails(microserviceRuntimeDetails));
                continue;
            }

            filteredMicroservices.add(microserviceName);
        }

        // The list can be empty when every selected microservice is already stopped or terminated.
        return filteredMicroservices;
    }

    @Override
    protected MisaRiaMainServerTransmissionBaseOutTO updateMicroservices(List<String> microservicesNames) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        MainServerRunnable node = (MainServerRunnable) componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);

        // The node is fetched again and all names go in a single stop request.
        return serverCommandRunner.stopMicroservices(node, microservicesNames);
    }

    @Override
    protected void handleMicroserviceSuccess(MisaRiaCommonOperationOnMicroserviceStatusDetail statusDetails) {
        MainServerRunnable node = (MainServerRunnable) componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);

        String nodeName;
        try {
            // The node name is fetched again for every success reported, with the same id
            // fallback.
            nodeName = serverCommandRunner.getMainServerName(node);
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            nodeName = node.getHumanReadableId();
        }

        printStream.stdOutPrintln("microservice.stop.info.microservice_done", StringUtil.microserviceHumanReadableId(nodeName, statusDetails.getName()));
    }

    @Override
    protected String getOperationKey() {
        // Operation key handed to the base class for this command.
        return "stopped";
    }

    @Override
    protected String getNodeErrorMessageKey() {
        return "microservice.stop.error.node";
    }

    @Override
    protected String getMicroserviceErrorKey() {
        return "microservice.stop.error.microservice";
    }

    @Override
    protected String getMicroserviceErrorWithMessageKey() {
        return "microservice.stop.error.microservice_with_message";
    }

    @Override
    protected String getConfirmationQuestion() {
        // A question is supplied only for wildcard selections; an exact name gets null.
        if (microserviceName.contains("*")) {
            return TranslationBundle.getInstance().translate("microservice.stop.info.question_selected");
        } else {
            return null;
        }
    }
}
