/*
 * Holds one process-wide registry of runtime components (logger, serializer, application
 * container, processors, invoker, native and servlet servers, and configuration values) in a
 * static instance. A buildMisaRiaSystemContainer overload must run first, because getInstance
 * throws until the static field is set. Setters then fill in the components. Most component
 * getters throw IllegalArgumentException when their field is still null, so a missing component
 * fails at first read. The thread-count getters pass through to the JRMC native server, the queue
 * native server or the servlet server. Microservice status is not stored; it is worked out from
 * whether a JRMC server and a microservice name are both present.
 */
package com.misaria.interfaces.container.system;

import com.misaria.interfaces.common.enums.MicroserviceType;
import com.misaria.interfaces.container.application.MisaRiaApplicationContainer;
import com.misaria.interfaces.container.exception.MisaRiaVariableNotAvailableException;
import com.misaria.interfaces.invoker.application.MisaRiaApplicationInvoker;
import com.misaria.interfaces.logger.MisaRiaLogger;
import com.misaria.interfaces.processor.MisaRiaServiceProcessor;
import com.misaria.interfaces.processor.inner.MisaRiaInnerServiceProcessor;
import com.misaria.interfaces.producer.microservice.interfaces.MisaRiaMicroserviceInterfaceProducer;
import com.misaria.interfaces.serialize.MisaRiaSerializer;
import com.misaria.interfaces.server.jnative.MisaRiaNativeServer;
import com.misaria.interfaces.server.servlet.MisaRiaServletServer;

import java.util.Map;

public class MisaRiaSystemContainer {

    private String microserviceName;
    private String serverName;
    private MisaRiaLogger misaRiaLogger;
    private MisaRiaApplicationContainer misaRiaApplicationContainer;
    private MisaRiaInnerServiceProcessor misaRiaInnerServiceProcessor;
    private MisaRiaServiceProcessor misaRiaServiceProcessor;
    private MisaRiaSerializer misaRiaSerializer;
    private String configurationFileName;
    private boolean startParallel;
    private MisaRiaApplicationInvoker misaRiaApplicationInvoker;
    private MisaRiaNativeServer microserviceJrmcMisaRiaNativeServer;
    private MisaRiaNativeServer microserviceQueueMisaRiaNativeServer;
    private MisaRiaServletServer microserviceServletServer;
    private MicroserviceType microserviceType;
    private Map<String, MisaRiaMicroserviceInterfaceProducer> misaRiaMicroserviceInterfaceProducerMap;
    private boolean isRunningAsMicroservice = false;
    /**
     * Null until a buildMisaRiaSystemContainer overload runs. Each later build call replaces it,
     * so every value set on the earlier instance is dropped and must be set again on the new one.
     */
    private static MisaRiaSystemContainer instance;


