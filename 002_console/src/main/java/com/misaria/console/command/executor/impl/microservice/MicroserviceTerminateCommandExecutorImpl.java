/*
 * Supplies the terminate-specific hooks of the base change-status executor. These cover selecting
 * the microservices, performing the change, printing success, the translation keys and the
 * confirmation prompt. Selection expands a "*" pattern against the server's list or takes the name
 * as is. It then drops microservices already STOPPED or TERMINATED but keeps those whose status
 * cannot be read. The change itself is one force-stop call covering all remaining names.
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

public class MicroserviceTerminateCommandExecutorImpl extends BaseMicroserviceChangeStatusCommandExecutorImpl {

    /**
     * Create executor
     *
     * @param componentContainer component container
     * @param microserviceName   name of microservice to terminate
     */
    public MicroserviceTerminateCommandExecutorImpl(ComponentContainer componentContainer, String microserviceName,
                                                    boolean askConfirmation) {
        super(componentContainer, microserviceName, askConfirmation);
    }

    @Override
    protected List<String> getMicroservicesNamesForChange()
            throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {

        MainServerRunnable node = componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);
        String nodeName;
        try {
            // The server name is used only in messages, falling back to the node's human readable
            // id if it cannot be read.
            nodeName = serverCommandRunner.getMainServerName(node);
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            nodeName = node.getHumanReadableId();
        }

        List<String> microservices;
        if (microserviceName.contains("*")) {
            // A failure to list names is not caught here and propagates through the throws clause.
            // Only a selection error is converted, into a ServerCommandRunnerException carrying a
            // translated message.
            List<String> allMicroservicesNames = serverCommandRunner.getMicroservicesNames(node);
            try {
                microservices =
                        NamesChooserUtil.chooseMicroservicesNames(microserviceName, allMicroservicesNames);
            } catch (NamesChooserUtilException e) {
                throw new ServerCommandRunnerException(
                        TranslationBundle.getInstance()
                                .translate("microservice.terminate.error.selecting_microservices_names",
                                        e.getMessage()), e);
            }
        } else {
            // An exact name is not checked for existence. If the server does not know it, the
            // status query below fails and the name is still kept.
            microservices = Collections.singletonList(microserviceName);
        }

        List<String> filteredMicroservices = new ArrayList<>();
        for (String microserviceName : microservices) {
            MicroserviceRuntimeDetails microserviceRuntimeDetails;
            try {
                // A microservice whose status cannot be read is kept, so termination is still
                // attempted and a notice is printed instead of an error.
                microserviceRuntimeDetails = serverCommandRunner.getMicroserviceRuntimeDetails(node, microserviceName);
            } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
                printStream.stdOutPrintln("microservice.terminate.info.cannot_check_status",
                        StringUtil.microserviceHumanReadableId(nodeName, microserviceName));
                filteredMicroservices.add(microserviceName);
                continue;
            }

            // getStatus() must not be null here. For example, a RUNNING microservice is kept,
            // while a STOPPED one is dropped with an explanatory message.
            if (microserviceRuntimeDetails.getStatus().equals(MicroserviceStatus.STOPPED)
                    || microserviceRuntimeDetails.getStatus().equals(MicroserviceStatus.TERMINATED)) {
                printStream.stdOutPrintln("microservice.terminate.info.wont_be_terminated_due_to_status",
                        StringUtil.microserviceHumanReadableId(nodeName, microserviceName),
                        StringUtil.microserviceStatusAsStringFromRuntimeDetails(microserviceRuntimeDetails));
            } else {
                filteredMicroservices.add(microserviceName);
            }
        }

        // The list may be empty when every selected microservice was already stopped or
        // terminated.
        return filteredMicroservices;
    }

    @Override
    protected MisaRiaMainServerTransmissionBaseOutTO updateMicroservices(List<String> microservicesNames)
            throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {

        MainServerRunnable node = componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);
        // All names go to the server in a single force-stop call, and its transmission result is
        // handed back to the caller.
        return serverCommandRunner.stopForceMicroservices(node, microservicesNames);
    }

    @Override
    protected void handleMicroserviceSuccess(MisaRiaCommonOperationOnMicroserviceStatusDetail statusDetails) {
        // The server name is fetched again on every success, costing one remote call per
        // terminated microservice.
        MainServerRunnable node = componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);
        String nodeName;
        try {
            nodeName = serverCommandRunner.getMainServerName(node);
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            nodeName = node.getHumanReadableId();
        }

        printStream.stdOutPrintln("microservice.terminate.info.microservice_done", StringUtil.microserviceHumanReadableId(nodeName, statusDetails.getName()));
    }

    @Override
    protected String getOperationKey() {
        return "terminated";
    }

    @Override
    protected String getNodeErrorMessageKey() {
        return "microservice.terminate.error.node";
    }

    @Override
    protected String getMicroserviceErrorKey() {
        return "microservice.terminate.error.microservice";
    }

    @Override
    protected String getMicroserviceErrorWithMessageKey() {
        return "microservice.terminate.error.microservice_with_message";
    }

    @Override
    protected String getConfirmationQuestion() {
        // Only wildcard selections produce a translated confirmation question. An exact name
        // returns null.
        if (microserviceName.contains("*"))
            return TranslationBundle.getInstance().translate("microservice.terminate.info.question_selected");
        else
            return null;
    }
}
