package com.misaria.impl.balancer.ext.impl.repeat;

import com.misaria.impl.balancer.base.MisaRiaBaseLoadLoadBalancer;
import com.misaria.interfaces.balancer.exception.MisaRiaLoadBalancerException;
import com.misaria.interfaces.balancer.exception.MisaRiaNotConnectedWithServerException;
import com.misaria.interfaces.common.enums.PortType;
import com.misaria.interfaces.logger.MisaRiaLogger;
import com.misaria.interfaces.logger.enums.LogMode;

/**
 * Balancer that repeats a failed call up to repeatsAmount times. A server that can not be
 * connected is taken out of the available repository before the next try, so the strategy
 * picks another one; the next refresh cycle brings it back if it is available again.
 */
public abstract class MisaRiaAbstractRepeatLoadLoadBalancer extends MisaRiaBaseLoadLoadBalancer {

    private int repeatsAmount;

    public MisaRiaAbstractRepeatLoadLoadBalancer(MisaRiaLogger misaRiaLogger, int howOftenCheckingServerInMillis, int repeatsAmount) {
        super(misaRiaLogger, howOftenCheckingServerInMillis);
        this.repeatsAmount = repeatsAmount;
    }

    @Override
    public byte[] sendMisaRiaInputParameterAndGetOutputParameterAsByteArray(String microserviceName,
            byte[][] misariaInputParameterAsByteArray, PortType portType) throws MisaRiaLoadBalancerException,
            MisaRiaNotConnectedWithServerException {
        for (int repeat = 0; ; repeat++) {
            try {
                return super.sendMisaRiaInputParameterAndGetOutputParameterAsByteArray(microserviceName, misariaInputParameterAsByteArray, portType);
            } catch (MisaRiaNotConnectedWithServerException e) {
                if (repeat >= repeatsAmount) {
                    throw e;
                }
                misaRiaLogger.log(71, LogMode.WARN, "repeat:" + (repeat + 1) + " of:" + repeatsAmount + " for microservice:" + microserviceName + " after:" + e.getMessage());
                removeFromAvailableRepositoryLocalMicroservice(microserviceName, e.getMisaRiaBalancerToServerConnectionDetails());
            } catch (MisaRiaLoadBalancerException e) {
                if (repeat >= repeatsAmount) {
                    throw e;
                }
                misaRiaLogger.log(72, LogMode.WARN, "repeat:" + (repeat + 1) + " of:" + repeatsAmount + " for microservice:" + microserviceName + " after:" + e.getMessage());
            }
        }
    }
}
