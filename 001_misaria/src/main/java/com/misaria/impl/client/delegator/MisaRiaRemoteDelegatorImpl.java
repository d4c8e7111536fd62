/*
 * Sends each request over a new TCP socket. delegate builds the socket, applies only the options
 * that were set, optionally binds, then connects. It writes the serialized input and reads one
 * reply through MisaRiaCommunicationProtocolUtil, deserializes the reply as
 * MisaRiaOutputParameter, and closes the socket. All settings live in fields written by the
 * setters and are read afresh on every delegate call, so a change affects the next connection.
 * before and after have empty bodies.
 */
package com.misaria.impl.client.delegator;

import com.misaria.impl.util.communication.MisaRiaCommunicationProtocolUtil;
import com.misaria.impl.util.net.MisaRiaNetUtil;
import com.misaria.impl.util.socket.MisaRiaClientSocket;
import com.misaria.interfaces.client.delegator.MisaRiaDelegator;
import com.misaria.interfaces.client.delegator.exception.MisaRiaDelegatorException;
import com.misaria.interfaces.common.to.MisaRiaInputParameter;
import com.misaria.interfaces.common.to.MisaRiaOutputParameter;
import com.misaria.interfaces.logger.MisaRiaLogger;
import com.misaria.interfaces.serialize.MisaRiaSerializer;

import java.net.Proxy;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketImpl;

public class MisaRiaRemoteDelegatorImpl implements MisaRiaDelegator {

    /**
     * In this class the logger is read only by toString.
     */
    private MisaRiaLogger misaRiaLogger;

    private MisaRiaSerializer misaRiaSerializer;

    /**
     * This field has no default, and delegate passes it straight to connect, so it must be set
     * before the first call. A null address makes connect throw, and that failure arrives wrapped
     * as a MisaRiaDelegatorException.
     */
    private SocketAddress socketAddressToConnectServer;

    /**
     * This address is optional. The socket is bound to it before connecting only when it is
     * non-null.
     */
    private SocketAddress socketAddressToBindLocalAddress;

    private Proxy proxy;

    private SocketImpl socketImpl;

    /**
     * Each boolean option is applied only when true. false leaves the socket's own default in
     * place rather than forcing the option off.
     */
    private boolean isKeepAlive;

    private boolean isOOBInline;

    private boolean isTcpNoDelay;

    private boolean isReuseAddress;

    /**
     * The send buffer size and the receive buffer size are applied only when greater than zero.
     * Zero or a negative value keeps the platform default.
     */
    private int sendBufferSize;

    private int receiveBufferSize;

    /**
     * This value is in seconds, as Socket.setSoLinger takes it. Linger is enabled only for a
     * positive value.
     */
    private int soLinger;

    /**
     * This value is in milliseconds. At the default of 30 * 1000 = 30000, a read waiting longer
     * than 30 seconds fails and is wrapped by delegate. Zero or less leaves the socket without a
     * read timeout.
     */
    private int readTimeout;

    private int trafficClass;

    /**
     * This value is in milliseconds and defaults to 1000. Zero or less makes delegate call connect
     * without a timeout.
     */
    private int connectionTimeout;

    /**
     * The defaults set here are 30000 ms for read, 1000 ms for connect and zero for the sizes and
     * linger. Every boolean starts false, so a fresh delegator only sets the two timeouts on its
     * sockets.
     */
    public MisaRiaRemoteDelegatorImpl(MisaRiaLogger misaRiaLogger, MisaRiaSerializer misaRiaSerializer) {
        sendBufferSize = 0;
        receiveBufferSize = 0;
        soLinger = 0;
        readTimeout = 30 * 1000;
        trafficClass = 0;
        connectionTimeout = 1000;
        isKeepAlive = false;
        isOOBInline = false;
        isTcpNoDelay = false;
        isReuseAddress = false;
        this.misaRiaLogger = misaRiaLogger;
        this.misaRiaSerializer = misaRiaSerializer;
    }

    public void after() throws MisaRiaDelegatorException {

    }

    public void before() throws MisaRiaDelegatorException {

    }

