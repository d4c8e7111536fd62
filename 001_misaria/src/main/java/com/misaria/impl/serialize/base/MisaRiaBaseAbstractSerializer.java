/*
 * Base for serializers: it fixes the abstract byte-level contract and gives one shared way to
 * serialize an input parameter. Before serializing, that path stamps the parameter with the
 * subclass's serializer name.
 */
package com.misaria.impl.serialize.base;

import com.misaria.interfaces.common.to.MisaRiaInputParameter;
import com.misaria.interfaces.serialize.MisaRiaSerializer;
import com.misaria.interfaces.serialize.exception.MisaRiaSerializeException;

public abstract class MisaRiaBaseAbstractSerializer implements MisaRiaSerializer {
    @Override
    public abstract byte[] serialize(Object objectToSerialize, Object... params) throws MisaRiaSerializeException;

    @Override
    public byte[] serialize(MisaRiaInputParameter misaRiaInputParameter) throws MisaRiaSerializeException {
        // This changes the caller's object, so the name is set before serializing and ends up in
        // the bytes.
        misaRiaInputParameter.setSerializerName(getSerializerName());
        // A bare null here is taken as a null Object[] for the varargs.
        byte[] misaRiaInputParameterAsByteArray = serialize(misaRiaInputParameter, null);
        return misaRiaInputParameterAsByteArray;
    }

    @Override
    public abstract <T> T deserialize(byte[] byteBufferToDeserialize, Object... params) throws MisaRiaSerializeException;

    @Override
    public abstract String getSerializerName();
}
