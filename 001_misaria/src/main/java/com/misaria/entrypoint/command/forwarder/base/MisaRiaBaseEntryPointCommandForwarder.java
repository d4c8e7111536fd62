/*
 * Sends an object to a main server entry point over a socket and returns the object that comes
 * back. A subclass calls forwardCommand with the address, port, two timeouts and a print-stream
 * callback. These go to the protocol utility's send-and-receive call, together with a
 * serialize/deserialize adapter built over the current serializer and the socket factory fixed at
 * construction. Anything thrown inside is wrapped in one forwarder exception.
 */
package com.misaria.entrypoint.command.forwarder.base;

import com.misaria.entrypoint.command.forwarder.exception.MisaRiaEntryPointCommandForwarderException;
import com.misaria.impl.serialize.MisaRiaFSTSerializerImpl;
import com.misaria.impl.util.communication.MisaRiaCommunicationProtocolUtil;
import com.misaria.impl.util.communication.factory.socket.MisaRiaCommunicationProtocolUtilSocketFactory;
import com.misaria.impl.util.communication.factory.socket.impl.defaults.MisaRiaDefaultCommunicationProtocolUtilSocketFactoryImpl;
import com.misaria.impl.util.communication.function.PrintStreamFunction;
import com.misaria.impl.util.communication.function.SerializeDeserializeFunction;
import com.misaria.impl.util.communication.function.exception.SerializeDeserializeFunctionException;
import com.misaria.interfaces.serialize.MisaRiaSerializer;
import com.misaria.interfaces.serialize.exception.MisaRiaSerializeException;

public class MisaRiaBaseEntryPointCommandForwarder {

    /**
     * Defaults to the shared FST serializer; the adapter reads this field each time it runs, so
     * setMisaRiaSerializer affects every later call.
     */
    private MisaRiaSerializer misaRiaSerializer = MisaRiaFSTSerializerImpl.getInstance();

    private final MisaRiaCommunicationProtocolUtilSocketFactory misaRiaCommunicationProtocolUtilSocketFactory;

    /**
     * Falls back to the default socket factory singleton.
     */
    public MisaRiaBaseEntryPointCommandForwarder() {
        this(MisaRiaDefaultCommunicationProtocolUtilSocketFactoryImpl.getInstance());
    }

    public MisaRiaBaseEntryPointCommandForwarder(MisaRiaCommunicationProtocolUtilSocketFactory misaRiaCommunicationProtocolUtilSocketFactory) {
        this.misaRiaCommunicationProtocolUtilSocketFactory = misaRiaCommunicationProtocolUtilSocketFactory;
    }

    /**
     * The utility takes operationTimeout first, ahead of address, port and requestTimeout, so keep
     * the argument order when editing.
     */
    protected <T> T forwardCommand(Object input, String mainServerEntryPointAddress, int mainServerEntryPointPort, int requestTimeout, int operationTimeout, PrintStreamFunction printStreamFunction) throws MisaRiaEntryPointCommandForwarderException {
        try {
            Object output = MisaRiaCommunicationProtocolUtil.sendAndReceiveObjectWithPrintStreamingAndOpeningClosingSocket(operationTimeout, mainServerEntryPointAddress, mainServerEntryPointPort, requestTimeout, input, printStreamFunction, new SerializeDeserializeFunction() {
                @Override
                public byte[] serialize(Object input) throws SerializeDeserializeFunctionException {
                    try {
                        return misaRiaSerializer.serialize(input, null);
                    } catch (MisaRiaSerializeException e) {
                        // Serializer failures become the adapter's checked exception, which the
                        // outer catch wraps again.
                        throw new SerializeDeserializeFunctionException("an error occurred during serialize input caused by:", e);
                    }
                }

                @Override
                public Object deserialize(byte[] outputAsByteArray) throws SerializeDeserializeFunctionException {
                    try {
                        return misaRiaSerializer.deserialize(outputAsByteArray);
                    } catch (MisaRiaSerializeException e) {
                        throw new SerializeDeserializeFunctionException("an error occurred during deserialize input caused by:", e);
                    }
                }
            }, misaRiaCommunicationProtocolUtilSocketFactory);
            // Unchecked cast erased to Object, so a wrong T fails with ClassCastException at the
            // caller's assignment, outside this try.
            return (T) output;
        } catch (Throwable th) {
            // Catches Throwable, errors included, and embeds the input's toString in the message;
            // a null input prints as null.
            throw new MisaRiaEntryPointCommandForwarderException("an unexpected error occurred during sending input object:" + input + " caused by:", th);
        }
    }

    /**
     * Because the adapter reads the field when it runs, a serializer set during a forward may
     * deserialize that forward's reply.
     */
    public void setMisaRiaSerializer(MisaRiaSerializer serializer) {
        this.misaRiaSerializer = serializer;
    }
}
