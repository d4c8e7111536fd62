/*
 * Activates one or more microservices on the configured main server and reports a status for each
 * name. The base class drives the flow and calls these overrides. getMicroservicesNamesForChange
 * turns the given name into a list. updateMicroservices sends one activate request per name and
 * gathers the results into a transmission object. handleMicroserviceSuccess prints each success.
 * The remaining getters supply the message keys and the confirmation text. Every method fetches
 * the same ConfiguredMainServerRunnableImpl bean from the component container, so they all address
 * one node.
 */
package com.misaria.console.command.executor.impl.microservice;

import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainServerTransmissionBaseOutTO;
import com.misaria.common.microservice.operation.MisaRiaCommonOperationOnMicroserviceSummary;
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

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MicroserviceActivateCommandExecutorImpl extends BaseMicroserviceChangeStatusCommandExecutorImpl {

  public MicroserviceActivateCommandExecutorImpl(final ComponentContainer componentContainer, final String microserviceName,
      final boolean askConfirmation) {
    super(componentContainer, microserviceName, askConfirmation);
  }

  /**
   * A name containing '*' is treated as a pattern: the server's full name list is fetched and
   * NamesChooserUtil filters it. Any other name becomes a one-element immutable list that is not
   * checked against the server.
   */
  @Override
  protected List<String> getMicroservicesNamesForChange() throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
    MainServerRunnable node = (MainServerRunnable) this.componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);
    List<String> microservices;
    if (this.microserviceName.contains("*")) {
      List<String> allMicroservicesNames = this.serverCommandRunner.getMicroservicesNames(node);
      try {
        microservices = NamesChooserUtil.chooseMicroservicesNames(this.microserviceName, allMicroservicesNames);
      } catch (NamesChooserUtilException e) {
        // A selection failure is rethrown as the runner's exception type, so callers handle one
        // kind of error; the translated message carries the original text, and the cause is kept.
        throw new ServerCommandRunnerException(
            TranslationBundle.getInstance().translate("microservice.activate.error.selecting_microservices_names",
                e.getMessage()), e);
      }
    } else {
      microservices = Collections.singletonList(this.microserviceName);
    }
    return microservices;
  }

  /**
   * Each name gets one status detail, in input order. An empty input gives a summary with an empty
   * list.
   */
  @Override
  protected MisaRiaMainServerTransmissionBaseOutTO updateMicroservices(List<String> microservicesNames)
      throws ServerCommandRunnerException, ServerCommandRunnerNotConnectedException {
    MainServerRunnable node = (MainServerRunnable) this.componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);

    List<MisaRiaCommonOperationOnMicroserviceStatusDetail> list = new LinkedList<>();

    for (String microserviceName : microservicesNames) {
      MisaRiaCommonOperationOnMicroserviceStatusDetail misaRiaCommonOperationOnMicroserviceStatusDetail = new
          MisaRiaCommonOperationOnMicroserviceStatusDetail();
      misaRiaCommonOperationOnMicroserviceStatusDetail.setName(microserviceName);
      // Only ServerCommandRunnerException is caught here, so a failed name is recorded and the
      // loop continues. ServerCommandRunnerNotConnectedException escapes and abandons the
      // remaining names and the summary.
      try {
        this.serverCommandRunner.activateMicroservice(node, microserviceName);
        misaRiaCommonOperationOnMicroserviceStatusDetail.setExecutedCorrectly(true);
      } catch (ServerCommandRunnerException e) {
        this.actionsLogger.error(e);
        misaRiaCommonOperationOnMicroserviceStatusDetail.setExecutedCorrectly(false);
        misaRiaCommonOperationOnMicroserviceStatusDetail.setErrorMessage(e.getMessage());
      }
      list.add(misaRiaCommonOperationOnMicroserviceStatusDetail);
    }

    MisaRiaCommonOperationOnMicroserviceSummary misaRiaCommonOperationOnMicroserviceSummary = new
        MisaRiaCommonOperationOnMicroserviceSummary();
    misaRiaCommonOperationOnMicroserviceSummary.setMisaRiaOperationOnProcessStatusDetailsList(list);

    MisaRiaMainServerTransmissionBaseOutTO misaRiaMainServerTransmissionBaseOutTO = new MisaRiaMainServerTransmissionBaseOutTO();
    misaRiaMainServerTransmissionBaseOutTO.setMisaRiaCommonOperationOnMicroserviceSummary(misaRiaCommonOperationOnMicroserviceSummary);
    return misaRiaMainServerTransmissionBaseOutTO;
  }

  /**
   * The node name is looked up on every call. If the lookup fails, the error is logged and the
   * node's human-readable id is used instead, so the success line is still printed.
   */
  @Override
  protected void handleMicroserviceSuccess(MisaRiaCommonOperationOnMicroserviceStatusDetail statusDetails) {
    MainServerRunnable node = (MainServerRunnable) this.componentContainer.getBean(ConfiguredMainServerRunnableImpl.class);
    String nodeName;
    try {
      nodeName = this.serverCommandRunner.getMainServerName(node);
    } catch (ServerCommandRunnerException | ServerCommandRunnerNotConnectedException e) {
      this.actionsLogger.error(e);
      nodeName = node.getHumanReadableId();
    }
    this.printStream.stdOutPrintln("microservice.activate.info.microservice_done", StringUtil
        .microserviceHumanReadableId(nodeName, statusDetails.getName()));
  }

  @Override
  protected String getOperationKey() {
    return "activated";
  }

  /**
   * These keys all sit under the microservice.activate prefix, alongside the keys this class
   * prints directly.
   */
  @Override
  protected String getNodeErrorMessageKey() {
    return "microservice.activate.error.node";
  }

  @Override
  protected String getMicroserviceErrorKey() {
    return "microservice.activate.error.microservice";
  }

  @Override
  protected String getMicroserviceErrorWithMessageKey() {
    return "microservice.activate.error.microservice_with_message";
  }

  /**
   * Only a wildcard name yields question text. For a single name, e.g. "billing", this returns
   * null.
   */
  @Override
  protected String getConfirmationQuestion() {
    if (this.microserviceName.contains("*")) {
      return TranslationBundle.getInstance().translate("microservice.activate.info.question_selected");
    }
    return null;
  }
}
