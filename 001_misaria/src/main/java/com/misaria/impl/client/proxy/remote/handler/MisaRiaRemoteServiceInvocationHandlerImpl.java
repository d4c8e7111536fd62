/*
 * Builds the request sent for each call made on a remote service proxy. The constructor picks a
 * command once. When the system container reports it runs as a microservice, that is a
 * microservice-to-microservice command naming the calling and the target microservice; otherwise
 * it is a plain command. invoke fills a fresh MisaRiaInputParameter from the proxy method and from
 * either random or producer-supplied identifiers and context, then passes it to that command. The
 * command's result becomes the proxy call's return value.
 */
package com.misaria.impl.client.proxy.remote.handler;

import com.misaria.impl.client.command.MisaRiaCommandImpl;
import com.misaria.impl.client.command.MisaRiaCommunicationBetweenMicroservicesCommandImpl;
import com.misaria.impl.client.proxy.remote.interfaces.factory.MisaRiaInputParameterVariablesProducer;
import com.misaria.impl.util.security.MisaRiaSecurityUtil;
import com.misaria.interfaces.client.command.MisaRiaCommand;
import com.misaria.interfaces.client.delegator.MisaRiaDelegator;
import com.misaria.interfaces.common.to.MisaRiaInputParameter;
import com.misaria.interfaces.container.system.MisaRiaSystemContainer;
import com.misaria.interfaces.logger.MisaRiaLogger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class MisaRiaRemoteServiceInvocationHandlerImpl implements InvocationHandler {

    /*
    for remote call invoke command pattern
     */
    protected String microserviceName;
    protected String serviceName;
    protected MisaRiaDelegator misaRiaDelegator;
    protected MisaRiaLogger misaRiaLogger;
    protected MisaRiaInputParameterVariablesProducer misaRiaInputParameterVariablesProducer;
    /**
     * Chosen in the constructor and shared by every invoke call on this handler; this class never
     * reassigns it afterward.
     */
    protected MisaRiaCommand misaRiaCommand;

    public MisaRiaRemoteServiceInvocationHandlerImpl(String microserviceName, String serviceName, MisaRiaDelegator misaRiaDelegator, MisaRiaLogger misaRiaLogger,
                                                    MisaRiaInputParameterVariablesProducer misaRiaInputParameterVariablesProducer) {
        this.microserviceName = microserviceName;
        this.serviceName = serviceName;
        this.misaRiaDelegator = misaRiaDelegator;
        this.misaRiaLogger = misaRiaLogger;
        this.misaRiaInputParameterVariablesProducer = misaRiaInputParameterVariablesProducer;

        boolean isOnMicroservice = false;

        {
            // detect whether running on microservice
            MisaRiaSystemContainer misaRiaSystemContainer = null;

            try {
                misaRiaSystemContainer = MisaRiaSystemContainer.getInstance();
                isOnMicroservice = misaRiaSystemContainer.isRunningAsMicroservice();
            } catch (IllegalArgumentException iae) {
                // no system container instance available, so not running on microservice
                isOnMicroservice = false;
            }
        }

        // build command pattern
        if (isOnMicroservice) {
            // The container is looked up a second time here, but this branch is reached only after
            // the first lookup succeeded and reported a microservice. The source name comes from
            // the container and the target is the proxied microservice.
            String fromMicroservice = MisaRiaSystemContainer.getInstance().getMicroserviceName();
            String toMicroservice = microserviceName;
            misaRiaCommand = new MisaRiaCommunicationBetweenMicroservicesCommandImpl(misaRiaDelegator, misaRiaLogger, fromMicroservice, toMicroservice);
        } else {
            misaRiaCommand = new MisaRiaCommandImpl(misaRiaDelegator, misaRiaLogger);
        }


    }


    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        // A new parameter object is made per call, so concurrent calls through the same proxy
        // share no request object.
        MisaRiaInputParameter misaRiaInputParameter = new MisaRiaInputParameter();

        misaRiaInputParameter.setServiceName(serviceName);
        misaRiaInputParameter.setApplicationName(microserviceName);
        misaRiaInputParameter.setMethodName(method.getName());
        // args is passed as given; for an interface method with no parameters, the proxy mechanism
        // passes null rather than an empty array.
        misaRiaInputParameter.setParamArray(args);


        // without a producer, secure random identifiers are generated
        if (misaRiaInputParameterVariablesProducer == null) {
            // Each of the three identifiers gets its own random value, so session, request and
            // monitoring IDs differ even within one call. The client application name, IP, locale,
            // privileges, user, transaction and context objects are not set on this path.
            misaRiaInputParameter.setSessionId(MisaRiaSecurityUtil.getSecureRandomHexString());
            misaRiaInputParameter.setRequestId(MisaRiaSecurityUtil.getSecureRandomHexString());
            misaRiaInputParameter.setMonitoringId(MisaRiaSecurityUtil.getSecureRandomHexString());
        } else {
            // The producer is asked for each value anew on every call, so it can return data that
            // differs per request.
            misaRiaInputParameter.setSessionId(misaRiaInputParameterVariablesProducer.produceSessionId());
            misaRiaInputParameter.setRequestId(misaRiaInputParameterVariablesProducer.produceRequestId());
            misaRiaInputParameter.setClientApplicationName(misaRiaInputParameterVariablesProducer.produceClientApplicationName());
            misaRiaInputParameter.setIp(misaRiaInputParameterVariablesProducer.produceIp());
            misaRiaInputParameter.setLocale(misaRiaInputParameterVariablesProducer.produceLocale());
            misaRiaInputParameter.setPrivilegeNames(misaRiaInputParameterVariablesProducer.producePrivilegesName());
            misaRiaInputParameter.setUser(misaRiaInputParameterVariablesProducer.produceUser());
            misaRiaInputParameter.setTransactionObject(misaRiaInputParameterVariablesProducer.produceTransactionObject());
            misaRiaInputParameter.setContextObject(misaRiaInputParameterVariablesProducer.produceContextObject());
            misaRiaInputParameter.setMonitoringId(misaRiaInputParameterVariablesProducer.produceMonitoringId());
        }


        // Whatever the command returns is the proxy method's return value; an exception it throws
        // propagates out of invoke to the proxy caller.
        return misaRiaCommand.executeWitResult(misaRiaInputParameter);

    }
}
