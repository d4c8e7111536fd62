/*
 * Hands the creation of microservice interface objects to a remote proxy producer supplied at
 * construction. If that producer has no input-parameter variables producer yet, the constructor
 * installs a default one. The default reads each value from the current service context's input
 * parameter at the moment it is asked, so calls made outside a service call lack that source. A
 * caller can replace the default later through setMisaRiaInputParameterVariablesProducer.
 */
package com.misaria.impl.producer.microservice.interfaces;

import com.misaria.impl.client.proxy.remote.interfaces.factory.MisaRiaInputParameterVariablesProducer;
import com.misaria.impl.client.proxy.remote.producer.MisaRiaBaseAbstractRemoteProxyObjectProducer;
import com.misaria.impl.util.MisaRiaUtil;
import com.misaria.interfaces.common.to.MisaRiaInputParameter;
import com.misaria.interfaces.producer.microservice.interfaces.MisaRiaMicroserviceInterfaceProducer;

import java.util.Locale;

public class MisaRiaDefaultMicroserviceInterfaceProducerImpl implements MisaRiaMicroserviceInterfaceProducer {

    protected MisaRiaBaseAbstractRemoteProxyObjectProducer misaRiaBaseAbstractRemoteProxyObjectProducer;


    public MisaRiaDefaultMicroserviceInterfaceProducerImpl(MisaRiaBaseAbstractRemoteProxyObjectProducer misaRiaBaseAbstractRemoteProxyObjectProducer) {
        this.misaRiaBaseAbstractRemoteProxyObjectProducer = misaRiaBaseAbstractRemoteProxyObjectProducer;

        // A null producer is rejected with IllegalArgumentException, since every method here
        // delegates to it.
        if (misaRiaBaseAbstractRemoteProxyObjectProducer != null) {

            // default producer copies the variables of the current service call
            if (misaRiaBaseAbstractRemoteProxyObjectProducer.getMisaRiaInputParameterVariablesProducer() == null) {
                // Each method fetches the service context afresh rather than caching it, so values
                // follow whichever service call is current when the proxy asks. A missing context
                // or input parameter leads to a NullPointerException on the chained calls.
                misaRiaBaseAbstractRemoteProxyObjectProducer.setMisaRiaInputParameterVariablesProducer(new MisaRiaInputParameterVariablesProducer() {
                    @Override
                    public String produceSessionId() {
                        MisaRiaInputParameter misaRiaInputParameter = MisaRiaUtil.getMisaRiaServiceContext().getMisaRiaInputParameter();
                        return misaRiaInputParameter.getSessionId();
                    }

                    @Override
                    public String produceRequestId() {
                        MisaRiaInputParameter misaRiaInputParameter = MisaRiaUtil.getMisaRiaServiceContext().getMisaRiaInputParameter();
                        return misaRiaInputParameter.getRequestId();

                    }

                    @Override
                    public String produceClientApplicationName() {
                        MisaRiaInputParameter misaRiaInputParameter = MisaRiaUtil.getMisaRiaServiceContext().getMisaRiaInputParameter();
                        return misaRiaInputParameter.getClientApplicationName();
                    }

                    @Override
                    public String produceIp() {
                        MisaRiaInputParameter misaRiaInputParameter = MisaRiaUtil.getMisaRiaServiceContext().getMisaRiaInputParameter();
                        return misaRiaInputParameter.getIp();
                    }

                    @Override
                    public Locale produceLocale() {
                        MisaRiaInputParameter misaRiaInputParameter = MisaRiaUtil.getMisaRiaServiceContext().getMisaRiaInputParameter();
                        return misaRiaInputParameter.getLocale();
                    }

                    @Override
                    public String produceUser() {
                        MisaRiaInputParameter misaRiaInputParameter = MisaRiaUtil.getMisaRiaServiceContext().getMisaRiaInputParameter();
                        return misaRiaInputParameter.getUser();
                    }

                    @Override
                    public String[] producePrivilegesName() {
                        MisaRiaInputParameter misaRiaInputParameter = MisaRiaUtil.getMisaRiaServiceContext().getMisaRiaInputParameter();
                        // Returns the input parameter's privilege array itself, not a copy made
                        // here.
                        return misaRiaInputParameter.getPrivilegeNames();
                    }

                    @Override
                    public Object produceTransactionObject() {
                        MisaRiaInputParameter misaRiaInputParameter = MisaRiaUtil.getMisaRiaServiceContext().getMisaRiaInputParameter();
                        return misaRiaInputParameter.getTransactionObject();
                    }

                    @Override
                    public Object produceContextObject() {
                        MisaRiaInputParameter misaRiaInputParameter = MisaRiaUtil.getMisaRiaServiceContext().getMisaRiaInputParameter();
                        return misaRiaInputParameter.getContextObject();
                    }

                    @Override
                    public String produceMonitoringId() {
                        MisaRiaInputParameter misaRiaInputParameter = MisaRiaUtil.getMisaRiaServiceContext().getMisaRiaInputParameter();
                        return misaRiaInputParameter.getMonitoringId();
                    }
                });
            }

        } else {
            throw new IllegalArgumentException("constructor argument must be not null");
        }



    }

    @Override
    public <T> T produceObject(Class interfaceClass) {
        return misaRiaBaseAbstractRemoteProxyObjectProducer.produceObject(interfaceClass);
    }

    @Override
    public <T> T produceObject(Class interfaceClass, String serviceName) {
        return misaRiaBaseAbstractRemoteProxyObjectProducer.produceObject(interfaceClass, serviceName);
    }

    /**
     * Overrides whatever variables producer the wrapped producer has, including the default
     * installed by the constructor.
     */
    public void setMisaRiaInputParameterVariablesProducer(MisaRiaInputParameterVariablesProducer misaRiaInputParameterVariablesProducer) {
        misaRiaBaseAbstractRemoteProxyObjectProducer.setMisaRiaInputParameterVariablesProducer(misaRiaInputParameterVariablesProducer);
    }
}
