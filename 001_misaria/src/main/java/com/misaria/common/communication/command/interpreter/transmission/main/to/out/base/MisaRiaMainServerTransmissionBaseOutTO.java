package com.misaria.common.communication.command.interpreter.transmission.main.to.out.base;

import com.misaria.common.microservice.operation.MisaRiaCommonOperationOnMicroserviceSummary;

import java.io.Serializable;

/**
 * <p>
 *Transfer object dedicated for the communication as the outcomming information by the MisaRia Main microservice
 */
public class MisaRiaMainServerTransmissionBaseOutTO implements Serializable{
    /**
     * Contains "summary" about all microserives influenced by a single atomic operation
     */
    private MisaRiaCommonOperationOnMicroserviceSummary misaRiaCommonOperationOnMicroserviceSummary;

    /**
     * <p>
     * Getter that returns a "summary" about all microserives influenced by a single atomic operation
     * @return A "summary" about all microserives influenced by a single atomic operation
     */
    public MisaRiaCommonOperationOnMicroserviceSummary getMisaRiaCommonOperationOnMicroserviceSummary() {
        return misaRiaCommonOperationOnMicroserviceSummary;
    }

    /**
     * <p>
     * Setter that fills the field with a "summary" about all microserives influenced by a single atomic operation
     * @param misaRiaCommonOperationOnMicroserviceSummary "Summary" about all microserives influenced by a single atomic operation
     */
    public void setMisaRiaCommonOperationOnMicroserviceSummary(MisaRiaCommonOperationOnMicroserviceSummary misaRiaCommonOperationOnMicroserviceSummary) {
        // The summary is stored as given and may be null. When non-null it must be Serializable,
        // or serializing this object fails.
        this.misaRiaCommonOperationOnMicroserviceSummary = misaRiaCommonOperationOnMicroserviceSummary;
    }

    @Override
    public String toString() {
        // A null summary is printed as "null". Otherwise the output uses the summary's own
        // toString.
        return "MisaRiaMainServerTransmissionBaseOutTO{" +
                "misaRiaCommonOperationOnMicroserviceSummary=" + misaRiaCommonOperationOnMicroserviceSummary +
                '}';
    }
}
