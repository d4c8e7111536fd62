/*
 * Implements a length-prefixed TCP message protocol over sockets, plus Java object transfer with a
 * class filter and a probe that recognizes a 128-byte check pattern. Byte arrays go out as a 2- or
 * 4-byte big-endian size followed by the bytes in 4096-byte chunks, and the matching readers pull
 * exactly that many bytes back off the socket. The two high-level methods pair up as server and
 * client. The client sends an int-framed request. The server answers with text lines that end with
 * an end tag and are relayed to the client's print function. Both sides then swap end tags, the
 * server sends an int-framed response, and the socket is closed. The low-level helpers leave the
 * socket's streams open and wrap most failures in MisaRiaCommunicationProtocolUtilException.
 */
package com.misaria.impl.util.communication;

import com.misaria.impl.util.communication.exception.MisaRiaCommunicationProtocolUtilException;
import com.misaria.impl.util.communication.factory.socket.MisaRiaCommunicationProtocolUtilSocketFactory;
import com.misaria.impl.util.communication.factory.socket.impl.defaults.MisaRiaDefaultCommunicationProtocolUtilSocketFactoryImpl;
import com.misaria.impl.util.communication.function.PrintStreamFunction;
import com.misaria.impl.util.communication.function.SerializeDeserializeFunction;
import com.misaria.impl.util.communication.function.TransformateInOutWithPrintStreamingFunction;
import com.misaria.impl.util.exception.MisaRiaUtilNoDataAvailableException;
import com.misaria.impl.util.net.MisaRiaNetUtil;
import com.misaria.impl.util.security.MisaRiaSecurityUtil;
import com.misaria.interfaces.logger.MisaRiaLogger;
import com.misaria.interfaces.logger.enums.LogMode;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PushbackInputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;

/**
 * communication protocol is based on TCP/IP level
 * <p>
 * messages are sent as byte arrays preceded by their size (as int or short), objects can also be sent with standard java Object serialization
 */

public class MisaRiaCommunicationProtocolUtil {

    /**
     * Chunk size for all three send methods, including the short-framed one, and the read buffer
     * size for int-framed reads.
     */
    private static int INT_BUFF_PACK_SIZE = 4096;
    /**
     * Read buffer size used only by the short-framed reader.
     */
    private static int SHORT_BUFF_PACK_SIZE = 512;
    /**
     * Holds the same pattern that isLoadBalancerRequest matches byte by byte: 64 bytes of 15
     * followed by 64 bytes of 127.
     */
    private static byte[] checkByteArray = new byte[128];//128bytes
    /**
     * 52428800 is 50 × 1024 × 1024; the int reader rejects any larger declared size before
     * allocating a buffer for it.
     */
    private static int MAX_BYTES_IN_INT_MESSAGE = 52428800;//50mb when int is message size
    private static int MAX_BYTES_IN_SHORT_MESSAGE = 5242880;//5mb when short is message size

    //default check byte array: 64 bytes of value 15 followed by 64 bytes of value 127
    static {
        for (int i = 0; i < 128; i++) {
            checkByteArray[i] = (i > 63 ? (byte) 127 : (byte) 15);
        }

    }

    /**
     * method handle internally output stream closing and socket closing
     * <p>
     * socket will be closed
     * <p>
     * used method that sends message size in integer type
     */