    public MisaRiaOutputParameter delegate(MisaRiaInputParameter misaRiaInputParameter) throws MisaRiaDelegatorException {
        // The socket stays null if socket construction fails, and that null is what reaches the
        // close call in the catch block.
        Socket socket = null;
        try {
            // A proxy takes precedence over a custom socketImpl. With neither set, a plain
            // MisaRiaClientSocket is used.
            if (proxy != null) {
                socket = new Socket(proxy);
            } else if (socketImpl != null) {
                socket = new MisaRiaClientSocket(socketImpl);
            } else {
                socket = new MisaRiaClientSocket();
            }
            // All options are applied before bind and connect. setReuseAddress only has an effect
            // when called before bind, so the bind step must stay after this block.
            if (isKeepAlive) {
                socket.setKeepAlive(isKeepAlive);
            }
            if (isOOBInline) {
                socket.setOOBInline(isOOBInline);
            }
            if (isReuseAddress) {
                socket.setReuseAddress(isReuseAddress);
            }
            if (isTcpNoDelay) {
                socket.setTcpNoDelay(isTcpNoDelay);
            }
            if (sendBufferSize > 0) {
                socket.setSendBufferSize(sendBufferSize);
            }
            if (receiveBufferSize > 0) {
                socket.setReceiveBufferSize(receiveBufferSize);
            }
            if (soLinger > 0) {
                socket.setSoLinger(true, soLinger);
            }
            if (readTimeout > 0) {
                socket.setSoTimeout(readTimeout);
            }
            if (trafficClass > 0) {
                socket.setTrafficClass(trafficClass);
            }
            if (socketAddressToBindLocalAddress != null) {
                socket.bind(socketAddressToBindLocalAddress);
            }
            // With the default of 1000, a server that does not accept within one second fails the
            // call.
            if (connectionTimeout > 0) {
                socket.connect(socketAddressToConnectServer, connectionTimeout);
            } else {
                socket.connect(socketAddressToConnectServer);
            }
            // Serialization happens after connect. A serializer failure therefore still passes
            // through the catch block, which closes the socket.
            byte[] misaRiaInputParameterAsByteArray = misaRiaSerializer.serialize(misaRiaInputParameter);
            MisaRiaCommunicationProtocolUtil.sendByteArrayByOutputStreamBasedOnIntMessageSize(socket, misaRiaInputParameterAsByteArray);
            byte[] misaRiaOutputParameterAsByteArray = MisaRiaCommunicationProtocolUtil.getByteArrayFromInputStreamBasedOnIntMessageSize(socket);
            MisaRiaOutputParameter misaRiaOutputParameter = (MisaRiaOutputParameter) misaRiaSerializer.deserialize(misaRiaOutputParameterAsByteArray, MisaRiaOutputParameter.class);
            // By this point the reply has been fully read and deserialized, so the socket can be
            // closed before the result is returned.
            MisaRiaNetUtil.closeResourceOnSocketAndSocket(socket, true);
            return misaRiaOutputParameter;
        } catch (Throwable th) {
            // Any failure, whether in connect, I/O, serialization or the cast above, is wrapped,
            // and the message includes this delegator's settings.
            // The socket is closed quietly; the original failure is the one reported.
            MisaRiaNetUtil.closeResourceOnSocketAndSocket(socket, false);
            throw new MisaRiaDelegatorException("unexpected delegate error occurred (delegator wrapper:" + toString() + ") caused by:", th);
        }
    }

    public void setSocketAddressToConnectServer(SocketAddress socketAddressToConnectServer) {
        this.socketAddressToConnectServer = socketAddressToConnectServer;
    }

    public void setSocketAddressToBindLocalAddress(SocketAddress socketAddressToBindLocalAddress) {
        this.socketAddressToBindLocalAddress = socketAddressToBindLocalAddress;
    }

    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    public void setSocketImpl(SocketImpl socketImpl) {
        this.socketImpl = socketImpl;
    }

    public void setKeepAlive(boolean keepAlive) {
        isKeepAlive = keepAlive;
    }

    public void setOOBInline(boolean OOBInline) {
        isOOBInline = OOBInline;
    }

    public void setTcpNoDelay(boolean tcpNoDelay) {
        isTcpNoDelay = tcpNoDelay;
    }

    public void setReuseAddress(boolean reuseAddress) {
        isReuseAddress = reuseAddress;
    }

    public void setSendBufferSize(int sendBufferSize) {
        this.sendBufferSize = sendBufferSize;
    }

    public void setReceiveBufferSize(int receiveBufferSize) {
        this.receiveBufferSize = receiveBufferSize;
    }

    /**
     * Takes a value in seconds. Zero or less leaves linger off.
     */
    public void setSoLinger(int soLinger) {
        this.soLinger = soLinger;
    }

    /**
     * Takes a value in milliseconds. Zero or less removes the read timeout.
     */
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setTrafficClass(int trafficClass) {
        this.trafficClass = trafficClass;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    /**
     * Takes a value in milliseconds. Zero or less switches delegate to a connect call without a
     * timeout.
     */
    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    /**
     * Prints every field, including the logger and serializer through their own toString. delegate
     * puts this text into its failure message, so changes here change that message.
     */
    @Override
    public String toString() {
        return "MisaRiaSocketDelegatorImpl{" +
               "connectionTimeout=" +
               connectionTimeout +
               ", misaRiaLogger=" +
               misaRiaLogger +
               ", misaRiaSerializer=" +
               misaRiaSerializer +
               ", socketAddressToConnectServer=" +
               socketAddressToConnectServer +
               ", socketAddressToBindLocalAddress=" +
               socketAddressToBindLocalAddress +
               ", proxy=" +
               proxy +
               ", socketImpl=" +
               socketImpl +
               ", isKeepAlive=" +
               isKeepAlive +
               ", isOOBInline=" +
               isOOBInline +
               ", isTcpNoDelay=" +
               isTcpNoDelay +
               ", isReuseAddress=" +
               isReuseAddress +
               ", sendBufferSize=" +
               sendBufferSize +
               ", receiveBufferSize=" +
               receiveBufferSize +
               ", soLinger=" +
               soLinger +
               ", readTimeout=" +
               readTimeout +
               ", trafficClass=" +
               trafficClass +
               '}';
    }
}
