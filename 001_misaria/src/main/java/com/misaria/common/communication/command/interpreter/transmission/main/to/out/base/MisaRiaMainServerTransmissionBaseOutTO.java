package com.misaria.common.communication.command.interpreter.transmission.main.to.out.base;

import com.misaria.common.communication.common.status.operation.microservice.summary.MisaRiaCommonOperationOnMicroservicesSummary;

import java.io.Serializable;

/**
 * <p>
 *Transfer object dedicated for the communication as the outcomming information by the MisaRia Main microservice
 */
public class MisaRiaMainTransmissionBaseOutTO implements Serializable{
    /**
     * Contains "summary" about all microserives influenced by a single atomic operation
     */
    private MisaRiaCommonOperationOnMicroservicesSummary misaRiaCommonOperationOnMicroservicesSummary;

    /**
     * <p>
     * Getter that returns a "summary" about all microserives influenced by a single atomic operation
     * @return A "summary" about all microserives influenced by a single atomic operation
     */
    public MisaRiaCommonOperationOnMicroservicesSummary getMisaRiaCommonOperationSummary() {
        // The getter and setter names differ from the field name, so bean-based mapping sees the
        // property as "MisaRiaCommonOperationSummary".
        return misaRiaCommonOperationOnMicroservicesSummary;
    }

    /**
     * <p>
     * Setter that fills the field with a "summary" about all microserives influenced by a single atomic operation
     * @param misaRiaCommonOperationOnMicroservicesSummary "Summary" about all microserives influenced by a single atomic operation
     */
    public void setMisaRiaCommonOperationSummary(MisaRiaCommonOperationOnMicroservicesSummary misaRiaCommonOperationOnMicroservicesSummary) {
        // The summary is stored as given and may be null. When non-null it must be Serializable,
        // or serializing this object fails.
        this.misaRiaCommonOperationOnMicroservicesSummary = misaRiaCommonOperationOnMicroservicesSummary;
    }

    @Override
    public String toString() {
        // A null summary is printed as "null". Otherwise the output uses the summary's own
        // toString.
        return "MisaRiaMainTransmissionBaseOutTO{" +
                "misaRiaCommonOperationOnMicroservicesSummary=" + misaRiaCommonOperationOnMicroservicesSummary +
                '}';
    }
}