    public static void receivedAndSendObjectWithPrintStreamingAndSocketClosing(Socket socket, TransformateInOutWithPrintStreamingFunction transformateInOutWithPrintStreamingFunction)
            throws MisaRiaCommunicationProtocolUtilException {
        byte[] inputByteArray = null;
        byte[] outputByteArray = null;
        try {

            OutputStream outputStream = new BufferedOutputStream(socket.getOutputStream());

            InputStream inputStream = socket.getInputStream();

            // Autoflush makes every println push the buffered text through to the socket, so the
            // client sees lines as they are produced; the end-tag println also flushes any text
            // the function wrote with print.
            PrintStream printStream = new PrintStream(outputStream, true);

            // The request frame is read before any line reading starts, so no BufferedReader can
            // buffer binary request bytes.
            inputByteArray = MisaRiaCommunicationProtocolUtil.getByteArrayFromInputStreamBasedOnIntMessageSize(socket);

            // Lines the function prints to printStream reach the client live and are handed to the
            // client's PrintStreamFunction.
            outputByteArray = transformateInOutWithPrintStreamingFunction.executingInputAndGetOutputAsByteArrayWithPrintStreaming(inputByteArray, printStream);

            // The client stops relaying at the first line containing this tag.
            printStream.println("[JLCMEPOST]-[END]");

            // The reader is created only after the request frame has been consumed. The client
            // sends nothing after its own end tag until it gets the response frame, so this reader
            // cannot swallow binary data.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            String end = bufferedReader.readLine();

            // readLine returns null when the client's stream ended before it sent its end tag.
            if (end == null)
                throw new MisaRiaCommunicationProtocolUtilException("an error occurred during receiving and sending data caused by null line was " +
                        "received (END tag was expected) from client described by socket properties:" + socket + ", the reason may be " +
                        "that this JVM (this process) has too low memory or the processor is overloaded or the client has " +
                        "disconnected as a result of exceeding the read timeout parameter or the process with which you communicate " +
                        "has too low memory or its processor is overloaded");
            if (!end.equals("[JLCMEPOST]-[END]")) {
                throw new MisaRiaCommunicationProtocolUtilException("can not find command tag:[JLCMEPOST]-[END]");
            }

            // The response frame goes out only after the tag exchange, when the client has stopped
            // reading lines and reads the raw socket stream.
            MisaRiaCommunicationProtocolUtil.sendByteArrayByOutputStreamBasedOnIntMessageSize(socket, outputByteArray);


        } catch (Throwable th) {
            // Catching Throwable also wraps the two exceptions thrown just above, so callers
            // receive them as the cause.
            throw new MisaRiaCommunicationProtocolUtilException("an error occurred during receiving and sending data, the reason may be " +
                    "that the process with which you communicate (or this JVM) has too low memory or the processor is overloaded caused by:", th);
        } finally {
            // Runs on success and failure alike, so the socket is closed after every exchange.
            MisaRiaNetUtil.closeResourceOnSocketAndSocket(socket, true);
        }
    }

    /**
     * method handle itself socket openings and closings
     * <p>
     * used method that sends message size in integer type
     */

    public static <T> T sendAndReceiveObjectWithPrintStreamingAndOpeningClosingSocket(
            long readTimeout,
            String address,
            int port,
            int socketConnectionTimeout,
            Object input,
            PrintStreamFunction printStreamFunction,
            SerializeDeserializeFunction serializeDeserializeFunction)
            throws MisaRiaCommunicationProtocolUtilException {
        // Delegates to the factory overload, using the default factory's singleton.
        return sendAndReceiveObjectWithPrintStreamingAndOpeningClosingSocket(readTimeout, address, port, socketConnectionTimeout,
                input, printStreamFunction, serializeDeserializeFunction, MisaRiaDefaultCommunicationProtocolUtilSocketFactoryImpl.getInstance());
    }

    /**
     * method handle itself socket openings and closings, the socket is opened by the given factory
     * <p>
     * used method that sends message size in integer type
     */

