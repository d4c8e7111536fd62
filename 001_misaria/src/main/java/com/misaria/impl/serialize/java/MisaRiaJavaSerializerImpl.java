package com.misaria.impl.serialize.java;

import com.misaria.impl.serialize.base.MisaRiaBaseAbstractSerializer;
import com.misaria.interfaces.common.to.MisaRiaOutputParameter;
import com.misaria.interfaces.serialize.exception.MisaRiaSerializeException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Standard Java serialization; requests and replies are read back with ObjectInputStream.
 */
public class MisaRiaJavaSerializerImpl extends MisaRiaBaseAbstractSerializer {

    private static MisaRiaJavaSerializerImpl instance = new MisaRiaJavaSerializerImpl();

    private MisaRiaJavaSerializerImpl() {
    }

    public static MisaRiaJavaSerializerImpl getInstance() {
        return instance;
    }

    @Override
    public byte[] serialize(Object objectToSerialize, Object... params) throws MisaRiaSerializeException {
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
             ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream)) {
            objectOutputStream.writeObject(objectToSerialize);
            objectOutputStream.flush();
            return byteArrayOutputStream.toByteArray();
        } catch (Throwable th) {
            throw new MisaRiaSerializeException("an error occurred during serialize object caused by:", th);
        }
    }

    @Override
    public byte[] serialize(MisaRiaOutputParameter misaRiaOutputParameter) throws MisaRiaSerializeException {
        return serialize(misaRiaOutputParameter, (Object[]) null);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T deserialize(byte[] byteBufferToDeserialize, Object... params) throws MisaRiaSerializeException {
        try (ObjectInputStream objectInputStream = new ObjectInputStream(new ByteArrayInputStream(byteBufferToDeserialize))) {
            return (T) objectInputStream.readObject();
        } catch (Throwable th) {
            throw new MisaRiaSerializeException("an error occurred during deserialize object caused by:", th);
        }
    }

    @Override
    public String getSerializerName() {
        return this.getClass().getName();
    }
}
