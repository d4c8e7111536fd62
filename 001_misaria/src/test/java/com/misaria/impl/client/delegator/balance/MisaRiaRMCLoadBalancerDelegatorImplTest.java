package com.misaria.impl.client.delegator.balance;

import com.misaria.impl.balancer.ext.impl.priority.MisaRiaPriorityLoadBalancerImpl;
import com.misaria.impl.logger.impl.log4j.MisaRiaLoggerOverLog4jImpl;
import com.misaria.impl.serialize.MisaRiaDefaultSerializerImpl;
import com.misaria.impl.util.communication.MisaRiaCommunicationProtocolUtil;
import com.misaria.interfaces.balancer.configuration.MisaRiaBalancerToServerConnectionDetails;
import com.misaria.interfaces.common.to.MisaRiaInputParameter;
import com.misaria.interfaces.common.to.MisaRiaOutputParameter;
import com.misaria.interfaces.serialize.MisaRiaSerializer;
import org.junit.jupiter.api.Test;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Executors;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MisaRiaRMCLoadBalancerDelegatorImplTest {

    @Test
    void delegatesToTheJlrmcPortOfTheMicroservice() throws Exception {
        MisaRiaSerializer serializer = MisaRiaDefaultSerializerImpl.getInstance();
        try (ServerSocket jlrmc = new ServerSocket(0); ServerSocket queue = new ServerSocket(0)) {
            Executors.newSingleThreadExecutor().submit(() -> {
                try (Socket socket = jlrmc.accept()) {
                    MisaRiaInputParameter request = serializer.deserialize(MisaRiaCommunicationProtocolUtil.getByteArrayFromInputStreamBasedOnIntMessageSize(socket));
                    MisaRiaOutputParameter reply = new MisaRiaOutputParameter();
                    reply.setResultObject("called " + request.getApplicationName());
                    MisaRiaCommunicationProtocolUtil.sendByteArrayByOutputStreamBasedOnIntMessageSize(socket, serializer.serialize(reply));
                }
                return null;
            });
            MisaRiaBalancerToServerConnectionDetails details = new MisaRiaBalancerToServerConnectionDetails();
            details.setAddress("localhost");
            details.setJlrmcPort(jlrmc.getLocalPort());
            details.setQueuePort(queue.getLocalPort());
            details.setReadTimeoutInMilliseconds(5000);
            MisaRiaPriorityLoadBalancerImpl balancer = new MisaRiaPriorityLoadBalancerImpl(MisaRiaLoggerOverLog4jImpl.getInstance(), 1000, 0);
            balancer.addOrReplaceConfigurationWithAddingToAvailableRepositoryLocalMicroservice("orders", details);
            MisaRiaInputParameter request = new MisaRiaInputParameter();
            request.setApplicationName("orders");

            MisaRiaOutputParameter reply = new MisaRiaRMCLoadBalancerDelegatorImpl(balancer, serializer).delegate(request);

            assertEquals("called orders", reply.getResultObject());
        }
    }
}
