/*
 * Groups the four parts of one policy_types entry: the policy type name, the compute nodes it
 * selects, the start arguments it overrides and its 'when' condition. All fields start null and
 * are set one by one. Only the start arguments have a getter, so that is the only part read back
 * through this class.
 */
package com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype;

import com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.name.PolicyTypeName;
import com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.selectedcomputenodes.MisaRiaSelectedComputeNodes;
import com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.startargs.MisaRiaStartArgsConfiguration;
import com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.when.MisaRiaWhenConfiguration;

import java.io.Serializable;

/**
 * One entry of the policy_types list.
 */
public class MisaRiaPolicyTypeConfiguration implements Serializable {
    /**
     * The field's type is an enum that declares no constants, so this field can only ever hold
     * null.
     */
    private PolicyTypeName policyTypeName;
    private MisaRiaSelectedComputeNodes selectedComputeNodes;
    private MisaRiaStartArgsConfiguration misaRiaStartArgsConfiguration;
    private MisaRiaWhenConfiguration misaRiaWhenConfiguration;

    public void setPolicyTypeName(PolicyTypeName policyTypeName) {
        this.policyTypeName = policyTypeName;
    }

    public void setSelectedComputeNodes(MisaRiaSelectedComputeNodes selectedComputeNodes) {
        this.selectedComputeNodes = selectedComputeNodes;
    }

    /**
     * Returns null until setMisaRiaStartArgsConfiguration has been called, so callers must check
     * before reading servers or properties from it.
     */
    public MisaRiaStartArgsConfiguration getMisaRiaStartArgsConfiguration() {
        return misaRiaStartArgsConfiguration;
    }

    public void setMisaRiaStartArgsConfiguration(MisaRiaStartArgsConfiguration misaRiaStartArgsConfiguration) {
        this.misaRiaStartArgsConfiguration = misaRiaStartArgsConfiguration;
    }

    public void setMisaRiaWhenConfiguration(MisaRiaWhenConfiguration misaRiaWhenConfiguration) {
        this.misaRiaWhenConfiguration = misaRiaWhenConfiguration;
    }
}
