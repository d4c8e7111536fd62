/*
 * Describes the 'when' condition of a policy type: a list of metric checks, the logic operation
 * that joins them, and a frequency. LogicOperation offers AND and OR. The class declares setters
 * only, and all three fields stay null until they are set.
 */
package com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.when;

import com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.when.frequency.MisaRiaFrequencyConfiguration;
import com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.when.logicoperation.LogicOperation;
import com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.when.metric.MisaRiaMetricConfiguration;

import java.io.Serializable;
import java.util.List;

/**
 * The 'when' section of a policy type.
 */
public class MisaRiaWhenConfiguration implements Serializable {
    /**
     * Holds AND, OR, or null when no logic operation is given.
     */
    private LogicOperation logicOperation;
    private List<MisaRiaMetricConfiguration> metricList;
    private MisaRiaFrequencyConfiguration misaRiaFrequencyConfiguration;

    public void setLogicOperation(LogicOperation logicOperation) {
        this.logicOperation = logicOperation;
    }

    public void setMetricList(List<MisaRiaMetricConfiguration> metricList) {
        this.metricList = metricList;
    }

    public void setMisaRiaFrequencyConfiguration(MisaRiaFrequencyConfiguration misaRiaFrequencyConfiguration) {
        this.misaRiaFrequencyConfiguration = misaRiaFrequencyConfiguration;
    }
}
