/*
 * Wraps the selected_compute_nodes list of one policy type as strings. The setter keeps the given
 * list reference without copying or checking it.
 */
package com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.selectedcomputenodes;

import java.io.Serializable;
import java.util.List;

/**
 * The selected_compute_nodes list of a policy type.
 */
public class MisaRiaSelectedComputeNodes implements Serializable {
    private List<String> selectedComputeNodes;

    public void setSelectedComputeNodes(List<String> selectedComputeNodes) {
        this.selectedComputeNodes = selectedComputeNodes;
    }
}