    public static <T> T sendAndReceiveObjectWithPrintStreamingAndOpeningClosingSocket(
            long readTimeout,
            String address,
            int port,
            int socketConnectionTimeout,
            Object input,
            PrintStreamFunction printStreamFunction,
            SerializeDeserializeFunction serializeDeserializeFunction,
            MisaRiaCommunicationProtocolUtilSocketFactory misaRiaCommunicationProtocolUtilSocketFactory)
            throws MisaRiaCommunicationProtocolUtilException {
        Socket socket = null;
        boolean isError = false;

        try {
            // The factory supplies an unconnected socket. The read timeout is set before connect,
            // so it applies from the first read.
            socket = misaRiaCommunicationProtocolUtilSocketFactory.createSocket();
            // readTimeout is narrowed to int. It limits each blocking read here and also the whole
            // wait for the end tag in the loop below.
            socket.setSoTimeout((int) readTimeout);
            socket.connect(new InetSocketAddress(address, port), socketConnectionTimeout);
        } catch (Throwable th) {
            // The flag makes the finally block close a half-opened socket only on failure; on
            // success the socket stays open for the exchange below.
            isError = true;
            throw new MisaRiaCommunicationProtocolUtilException("an unexpected error occurred during opening socket to:" + address + " on port:" + port + " " +
                    "with connection timeout:" + socketConnectionTimeout + ", the reason may be that process to which you want to connect " +
                    " has too low memory or the processor is overloaded - error caused by:", th);
        } finally {
            if (isError)
                MisaRiaNetUtil.closeResourceOnSocketAndSocket(socket, false);
        }
        try {
            InputStream inputStream = socket.getInputStream();
            OutputStream outputStream = new BufferedOutputStream(socket.getOutputStream());
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            PrintStream printStream = new PrintStream(outputStream, true);

            // The serialized form must match what the server side's function expects to
            // deserialize.
            byte[] inputAsByteArray = serializeDeserializeFunction.serialize(input);

            // The server reads exactly this many bytes before it starts printing lines.
            sendByteArrayByOutputStreamBasedOnIntMessageSize(socket, inputAsByteArray);

            // Counts null lines from readLine while waiting for the end tag.
            int i = 0;
            long startTime = System.currentTimeMillis();
            long executingTime;
            while (true) {
                // Elapsed time is measured from the start of the wait. For example, with
                // readTimeout 5000 and a line every second, the pass after about five seconds
                // throws. Any single readLine can also block until the socket timeout and throw
                // SocketTimeoutException, which the catch below wraps.
                executingTime = System.currentTimeMillis() - startTime;
                if (executingTime >= readTimeout)
                    throw new MisaRiaCommunicationProtocolUtilException("timeout:" + readTimeout + " milliseconds occurred during wait " +
                            "to read data from local microservice, try increase waitForProcessStartResponseTime value");


                String tempString = bufferedReader.readLine();

                //when we use method output other than println or write then it can occur if null line was sent
                if (tempString == null) {
                    // Up to 101 null lines are tolerated, with i going from 0 to 100; the 102nd
                    // null line throws.
                    if (i > 100) //wait longer before make the final decision but in case when service during execution of task frozen
                        throw new MisaRiaCommunicationProtocolUtilException("input stream delivers null line, process with which you communicate " +
                                "probably closed the connection linked with socket:" + socket + " as a result of exceeding the read timeout parameter");
                    i++;
                    continue;
                } else {
                    // The tag may appear anywhere in the line. If the server used print("abc") and
                    // then printed the tag, the line "abc[JLCMEPOST]-[END]" ends the loop and
                    // "abc" is not relayed.
                    if (tempString.indexOf("[JLCMEPOST]-[END]") != -1) {
                        break;
                    } else {
                        printStreamFunction.println(tempString);
                    }
                }
            }
            // The server blocks on reading this tag before it sends the response frame.
            printStream.println("[JLCMEPOST]-[END]");

            // Reads straight from the socket stream, bypassing bufferedReader. This works because
            // the server sends the frame only after receiving the tag above, so the reader cannot
            // hold any frame bytes.
            byte[] outputAsByteArray = MisaRiaCommunicationProtocolUtil.getByteArrayFromInputStreamBasedOnIntMessageSize(socket);


            // The cast to T is unchecked, so a type mismatch shows up as ClassCastException at the
            // caller's assignment, not here.
            return (T) serializeDeserializeFunction.deserialize(outputAsByteArray);
        } catch (Throwable th) {
            throw new MisaRiaCommunicationProtocolUtilException("an unexpected error occurred during send and receive data, the reason may be " +
                    "that the process with which you communicate (or this JVM) has too low memory or the processor is overloaded - error caused by:", th);
        } finally {
            // Closes the socket on every outcome, including a failed deserialization.
            MisaRiaNetUtil.closeResourceOnSocketAndSocket(socket, false);
        }
    }

    //*************************************************************************************************************
    //************************************************UTIL METHODS*************************************************
    //*************************************************************************************************************

