package com.misaria.impl.serialize.base;

import com.misaria.interfaces.common.to.MisaRiaInputParameter;
import com.misaria.interfaces.serialize.MisaRiaSerializer;
import com.misaria.interfaces.serialize.exception.MisaRiaSerializeException;

/**
 * Base of FST serializers: a request is marked with the serializer's name before it is
 * serialized, so the receiver knows how to read it.
 */
public abstract class MisaRiaBaseFstAbstractSerializer implements MisaRiaSerializer {

    @Override
    public byte[] serialize(MisaRiaInputParameter misaRiaInputParameter) throws MisaRiaSerializeException {
        misaRiaInputParameter.setSerializerName(getSerializerName());
        return serialize(misaRiaInputParameter, (Object[]) null);
    }
}
