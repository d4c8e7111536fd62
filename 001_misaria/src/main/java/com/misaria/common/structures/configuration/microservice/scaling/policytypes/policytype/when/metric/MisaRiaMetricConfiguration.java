/*
 * Describes one metric check: the metric name, the comparison given by 'is', and the value
 * compared against. Only setters are declared, so values go in here but are not read back through
 * this class.
 */
package com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.when.metric;

import com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.when.metric.is.MetricIs;
import com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.when.metric.name.MetricName;
import com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.when.metric.value.MetricValue;

import java.io.Serializable;

/**
 * One entry of the 'metrics' list of a 'when' section.
 */
public class MisaRiaMetricConfiguration implements Serializable {
    /**
     * This field and metricIs both use enums with no constants, so each of them can only be null.
     */
    private MetricName metricName;
    private MetricIs metricIs;
    private MetricValue metricValue;

    public void setMetricName(MetricName metricName) {
        this.metricName = metricName;
    }

    public void setMetricIs(MetricIs metricIs) {
        this.metricIs = metricIs;
    }

    public void setMetricValue(MetricValue metricValue) {
        this.metricValue = metricValue;
    }
}
