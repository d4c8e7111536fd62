/*
 * Deactivates one or more microservices on the configured main server and reports a status for
 * each name. The shared base class drives the sequence through these overrides.
 * getMicroservicesNamesForChange resolves the requested name into a list. updateMicroservices
 * sends one deactivate call per name and packs the per-name results into a transmission object.
 * handleMicroserviceSuccess prints a line for each success. The remaining getters return message
 * keys and the optional confirmation text. Each method takes the ConfiguredMainServerRunnableImpl
 * bean from the component container, so every call targets the same node.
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

public class MicroserviceDeactivateCommandExecutorImpl extends BaseMicroserviceChangeStatusCommandExecutorImpl {

  public MicroserviceDeactivateCommandExecutorImpl(final ComponentContainer componentContainer, final String microserviceName,
      final boolean askConfirmation) {
    super(componentContainer, microserviceName, askConfirmation);
  }

  /**
   * When the name contains '*', all microservice names are requested from the server and
   * NamesChooserUtil picks the matches. Otherwise the name is wrapped unchanged in an immutable
   * single-element list, with no check that it exists.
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
        // A selection failure is converted into ServerCommandRunnerException with a translated
        // message built from the original one. The cause is preserved, so the method only throws
        // the runner's exception types.
        throw new ServerCommandRunnerException(
            TranslationBundle.getInstance().translate("microservice.deactivate.error.selecting_microservices_names",
                e.getMessage()), e);
      }
    } else {
      microservices = Collections.singletonList(this.microserviceName);
    }
    return microservices;
  }

  /**
   * Builds one status detail per name, in the order given. An empty list still produces a summary,
   * just with no entries.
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
      // A ServerCommandRunnerException for one name is logged and stored in that name's detail,
      // and processing moves on. A not-connected exception is not caught and ends the whole method
      // early.
      try {
        this.serverCommandRunner.deactivateMicroservice(node, microserviceName);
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
   * The server name is fetched again for each success. On either runner exception, the error is
   * logged and the node's human-readable id stands in, so the printed line always names a node.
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
    this.printStream.stdOutPrintln("microservice.deactivate.info.microservice_done", StringUtil
        .microserviceHumanReadableId(nodeName, statusDetails.getName()));
  }

  @Override
  protected String getOperationKey() {
    return "deactivated";
  }

  /**
   * All of these keys use the microservice.deactivate prefix, matching the keys used for printing
   * in this class.
   */
  @Override
  protected String getNodeErrorMessageKey() {
    return "microservice.deactivate.error.node";
  }

  @Override
  protected String getMicroserviceErrorKey() {
    return "microservice.deactivate.error.microservice";
  }

  @Override
  protected String getMicroserviceErrorWithMessageKey() {
    return "microservice.deactivate.error.microservice_with_message";
  }

  /**
   * A confirmation question is returned only for wildcard names. A plain name such as "billing"
   * gets null.
   */
  @Override
  protected String getConfirmationQuestion() {
    if (this.microserviceName.contains("*")) {
      return TranslationBundle.getInstance().translate("microservice.deactivate.info.question_selected");
    }
    return null;
  }
}
