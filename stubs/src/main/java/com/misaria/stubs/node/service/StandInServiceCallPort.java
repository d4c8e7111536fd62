// Plain stand-in for the node (main server), which is not part of this code: its service-call (JLRMC) port.
package com.misaria.stubs.node.service;

import com.misaria.impl.container.application.spring.MisaRiaAbstractSpringApplicationContainer;
import com.misaria.impl.util.MisaRiaUtil;
import com.misaria.impl.util.communication.MisaRiaCommunicationProtocolUtil;
import com.misaria.impl.util.net.MisaRiaNetUtil;
import com.misaria.interfaces.common.model.exception.MisaRiaExceptionModel;
import com.misaria.interfaces.common.to.MisaRiaInputParameter;
import com.misaria.interfaces.common.to.MisaRiaOutputParameter;
import com.misaria.interfaces.serialize.MisaRiaSerializer;

import java.net.Socket;

/**
 * One call per connection: reads the framed MisaRiaInputParameter, routes it by the tags of its
 * serialized form (microservice, service, method, serializer), invokes the bean of the hosted
 * microservice's application container and sends back the framed MisaRiaOutputParameter: the
 * result, or the service's exception (Java serialized) for the caller to rethrow.
 */
class StandInServiceCallPort {

	static void answer(Socket socket) {
		try {
			byte[] inputByteArray = MisaRiaCommunicationProtocolUtil.getByteArrayFromInputStreamBasedOnIntMessageSize(socket);
			StringBuilder inputAsStringBuilder = MisaRiaUtil.getStringBuilderFromByteArray(new byte[][]{inputByteArray});
			MisaRiaSerializer misaRiaSerializer = (MisaRiaSerializer) Class.forName(MisaRiaUtil.getPropertyFromStringBuilder(inputAsStringBuilder,
					MisaRiaInputParameter.SERIALIZER_NAME_OPEN, MisaRiaInputParameter.SERIALIZER_NAME_CLOSE)).getMethod("getInstance").invoke(null);
			MisaRiaOutputParameter misaRiaOutputParameter = new MisaRiaOutputParameter();
			try {
				String microserviceName = MisaRiaUtil.getApplicationNameFromMisaRiaInputParameter(inputAsStringBuilder);
				String serviceName = MisaRiaUtil.getServiceNameIdFromMisaRiaInputParameter(inputAsStringBuilder);
				MisaRiaAbstractSpringApplicationContainer applicationContainer = StandInNodeServices.applicationContainers.get(microserviceName);
				if (applicationContainer == null) {
					throw new IllegalStateException("microservice:" + microserviceName + " is not hosted on this node");
				}
				if (!applicationContainer.hasBeanRemoteAccess(serviceName)) {
					throw new IllegalStateException("service:" + serviceName + " of microservice:" + microserviceName + " is not remotely accessible");
				}
				MisaRiaInputParameter misaRiaInputParameter = misaRiaSerializer.deserialize(inputByteArray);
				misaRiaOutputParameter.setResultObject(MisaRiaUtil.invokeMethod(applicationContainer.getObject(microserviceName, serviceName),
						MisaRiaUtil.getMethodNameFromMisaRiaInputParameter(inputAsStringBuilder), misaRiaInputParameter.getParamArray()));
			} catch (Throwable th) {
				MisaRiaExceptionModel misaRiaExceptionModel = new MisaRiaExceptionModel();
				misaRiaExceptionModel.setErrorMessage(th.toString());
				misaRiaExceptionModel.setThrowableAsByteArray(MisaRiaUtil.getByteArrayFromObject(th));
				misaRiaOutputParameter.setMisaRiaExceptionModel(misaRiaExceptionModel);
				misaRiaOutputParameter.setExecutedServiceError(true);
			}
			MisaRiaCommunicationProtocolUtil.sendByteArrayByOutputStreamBasedOnIntMessageSize(socket, misaRiaSerializer.serialize(misaRiaOutputParameter));
		} catch (Throwable th) {
			StandInNodeServices.misaRiaLogger.error("service-call port:", th);
		} finally {
			MisaRiaNetUtil.closeResourceOnSocketAndSocket(socket, true);
		}
	}
}
