/*
 * Serializer contract: objects and input and output parameters become byte arrays, and bytes come
 * back as the type the caller assigns them to. getSerializerName identifies the serializer.
 */
package com.misaria.interfaces.serialize;

import com.misaria.interfaces.common.to.MisaRiaInputParameter;
import com.misaria.interfaces.common.to.MisaRiaOutputParameter;
import com.misaria.interfaces.serialize.exception.MisaRiaSerializeException;

/**
 * Turns objects into byte arrays and back.
 */
public interface MisaRiaSerializer {

    /**
     * A lone MisaRiaInputParameter argument selects the typed overload, so
     * MisaRiaBaseFstAbstractSerializer reaches this one by passing (Object[]) null.
     */
    byte[] serialize(Object objectToSerialize, Object... params) throws MisaRiaSerializeException;

    byte[] serialize(MisaRiaInputParameter misaRiaInputParameter) throws MisaRiaSerializeException;

    byte[] serialize(MisaRiaOutputParameter misaRiaOutputParameter) throws MisaRiaSerializeException;

    <T> T deserialize(byte[] byteBufferToDeserialize, Object... params) throws MisaRiaSerializeException;

    String getSerializerName();
}
