/*
 * Turns any object into bytes and back using the JDK's built-in Java object serialization, through
 * one eagerly created shared instance. Each call builds its own in-memory streams, so calls share
 * no stream state. Any failure, including unchecked errors, comes back as a
 * MisaRiaSerializeException that wraps the cause. Errors during stream cleanup are printed and
 * never thrown.
 */
package com.misaria.impl.serialize;

import com.misaria.impl.serialize.base.MisaRiaBaseAbstractSerializer;
import com.misaria.interfaces.common.to.MisaRiaOutputParameter;
import com.misaria.interfaces.serialize.exception.MisaRiaSerializeException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class MisaRiaDefaultSerializerImpl extends MisaRiaBaseAbstractSerializer {

    /**
     * <p><h2 style="color:blue" >Prevent spawn instance of MisaRiaDefaultSerializerImpl.</h2></p>
     */
    private MisaRiaDefaultSerializerImpl() {
    }

    /**
     * Created when the class loads, so getInstance needs no locking and always returns the same
     * object.
     */
    private static MisaRiaDefaultSerializerImpl instance = new MisaRiaDefaultSerializerImpl();

    /**
     * Method: getInstance.
     *
     * @return MisaRiaDefaultSerializerImpl.
     */
    public static MisaRiaDefaultSerializerImpl getInstance() {
        return instance;
    }

    /**
     * Method: serialize.
     *
     * @param objectToSerialize
     * @param params
     * @return Byte array.
     */
    @Override
    public byte[] serialize(Object objectToSerialize, Object... params) throws MisaRiaSerializeException {
        // Declared outside the try so the finally block can see them; they stay null if
        // construction fails.
        ByteArrayOutputStream byteArrayOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(objectToSerialize);
            objectOutputStream.flush();
            // toByteArray returns a copy, so the reset and close in the finally block do not
            // change the returned array.
            return byteArrayOutputStream.toByteArray();
        } catch (Throwable th){
            // Catching Throwable also wraps NotSerializableException and unchecked errors.
            throw new MisaRiaSerializeException("an error occurred during serialize object caused by:", th);
        } finally {
            //clean resources
            if(byteArrayOutputStream != null){
                try {
                    byteArrayOutputStream.reset();
                } catch (Exception e){e.printStackTrace();}
                try {
                    byteArrayOutputStream.close();
                } catch (Throwable th){th.printStackTrace();}
            }
            if(objectOutputStream != null){
                try {
                    objectOutputStream.reset();
                } catch (Exception e){e.printStackTrace();}
                try {
                    objectOutputStream.close();
                } catch (IOException e) {e.printStackTrace();}
            }
        }
    }

    /**
     * Method: deserialize.
     *
     * @param byteBufferToDeserialize
     * @param params
     * @return Any object.
     */
    @Override
    public <T> T deserialize(byte[] byteBufferToDeserialize, Object... params) throws MisaRiaSerializeException {
        // The varargs params are not read here or in serialize.
        ByteArrayInputStream byteArrayInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            // A null array makes this constructor throw NullPointerException, which the catch
            // below wraps.
            byteArrayInputStream = new ByteArrayInputStream(byteBufferToDeserialize);
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // The cast to T is unchecked and erased, so a type mismatch shows up only where the
            // caller uses the result.
            return (T) objectInputStream.readObject();
        } catch (Throwable th){
            throw new MisaRiaSerializeException("an error occurred during deserialize object caused by:", th);
        } finally {
            //clean resources
            if(byteArrayInputStream != null){
                try {
                    byteArrayInputStream.reset();
                } catch (Exception e){e.printStackTrace();}
                try {
                    byteArrayInputStream.close();
                } catch (IOException e) {e.printStackTrace();}
            }
            if(objectInputStream != null){
                try {
                    objectInputStream.close();
                } catch (IOException e) {e.printStackTrace();}
            }
        }
    }

    @Override
    public byte[] serialize(MisaRiaOutputParameter misaRiaOutputParameter) throws MisaRiaSerializeException {
        // The cast passes a null varargs array instead of a one-element array holding null.
        return serialize(misaRiaOutputParameter, (Object[]) null);
    }

    @Override
    public String getSerializerName() {
        // Returns the fully qualified class name, which the base class writes onto input
        // parameters.
        return this.getClass().getName();
    }
}