    /**
     * method send an object
     * the socket and object stream wary should not be closed here
     */
    public static void sendObjectBySocket(Socket socket, Object object) throws MisaRiaCommunicationProtocolUtilException {
        try {
            OutputStream outputStream = socket.getOutputStream();
            // Each call writes a fresh stream header, so the receiver must build a new
            // ObjectInputStream per object, as getObjectFromSocket does. The stream is not closed
            // because that would close the socket's output.
            ObjectOutputStream ois = new ObjectOutputStream(outputStream);
            ois.writeObject(object);
            // Flushing pushes both the header and the object onto the socket.
            ois.flush();
        } catch (Throwable th) {
            throw new MisaRiaCommunicationProtocolUtilException("unexpected error occurred during sending object by socket:" + socket + " the reason " +
                    "may be that the server has closed the connection (server was shut down or remote socket timeout occurred) caused by:", th);
        }
    }

    /**
     * the socket and object stream wary should not be closed here
     */
    @SuppressWarnings("unchecked")
    public static <T> T getObjectFromSocket(Socket socket) throws MisaRiaCommunicationProtocolUtilException {
        try {
            InputStream inputStream = socket.getInputStream();
            // The constructor blocks until it has read the stream header written by
            // sendObjectBySocket.
            ObjectInputStream ois = new ObjectInputStream(inputStream);
            // only JDK and framework classes are read from the socket; any other class is refused
            ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.**;com.misaria.**;!*"));
            // The filter is installed before readObject, as ObjectInputStream requires. A class
            // the filter rejects makes readObject throw InvalidClassException, which the catch
            // below wraps.
            return (T) ois.readObject();
        } catch (Throwable th) {
            throw new MisaRiaCommunicationProtocolUtilException("unexpected error occurred during getting object by socket:" + socket +
                    " the reason may be that the server has closed the connection (server was shut down or remote socket timeout occurred) caused by:", th);
        }
    }


    /**
     * method send byte array by socket
     * and the raw OutputStream wary should not be closed here
     * <p>
     * used method that sends message size in short type
     */

