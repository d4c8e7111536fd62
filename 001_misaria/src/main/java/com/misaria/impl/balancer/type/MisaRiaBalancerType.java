/*
 * Names the three balancer kinds: inner process manager, inner microservice and outer client.
 */
package com.misaria.impl.balancer.type;

public enum MisaRiaBalancerType {
    INNER_PROCESS_MANAGER,
    INNER_MICROSERVICE,
    OUTER_CLIENT
}
