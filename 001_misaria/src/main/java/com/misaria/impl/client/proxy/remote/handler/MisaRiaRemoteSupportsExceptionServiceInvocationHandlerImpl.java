/*
 * Extends the remote invocation handler so that a failure on the remote service reaches the caller
 * as the service's own exception. When the command throws MisaRiaCommandException carrying a
 * serialized throwable, the bytes are read back through a filtered ObjectInputStream and the
 * result is thrown instead. Whenever the bytes are absent or cannot be read, the original
 * MisaRiaCommandException is thrown.
 */
package com.misaria.impl.client.proxy.remote.handler;

import com.misaria.impl.client.proxy.remote.interfaces.factory.MisaRiaInputParameterVariablesProducer;
import com.misaria.interfaces.client.command.exception.MisaRiaCommandException;
import com.misaria.interfaces.client.delegator.MisaRiaDelegator;
import com.misaria.interfaces.logger.MisaRiaLogger;
import com.misaria.interfaces.logger.enums.LogMode;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.lang.reflect.Method;

public class MisaRiaRemoteSupportsExceptionServiceInvocationHandlerImpl extends MisaRiaRemoteServiceInvocationHandlerImpl {


    public MisaRiaRemoteSupportsExceptionServiceInvocationHandlerImpl(String microserviceName, String serviceName,
                                                                     MisaRiaDelegator misaRiaDelegator, MisaRiaLogger misaRiaLogger,
                                                                     MisaRiaInputParameterVariablesProducer misaRiaInputParameterVariablesProducer) {
        super(microserviceName, serviceName, misaRiaDelegator, misaRiaLogger, misaRiaInputParameterVariablesProducer);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        try {
            return super.invoke(proxy, method, args);
        } catch (MisaRiaCommandException e) {
            // Defaults to the command exception, so every path that does not produce a
            // deserialized throwable rethrows e unchanged.
            Throwable _th = e;
            try {
                // A null byte array skips deserialization entirely.
                if (e.getThrowableAsByteArray() != null) {
                    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(e.getThrowableAsByteArray());
                    // The ObjectInputStream constructor reads the stream header, so bytes without
                    // a valid header fail here and are handled by the outer catch.
                    ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
                    // only a Throwable and the JDK and framework classes it holds are read; any other class is refused
                    objectInputStream.setObjectInputFilter(ObjectInputFilter.rejectUndecidedClass(ObjectInputFilter.allowFilter(c -> Throwable.class.isAssignableFrom(c)
                            || c.getName().startsWith("java.") || c.getName().startsWith("com.misaria."), ObjectInputFilter.Status.UNDECIDED)));
                    Object o = null;

                    try {
                        o = objectInputStream.readObject();
                        // An object that passes the filter but is not a Throwable fails this cast,
                        // lands in the catch below and falls back to e.
                        _th = (Throwable) o;
                    } catch (Throwable th) {
                        // the service's exception type may be missing on the client classpath, so log it and throw MisaRiaCommandException
                        misaRiaLogger.log(1, LogMode.ERROR, "an error occurred during create Throwable object from byte array. The reason may be that Throwable thrown from service not exists on client classpath, error caused by:", th);
                        _th = e;
                    }
                }

            } catch (Throwable th) {
                // reading the object from the byte array failed (possibly incompatible client and server versions), so log it and throw MisaRiaCommandException
                misaRiaLogger.log(2, LogMode.ERROR, "an error occurred during create Throwable object from byte array. The reason may be that client and server version are not compatible, error caused by:", th);
                _th = e;
            }
            // A checked exception that the interface method does not declare comes out of the
            // proxy wrapped in UndeclaredThrowableException, as java.lang.reflect.Proxy does.
            throw _th;


        }


    }
}