    public static void sendByteArrayByOutputStreamBasedOnShortMessageSize(Socket socket, byte[] misaRiaInputParameterAsByteArray)
            throws MisaRiaCommunicationProtocolUtilException {
        // Only null is rejected here. An empty array goes out with a size header of 0, which both
        // readers reject as no data.
        if (misaRiaInputParameterAsByteArray == null) {
            throw new MisaRiaCommunicationProtocolUtilException("byte array prepare to send by socket:" + socket + " is null or zero length");
        }
        try {
            int bufferArraySize = misaRiaInputParameterAsByteArray.length;
            OutputStream outputStream = socket.getOutputStream();
            // A new buffered wrapper is made on each call and never closed, since closing it would
            // close the socket. The final flush is therefore required.
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);

            // The header is a signed short, so 32767 is the largest size. The check runs before
            // any byte is written, so an oversized array sends nothing.
            if (bufferArraySize > Short.MAX_VALUE)
                throw new MisaRiaCommunicationProtocolUtilException("byte array prepare to send by socket:" + socket + " exceeds maximum short message size:" + Short.MAX_VALUE);
            // Two big-endian bytes, ByteBuffer's default order, which
            // getByteArrayFromInputStreamBasedOnShortMessageSize decodes.
            bufferedOutputStream.write(ByteBuffer.allocate(2).putShort((short) bufferArraySize).array());
            bufferedOutputStream.flush();

            // For 10000 bytes, loopCount is 2: chunks at offsets 0 and 4096 of 4096 bytes each,
            // then 10000 % 4096 = 1808 bytes from offset 8192.
            int loopCount = bufferArraySize / INT_BUFF_PACK_SIZE;


            int startPos = 0;
            int endPos = 0;

            for (int i = 0; i < loopCount; i++) {
                // endPos + 1 equals 4096 × (i + 1), so each chunk starts right after the previous
                // one.
                endPos = INT_BUFF_PACK_SIZE * (i + 1) - 1;
                bufferedOutputStream.write(misaRiaInputParameterAsByteArray, startPos, INT_BUFF_PACK_SIZE);
                bufferedOutputStream.flush();
                startPos = endPos + 1;
            }

            int modulo = bufferArraySize % INT_BUFF_PACK_SIZE;
            // When the size is a multiple of 4096, for example 8192, modulo is 0 and this writes
            // nothing.
            bufferedOutputStream.write(misaRiaInputParameterAsByteArray, startPos, modulo);
            bufferedOutputStream.flush();
        } catch (Throwable th) {
            throw new MisaRiaCommunicationProtocolUtilException("unexpected error occurred during sending byte array by socket:" + socket + " the reason " +
                    "may be that the server has closed the connection (server was shut down or remote socket timeout occurred) caused by:", th);
        }
    }

    /**
     * method send byte array by socket
     * and the raw OutputStream wary should not be closed here
     * <p>
     * used method that sends message size in integer type
     */

    public static void sendByteArrayByOutputStreamBasedOnIntMessageSize(Socket socket,
                                                                        byte[] misaRiaInputParameterAsByteArray) throws MisaRiaCommunicationProtocolUtilException {

        // Only null is rejected. An empty array is sent as a size of 0, which
        // getByteArrayFromInputStreamBasedOnIntMessageSize refuses.
        if (misaRiaInputParameterAsByteArray == null) {
            throw new MisaRiaCommunicationProtocolUtilException("byte array prepare to send by socket:" + socket + " is null or zero length");
        }
        try {
            int bufferArraySize = misaRiaInputParameterAsByteArray.length;
            OutputStream outputStream = socket.getOutputStream();
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);

            // Four big-endian bytes with no upper bound here; the int reader rejects declared
            // sizes above MAX_BYTES_IN_INT_MESSAGE.
            bufferedOutputStream.write(ByteBuffer.allocate(4).putInt(bufferArraySize).array());
            bufferedOutputStream.flush();

            // For 20000 bytes, loopCount is 4: four 4096-byte chunks up to offset 16384, then 3616
            // remaining bytes.
            int loopCount = bufferArraySize / INT_BUFF_PACK_SIZE;


            int startPos = 0;
            int endPos = 0;

            for (int i = 0; i < loopCount; i++) {
                endPos = INT_BUFF_PACK_SIZE * (i + 1) - 1;
                bufferedOutputStream.write(misaRiaInputParameterAsByteArray, startPos, INT_BUFF_PACK_SIZE);
                bufferedOutputStream.flush();
                startPos = endPos + 1;
            }

            int modulo = bufferArraySize % INT_BUFF_PACK_SIZE;
            // Sends the tail; a zero-length write when the size is an exact multiple of 4096.
            bufferedOutputStream.write(misaRiaInputParameterAsByteArray, startPos, modulo);
            bufferedOutputStream.flush();
        } catch (Throwable th) {
            throw new MisaRiaCommunicationProtocolUtilException("unexpected error occurred during sending byte array by socket:" + socket + " the reason " +
                    "may be that the server has closed the connection (server was shut down or remote socket timeout occurred) caused by:", th);
        }
    }

    /**
     * method send byte array by socket without message size
     * and the raw OutputStream wary should not be closed here
     */

    public static void sendByteArrayByOutputStreamAsPacket(Socket socket, byte[] misaRiaInputParameterAsByteArray)
            throws MisaRiaCommunicationProtocolUtilException {

        // No size header is sent, so the receiver must learn the length some other way.
        if (misaRiaInputParameterAsByteArray == null) {
            throw new MisaRiaCommunicationProtocolUtilException("byte array prepare to send by socket:" + socket + " is null or zero length");
        }
        try {
            int bufferArraySize = misaRiaInputParameterAsByteArray.length;
            OutputStream outputStream = socket.getOutputStream();
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);

            // Same chunking as the framed senders: full 4096-byte chunks, each flushed, then the
            // remainder.
            int loopCount = bufferArraySize / INT_BUFF_PACK_SIZE;


            int startPos = 0;
            int endPos = 0;

            for (int i = 0; i < loopCount; i++) {
                endPos = INT_BUFF_PACK_SIZE * (i + 1) - 1;
                bufferedOutputStream.write(misaRiaInputParameterAsByteArray, startPos, INT_BUFF_PACK_SIZE);
                bufferedOutputStream.flush();
                startPos = endPos + 1;
            }

            int modulo = bufferArraySize % INT_BUFF_PACK_SIZE;
            bufferedOutputStream.write(misaRiaInputParameterAsByteArray, startPos, modulo);
            bufferedOutputStream.flush();
        } catch (Throwable th) {
            throw new MisaRiaCommunicationProtocolUtilException("unexpected error occurred during sending byte array by socket:" + socket + " the reason " +
                    "may be that the server has closed the connection (server was shut down or remote socket timeout occurred) caused by:", th);
        }
    }

    /**
     * method read a byte array by socket
     * and InputStream wary should not be closed here
     * used method that sends message size in integer type
     */

    public static byte[] getByteArrayFromInputStreamBasedOnIntMessageSize(Socket socket) throws MisaRiaCommunicationProtocolUtilException {
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            InputStream inputStream = socket.getInputStream();
            //size of message is read from the first four bytes
            final byte[] streamSize = new byte[4];


            // read() returns -1 at end of stream, which the cast turns into 0xFF. If the stream is
            // already closed, all four bytes become 0xFF, getInt yields -1, and the no-data
            // exception below fires.
            for (int i = 0; i < 4; i++) {
                streamSize[i] = (byte) inputStream.read();
            }
            ByteBuffer bb = ByteBuffer.wrap(streamSize);
            // Big-endian, matching the order used by
            // sendByteArrayByOutputStreamBasedOnIntMessageSize.
            int available = bb.getInt();
            bb.clear();

            // This covers a size of 0 (an empty message) and negative values from a closed stream.
            // The catch below rethrows it as the cause of a
            // MisaRiaCommunicationProtocolUtilException.
            if (available <= 0)
                throw new MisaRiaUtilNoDataAvailableException("unexpected error occurred during getting bytes array from socket caused no " +
                        "bytes are available to read, the reason may be that the server has " +
                        "closed the connection (server was shut down or remote socket timeout occurred), socket wrapper:" + socket);
            // Checked before allocation, so a bad header cannot make this method reserve more than
            // 50 MiB.
            if (available > MAX_BYTES_IN_INT_MESSAGE) {
                String s = new String(streamSize);
                throw new MisaRiaCommunicationProtocolUtilException("unexpected error occurred during getting bytes array from socket caused maximum size:" +
                        "(" + MAX_BYTES_IN_INT_MESSAGE + " ) of message size(" + available + ") reached, socket wrapper:" +
                        socket + " a wyczytane znaki to:" + s);
            }
            // Presized to the declared length to avoid regrowth.
            byteArrayOutputStream = new ByteArrayOutputStream(available);
            int readingBytes = 0;
            byte[] buffer = new byte[INT_BUFF_PACK_SIZE];
            int packSize;
            while (true) {
                // The method never asks for more than the remaining count, so bytes that follow
                // the frame stay in the socket stream for the next reader. For example, with 10000
                // declared and full reads, it requests 4096, 4096, then 1808.
                packSize = inputStream.read(buffer, 0, Math.min(buffer.length, available - readingBytes));
                // A short read is normal; the loop continues until readingBytes reaches available.
                if (packSize != -1) {
                    readingBytes += packSize;
                    byteArrayOutputStream.write(buffer, 0, packSize);
                    byteArrayOutputStream.flush();
                } else {
                    // The peer closed the stream before the declared size arrived.
                    throw new MisaRiaCommunicationProtocolUtilException("end of stream reached before whole message was received, socket wrapper:" + socket);
                }

                if (readingBytes >= available)
                    break;
            }
            // toByteArray returns a copy, so the reset in the finally block does not affect the
            // returned array.
            return byteArrayOutputStream.toByteArray();
        } catch (Throwable th) {
            int socketReadTimeout;
            try {
                // Included only to enrich the error message; -1 marks that even this query failed.
                socketReadTimeout = socket.getSoTimeout();
            } catch (SocketException e) {
                socketReadTimeout = -1;
            }
            throw new MisaRiaCommunicationProtocolUtilException("unexpected error occurred during getting bytes array from socket the reason may be " +
                    "that the server has closed the connection (server was shut down or remote socket timeout occurred), socket wrapper:" + socket + " read timeout:" + socketReadTimeout + ", error caused by:", th);
        } finally {
            if (byteArrayOutputStream != null)
                try {
                    try {
                        byteArrayOutputStream.reset();
                    } catch (Exception e) {
                        //ignored
                    }
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    throw new MisaRiaCommunicationProtocolUtilException("unexpected error occurred during closing ByteArrayOutputStream caused by:", e);
                }
        }
    }

    /**
     * method read first two bytes from socket as short then exactly this number of bytes
     * return as byte array
     * and InputStream wary should not be closed here
     * used method that sends message size in short type
     */

    public static byte[] getByteArrayFromInputStreamBasedOnShortMessageSize(Socket socket) throws MisaRiaCommunicationProtocolUtilException {
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            InputStream inputStream = socket.getInputStream();
            final byte[] streamSize = new byte[2];

            for (int i = 0; i < 2; i++) {
                // The same end-of-stream effect as the int reader: two 0xFF bytes decode to -1 and
                // are rejected below.
                streamSize[i] = (byte) inputStream.read();
            }
            ByteBuffer bb = ByteBuffer.wrap(streamSize);
            // getShort sign-extends, so headers from 0x8000 to 0xFFFF decode as negative. For
            // example, 0x80 0x00 gives -32768, which is rejected as no data.
            int available = bb.getShort();
            bb.clear();

            if (available <= 0)
                throw new MisaRiaUtilNoDataAvailableException("unexpected error occurred during getting bytes array from socket caused no " +
                        "bytes are available to read, the reason may be that the server has " +
                        "closed the connection (server was shut down or remote socket timeout occurred), socket wrapper:" + socket);
            if (available > MAX_BYTES_IN_SHORT_MESSAGE) {
                throw new MisaRiaCommunicationProtocolUtilException("unexpected error occurred during getting bytes array from socket caused maximum size:" +
                        "(" + MAX_BYTES_IN_INT_MESSAGE + " ) of message size(" + available + ") reached, socket wrapper:" + socket);
            }
            byteArrayOutputStream = new ByteArrayOutputStream(available);
            int readingBytes = 0;
            // A 512-byte buffer; each read still stops at the remaining count, so no bytes past
            // the frame are consumed.
            byte[] buffer = new byte[SHORT_BUFF_PACK_SIZE];
            int packSize;
            while (true) {
                packSize = inputStream.read(buffer, 0, Math.min(buffer.length, available - readingBytes));
                if (packSize != -1) {
                    byteArrayOutputStream.write(buffer, 0, packSize);
                    byteArrayOutputStream.flush();
                    readingBytes += packSize;
                } else {
                    throw new MisaRiaCommunicationProtocolUtilException("end of stream reached before whole message was received, socket wrapper:" + socket);
                }
                if (readingBytes >= available)
                    break;
            }
            return byteArrayOutputStream.toByteArray();
        } catch (Throwable th) {
            int socketReadTimeout;
            try {
                socketReadTimeout = socket.getSoTimeout();
            } catch (SocketException e) {
                socketReadTimeout = -1;
            }
            throw new MisaRiaCommunicationProtocolUtilException("unexpected error occurred during getting bytes array from socket the reason may be " +
                    "that the server has closed the connection (server was shut down or remote socket timeout occurred), socket wrapper:" + socket + " read timeout:" + socketReadTimeout + ", error caused by:", th);
        } finally {
            if (byteArrayOutputStream != null)
                try {
                    try {
                        byteArrayOutputStream.reset();
                    } catch (Exception e) {
                        //ignored
                    }
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    throw new MisaRiaCommunicationProtocolUtilException("unexpected error occurred during closing ByteArrayOutputStream", e);
                }
        }
    }

    /**
     * preparation to detecting "is load balancer check algorithm instance used"
     * This is the simplest way to distinguish whether this is check normal
     * request is not focusing on security
     * <p>
     * the input stream wary should not be closed here
     */

    public static boolean isLoadBalancerRequest(PushbackInputStream pushbackInputStream,
                                                OutputStream outputStream, MisaRiaLogger misaRiaLogger, boolean logPeriodicOnDebug)
            throws MisaRiaCommunicationProtocolUtilException {
        // Keeps every byte consumed so that the bytes can be pushed back if the pattern does not
        // match.
        byte[] array = new byte[128];

        // count is the 1-based position of the byte being read. When the loops exit, it equals the
        // number of bytes consumed.
        int count = 1;
        boolean result = true;

        try {

            // First phase: the first 64 bytes must each be 15.
            while (count <= 64) {
                int readByte = pushbackInputStream.read();
                // Decrementing count makes it count only bytes actually read. An empty stream ends
                // with count 0, so nothing is pushed back.
                if (readByte == -1) {
                    result = false;
                    count--;
                    break;
                }
                array[count - 1] = (byte) readByte;
                // A mismatching byte is already stored and count is not decremented, so it is
                // pushed back too. For example, the bytes 15, 15, 7 end with count 3.
                if (array[count - 1] != 15) {
                    result = false;
                    break;
                }
                count++;
            }

            // Runs only if all 64 bytes of 15 matched, starting at count 65, and checks the next
            // 64 bytes for the value 127.
            while (result && count <= 128) {
                int readByte = pushbackInputStream.read();
                if (readByte == -1) {
                    result = false;
                    count--;
                    break;
                }
                array[count - 1] = (byte) readByte;
                if (array[count - 1] != 127) {
                    result = false;
                    break;
                }
                count++;
            }

            if (result) {//for client
                // A full match is echoed back as all 128 bytes, and the bytes are not pushed back,
                // so the caller's stream continues after the probe.
                outputStream.write(array);
                outputStream.flush();

                // Logs only when the logger is in DEBUG mode and the caller asked for periodic
                // debug logging.
                if (misaRiaLogger.getLogMode().equals(LogMode.DEBUG) && logPeriodicOnDebug) {
                    String receivedCheckByteArray = MisaRiaSecurityUtil.byteToHex(array);
                    misaRiaLogger.log(1, LogMode.DEBUG, "information byte array received:" + receivedCheckByteArray);
                }
            }

        } catch (IOException e) {
            throw new MisaRiaCommunicationProtocolUtilException("an unexpected error occurred during read bytes from input stream caused by:", e);
        } finally {
            try {
                // Restores the consumed bytes in their original order, so a later reader sees the
                // stream unchanged. This needs a pushback buffer of at least 128 bytes, otherwise
                // unread throws IOException.
                if (!result)
                    pushbackInputStream.unread(array, 0, count);
            } catch (IOException e) {
                throw new MisaRiaCommunicationProtocolUtilException("an unexpected error occurred during push back bytes to input stream caused by:", e);
            }
        }

        // True only when the full 64-of-15 then 64-of-127 pattern was read.
        return result;
    }


    /**
     * method read first two bytes from socket as short then exactly this number of bytes
     * return as String
     * and InputStream wary should not be closed here
     */


    public static String getStringFromInputStreamBasedOnShortMessageSize(Socket socket) throws MisaRiaCommunicationProtocolUtilException {
        try {
            // Uses the short-framed reader, so the text is limited to 32767 bytes.
            byte[] commandAsByteBuffer = MisaRiaCommunicationProtocolUtil.getByteArrayFromInputStreamBasedOnShortMessageSize(socket);
            // Decodes with the platform's default charset, so both ends must share it for
            // non-ASCII text.
            String outputString = new String(commandAsByteBuffer);
            return outputString;
        } catch (Throwable th) {
            // Wraps the reader's exception again, so the original failure sits two causes deep.
            throw new MisaRiaCommunicationProtocolUtilException("unexpected error occurred during get string from input stream based on short message size caused by:", th);
        }
    }

}
