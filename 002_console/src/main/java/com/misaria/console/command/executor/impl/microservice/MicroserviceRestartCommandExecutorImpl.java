/*
 * Restarts one microservice, or every microservice matching a name that contains "*", on the main
 * server bean held by the component container, by filling in the hooks of
 * BaseMicroserviceChangeStatusCommandExecutorImpl. getMicroservicesNamesForChange expands the
 * pattern and drops microservices that are already STOPPED or TERMINATED. updateMicroservices
 * sends one restart request for the names that remain, and handleMicroserviceSuccess prints a line
 * for each microservice reported done. The other overrides only supply translation keys, the
 * operation word and an optional confirmation question, and each method looks the node up again,
 * so no node state is kept between calls.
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

public class MicroserviceRestartCommandExecutorImpl extends BaseMicroserviceChangeStatusCommandExecutorImpl {

    public MicroserviceRestartCommandExecutorImpl(ComponentContainer componentContainer, String microserviceName, boolean askConfirmation) {
        super(componentContainer, microserviceName, askConfirmation);
    }

    @Override
    protected List<String> getMicroservicesNamesForChange() throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        MainServerRunnable node = componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);

        // The node name is only used in printed messages, so if the server can't be asked for it
        // the failure is logged and the node's human-readable id is shown instead; a failed name
        // lookup never stops the restart.
        String nodeName;
        try {
            nodeName = serverCommandRunner.getMainServerName(node);
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            nodeName = node.getHumanReadableId();
        }

        List<String> microservices;
        // A "*" anywhere in the name makes it a pattern matched against the node's full list; a
        // failure to fetch that list is not caught here and propagates to the caller.
        if (microserviceName.contains("*")) {
            List<String> allMicroservicesNames;

            allMicroservicesNames = serverCommandRunner.getMicroservicesNames(node);

            try {
                // NamesChooserUtilException is rewrapped as ServerCommandRunnerException with a
                // translated message, so callers only see the two runner exceptions this method
                // declares.
                microservices = NamesChooserUtil.chooseMicroservicesNames(microserviceName, allMicroservicesNames);
            } catch (NamesChooserUtilException e) {
                throw
                        new ServerCommandRunnerException(
                                TranslationBundle.getInstance().translate("microservice.restart.error.selecting_microservices_names", e.getMessage()),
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
                // so an unknown status leads to a restart attempt rather than a silent skip.
                microserviceRuntimeDetails = serverCommandRunner.getMicroserviceRuntimeDetails(node, microserviceName);
            } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
                printStream.stdOutPrintln("microservice.restart.info.cannot_check_status", StringUtil.microserviceHumanReadableId(nodeName, microserviceName));
                filteredMicroservices.add(microserviceName);
                continue;
            }

            // Only STOPPED and TERMINATED are filtered out, and any other status is restarted; for
            // pattern "a*" matching a (RUNNING) and ab (STOPPED), the result is [a] and a notice
            // is printed for ab.
            if (!microserviceRuntimeDetails.getStatus().equals(MicroserviceStatus.STOPPED) && !microserviceRuntimeDetails.getStatus().equals(MicroserviceStatus.TERMINATED)) {
                filteredMicroservices.add(microserviceName);
            } else {
                printStream.stdOutPrintln("microservice.restart.info.wont_be_restarted_due_to_status",
                        StringUtil.microserviceHumanReadableId(nodeName, microserviceName),
                        StringUtil.microserviceStatusAsStringFromRuntimeDetails(microserviceRuntimeDetails)
                );
            }
        }

        // Can be empty when every selected microservice was stopped or terminated.
        return filteredMicroservices;
    }

    @Override
    protected MisaRiaMainServerTransmissionBaseOutTO updateMicroservices(List<String> microservicesNames) throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
        MainServerRunnable node = componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);
        // A single restart request covers all filtered names, and the server's response is
        // returned as is.
        return serverCommandRunner.restartMicroservices(node, microservicesNames);
    }

    @Override
    protected void handleMicroserviceSuccess(MisaRiaCommonOperationOnMicroserviceStatusDetail statusDetails) {
        MainServerRunnable node = componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);

        String nodeName;
        try {
            // Same fallback as in name selection, because the name here only labels the success
            // message.
            nodeName = serverCommandRunner.getMainServerName(node);
        } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
            actionsLogger.error(e);
            nodeName = node.getHumanReadableId();
        }

        printStream.stdOutPrintln("microservice.restart.info.microservice_done", StringUtil.microserviceHumanReadableId(nodeName, statusDetails.getName()));
    }

    @Override
    protected String getOperationKey() {
        return "restarted";
    }

    @Override
    protected String getNodeErrorMessageKey() {
        return "microservice.restart.error.node";
    }

    @Override
    protected String getMicroserviceErrorKey() {
        return "microservice.restart.error.microservice";
    }

    @Override
    protected String getMicroserviceErrorWithMessageKey() {
        return "microservice.restart.error.microservice_with_message";
    }

    @Override
    protected String getConfirmationQuestion() {
        // A confirmation question is only given for "*" patterns, which can affect many
        // microservices; a single named microservice gets null.
        if (microserviceName.contains("*")) {
            return TranslationBundle.getInstance().translate("microservice.restart.info.question_selected");
        }
        return null;
    }
}
