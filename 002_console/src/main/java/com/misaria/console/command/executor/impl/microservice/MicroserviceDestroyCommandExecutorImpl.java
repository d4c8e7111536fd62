/*
 * Removes microservices from the main server node through the change-status flow of
 * BaseMicroserviceChangeStatusCommandExecutorImpl. This class supplies the name selection, the
 * removal call, the per-service success message and the message keys. A name containing '*' is
 * matched against the node's full list by NamesChooserUtil; any other name is used as given. Each
 * candidate's runtime status is then queried: RUNNING services are skipped with a notice, and
 * services whose status cannot be read are still kept for removal.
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

public class MicroserviceDestroyCommandExecutorImpl extends BaseMicroserviceChangeStatusCommandExecutorImpl {

    public MicroserviceDestroyCommandExecutorImpl(ComponentContainer componentContainer, String microserviceName, boolean askConfirmation) {
        super(
                componentContainer,
                microserviceName,
                askConfirmation
        );
    }

    @Override
    protected List<String> getMicroservicesNamesForChange() throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        MainServerRunnable node = componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);
        String nodeName;
        try {
            // Used only in printed messages; if the lookup fails, the node's human-readable id is
            // used instead.
            nodeName = serverCommandRunner.getMainServerName(node);
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            nodeName = node.getHumanReadableId();
        }

        List<String> microservices;
        if (microserviceName.contains("*")) {
            List<String> allMicroservicesNames = serverCommandRunner.getMicroservicesNames(node);

            try {
                microservices = NamesChooserUtil.chooseMicroservicesNames(microserviceName, allMicroservicesNames);
            } catch (NamesChooserUtilException e) {
                throw new ServerCommandRunnerException(
                        TranslationBundle.getInstance().translate(
                                "microservice.destroy.error.selecting_microservices_names",
                                e.getMessage()
                        ),
                        e
                );
            }
        } else {
            microservices = Collections.singletonList(microserviceName);
        }

        // we do some check - for some statuses we do not allow to execute this operation
        List<String> filteredMicroservices = new ArrayList<>();

        // Shadows the field. Example: a pattern matching svc-a (RUNNING), svc-b (any other status)
        // and svc-c (status query fails) returns [svc-b, svc-c].
        for (String microserviceName : microservices) {
            MicroserviceRuntimeDetails microserviceRuntimeDetails;

            try {
                microserviceRuntimeDetails = serverCommandRunner.getMicroserviceRuntimeDetails(node, microserviceName);
            } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
                printStream.stdOutPrintln("microservice.destroy.info.cannot_check_status", StringUtil.microserviceHumanReadableId(nodeName, microserviceName));

                // we add this microservice - if can't check at least try to destroy service
                filteredMicroservices.add(microserviceName);

                continue;
            }

            if (microserviceRuntimeDetails.getStatus().equals(MicroserviceStatus.RUNNING)) {
                printStream.stdOutPrintln(
                        "microservice.destroy.info.wont_be_destroyed_due_to_status",
                        StringUtil.microserviceHumanReadableId(nodeName, microserviceName),
                        StringUtil.microserviceStatusAsStringFromRuntimeDetails(microserviceRuntimeDetails)
                );

                // do not allow this for microservices with status "running"
                // we need to stop it first
                continue;
            }

            filteredMicroservices.add(microserviceName);
        }

        // The result can be empty, for example when every match is running.
        return filteredMicroservices;
    }

    @Override
    protected MisaRiaMainServerTransmissionBaseOutTO updateMicroservices(List<String> microservicesNames) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        MainServerRunnable node = componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);

        // Receives the filtered list and returns the server's response for the base class to
        // interpret.
        return serverCommandRunner.removeMicroservices(node, microservicesNames);
    }

    @Override
    protected void handleMicroserviceSuccess(MisaRiaCommonOperationOnMicroserviceStatusDetail statusDetails) {
        // The node name is fetched again for each success report, with the same fallback to the
        // human-readable id.
        MainServerRunnable node = componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);
        String nodeName;
        try {
            nodeName = serverCommandRunner.getMainServerName(node);
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            nodeName = node.getHumanReadableId();
        }

        printStream.stdOutPrintln("microservice.destroy.info.microservice_done", StringUtil.microserviceHumanReadableId(nodeName, statusDetails.getName()));
    }

    @Override
    protected String getOperationKey() {
        // The operation label and the message keys below are handed to the base class.
        return "destroyed";
    }

    @Override
    protected String getNodeErrorMessageKey() {
        return "microservice.destroy.error.node";
    }

    @Override
    protected String getMicroserviceErrorKey() {
        return "microservice.destroy.error.microservice";
    }

    @Override
    protected String getMicroserviceErrorWithMessageKey() {
        return "microservice.destroy.error.microservice_with_message";
    }

    @Override
    protected String getConfirmationQuestion() {
        // Only a wildcard selection supplies a translated confirmation question; for a single
        // exact name this method returns null.
        if (microserviceName.contains("*")) {
            return TranslationBundle.getInstance().translate("microservice.destroy.info.question_selected");
        } else {
            return null;
        }
    }
}
