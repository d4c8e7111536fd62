/*
 * Wraps the policy_types list, with one MisaRiaPolicyTypeConfiguration per entry. The setter keeps
 * the caller's list reference without copying it, so later changes to that list show through here,
 * and null is accepted.
 */
package com.misaria.common.structures.configuration.microservice.scaling.policytypes;

import com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.MisaRiaPolicyTypeConfiguration;

import java.io.Serializable;
import java.util.List;

/**
 * The policy_types list of the SCALING section.
 */
public class MisaRiaPolicyTypesConfiguration implements Serializable {
    private List<MisaRiaPolicyTypeConfiguration> policyTypeList;

    public void setPolicyTypeList(List<MisaRiaPolicyTypeConfiguration> policyTypeList) {
        this.policyTypeList = policyTypeList;
    }
}
