/*
 * Base for objects that create remote service proxies for one microservice. It holds the target
 * name, the delegator, the logger and an optional input-parameter producer for subclasses to use.
 * The single-class produceObject derives a name from the interface and hands off to the
 * two-argument form. The no-argument and input-parameter variants are deprecated and always throw
 * UnsupportedOperationException.
 */
package com.misaria.impl.client.proxy.remote.producer;

import com.misaria.impl.client.proxy.remote.interfaces.factory.MisaRiaInputParameterVariablesProducer;
import com.misaria.interfaces.client.delegator.MisaRiaDelegator;
import com.misaria.interfaces.client.proxy.producer.MisaRiaProxyObjectProducer;
import com.misaria.interfaces.common.to.MisaRiaInputParameter;
import com.misaria.interfaces.logger.MisaRiaLogger;

public abstract class MisaRiaBaseAbstractRemoteProxyObjectProducer implements MisaRiaProxyObjectProducer {
    protected String microserviceName;
    protected MisaRiaDelegator misaRiaDelegator;
    protected MisaRiaLogger misaRiaLogger;
    protected MisaRiaInputParameterVariablesProducer misaRiaInputParameterVariablesProducer;

    protected MisaRiaBaseAbstractRemoteProxyObjectProducer(String microserviceName, MisaRiaDelegator misaRiaDelegator, MisaRiaLogger misaRiaLogger) {
        // The three-argument form leaves the producer null; it can be set later through the
        // setter.
        this(microserviceName, misaRiaDelegator, misaRiaLogger, null);
    }

    protected MisaRiaBaseAbstractRemoteProxyObjectProducer(String microserviceName, MisaRiaDelegator misaRiaDelegator, MisaRiaLogger misaRiaLogger, MisaRiaInputParameterVariablesProducer misaRiaInputParameterVariablesProducer) {
        this.microserviceName = microserviceName;
        this.misaRiaDelegator = misaRiaDelegator;
        this.misaRiaLogger = misaRiaLogger;
        this.misaRiaInputParameterVariablesProducer = misaRiaInputParameterVariablesProducer;
    }

    @Deprecated
    @Override
    public <T> T produceObject() {
        throw new UnsupportedOperationException("this method is not implemented starting from Seleucia version");
    }

    @Deprecated
    @Override
    public <T> T produceObject(Class interfaceClass, MisaRiaInputParameter misaRiaInputParameter) {
        throw new UnsupportedOperationException("this method is not implemented starting from Seleucia version");
    }

    @Override
    public <T> T produceObject(Class interfaceClass) {
        // Lowercases only the first character of the simple name, so OrderService becomes
        // orderService and URLService becomes uRLService. An anonymous class has an empty simple
        // name, so c[0] throws ArrayIndexOutOfBoundsException.
        String className = interfaceClass.getSimpleName();
        char[] c = className.toCharArray();
        c[0] = Character.toLowerCase(c[0]);
        className = new String(c);
        // produceObject(Class, String) is left to the interface and its implementations.
        return produceObject(interfaceClass, className);
    }


    public MisaRiaInputParameterVariablesProducer getMisaRiaInputParameterVariablesProducer() {
        return misaRiaInputParameterVariablesProducer;
    }

    /**
     * Accepts null, which returns the field to its state after the three-argument constructor.
     */
    public void setMisaRiaInputParameterVariablesProducer(MisaRiaInputParameterVariablesProducer misaRiaInputParameterVariablesProducer) {
        this.misaRiaInputParameterVariablesProducer = misaRiaInputParameterVariablesProducer;
    }
}
