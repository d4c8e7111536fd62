/*
 * Pair of conversions between an object and bytes, each reporting failure as
 * SerializeDeserializeFunctionException.
 */
package com.misaria.impl.util.communication.function;

import com.misaria.impl.util.communication.function.exception.SerializeDeserializeFunctionException;

public interface SerializeDeserializeFunction {
    byte[] serialize(Object input) throws SerializeDeserializeFunctionException;

    Object deserialize(byte[] outputAsByteArray) throws SerializeDeserializeFunctionException;
}
