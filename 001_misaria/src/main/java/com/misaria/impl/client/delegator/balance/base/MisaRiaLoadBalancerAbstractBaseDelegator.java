/*
 * Turns a call description into bytes and hands them to a load balancer, together with a port type
 * that each subclass picks. It then turns the reply bytes back into an output parameter. before
 * and after start and stop the balancer, so delegate calls belong between them. Any failure in
 * serializing, sending or deserializing reaches the caller as one MisaRiaDelegatorException.
 */
package com.misaria.impl.client.delegator.balance.base;

import com.misaria.interfaces.balancer.MisaRiaLoadBalancer;
import com.misaria.interfaces.client.delegator.MisaRiaDelegator;
import com.misaria.interfaces.client.delegator.exception.MisaRiaDelegatorException;
import com.misaria.interfaces.common.enums.PortType;
import com.misaria.interfaces.common.to.MisaRiaInputParameter;
import com.misaria.interfaces.common.to.MisaRiaOutputParameter;
import com.misaria.interfaces.serialize.MisaRiaSerializer;

public abstract class MisaRiaLoadBalancerAbstractBaseDelegator implements MisaRiaDelegator {
    private MisaRiaLoadBalancer misaRiaLoadBalancer;
    private MisaRiaSerializer misaRiaSerializer;



    public MisaRiaLoadBalancerAbstractBaseDelegator(MisaRiaLoadBalancer misaRiaLoadBalancer, MisaRiaSerializer misaRiaSerializer) {
        this.misaRiaLoadBalancer = misaRiaLoadBalancer;
        this.misaRiaSerializer = misaRiaSerializer;
    }





    @Override
    public MisaRiaOutputParameter delegate(MisaRiaInputParameter misaRiaInputParameter) throws MisaRiaDelegatorException {
        String microserviceName = null;

        try {

            microserviceName = misaRiaInputParameter.getApplicationName();
            // The balancer takes an array of payloads; here it always holds exactly one element,
            // the serialized input parameter.
            byte[][] in = new byte[1][];
            in[0] = misaRiaSerializer.serialize(misaRiaInputParameter);

            byte[] out = misaRiaLoadBalancer.sendMisaRiaInputParameterAndGetOutputParameterAsByteArray(microserviceName, in, getPortType());

            return (MisaRiaOutputParameter) misaRiaSerializer.deserialize(out);


        } catch (Throwable th) {
            // microserviceName stays null in the message when the failure happens before the
            // application name is read, for example when the input parameter is null.
            throw new MisaRiaDelegatorException("an unexpected error occurred during delegate request to microservice:" + microserviceName + " caused by:", th);
        }


    }




    @Override
    public void after() throws MisaRiaDelegatorException {
        misaRiaLoadBalancer.stop();
    }

    @Override
    public void before() throws MisaRiaDelegatorException {
        misaRiaLoadBalancer.start();
    }





    protected abstract PortType getPortType();

}
