/*
 * Serializes objects to byte arrays and back with the FST library, through one eagerly created
 * shared instance. Each thread lazily gets its own default FSTConfiguration from a ThreadLocal,
 * and every serialize or deserialize call fetches it anew, so the shared instance keeps no
 * per-call state. Any Throwable during either direction is rethrown as MisaRiaSerializeException
 * with the cause attached. Two private helpers check for and strip a fixed sixteen-byte prefix.
 */
package com.misaria.impl.serialize;

import com.misaria.impl.serialize.base.MisaRiaBaseFstAbstractSerializer;
import com.misaria.interfaces.common.to.MisaRiaOutputParameter;
import com.misaria.interfaces.serialize.exception.MisaRiaSerializeException;

import org.nustaq.serialization.FSTConfiguration;

public class MisaRiaFSTSerializerImpl extends MisaRiaBaseFstAbstractSerializer{
	
	private final int CONTROL_BYTE_ARRAY_LENGTH = 16;

	/**
	 * Each thread builds its configuration on its first get(), so concurrent callers of the single
	 * instance never share one.
	 */
	static ThreadLocal<FSTConfiguration> conf = new ThreadLocal<FSTConfiguration>() {
		@Override
		public FSTConfiguration initialValue() {
			return FSTConfiguration.createDefaultConfiguration();
		}
	};
	
	/**
	 * Private, so getInstance is the only way to obtain the object.
	 */
	private MisaRiaFSTSerializerImpl() {
		
	}
	
	private static MisaRiaFSTSerializerImpl instance =  new MisaRiaFSTSerializerImpl();
	
	public static MisaRiaFSTSerializerImpl getInstance() {
		return instance;
	}
	
	@Override
	public byte[] serialize(Object objectToSerialize, Object... params) throws MisaRiaSerializeException {
		try {
			FSTConfiguration fstConfiguration = conf.get();
			byte[] objectAsByteArray = fstConfiguration.asByteArray(objectToSerialize);
			return objectAsByteArray;

		} catch (Throwable th) {
			throw new MisaRiaSerializeException("an error occurred during serialize object caused by:", th);
		}

	}

	@Override
	public byte[] serialize(MisaRiaOutputParameter misaRiaOutputParameter) throws MisaRiaSerializeException {
		// Two arguments select the varargs overload instead of this method; the cast makes params
		// itself null, which that overload ignores.
		byte[] misaRiaOutputParameterAsByteArray = serialize(misaRiaOutputParameter, (Object[]) null);
		return misaRiaOutputParameterAsByteArray;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> T deserialize(byte[] byteBufferToDeserialize, Object... params)
			throws MisaRiaSerializeException {
		try {
			FSTConfiguration fstConfiguration = conf.get();
			Object readObject = fstConfiguration.getObjectInput(byteBufferToDeserialize).readObject();
			// The cast to T is unchecked, so a wrong target type fails with ClassCastException at
			// the caller, outside this try block.
			return (T)readObject;
		} catch(Throwable th) {
			throw new MisaRiaSerializeException("an error occurred during deserialize object caused by:", th);
		}
	}

	@Override
	public String getSerializerName() {
		// Returns the runtime class name, e.g.
		// com.misaria.impl.serialize.MisaRiaFSTSerializerImpl.
		return this.getClass().getName();
	}
	
	private final static byte controlBytes[] = new byte[] { (byte)0x9c,  (byte)0x9c,  (byte)0x9c,  (byte)0x9c
		,  (byte)0x9c,  (byte)0x9c,  (byte)0x9c,  (byte)0x9c  
		,  (byte)0x9c,  (byte)0x9c,  (byte)0x9c,  (byte)0x9c
		,  (byte)0x9c,  (byte)0x9c,  (byte)0x9c,  (byte)0x9c };
	
	private boolean isMonitoringWrapper(byte[] byteBufferToDeserialize) {
		try {
			// Strictly greater, so a buffer of exactly sixteen bytes never matches; a null buffer
			// surfaces as IllegalStateException.
			if(byteBufferToDeserialize.length > CONTROL_BYTE_ARRAY_LENGTH ) {
				for(int i=0;i<CONTROL_BYTE_ARRAY_LENGTH;i++) {
					if(byteBufferToDeserialize[i] != controlBytes[i] ) {
						return false;
					}
				} 
				return true;
			} 
			return false;
		} catch(Throwable th) {
			throw new IllegalStateException("can not information monitoring wrapper caused by:",th);
		}
		
	}
	
	private byte[] getByteArrayWithoutControlBytes(byte[] byteArrayWithControlBytes) {
		// Requires at least sixteen bytes: a 20-byte input yields the four bytes at indexes 16 to
		// 19.
		byte[] byteArrayWithoutControlBytes = new byte[byteArrayWithControlBytes.length-CONTROL_BYTE_ARRAY_LENGTH];
		System.arraycopy(byteArrayWithControlBytes, CONTROL_BYTE_ARRAY_LENGTH, byteArrayWithoutControlBytes, 
				0, byteArrayWithControlBytes.length-CONTROL_BYTE_ARRAY_LENGTH);
		return byteArrayWithoutControlBytes;
	}

}
