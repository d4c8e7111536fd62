/*
 * Holds the SCALING section of a microservice configuration as two parts: the compute nodes range
 * and the policy types list. Values arrive only through the two setters and no getter is declared,
 * so nothing in this class reads them back. Both part types are themselves Serializable.
 */
package com.misaria.common.structures.configuration.microservice.scaling;

import com.misaria.common.structures.configuration.microservice.scaling.computenodesrange.MisaRiaComputeNodesRange;
import com.misaria.common.structures.configuration.microservice.scaling.policytypes.MisaRiaPolicyTypesConfiguration;

import java.io.Serializable;

/**
 * The SCALING section of a microservice configuration.
 */
public class MisaRiaScalingConfiguration implements Serializable {
    private MisaRiaComputeNodesRange misaRiaComputeNodesRange;
    private MisaRiaPolicyTypesConfiguration misaRiaPolicyConfiguration;

    public void setMisaRiaComputeNodesRange(MisaRiaComputeNodesRange misaRiaComputeNodesRange) {
        this.misaRiaComputeNodesRange = misaRiaComputeNodesRange;
    }

    public void setMisaRiaPolicyConfiguration(MisaRiaPolicyTypesConfiguration misaRiaPolicyConfiguration) {
        this.misaRiaPolicyConfiguration = misaRiaPolicyConfiguration;
    }
}
