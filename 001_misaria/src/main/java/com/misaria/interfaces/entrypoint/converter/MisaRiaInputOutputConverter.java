package com.misaria.interfaces.entrypoint.converter;

import java.io.IOException;
import java.net.Socket;

/**
 * this interface provides converter for socket input / output.
 */
public interface MisaRiaInputOutputConverter {
    /**
     *  this method allows to convert server response
     * @param convertOutputObject a data to convert, basic object is byte array
     * @return byte arrays array as result
     */
    byte[][] convertOutputObject(final byte[] convertOutputObject);
    /**
     *  this method allows to convert client request
     * @param convertInputObject a data to convert, basic object is byte array
     * @return byte arrays array as result
     */
    byte[][] convertInputObject(final byte[] convertInputObject);
    /**
     * this method allows to write to socket outputStream a bytes
     * @param clientSocketToWrite client current socket
     * @param objectToWriteToSocket objects as bytes array to write out
     */
    void writeToOutputStream(final byte[] objectToWriteToSocket ,final Socket clientSocketToWrite)
            throws IOException;
}