    /**
     * Constructor
     * @deprecated
     */
    @Deprecated
    private MisaRiaSystemContainer(String microserviceName, MisaRiaLogger misaRiaLogger, MisaRiaSerializer misaRiaSerializer,
                                  MisaRiaApplicationContainer misaRiaApplicationContainer,
                                  MisaRiaServiceProcessor misaRiaServiceProcessor,
                                  MisaRiaInnerServiceProcessor misaRiaInnerServiceProcessor,
                                  MisaRiaApplicationInvoker misaRiaApplicationInvoker,
                                  String configurationFileName, boolean startParallel,
                                  MisaRiaNativeServer microserviceJrmcMisaRiaNativeServer) {
        // The constructor only copies its arguments. serverName, the queue server, the servlet
        // server, microserviceType and the producer map get no argument here, so they stay null
        // until their setters are called.
        this.microserviceName = microserviceName;
        this.misaRiaLogger = misaRiaLogger;
        this.misaRiaApplicationContainer = misaRiaApplicationContainer;
        this.misaRiaInnerServiceProcessor = misaRiaInnerServiceProcessor;
        this.misaRiaServiceProcessor = misaRiaServiceProcessor;
        this.misaRiaSerializer = misaRiaSerializer;
        this.misaRiaApplicationInvoker = misaRiaApplicationInvoker;
        this.configurationFileName = configurationFileName;
        this.startParallel = startParallel;
        this.microserviceJrmcMisaRiaNativeServer = microserviceJrmcMisaRiaNativeServer;
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static void buildMisaRiaSystemContainer(String applicationName, MisaRiaLogger misaRiaLogger,
                                                  MisaRiaSerializer misaRiaSerializer,
                                                  MisaRiaApplicationContainer misaRiaApplicationContainer,
                                                  MisaRiaServiceProcessor misaRiaServiceProcessor,
                                                  MisaRiaInnerServiceProcessor misaRiaInnerServiceProcessor,
                                                  MisaRiaApplicationInvoker misaRiaApplicationInvoker,
                                                  String configurationClassName, boolean startParallel,
                                                  MisaRiaNativeServer localMisaRiaNativeServer) {

        // The result is stored in the static field rather than returned, so callers reach it
        // through getInstance.
        instance = new MisaRiaSystemContainer(applicationName, misaRiaLogger, misaRiaSerializer, misaRiaApplicationContainer,
                misaRiaServiceProcessor, misaRiaInnerServiceProcessor, misaRiaApplicationInvoker, configurationClassName,
                startParallel, localMisaRiaNativeServer);
    }

    public static void buildMisaRiaSystemContainer() {
        // Creates an instance in which every reference field is null and startParallel is false.
        // Each guarded getter throws until its setter supplies a value; for example,
        // getMisaRiaLogger throws until setMisaRiaLogger is called, and isRunningAsMicroservice
        // returns false.
        instance = new MisaRiaSystemContainer(null, null, null, null, null,
                null, null, null, false, null);
    }

    /**
     * @return instance
     */
    public static MisaRiaSystemContainer getInstance() {
        // There is no lazy creation here: calling this before a build method throws an unchecked
        // exception instead of returning a default instance.
        if (instance == null) {
            throw new IllegalArgumentException("MisaRiaSystemContainer instance is null, invoke buildMisaRiaSystemContainer(... before");
        }
        return instance;
    }

    /**
     * @return isRunningAsMicroservice
     */
    public boolean isRunningAsMicroservice() {
        // Both values must be non-null. For example, after the no-arg build followed only by
        // setMicroserviceName("orders"), this still returns false; it becomes true only once
        // setMicroserviceJrmcMisaRiaNativeServer has also been given a server. Neither field is
        // read through its guarded getter, so this check itself never throws.
        if (microserviceJrmcMisaRiaNativeServer != null && microserviceName != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return long
     */
    public long getMicroserviceJrmcServerActiveThreads() {
        // A missing JRMC server throws an unchecked exception. The queue server getters throw the
        // checked MisaRiaVariableNotAvailableException instead, so callers must handle the two
        // cases differently.
        if (microserviceJrmcMisaRiaNativeServer == null) {
            throw new IllegalArgumentException("microserviceJrmcMisaRiaBaseServer variable is null, can not execute properly method getMicroserviceJrmcServerActiveThreads");
        }
        // The count comes straight from the JRMC server on each call and is not cached here.
        return microserviceJrmcMisaRiaNativeServer.getActiveThreads();
    }

    /**
     * @return long
     */
    public long getMicroserviceJrmcServerMaxAvailableThreads() {
        if (microserviceJrmcMisaRiaNativeServer == null) {
            throw new IllegalArgumentException("microserviceJrmcMisaRiaBaseServer variable is null, can not execute properly method getMicroserviceJrmcServerMaxAvailableThreads");
        }
        // Like the active-thread count, this value is read fresh from the JRMC server on every
        // call.
        return microserviceJrmcMisaRiaNativeServer.getMaxAvailableThreads();
    }

    /**
     * @return long
     * @throws MisaRiaVariableNotAvailableException when the queue server is not set
     */
    public long getMicroserviceQueueServerActiveThreads() throws MisaRiaVariableNotAvailableException {
        // The queue server is not a constructor argument, so after either build method this throws
        // until setMicroserviceQueueMisaRiaNativeServer has run. Because the exception is checked,
        // every caller must catch or declare it.
        if (microserviceQueueMisaRiaNativeServer == null) {
            throw new MisaRiaVariableNotAvailableException("microserviceQueueMisaRiaBaseServer variable is not available before Seleucia version");
        }
        return microserviceQueueMisaRiaNativeServer.getActiveThreads();
    }

    /**
     * @return long
     * @throws MisaRiaVariableNotAvailableException when the queue server is not set
     */
    public long getMicroserviceQueueServerMaxAvailableThreads() throws MisaRiaVariableNotAvailableException {
        // Uses the same checked exception as the queue active-thread getter, so both queue getters
        // must be handled the same way by callers.
        if (microserviceQueueMisaRiaNativeServer == null) {
            throw new MisaRiaVariableNotAvailableException("microserviceQueueMisaRiaBaseServer variable is not available before Seleucia version");
        }
        return microserviceQueueMisaRiaNativeServer.getMaxAvailableThreads();
    }

    /**
     * Throws IllegalArgumentException when the servlet server is not set
     * @return long
     */
    public long getMicroserviceServletServerActiveThreads() {
        // This throws an unchecked exception, unlike the queue getters, even though the servlet
        // server is also filled in only through a setter.
        if (microserviceServletServer == null) {
            throw new IllegalArgumentException("microserviceServletServer variable is not available before Seleucia version");
        }
        return microserviceServletServer.getActiveThreads();
    }

    /**
     * Throws IllegalArgumentException when the servlet server is not set
     * @return long
     */
    public long getMicroserviceServletServerMaxAvailableThreads() {
        if (microserviceServletServer == null) {
            throw new IllegalArgumentException("microserviceServletServer variable is not available before Seleucia version");
        }
        return microserviceServletServer.getMaxAvailableThreads();
    }

    /**
     * @return misaRiaLogger
     */
    public MisaRiaLogger getMisaRiaLogger() {
        // Each guarded getter follows this pattern. The exception names the null field and the
        // method, so an unset component is reported where it is first read rather than as a
        // NullPointerException further on.
        if (misaRiaLogger == null) {
            throw new IllegalArgumentException("misaRiaLogger variable is null, can not execute properly method getMisaRiaLogger");
        }
        return misaRiaLogger;
    }

    /**
     * @return misaRiaApplicationContainer
     */
    public MisaRiaApplicationContainer getMisaRiaApplicationContainer() {
        if (misaRiaApplicationContainer == null) {
            throw new IllegalArgumentException("misaRiaApplicationContainer variable is null, can not execute properly method getMisaRiaApplicationContainer");
        }
        return misaRiaApplicationContainer;
    }

    /**
     * @return misaRiaInnerServiceProcessor
     */
    public MisaRiaInnerServiceProcessor getMisaRiaInnerServiceProcessor() {
        if (misaRiaInnerServiceProcessor == null) {
            throw new IllegalArgumentException("misaRiaInnerServiceProcessor variable is null, can not execute properly method getMisaRiaInnerServiceProcessor");
        }
        return misaRiaInnerServiceProcessor;
    }

    /**
     * @return misaRiaApplicationInvoker
     */
    public MisaRiaApplicationInvoker getMisaRiaApplicationInvoker() {
        if (misaRiaApplicationInvoker == null) {
            throw new IllegalArgumentException("misaRiaApplicationInvoker variable is null, can not execute properly method getMisaRiaApplicationInvoker");
        }
        return misaRiaApplicationInvoker;
    }

    /**
     * @param misaRiaApplicationInvoker misaRiaApplicationInvoker
     */
    public void setMisaRiaApplicationInvoker(MisaRiaApplicationInvoker misaRiaApplicationInvoker) {
        // Setters do not check for null. Passing null is accepted and makes the matching guarded
        // getter throw again.
        this.misaRiaApplicationInvoker = misaRiaApplicationInvoker;
    }

    /**
     * @param misaRiaLogger misaRiaLogger
     */
    public void setMisaRiaLogger(MisaRiaLogger misaRiaLogger) {
        this.misaRiaLogger = misaRiaLogger;
    }

    /**
     * @param misaRiaApplicationContainer misaRiaApplicationContainer
     */
    public void setMisaRiaApplicationContainer(MisaRiaApplicationContainer misaRiaApplicationContainer) {
        this.misaRiaApplicationContainer = misaRiaApplicationContainer;
    }

    /**
     * @param misaRiaInnerServiceProcessor misaRiaInnerServiceProcessor
     */
    public void setMisaRiaInnerServiceProcessor(MisaRiaInnerServiceProcessor misaRiaInnerServiceProcessor) {
        this.misaRiaInnerServiceProcessor = misaRiaInnerServiceProcessor;
    }

    /**
     * @return microserviceName
     */
    public String getMicroserviceName() {
        // Code that only needs to know whether a name is present should use
        // isRunningAsMicroservice or check for the exception, since this getter throws rather than
        // returning null.
        if (microserviceName == null) {
            throw new IllegalArgumentException("microserviceName variable is null, can not execute properly method getMicroserviceName");
        }
        return microserviceName;
    }

    /**
     * @param microserviceName microserviceName
     */
    public void setMicroserviceName(String microserviceName) {
        this.microserviceName = microserviceName;
    }

    /**
     * @return misaRiaSerializer
     */
    public MisaRiaSerializer getMisaRiaSerializer() {
        if (misaRiaSerializer == null) {
            throw new IllegalArgumentException("misaRiaSerializer variable is null, can not execute properly method getMisaRiaSerializer");
        }
        return misaRiaSerializer;
    }

    /**
     * @param misaRiaSerializer misaRiaSerializer
     */
    public void setMisaRiaSerializer(MisaRiaSerializer misaRiaSerializer) {
        this.misaRiaSerializer = misaRiaSerializer;
    }

    /**
     * @return configurationFileName
     */
    public String getConfigurationFileName() {
        // The deprecated build overload stores its configurationClassName argument in this field,
        // so the value may be a class name rather than a file name, depending on the caller.
        if (configurationFileName == null) {
            throw new IllegalArgumentException("configurationFileName variable is null, can not execute properly method getConfigurationFileName");
        }
        return configurationFileName;
    }

    /**
     * @param configurationFileName configurationFileName
     */
    public void setConfigurationFileName(String configurationFileName) {
        this.configurationFileName = configurationFileName;
    }

    /**
     * @return startParallel
     */
    public boolean isStartParallel() {
        // There is no guard here: an unset value reads as false, which is also what the no-arg
        // build sets.
        return startParallel;
    }

    /**
     * @param startParallel startParallel
     */
    public void setStartParallel(boolean startParallel) {
        this.startParallel = startParallel;
    }

    /**
     * @param microserviceJrmcMisaRiaNativeServer microserviceJrmcMisaRiaBaseServer
     */
    public void setMicroserviceJrmcMisaRiaNativeServer(MisaRiaNativeServer microserviceJrmcMisaRiaNativeServer) {
        // Setting a non-null server here, together with a non-null microservice name, makes
        // isRunningAsMicroservice return true; setting null makes it return false again.
        this.microserviceJrmcMisaRiaNativeServer = microserviceJrmcMisaRiaNativeServer;
    }

    /**
     * @param microserviceQueueMisaRiaNativeServer microserviceQueueMisaRiaBaseServer
     */
    public void setMicroserviceQueueMisaRiaNativeServer(MisaRiaNativeServer microserviceQueueMisaRiaNativeServer) {
        // This is the only way the queue server is populated, and both queue thread getters depend
        // on it.
        this.microserviceQueueMisaRiaNativeServer = microserviceQueueMisaRiaNativeServer;
    }

    /**
     * @return misaRiaServiceProcessor
     */
    public MisaRiaServiceProcessor getMisaRiaServiceProcessor() {
        if (misaRiaServiceProcessor == null) {
            throw new IllegalArgumentException("misaRiaServiceProcessor variable is null, can not execute properly method getMisaRiaServiceProcessor");
        }
        return misaRiaServiceProcessor;
    }

    /**
     * @param misaRiaServiceProcessor misaRiaServiceProcessor
     */
    public void setMisaRiaServiceProcessor(MisaRiaServiceProcessor misaRiaServiceProcessor) {
        this.misaRiaServiceProcessor = misaRiaServiceProcessor;
    }

    /**
     * @return String
     */
    public String getServerName() {
        // Unlike most getters, this one returns the field without a null check, so callers get
        // null until setServerName has been called.
        return serverName;
    }

    /**
     * @param serverName serverName
     */
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * @return Map<String, MisaRiaMicroserviceInterfaceProducer>
     */
    public Map<String, MisaRiaMicroserviceInterfaceProducer> getMisaRiaMicroserviceInterfaceProducerMap() {
        // Returns the very map reference that the setter stored, so changes made through it are
        // visible to every holder of the instance; it is null if the setter was never called.
        return misaRiaMicroserviceInterfaceProducerMap;
    }

    /**
     * @param misaRiaMicroserviceInterfaceProducerMap misaRiaMicroserviceInterfaceProducerMap
     */
    public void setMisaRiaMicroserviceInterfaceProducerMap(Map<String, MisaRiaMicroserviceInterfaceProducer> misaRiaMicroserviceInterfaceProducerMap) {
        this.misaRiaMicroserviceInterfaceProducerMap = misaRiaMicroserviceInterfaceProducerMap;
    }

    /**
     * @return MisaRiaServletServer
     */
    public MisaRiaServletServer getMicroserviceServletServer() {
        // Returns null when no servlet server is set, whereas the servlet thread-count getters
        // throw in that case.
        return microserviceServletServer;
    }

    /**
     * @param microserviceServletServer microserviceServletServer
     */
    public void setMicroserviceServletServer(MisaRiaServletServer microserviceServletServer) {
        this.microserviceServletServer = microserviceServletServer;
    }

    /**
     * @return microserviceType
     */
    public MicroserviceType getMicroserviceType() {
        // No guard: the value is null after either build method until setMicroserviceType is
        // called.
        return microserviceType;
    }

    /**
     * @param microserviceType microserviceType
     */
    public void setMicroserviceType(MicroserviceType microserviceType) {
        this.microserviceType = microserviceType;
    }
}
