/*
 * Wraps the compute_nodes_range list as plain strings. The setter stores the given list reference
 * as it is and accepts null without any check.
 */
package com.misaria.common.structures.configuration.microservice.scaling.computenodesrange;

import java.io.Serializable;
import java.util.List;

/**
 * The compute_nodes_range list of the SCALING section.
 */
public class MisaRiaComputeNodesRange implements Serializable {
    private List<String> computeNodesRange;

    public void setComputeNodesRange(List<String> computeNodesRange) {
        this.computeNodesRange = computeNodesRange;
    }
}
