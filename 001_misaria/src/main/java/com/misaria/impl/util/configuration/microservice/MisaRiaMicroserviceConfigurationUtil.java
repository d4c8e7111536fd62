/*
 * Turns a microservice's configuration, which MisaRiaFileUtil loads as nested maps, into a
 * MisaRiaMicroserviceConfiguration object tree, and turns a merged configuration back into the
 * same nested-map layout. Reading starts at generateMisaRiaMicroserviceConfiguration, which
 * resolves the MicroserviceType, loads the map and passes the named sections SERVERS, PROPERTIES,
 * APPLICATION and INITIALIZING_LOGGER to one private reader each. A validate flag decides whether
 * a missing section or key is an error or is skipped, and the same readers run with validate off
 * for the optional start_args of each scaling policy. createDifferConfigurationMap goes the other
 * way: it lays a policy's start arguments over a source configuration through JavaBeans
 * introspection and reflection, then flattens each part into a map keyed like the file. Every
 * method is static and works only on its arguments.
 */
package com.misaria.impl.util.configuration.microservice;

import com.misaria.common.structures.configuration.microservice.MisaRiaMicroserviceConfiguration;
import com.misaria.common.structures.configuration.microservice.application.MisaRiaMicroserviceApplicationConfiguration;
import com.misaria.common.structures.configuration.microservice.initializinglogger.MisaRiaMicroserviceInitializingLoggerConfiguration;
import com.misaria.common.structures.configuration.microservice.properties.MisaRiaMicroservicePropertiesConfiguration;
import com.misaria.common.structures.configuration.microservice.scaling.MisaRiaScalingConfiguration;
import com.misaria.common.structures.configuration.microservice.scaling.computenodesrange.MisaRiaComputeNodesRange;
import com.misaria.common.structures.configuration.microservice.scaling.policytypes.MisaRiaPolicyTypesConfiguration;
import com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.MisaRiaPolicyTypeConfiguration;
import com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.name.PolicyTypeName;
import com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.selectedcomputenodes.MisaRiaSelectedComputeNodes;
import com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.startargs.MisaRiaStartArgsConfiguration;
import com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.when.MisaRiaWhenConfiguration;
import com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.when.frequency.MisaRiaFrequencyConfiguration;
import com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.when.frequency.interval.FrequencyInterval;
import com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.when.frequency.value.FrequencyValue;
import com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.when.logicoperation.LogicOperation;
import com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.when.metric.MisaRiaMetricConfiguration;
import com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.when.metric.is.MetricIs;
import com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.when.metric.name.MetricName;
import com.misaria.common.structures.configuration.microservice.scaling.policytypes.policytype.when.metric.value.MetricValue;
import com.misaria.common.structures.configuration.microservice.server.jnative.MisaRiaNativeMicroserviceServerConfiguration;
import com.misaria.common.structures.configuration.microservice.server.servlet.MisaRiaServletMicroserviceServerConfiguration;
import com.misaria.common.structures.configuration.microservice.server.servlet.types.ServletServerType;
import com.misaria.impl.util.MisaRiaUtil;
import com.misaria.impl.util.configuration.exception.MisaRiaConfigurationUtilException;
import com.misaria.impl.util.constants.MisaRiaConstants;
import com.misaria.impl.util.exception.MisaRiaUtilException;
import com.misaria.impl.util.file.MisaRiaFileUtil;
import com.misaria.impl.util.file.exception.MisaRiaFileUtilException;
import com.misaria.interfaces.common.enums.MicroserviceType;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and a private enum, with no fields, so nothing is cached between calls
 * and each read asks MisaRiaFileUtil for the map again.
 */
public class MisaRiaMicroserviceConfigurationUtil {
    /**
     * Finds the type from the file name and hands off to the type-based overload; the file itself
     * is then located by MisaRiaFileUtil from the microservice name and that type, not from
     * configurationFileName directly.
     */
    public static MisaRiaMicroserviceConfiguration generateMisaRiaMicroserviceConfiguration(String microserviceName, String configurationFileName) throws MisaRiaConfigurationUtilException {
        MicroserviceType finalMicroserviceType=null;
        // Linear search over every MicroserviceType: the first constant whose
        // getConfigurationFileName equals the given name wins, so if two constants shared a file
        // name the one declared first would be used. A null configurationFileName fails with a
        // NullPointerException from equals on the first comparison.
        for(MicroserviceType microserviceType : MicroserviceType.values())
            if(configurationFileName.equals(microserviceType.getConfigurationFileName())) {
                finalMicroserviceType=microserviceType;
                break;
            }

        // A name that matches no type is reported as a checked configuration exception instead of
        // being passed on as null.
        if(finalMicroserviceType==null)
            throw new MisaRiaConfigurationUtilException("can not find microservice type for configuration file name:"+configurationFileName);

        return generateMisaRiaMicroserviceConfiguration(microserviceName,finalMicroserviceType);
    }

    /**
     * Same lookup as the string overload of generateMisaRiaMicroserviceConfiguration, but it only
     * returns the type and loads no configuration map, so a caller can learn the type without
     * reading any sections.
     */
    public static MicroserviceType getMicroserviceTypeBasedOnConfigurationFileName(String configurationFileName) throws MisaRiaConfigurationUtilException {
        MicroserviceType finalMicroserviceType=null;
        for(MicroserviceType microserviceType : MicroserviceType.values())
            if(configurationFileName.equals(microserviceType.getConfigurationFileName())) {
                finalMicroserviceType=microserviceType;
                break;
            }

        if(finalMicroserviceType==null)
            throw new MisaRiaConfigurationUtilException("can not find microservice type for configuration file name:"+configurationFileName);
        return finalMicroserviceType;
    }

    /**
     * Loads the configuration map for this microservice and type, then fills the configuration
     * parts that the type requires. A null map from the loader gives a null result instead of an
     * exception, so callers must check for null.
     */
    public static MisaRiaMicroserviceConfiguration generateMisaRiaMicroserviceConfiguration(String microserviceName, MicroserviceType microserviceType) throws MisaRiaConfigurationUtilException{
        Map<String, Map> microserviceConfigurationMap=null;
        // Any exception from loading, checked or unchecked, is wrapped, so callers only ever see
        // MisaRiaConfigurationUtilException from this step; the microservice name goes into the
        // message to point at the failing file.
        try {
            microserviceConfigurationMap = MisaRiaFileUtil.getMicroserviceConfigurationFileAsMap(microserviceName, microserviceType);
        }catch (Exception e){
            throw new MisaRiaConfigurationUtilException("an unexpected error occurred during reading configuration file for microservice:"+microserviceName+" caused by:",e);
        }

        if(microserviceConfigurationMap==null)
            return null;

        MisaRiaMicroserviceConfiguration misaRiaMicroserviceConfiguration=new MisaRiaMicroserviceConfiguration();
        // Declared before the switch because both cases fill it, each with a different validate
        // setting.
        EnumMap<SERVER_TYPES, MisaRiaNativeMicroserviceServerConfiguration> misaRiaNativeMicroserviceServerConfigurationMap = null;
        switch (microserviceType) {
            // Native services need every part: the logger, properties and all three socket servers
            // are read with validate on, while APPLICATION stays optional because its reader takes
            // no validate flag and returns null when the section is absent.
            case YML_NATIVE:
                misaRiaMicroserviceConfiguration.setMisaRiaMicroserviceInitializingLoggerConfiguration(getMisaRiaMicroserviceInitializingLoggerConfiguration(microserviceConfigurationMap,true));
                misaRiaMicroserviceConfiguration.setMisaRiaMicroserviceApplicationConfiguration(getMisaRiaMicroserviceApplicationConfiguration(microserviceConfigurationMap));
                misaRiaMicroserviceConfiguration.setMisaRiaMicroservicePropertiesConfiguration(getMisaRiaMicroservicePropertiesConfiguration(microserviceConfigurationMap,true));
                misaRiaNativeMicroserviceServerConfigurationMap = getMisaRiaNativeMicroserviceServerConfigurationMap(microserviceConfigurationMap,true);
                // With validate on, the map is sure to hold JLRMC, QUEUE and TRANSMISSION, because
                // a missing one throws before the map is returned, so these three gets are
                // non-null.
                misaRiaMicroserviceConfiguration.setJlrmcServer(misaRiaNativeMicroserviceServerConfigurationMap.get(SERVER_TYPES.JLRMC));
                misaRiaMicroserviceConfiguration.setQueueServer(misaRiaNativeMicroserviceServerConfigurationMap.get(SERVER_TYPES.QUEUE));
                misaRiaMicroserviceConfiguration.setTransmissionServer(misaRiaNativeMicroserviceServerConfigurationMap.get(SERVER_TYPES.TRANSMISSION));
                break;
            // Servlet services must have SERVERS -> HTTP. The native servers are read without
            // validation and only TRANSMISSION is copied, so JLRMC or QUEUE entries in a servlet
            // file are parsed and then dropped. APPLICATION is not read for this type.
            case YML_SERVLET:
                misaRiaMicroserviceConfiguration.setServletServer(createMisaRiaServletMicroserviceServerConfigurationAndGet(SERVER_TYPES.SERVLET.name(),microserviceName,microserviceConfigurationMap,true));
                misaRiaNativeMicroserviceServerConfigurationMap = getMisaRiaNativeMicroserviceServerConfigurationMap(microserviceConfigurationMap, false);
                // With validate off, an absent TRANSMISSION entry leaves no key in the EnumMap, so
                // get returns null and the configuration has no transmission server.
                misaRiaMicroserviceConfiguration.setTransmissionServer(misaRiaNativeMicroserviceServerConfigurationMap.get(SERVER_TYPES.TRANSMISSION));
                misaRiaMicroserviceConfiguration.setMisaRiaMicroserviceInitializingLoggerConfiguration(getMisaRiaMicroserviceInitializingLoggerConfiguration(microserviceConfigurationMap,true));
                misaRiaMicroserviceConfiguration.setMisaRiaMicroservicePropertiesConfiguration(getMisaRiaMicroservicePropertiesConfiguration(microserviceConfigurationMap,true));
                break;
        }


        // A MicroserviceType matched by neither case returns a configuration with no parts set.
        // The SCALING section is not read on this path; getMisaRiaScalingConfiguration parses it
        // separately.
        return misaRiaMicroserviceConfiguration;
    }

    /**
     * Builds an EnumMap of native server configurations from the SERVERS key of the given map,
     * which is either the whole file or a start_args fragment. validate true makes SERVERS and
     * each of JLRMC, TRANSMISSION and QUEUE mandatory and passes validation on to every key;
     * validate false adds only the subsections present and returns an empty map when SERVERS is
     * absent. Callers read the result with get, which gives null for an absent server.
     */
    private static EnumMap<SERVER_TYPES, MisaRiaNativeMicroserviceServerConfiguration> getMisaRiaNativeMicroserviceServerConfigurationMap(Map<String,Map> microserviceConfigurationMap, boolean validate) throws MisaRiaConfigurationUtilException {
        EnumMap<SERVER_TYPES, MisaRiaNativeMicroserviceServerConfiguration> resultMap = new EnumMap<>(SERVER_TYPES.class);

        Map<String,Map> serversMap = microserviceConfigurationMap.get("SERVERS");
        if(validate) {
            if(serversMap==null)
                throw new MisaRiaConfigurationUtilException("can not find SERVERS section");
        }else if(serversMap==null)
            return resultMap;

        // Each of the three subsections is handled the same way: missing is an error under
        // validate and skipped otherwise. The SERVER_TYPES constant name, not a value from the
        // file, becomes the server configuration's name.
        Map<String, String> jlrmcServerDefinitionMap = serversMap.get("JLRMC");
        if(validate) {
            if(jlrmcServerDefinitionMap==null)
                throw new MisaRiaConfigurationUtilException("can not find SERVERS -> JLRMC section");
            // The null check above guarantees a non-null map is passed to the reader in validate
            // mode, so a missing subsection is reported with its own path in the message.
            resultMap.put(SERVER_TYPES.JLRMC,createMisaRiaNativeMicroserviceServerConfigurationAndGet(SERVER_TYPES.JLRMC.name(),jlrmcServerDefinitionMap,validate));
        }else{
            if(jlrmcServerDefinitionMap!=null)
                resultMap.put(SERVER_TYPES.JLRMC,createMisaRiaNativeMicroserviceServerConfigurationAndGet(SERVER_TYPES.JLRMC.name(),jlrmcServerDefinitionMap,validate));
        }

        Map<String, String> commandServerDefinitionMap = serversMap.get("TRANSMISSION");
        if(validate) {
            if(commandServerDefinitionMap==null)
                throw new MisaRiaConfigurationUtilException("can not find SERVERS -> TRANSMISSION section");
            resultMap.put(SERVER_TYPES.TRANSMISSION,createMisaRiaNativeMicroserviceServerConfigurationAndGet(SERVER_TYPES.TRANSMISSION.name(),commandServerDefinitionMap,validate));
        }else {
            if (commandServerDefinitionMap != null)
                resultMap.put(SERVER_TYPES.TRANSMISSION, createMisaRiaNativeMicroserviceServerConfigurationAndGet(SERVER_TYPES.TRANSMISSION.name(), commandServerDefinitionMap, validate));
        }

        Map<String, String> queueServerDefinitionMap = serversMap.get("QUEUE");
        if(validate) {
            if (queueServerDefinitionMap == null)
                throw new MisaRiaConfigurationUtilException("can not find SERVERS -> QUEUE section");
            // Put order has no effect on the result: an EnumMap always iterates in declaration
            // order JLRMC, QUEUE, TRANSMISSION.
            resultMap.put(SERVER_TYPES.QUEUE, createMisaRiaNativeMicroserviceServerConfigurationAndGet(SERVER_TYPES.QUEUE.name(), queueServerDefinitionMap, validate));
        }else {
            if (queueServerDefinitionMap != null)
                resultMap.put(SERVER_TYPES.QUEUE, createMisaRiaNativeMicroserviceServerConfigurationAndGet(SERVER_TYPES.QUEUE.name(), queueServerDefinitionMap, validate));
        }
        // The returned map holds zero to three entries and never a SERVLET key; the servlet server
        // is built by its own reader.
        return resultMap;
    }

    /**
     * Reads SERVERS -> HTTP into a servlet server configuration named by the caller, and gives it
     * a fresh temp path under the microservice's start temp directory. validate makes both
     * sections mandatory and is passed on to every key except contextName, which is always
     * optional.
     */
    private static MisaRiaServletMicroserviceServerConfiguration createMisaRiaServletMicroserviceServerConfigurationAndGet(String name, String microserviceName, Map<String, Map> microserviceConfigurationMap, boolean validate) throws MisaRiaConfigurationUtilException{
        MisaRiaServletMicroserviceServerConfiguration misaRiaServletMicroserviceServerConfiguration=new MisaRiaServletMicroserviceServerConfiguration();
        misaRiaServletMicroserviceServerConfiguration.setName(name);

        // SERVERS is looked up again from the top-level map here, apart from
        // getMisaRiaNativeMicroserviceServerConfigurationMap, because the HTTP subsection is not
        // part of the native server map.
        Map<String,Map> serversMap = microserviceConfigurationMap.get("SERVERS");
        if(validate && serversMap==null)
            throw new MisaRiaConfigurationUtilException("can not find SERVERS section");

        Map<String,String> httpServerDefinitionMap = serversMap.get("HTTP");
        if(validate && httpServerDefinitionMap==null)
            throw new MisaRiaConfigurationUtilException("can not find SERVERS -> HTTP section");

        try{
            // The type value is compared with each ServletServerType's getTypeName. A missing
            // value is tolerated when validate is off, but a present value that matches no
            // constant is always an error.
            Object value = MisaRiaUtil.getValueWithOptionalValidateFromMap("type", httpServerDefinitionMap,validate);
            if(value!=null){
                ServletServerType finalServletServerType=null;
                for(ServletServerType servletServerType:ServletServerType.values())
                    if(servletServerType.getTypeName().equals((String) value)){
                        finalServletServerType=servletServerType;
                        break;
                    }

                if(finalServletServerType==null)
                    throw new MisaRiaConfigurationUtilException("can not find http server type for type name:"+value);

                // Only a resolved constant is stored, so the configuration never holds a type name
                // that is not one of the enum constants.
                misaRiaServletMicroserviceServerConfiguration.setServletServerType(finalServletServerType);
            }


            // These servlet keys carry no 'is' prefix, unlike the native server keys such as
            // isWaitForFinishExecuteAllRequests, so the same setting is spelled differently in
            // HTTP and in the native subsections.
            value = MisaRiaUtil.getValueWithOptionalValidateFromMap("waitForFinishExecuteAllRequests", httpServerDefinitionMap,validate);
            if(value!=null)
                misaRiaServletMicroserviceServerConfiguration.setWaitForFinishExecuteAllRequests((Boolean)value);


            // The Integer and Boolean casts expect those exact wrapper types in the parsed map;
            // any other type, such as a quoted number, fails with ClassCastException.
            value = MisaRiaUtil.getValueWithOptionalValidateFromMap("httpPrimaryPort", httpServerDefinitionMap,validate);
            if(value!=null)
                misaRiaServletMicroserviceServerConfiguration.setHttpPrimaryPort((Integer)value);

            value = MisaRiaUtil.getValueWithOptionalValidateFromMap("httpSecondaryPort", httpServerDefinitionMap,validate);
            if(value!=null)
                misaRiaServletMicroserviceServerConfiguration.setHttpSecondaryPort((Integer)value);

            value = MisaRiaUtil.getValueWithOptionalValidateFromMap("waitToShutdownThreadsOnStop", httpServerDefinitionMap,validate);
            if(value!=null)
                misaRiaServletMicroserviceServerConfiguration.setWaitToShutdownThreadsOnStop((Integer)value);

            value = MisaRiaUtil.getValueWithOptionalValidateFromMap("springBootLoaderClassName", httpServerDefinitionMap,validate);
            if(value!=null)
                misaRiaServletMicroserviceServerConfiguration.setSpringBootLoaderClassName((String) value);

            // validate is forced to false for contextName, so it stays optional even when the rest
            // of HTTP is mandatory.
            value = MisaRiaUtil.getValueWithOptionalValidateFromMap("contextName", httpServerDefinitionMap,false);
            if(value!=null)
                misaRiaServletMicroserviceServerConfiguration.setContextName((String)value);

            // The temp path is the start temp directory, the system file separator and 'temp_'
            // followed by System.currentTimeMillis(), so configurations built in different
            // milliseconds get different paths. Only the absolute path string is kept; nothing in
            // this method creates the directory.
            File startTempMicroserviceDirectory = MisaRiaFileUtil.getMicroserviceStartTempDirectory(microserviceName);
            File tmpPathFile=new File(startTempMicroserviceDirectory.getAbsolutePath()+ MisaRiaConstants.SYSTEM_FILE_SEP+"temp_"+System.currentTimeMillis());
            String tempPath=tmpPathFile.getAbsolutePath();

            // The temp path is set last, after every key has been read, so a failed lookup throws
            // before the start temp directory is resolved.
            misaRiaServletMicroserviceServerConfiguration.setTempPath(tempPath);
            return misaRiaServletMicroserviceServerConfiguration;
        } catch (MisaRiaUtilException | MisaRiaFileUtilException e) {
            throw new MisaRiaConfigurationUtilException("an error occurred during creating MisaRiaServletMicroserviceServerConfiguration caused by",e);
        }
    }

    /**
     * Reads one native server subsection into a configuration object. Each key is set only when
     * the lookup returns a value, so absent keys keep whatever default the object was constructed
     * with. validate is passed on to all ten keys, and the boolean keys here carry an 'is' prefix.
     */
    private static MisaRiaNativeMicroserviceServerConfiguration createMisaRiaNativeMicroserviceServerConfigurationAndGet(String name, Map<String, String> serverDefinitionMap, boolean validate) throws MisaRiaConfigurationUtilException{
        try{
            MisaRiaNativeMicroserviceServerConfiguration misaRiaNativeMicroserviceServerConfiguration=new MisaRiaNativeMicroserviceServerConfiguration();

            // The Integer and Boolean casts expect those exact wrapper types; a value of another
            // type fails with ClassCastException, which is not wrapped here.
            Object value = MisaRiaUtil.getValueWithOptionalValidateFromMap("readTimeout", serverDefinitionMap,validate);
            if(value!=null)
                misaRiaNativeMicroserviceServerConfiguration.setReadTimeout((Integer)value);

            // The key spelled with 'is' feeds setWaitForFinishExecuteAllRequests. getMapFromObject
            // writes Boolean properties back under their 'is' accessor name, so that spelling lets
            // a flattened map be read here again.
            value = MisaRiaUtil.getValueWithOptionalValidateFromMap("isWaitForFinishExecuteAllRequests", serverDefinitionMap,validate);
            if(value!=null)
                misaRiaNativeMicroserviceServerConfiguration.setWaitForFinishExecuteAllRequests((Boolean)value);

            value = MisaRiaUtil.getValueWithOptionalValidateFromMap("waitToShutdownThreadsOnStop", serverDefinitionMap,validate);
            if(value!=null)
                misaRiaNativeMicroserviceServerConfiguration.setWaitToShutdownThreadsOnStop((Integer)value);

            value = MisaRiaUtil.getValueWithOptionalValidateFromMap("backlog", serverDefinitionMap,validate);
            if(value!=null)
                misaRiaNativeMicroserviceServerConfiguration.setBacklog((Integer)value);

            value = MisaRiaUtil.getValueWithOptionalValidateFromMap("receiveBufferSize", serverDefinitionMap,validate);
            if(value!=null)
                misaRiaNativeMicroserviceServerConfiguration.setReceiveBufferSize((Integer)value);

            // The same socket option also appears under PROPERTIES; that value goes to the
            // properties configuration, and this one only to this server.
            value = MisaRiaUtil.getValueWithOptionalValidateFromMap("isReuseAddress", serverDefinitionMap,validate);
            if(value!=null)
                misaRiaNativeMicroserviceServerConfiguration.setReuseAddress((Boolean)value);

            value = MisaRiaUtil.getValueWithOptionalValidateFromMap("threadPoolSize", serverDefinitionMap,validate);
            if(value!=null)
                misaRiaNativeMicroserviceServerConfiguration.setThreadPoolSize((Integer)value);

            value = MisaRiaUtil.getValueWithOptionalValidateFromMap("isLogPeriodicOnDebug", serverDefinitionMap,validate);
            if(value!=null)
                misaRiaNativeMicroserviceServerConfiguration.setLogPeriodicOnDebug((Boolean)value);

            value = MisaRiaUtil.getValueWithOptionalValidateFromMap("isDestroyThreadOnTimeout", serverDefinitionMap,validate);
            if(value!=null)
                misaRiaNativeMicroserviceServerConfiguration.setDestroyThreadOnTimeout((Boolean)value);

            value = MisaRiaUtil.getValueWithOptionalValidateFromMap("threadExecutingTimeOut", serverDefinitionMap,validate);
            if(value!=null)
                misaRiaNativeMicroserviceServerConfiguration.setThreadExecutingTimeOut((Integer)value);


            // The name comes from the SERVER_TYPES constant passed in, for example QUEUE, and is
            // set after every key has been read.
            misaRiaNativeMicroserviceServerConfiguration.setName(name);
            return misaRiaNativeMicroserviceServerConfiguration;
        } catch (MisaRiaUtilException e) {
            throw new MisaRiaConfigurationUtilException("an error occurred during creating MisaRiaNativeMicroserviceServerConfiguration caused by",e);
        }
    }

    /**
     * Reads the PROPERTIES section. validate true makes the section mandatory and validates every
     * key except jvmOptions2 and startProcessCommand, which are always read without validation.
     * validate false returns an empty default object when the section is absent, which is how
     * start_args fragments without PROPERTIES are handled.
     */
    private static MisaRiaMicroservicePropertiesConfiguration getMisaRiaMicroservicePropertiesConfiguration(Map<String, Map> microserviceConfigurationMap, boolean validate) throws MisaRiaConfigurationUtilException {
        MisaRiaMicroservicePropertiesConfiguration misaRiaMicroservicePropertiesConfiguration=new MisaRiaMicroservicePropertiesConfiguration();
        try {
            Map propertiesMap = microserviceConfigurationMap.get("PROPERTIES");
            if(validate) {
                if (propertiesMap == null)
                    throw new MisaRiaConfigurationUtilException("can not find PROPERTIES section");
            }else if(propertiesMap == null)
                return misaRiaMicroservicePropertiesConfiguration;

            // Each value is cast straight from the lookup result, so a wrong type fails with
            // ClassCastException, which is not wrapped, while a lookup failure is wrapped by the
            // catch below.
            String jvmOptions1 = (String) MisaRiaUtil.getValueWithOptionalValidateFromMap("jvmOptions1",propertiesMap,validate);
            if(jvmOptions1!=null)
                misaRiaMicroservicePropertiesConfiguration.setJvmOptions1(jvmOptions1);

            // jvmOptions2 is optional in every mode, so a validated file may omit it.
            String jvmOptions2 = (String) MisaRiaUtil.getValueWithoutValidateFromMap("jvmOptions2",propertiesMap);
            if(jvmOptions2!=null)
                misaRiaMicroservicePropertiesConfiguration.setJvmOptions2(jvmOptions2);

            Integer switchDelayTime=(Integer) MisaRiaUtil.getValueWithOptionalValidateFromMap("switchDelayTime",propertiesMap,validate);
            if(switchDelayTime!=null)
                misaRiaMicroservicePropertiesConfiguration.setSwitchDelayTime(switchDelayTime);

            Integer connectionSocketTimeoutInMillis=(Integer) MisaRiaUtil.getValueWithOptionalValidateFromMap("connectionSocketTimeoutInMillis",propertiesMap,validate);
            if(connectionSocketTimeoutInMillis!=null)
                misaRiaMicroservicePropertiesConfiguration.setConnectionSocketTimeoutInMillis(connectionSocketTimeoutInMillis);

            Integer readTimeoutInMillis=(Integer) MisaRiaUtil.getValueWithOptionalValidateFromMap("readTimeoutInMillis",propertiesMap,validate);
            if(readTimeoutInMillis!=null)
                misaRiaMicroservicePropertiesConfiguration.setReadTimeoutInMillis(readTimeoutInMillis);

            Integer expectedCheckResponseTimeInMillis=(Integer) MisaRiaUtil.getValueWithOptionalValidateFromMap("expectedCheckResponseTimeInMillis",propertiesMap,validate);
            if(expectedCheckResponseTimeInMillis!=null)
                misaRiaMicroservicePropertiesConfiguration.setExpectedCheckResponseTimeInMillis(expectedCheckResponseTimeInMillis);

            // Socket flags are read as Boolean wrappers, so null means 'not given' and the setter
            // is skipped, leaving the object's default in place.
            Boolean isKeepAlive=(Boolean) MisaRiaUtil.getValueWithOptionalValidateFromMap("isKeepAlive",propertiesMap,validate);
            if(isKeepAlive!=null)
                misaRiaMicroservicePropertiesConfiguration.setKeepAlive(isKeepAlive);

            Boolean isOOBInline=(Boolean) MisaRiaUtil.getValueWithOptionalValidateFromMap("isOOBInline",propertiesMap,validate);
            if(isOOBInline!=null)
                misaRiaMicroservicePropertiesConfiguration.setOOBInline(isOOBInline);

            Boolean isTcpNoDelay=(Boolean) MisaRiaUtil.getValueWithOptionalValidateFromMap("isTcpNoDelay",propertiesMap,validate);
            if(isTcpNoDelay!=null)
                misaRiaMicroservicePropertiesConfiguration.setTcpNoDelay(isTcpNoDelay);

            Boolean isReuseAddress=(Boolean) MisaRiaUtil.getValueWithOptionalValidateFromMap("isReuseAddress",propertiesMap,validate);
            if(isReuseAddress!=null)
                misaRiaMicroservicePropertiesConfiguration.setReuseAddress(isReuseAddress);

            Integer sendBufferSize=(Integer) MisaRiaUtil.getValueWithOptionalValidateFromMap("sendBufferSize",propertiesMap,validate);
            if(sendBufferSize!=null)
                misaRiaMicroservicePropertiesConfiguration.setSendBufferSize(sendBufferSize);

            Integer receiveBufferSize=(Integer) MisaRiaUtil.getValueWithOptionalValidateFromMap("receiveBufferSize",propertiesMap,validate);
            if(receiveBufferSize!=null)
                misaRiaMicroservicePropertiesConfiguration.setReceiveBufferSize(receiveBufferSize);

            Integer soLinger=(Integer) MisaRiaUtil.getValueWithOptionalValidateFromMap("soLinger",propertiesMap,validate);
            if(soLinger!=null)
                misaRiaMicroservicePropertiesConfiguration.setSoLinger(soLinger);

            Integer trafficClass=(Integer) MisaRiaUtil.getValueWithOptionalValidateFromMap("trafficClass",propertiesMap,validate);
            if(trafficClass!=null)
                misaRiaMicroservicePropertiesConfiguration.setTrafficClass(trafficClass);

            // startProcessCommand, like jvmOptions2, never goes through validation, so it is
            // optional even for native services read with validate on.
            String startProcessCommand=(String) MisaRiaUtil.getValueWithoutValidateFromMap("startProcessCommand",propertiesMap);
            if(startProcessCommand!=null)
                misaRiaMicroservicePropertiesConfiguration.setStartProcessCommand(startProcessCommand);

            Integer waitForProcessInitResponseTimeInMillis=(Integer) MisaRiaUtil.getValueWithOptionalValidateFromMap("waitForProcessInitResponseTimeInMillis",propertiesMap,validate);
            if(waitForProcessInitResponseTimeInMillis!=null)
                misaRiaMicroservicePropertiesConfiguration.setWaitForProcessInitResponseTimeInMillis(waitForProcessInitResponseTimeInMillis);

            Integer waitForProcessStartResponseTimeInMillis=(Integer) MisaRiaUtil.getValueWithOptionalValidateFromMap("waitForProcessStartResponseTimeInMillis",propertiesMap,validate);
            if(waitForProcessStartResponseTimeInMillis!=null)
                misaRiaMicroservicePropertiesConfiguration.setWaitForProcessStartResponseTimeInMillis(waitForProcessStartResponseTimeInMillis);

            Integer waitForProcessDestroyResponseTimeInMillis=(Integer) MisaRiaUtil.getValueWithOptionalValidateFromMap("waitForProcessDestroyResponseTimeInMillis",propertiesMap,validate);
            if(waitForProcessDestroyResponseTimeInMillis!=null)
                misaRiaMicroservicePropertiesConfiguration.setWaitForProcessDestroyResponseTimeInMillis(waitForProcessDestroyResponseTimeInMillis);

            // The file key has the 'is' prefix while the setter has none; the value is stored as
            // given, with no check.
            Boolean setAllFilesToJVMAppClassLoader=(Boolean) MisaRiaUtil.getValueWithOptionalValidateFromMap("isAllFilesToJVMAppClassLoader",propertiesMap,validate);
            if(setAllFilesToJVMAppClassLoader !=null)
                misaRiaMicroservicePropertiesConfiguration.setAllFilesToJVMAppClassLoader(setAllFilesToJVMAppClassLoader);

            Boolean isStackDumping=(Boolean) MisaRiaUtil.getValueWithOptionalValidateFromMap("isStackDumping",propertiesMap,validate);
            if(isStackDumping!=null)
                misaRiaMicroservicePropertiesConfiguration.setStackDumping(isStackDumping);

            Boolean isArchiveOnStart=(Boolean) MisaRiaUtil.getValueWithOptionalValidateFromMap("isArchiveOnStart",propertiesMap,validate);
            if(isArchiveOnStart!=null)
                misaRiaMicroservicePropertiesConfiguration.setArchiveOnStart(isArchiveOnStart);

            // startLogMode is stored as the raw string; nothing here checks it against a fixed set
            // of modes.
            String startLogMode=(String) MisaRiaUtil.getValueWithOptionalValidateFromMap("startLogMode",propertiesMap,validate);
            if(startLogMode!=null)
                misaRiaMicroservicePropertiesConfiguration.setStartLogMode(startLogMode);
        } catch (MisaRiaUtilException e) {
            throw new MisaRiaConfigurationUtilException("an error occurred during creating MisaRiaMicroservicePropertiesConfiguration caused by",e);
        }
        return misaRiaMicroservicePropertiesConfiguration;
    }

    /**
     * APPLICATION is always optional: no validate flag is taken, a missing section returns null
     * instead of an empty object, and its one key applicationContainerProducerClassName is read
     * without validation. createDifferConfigurationMap relies on that null to leave the section
     * out.
     */
    private static MisaRiaMicroserviceApplicationConfiguration getMisaRiaMicroserviceApplicationConfiguration(Map<String, Map> microserviceConfigurationMap) throws MisaRiaConfigurationUtilException {
        MisaRiaMicroserviceApplicationConfiguration misaRiaMicroserviceApplicationConfiguration=null;
        Map applicationMap = microserviceConfigurationMap.get("APPLICATION");
        if(applicationMap!=null){
            misaRiaMicroserviceApplicationConfiguration=new MisaRiaMicroserviceApplicationConfiguration();
            try {
                String applicationContainerProducerClassName = (String) MisaRiaUtil.getValueWithoutValidateFromMap("applicationContainerProducerClassName", applicationMap);
                if(applicationContainerProducerClassName!=null)
                    misaRiaMicroserviceApplicationConfiguration.setApplicationContainerProducerClassName(applicationContainerProducerClassName);
            } catch (MisaRiaUtilException e) {
                throw new MisaRiaConfigurationUtilException("an error occurred during creating MisaRiaMicroserviceApplicationConfiguration caused by",e);
            }
        }
        return misaRiaMicroserviceApplicationConfiguration;
    }

    /**
     * Reads INITIALIZING_LOGGER. With validate on, the section and fileExtension, fileSizeInMB and
     * maxFiles are mandatory, while directoryPath and fileName are always optional; with validate
     * off a missing section gives an empty default object.
     */
    private static MisaRiaMicroserviceInitializingLoggerConfiguration getMisaRiaMicroserviceInitializingLoggerConfiguration(Map<String, Map> microserviceConfigurationMap, boolean validate) throws MisaRiaConfigurationUtilException {
        try {
            Map initializingLoggerMap = microserviceConfigurationMap.get("INITIALIZING_LOGGER");
            MisaRiaMicroserviceInitializingLoggerConfiguration misaRiaMicroserviceInitializingLoggerConfiguration=new MisaRiaMicroserviceInitializingLoggerConfiguration();
            if(validate) {
                if (initializingLoggerMap == null)
                    throw new MisaRiaConfigurationUtilException("can not find INITIALIZING_LOGGER section");
            }else if(initializingLoggerMap == null)
                return misaRiaMicroserviceInitializingLoggerConfiguration;

            // All five values are looked up before any setter runs, so a lookup failure throws
            // before the new object is touched.
            String directoryPath=(String) MisaRiaUtil.getValueWithoutValidateFromMap("directoryPath",initializingLoggerMap);
            String fileName=(String) MisaRiaUtil.getValueWithoutValidateFromMap("fileName",initializingLoggerMap);
            String fileExtension=(String) MisaRiaUtil.getValueWithOptionalValidateFromMap("fileExtension",initializingLoggerMap,validate);
            Integer fileSizeInMB=(Integer) MisaRiaUtil.getValueWithOptionalValidateFromMap("fileSizeInMB",initializingLoggerMap,validate);
            Integer maxFiles=(Integer) MisaRiaUtil.getValueWithOptionalValidateFromMap("maxFiles",initializingLoggerMap,validate);

            if(directoryPath!=null)
                misaRiaMicroserviceInitializingLoggerConfiguration.setDirectoryPath(directoryPath);

            if(fileName!=null)
                misaRiaMicroserviceInitializingLoggerConfiguration.setFileName(fileName);

            if(fileExtension!=null)
                misaRiaMicroserviceInitializingLoggerConfiguration.setFileExtension(fileExtension);

            if(fileSizeInMB!=null)
                misaRiaMicroserviceInitializingLoggerConfiguration.setFileSizeInMB(fileSizeInMB);

            if(maxFiles!=null)
                misaRiaMicroserviceInitializingLoggerConfiguration.setMaxFiles(maxFiles);

            // The object is returned even when every key was absent, so callers get a non-null
            // logger configuration whenever the section exists.
            return misaRiaMicroserviceInitializingLoggerConfiguration;
        } catch (MisaRiaUtilException e) {
            throw new MisaRiaConfigurationUtilException("an error occurred during creating MisaRiaMicroserviceInitializingLoggerConfiguration caused by",e);
        }
    }

    /**
     * Parses the optional SCALING section into policy definitions. It returns null when SCALING is
     * absent; otherwise policy_types must be a non-empty list and each entry is checked in full,
     * throwing on the first missing or unrecognised value, so no partial result is returned. The
     * raw casts are unchecked, so a value of the wrong shape fails with ClassCastException, not a
     * configuration exception.
     */
    private static MisaRiaScalingConfiguration getMisaRiaScalingConfiguration(Map<String,Map> microserviceConfigurationMap) throws MisaRiaConfigurationUtilException{
        Map<String,Map> scalingMap=null;
        if ((scalingMap = microserviceConfigurationMap.get("SCALING")) == null)
            return null;
        MisaRiaScalingConfiguration misaRiaScalingConfiguration=new MisaRiaScalingConfiguration();

        // compute_nodes_range is stored as the parsed list itself, with no check of its size or
        // elements.
        List<String> computeNodesRange=(List)scalingMap.get("compute_nodes_range");
        if(computeNodesRange!=null) {
            MisaRiaComputeNodesRange misaRiaComputeNodesRange = new MisaRiaComputeNodesRange();
            misaRiaComputeNodesRange.setComputeNodesRange(computeNodesRange);
            misaRiaScalingConfiguration.setMisaRiaComputeNodesRange(misaRiaComputeNodesRange);
        }

        // An empty list is rejected just like a missing one, so at least one policy is required
        // once SCALING exists.
        List<Map> policyTypeListOfMap=(List)scalingMap.get("policy_types");
        if(policyTypeListOfMap==null || policyTypeListOfMap.size()==0)
            throw new MisaRiaConfigurationUtilException("if SCALING section is enabled than 'policy_types' section is mandatory and equals at least single entry");

        MisaRiaPolicyTypesConfiguration misaRiaPolicyTypesConfiguration=new MisaRiaPolicyTypesConfiguration();
        misaRiaScalingConfiguration.setMisaRiaPolicyConfiguration(misaRiaPolicyTypesConfiguration);
        List<MisaRiaPolicyTypeConfiguration> misaRiaPolicyTypeConfigurationList=new ArrayList<>();
        misaRiaPolicyTypesConfiguration.setPolicyTypeList(misaRiaPolicyTypeConfigurationList);
        // Policies are built and appended in file order; a failure in any entry aborts the whole
        // section.
        for(Map policyTypeMap:policyTypeListOfMap){
            // The policy name is matched by equals against each PolicyTypeName's getName, so the
            // match is case-sensitive and the first matching constant is used.
            String policyType=(String)policyTypeMap.get("policy_type");
            if(policyType==null)
                throw new MisaRiaConfigurationUtilException("can not find 'policy_type' section");

            PolicyTypeName finalPolicyTypeName=null;
            for (PolicyTypeName policyTypeName : PolicyTypeName.values())
                if(policyType.equals(policyTypeName.getName())){
                    finalPolicyTypeName=policyTypeName;
                    break;
                }

            if(finalPolicyTypeName==null)
                throw new MisaRiaConfigurationUtilException("not recognized 'policy_type':"+policyType+" in 'policy_types' section");

            MisaRiaPolicyTypeConfiguration misaRiaPolicyTypeConfiguration=new MisaRiaPolicyTypeConfiguration();
            misaRiaPolicyTypeConfiguration.setPolicyTypeName(finalPolicyTypeName);

            // selected_compute_nodes is optional and, like compute_nodes_range, kept as the raw
            // list.
            List<String> selected_compute_nodes=(List)policyTypeMap.get("selected_compute_nodes");
            if(selected_compute_nodes!=null) {
                MisaRiaSelectedComputeNodes misaRiaSelectedComputeNodes=new MisaRiaSelectedComputeNodes();
                misaRiaSelectedComputeNodes.setSelectedComputeNodes(selected_compute_nodes);
                misaRiaPolicyTypeConfiguration.setSelectedComputeNodes(misaRiaSelectedComputeNodes);
            }

            // start_args is a configuration fragment read with the same readers as the top-level
            // file, all with validate off, so it may hold its own SERVERS, PROPERTIES and
            // INITIALIZING_LOGGER sections and each is optional. This reader sets no application
            // part on the start arguments.
            Map startArgsMap=(Map)policyTypeMap.get("start_args");
            if(startArgsMap!=null){
                MisaRiaStartArgsConfiguration misaRiaStartArgsConfiguration=new MisaRiaStartArgsConfiguration();
                misaRiaPolicyTypeConfiguration.setMisaRiaStartArgsConfiguration(misaRiaStartArgsConfiguration);

                // Absent servers come back as null from get; that null later makes
                // getDifferValueFromCompareFields keep the source server unchanged.
                EnumMap<SERVER_TYPES, MisaRiaNativeMicroserviceServerConfiguration> misaRiaMicroserviceServerConfigurationMap=getMisaRiaNativeMicroserviceServerConfigurationMap(startArgsMap, false);
                misaRiaStartArgsConfiguration.setJlrmcServer(misaRiaMicroserviceServerConfigurationMap.get(SERVER_TYPES.JLRMC));
                misaRiaStartArgsConfiguration.setQueueServer(misaRiaMicroserviceServerConfigurationMap.get(SERVER_TYPES.QUEUE));
                misaRiaStartArgsConfiguration.setTransmissionServer(misaRiaMicroserviceServerConfigurationMap.get(SERVER_TYPES.TRANSMISSION));

                // With validate off, these two readers return empty default objects instead of
                // null when their sections are missing, so start arguments always carry properties
                // and logger objects, whose null fields are later filled from the source.
                MisaRiaMicroservicePropertiesConfiguration misaRiaMicroservicePropertiesConfiguration=getMisaRiaMicroservicePropertiesConfiguration(startArgsMap, false);
                misaRiaStartArgsConfiguration.setMisaRiaMicroservicePropertiesConfiguration(misaRiaMicroservicePropertiesConfiguration);

                MisaRiaMicroserviceInitializingLoggerConfiguration misaRiaMicroserviceInitializingLoggerConfiguration=getMisaRiaMicroserviceInitializingLoggerConfiguration(startArgsMap, false);
                misaRiaStartArgsConfiguration.setMisaRiaMicroserviceInitializingLoggerConfiguration(misaRiaMicroserviceInitializingLoggerConfiguration);
            }

            // when is optional, but once present it needs a recognised logic_operation; metrics
            // and frequency stay optional inside it.
            Map whenMap=(Map)policyTypeMap.get("when");
            if(whenMap!=null){
                MisaRiaWhenConfiguration misaRiaWhenConfiguration=new MisaRiaWhenConfiguration();
                String logicOperation=(String)whenMap.get("logic_operation");
                if(logicOperation==null)
                    throw new MisaRiaConfigurationUtilException("can not find 'logic_operation' in 'when' section");

                LogicOperation finalLogicOperation=null;
                for(LogicOperation logicOperationEnum:LogicOperation.values())
                    if(logicOperation.equals(logicOperationEnum.getName())){
                        finalLogicOperation=logicOperationEnum;
                        break;
                    }

                if(finalLogicOperation==null)
                    throw new MisaRiaConfigurationUtilException("not recognized 'logic_operation':"+logicOperation+" in 'when' section");

                misaRiaWhenConfiguration.setLogicOperation(finalLogicOperation);

                // A when section without metrics gets no metric list set at all, not an empty one.
                // Each metric entry needs all three of metric, is and value.
                List<Map> metricListOfMap=(List)whenMap.get("metrics");
                if(metricListOfMap!=null){
                    List<MisaRiaMetricConfiguration> misaRiaMetricConfigurationList=new ArrayList<>();
                    misaRiaWhenConfiguration.setMetricList(misaRiaMetricConfigurationList);

                    for(Map metricMap:metricListOfMap){
                        MisaRiaMetricConfiguration misaRiaMetricConfiguration=new MisaRiaMetricConfiguration();

                        // Missing and unrecognised metric names are reported separately, so the
                        // message shows whether the key was absent or misspelled.
                        String metric=(String)metricMap.get("metric");
                        if(metric==null)
                            throw new MisaRiaConfigurationUtilException("can not find 'metric' section");

                        MetricName finalMetricEnum=null;
                        for(MetricName metricEnum:MetricName.values())
                            if(metric.equals(metricEnum.getName())){
                                finalMetricEnum=metricEnum;
                                break;
                            }

                        if(finalMetricEnum==null)
                            throw new MisaRiaConfigurationUtilException("not recognized 'metric':"+metric+" in 'metric' section");

                        misaRiaMetricConfiguration.setMetricName(finalMetricEnum);

                        // The comparison word is resolved against MetricIs names by exact equals,
                        // the same way as the metric name.
                        String is=(String)metricMap.get("is");
                        if(is==null)
                            throw new MisaRiaConfigurationUtilException("can not find 'is' in 'metric' section");
                        MetricIs finalMetricIs=null;
                        for(MetricIs metricIsEnum: MetricIs.values())
                            if(is.equals(metricIsEnum.getName())){
                                finalMetricIs=metricIsEnum;
                                break;
                            }

                        if(finalMetricIs==null)
                            throw new MisaRiaConfigurationUtilException("not recognized 'is':"+is+" in 'metric' section");

                        misaRiaMetricConfiguration.setMetricIs(finalMetricIs);

                        // The threshold must be an Integer in the parsed map; it is wrapped in
                        // MetricValue with no range check, so zero or negative thresholds are
                        // accepted.
                        Integer valueInt=(Integer) metricMap.get("value");
                        if(valueInt==null)
                            throw new MisaRiaConfigurationUtilException("can not find 'value' in 'metric' section");
                        MetricValue metricValue=new MetricValue();
                        metricValue.setValue(valueInt);

                        misaRiaMetricConfiguration.setMetricValue(metricValue);

                        // Metrics are appended in file order, so the list order matches the order
                        // of the metrics entries.
                        misaRiaMetricConfigurationList.add(misaRiaMetricConfiguration);
                    }
                }

                // frequency is optional; when present it needs an interval matching a
                // FrequencyInterval name and an Integer value.
                Map frequencyMap=(Map) whenMap.get("frequency");
                if(frequencyMap!=null){
                    String intervalString=(String)frequencyMap.get("interval");
                    FrequencyInterval finalFrequencyInterval=null;
                    for(FrequencyInterval frequencyInterval: FrequencyInterval.values())
                        if(intervalString.equals(frequencyInterval.getName())){
                            finalFrequencyInterval=frequencyInterval;
                            break;
                        }

                    if(finalFrequencyInterval==null)
                        throw new MisaRiaConfigurationUtilException("not recognized 'interval':"+intervalString+" in 'frequency' section");

                    MisaRiaFrequencyConfiguration misaRiaFrequencyConfiguration=new MisaRiaFrequencyConfiguration();
                    misaRiaFrequencyConfiguration.setFrequencyInterval(finalFrequencyInterval);

                    // The value is checked only after the interval has been resolved, so an
                    // unknown interval is reported before a missing value.
                    Integer valueInt=(Integer) frequencyMap.get("value");
                    if(valueInt==null)
                        throw new MisaRiaConfigurationUtilException("can not find 'value' in 'frequency' section");

                    FrequencyValue frequencyValue=new FrequencyValue();
                    frequencyValue.setValue(valueInt);

                    misaRiaFrequencyConfiguration.setFrequencyValue(frequencyValue);
                    misaRiaWhenConfiguration.setMisaRiaFrequencyConfiguration(misaRiaFrequencyConfiguration);
                }

                misaRiaPolicyTypeConfiguration.setMisaRiaWhenConfiguration(misaRiaWhenConfiguration);
            }

            // The policy is added only after every nested part has passed its checks.
            misaRiaPolicyTypeConfigurationList.add(misaRiaPolicyTypeConfiguration);
        }
        // The result always holds the policy list, and holds compute nodes only when
        // compute_nodes_range was given.
        return misaRiaScalingConfiguration;
    }

    /**
     * Builds a map with the same section layout as the configuration file: SERVERS with JLRMC,
     * TRANSMISSION and QUEUE, then PROPERTIES, APPLICATION and INITIALIZING_LOGGER. Values come
     * from the source merged with the policy's start_args. No HTTP or SCALING section is produced.
     * The five required merged parts must be non-null, or getMapFromObject throws
     * IllegalArgumentException; APPLICATION is left out when neither source nor start_args has it.
     */
    public static Map createDifferConfigurationMap(MisaRiaMicroserviceConfiguration sourceMisaRiaMicroserviceConfiguration,MisaRiaPolicyTypeConfiguration misaRiaPolicyTypeConfiguration) {
        // A policy without start_args gives null here, which makes the merge below reuse the
        // source parts unchanged.
        MisaRiaStartArgsConfiguration startArgsConfiguration = misaRiaPolicyTypeConfiguration.getMisaRiaStartArgsConfiguration();
        // The merge fills null properties of the start_args objects from the source and returns
        // those same objects, so after this call the policy's own start arguments hold the merged
        // values.
        MisaRiaMicroserviceConfiguration misaRiaMicroserviceConfiguration = createDifferMisaRiaMicroserviceConfiguration(sourceMisaRiaMicroserviceConfiguration, startArgsConfiguration);

        // LinkedHashMap keeps the sections in insertion order SERVERS, PROPERTIES, APPLICATION,
        // INITIALIZING_LOGGER when iterated; the inner maps are plain HashMaps, so key order
        // inside a section is not fixed.
        Map<String,Map> mainHashMap=new LinkedHashMap<>();

        // SERVERS is put into the main map before it is filled; the same map object is stored, so
        // the later puts show up in the result.
        Map<String,Map> servers=new HashMap<>();
        mainHashMap.put("SERVERS",servers);

        // Each server becomes a flat map of its set properties, keyed the way the native server
        // reader expects, so the result can be parsed back by the same readers.
        Map<String,Object> jlrmcServer = getMapFromObject(misaRiaMicroserviceConfiguration.getJlrmcServer());
        servers.put("JLRMC",jlrmcServer);

        Map<String,Object> commandServer = getMapFromObject(misaRiaMicroserviceConfiguration.getTransmissionServer());
        servers.put("TRANSMISSION",commandServer);

        Map<String,Object> queueServer = getMapFromObject(misaRiaMicroserviceConfiguration.getQueueServer());
        servers.put("QUEUE",queueServer);

        // Properties are flattened with the same rules, so a start_args property left null falls
        // back to the source value and appears only if the source had it.
        Map<String,Object> properties=getMapFromObject(misaRiaMicroserviceConfiguration.getMisaRiaMicroservicePropertiesConfiguration());
        mainHashMap.put("PROPERTIES",properties);

        // APPLICATION is optional, so a configuration without it gets no APPLICATION section
        if (misaRiaMicroserviceConfiguration.getMisaRiaMicroserviceApplicationConfiguration() != null) {
            Map<String,Object> application=getMapFromObject(misaRiaMicroserviceConfiguration.getMisaRiaMicroserviceApplicationConfiguration());
            mainHashMap.put("APPLICATION",application);
        }

        // The logger part is flattened last, giving INITIALIZING_LOGGER its place after
        // APPLICATION in the section order.
        Map<String,Object> initializingLogger=getMapFromObject(misaRiaMicroserviceConfiguration.getMisaRiaMicroserviceInitializingLoggerConfiguration());
        mainHashMap.put("INITIALIZING_LOGGER",initializingLogger);

        return mainHashMap;
    }

    /**
     * Builds a new top-level configuration from six parts: the source's own part objects when
     * there are no start arguments, or each start-args part merged over the matching source part.
     * Only those six parts are set, so the source's servlet server is not carried over.
     */
    private static MisaRiaMicroserviceConfiguration createDifferMisaRiaMicroserviceConfiguration(MisaRiaMicroserviceConfiguration sourceMisaRiaMicroserviceConfiguration, MisaRiaStartArgsConfiguration startArgsConfiguration) {
        MisaRiaMicroserviceConfiguration finalMisaRiaMicroserviceConfiguration=new MisaRiaMicroserviceConfiguration();
        // Without start arguments, the parts are shared references, not copies, so later changes
        // to them also show in the source configuration.
        if(startArgsConfiguration==null){
            finalMisaRiaMicroserviceConfiguration.setJlrmcServer(sourceMisaRiaMicroserviceConfiguration.getJlrmcServer());
            finalMisaRiaMicroserviceConfiguration.setTransmissionServer(sourceMisaRiaMicroserviceConfiguration.getTransmissionServer());
            finalMisaRiaMicroserviceConfiguration.setQueueServer(sourceMisaRiaMicroserviceConfiguration.getQueueServer());
            finalMisaRiaMicroserviceConfiguration.setMisaRiaMicroserviceApplicationConfiguration(sourceMisaRiaMicroserviceConfiguration.getMisaRiaMicroserviceApplicationConfiguration());
            finalMisaRiaMicroserviceConfiguration.setMisaRiaMicroserviceInitializingLoggerConfiguration(sourceMisaRiaMicroserviceConfiguration.getMisaRiaMicroserviceInitializingLoggerConfiguration());
            finalMisaRiaMicroserviceConfiguration.setMisaRiaMicroservicePropertiesConfiguration(sourceMisaRiaMicroserviceConfiguration.getMisaRiaMicroservicePropertiesConfiguration());
        }else{
            // Each merge returns the start-args part, filled from the source, when that part
            // exists, and the source part itself when it is null. Worked case: source JLRMC with
            // readTimeout 5000 and threadPoolSize 10, and start_args JLRMC with threadPoolSize 20
            // and readTimeout left null, give a JLRMC part with readTimeout 5000 and
            // threadPoolSize 20.
            finalMisaRiaMicroserviceConfiguration.setJlrmcServer(
                    getDifferValueFromCompareFields(
                            sourceMisaRiaMicroserviceConfiguration.getJlrmcServer(),
                            startArgsConfiguration.getJlrmcServer()));

            finalMisaRiaMicroserviceConfiguration.setTransmissionServer(
                    getDifferValueFromCompareFields(
                            sourceMisaRiaMicroserviceConfiguration.getTransmissionServer(),
                            startArgsConfiguration.getTransmissionServer()));

            finalMisaRiaMicroserviceConfiguration.setQueueServer(
                    getDifferValueFromCompareFields(
                            sourceMisaRiaMicroserviceConfiguration.getQueueServer(),
                            startArgsConfiguration.getQueueServer()));

            // When both application parts are null, the merge returns null, and
            // createDifferConfigurationMap then leaves the APPLICATION section out.
            finalMisaRiaMicroserviceConfiguration.setMisaRiaMicroserviceApplicationConfiguration(
                    getDifferValueFromCompareFields(
                            sourceMisaRiaMicroserviceConfiguration.getMisaRiaMicroserviceApplicationConfiguration(),
                            startArgsConfiguration.getMisaRiaMicroserviceApplicationConfiguration()));

            finalMisaRiaMicroserviceConfiguration.setMisaRiaMicroserviceInitializingLoggerConfiguration(
                    getDifferValueFromCompareFields(
                            sourceMisaRiaMicroserviceConfiguration.getMisaRiaMicroserviceInitializingLoggerConfiguration(),
                            startArgsConfiguration.getMisaRiaMicroserviceInitializingLoggerConfiguration()));

            finalMisaRiaMicroserviceConfiguration.setMisaRiaMicroservicePropertiesConfiguration(
                    getDifferValueFromCompareFields(
                            sourceMisaRiaMicroserviceConfiguration.getMisaRiaMicroservicePropertiesConfiguration(),
                            startArgsConfiguration.getMisaRiaMicroservicePropertiesConfiguration()));
        }
        // The returned object is new, but its parts are objects from the source or from the start
        // arguments.
        return finalMisaRiaMicroserviceConfiguration;
    }

    /**
     * Lays compareObject over sourceObject property by property: for every JavaBeans property
     * except class, a null value in compareObject is replaced with the source value through its
     * setter, while any non-null compare value wins, including Boolean false or Integer 0.
     * compareObject is changed in place and returned; a null compareObject returns sourceObject
     * unchanged. Any failure surfaces as IllegalArgumentException.
     */
    @SuppressWarnings("unchecked")
    private static <T> T getDifferValueFromCompareFields(T sourceObject, T compareObject) {
        try {
            if(compareObject==null)
                return sourceObject;

            // Properties are listed from the source's runtime class, and the same accessor names
            // are then called on compareObject, so both objects must expose these accessors.
            for (PropertyDescriptor propertyDescriptor : Introspector.getBeanInfo(sourceObject.getClass()).getPropertyDescriptors()) {
                String methodName = propertyDescriptor.getName();
                // The property type only chooses the getter prefix; values are passed through
                // reflection without conversion.
                Class methodClassType = propertyDescriptor.getPropertyType();
                if (!methodName.equals("class")) {
                    // Accessor names are rebuilt by upper-casing the first letter of the property
                    // name, so property readTimeout gives getReadTimeout and setReadTimeout.
                    methodName = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);

                    String getMethodName;
                    // Only the Boolean wrapper type gets the 'is' prefix; a primitive boolean
                    // property gets a 'get' prefix here.
                    if (methodClassType.equals(Boolean.class))
                        getMethodName = "is" + methodName;
                    else getMethodName = "get" + methodName;

                    String setMethodName = "set" + methodName;

                    // A null on the compare side means the value was not given in start_args, so
                    // the source value is fetched and copied across only if it is non-null; null
                    // on both sides leaves the property null.
                    Object gettingObject = MisaRiaUtil.invokeMethod(compareObject, getMethodName, null);
                    if (gettingObject == null) {
                        gettingObject = MisaRiaUtil.invokeMethod(sourceObject, getMethodName, null);
                        if(gettingObject!=null)
                            MisaRiaUtil.invokeMethod(compareObject, setMethodName, new Object[]{gettingObject});
                    }
                }
            }

            // The caller receives compareObject itself, not a copy, which is why the policy's
            // start arguments end up holding the merged values.
            return compareObject;
        }catch (Throwable th){
            // Throwable covers introspection errors, reflection failures and exceptions raised
            // inside the invoked accessors; all become an unchecked IllegalArgumentException, so
            // callers need no checked exception handling.
            throw new IllegalArgumentException(th);
        }
    }

    /**
     * Flattens one bean into a map from property key to value, with the same accessor naming as
     * getDifferValueFromCompareFields. Null values and values equal to the empty string are left
     * out, so unset settings produce no key, while zero and false are kept.
     */
    private static Map<String,Object> getMapFromObject(Object sourceObject){
        try {
            Map<String, Object> finalMap = new HashMap<>();
            for (PropertyDescriptor propertyDescriptor : Introspector.getBeanInfo(sourceObject.getClass()).getPropertyDescriptors()) {
                String methodName = propertyDescriptor.getName();
                Class methodClassType = propertyDescriptor.getPropertyType();

                if (!methodName.equals("class")) {
                    String upperCaseMethodName = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);

                    String getMethodName;
                    // Worked case: a Boolean property named reuseAddress is read through
                    // isReuseAddress and stored under isReuseAddress, the spelling the native
                    // server reader looks up, while an Integer property backlog is read through
                    // getBacklog and stored under backlog.
                    if (methodClassType.equals(Boolean.class)){
                        getMethodName = "is" + upperCaseMethodName;
                        // Boolean properties are keyed by their "is" accessor name
                        methodName = getMethodName;
                    }
                    else getMethodName = "get" + upperCaseMethodName;

                    // The getter is called with no arguments through MisaRiaUtil; a bean without a
                    // matching getter name makes the call fail, and the failure is wrapped below.
                    Object gettingObject = MisaRiaUtil.invokeMethod(sourceObject, getMethodName, null);
                    if (gettingObject!= null && !gettingObject.equals("")) {
                        finalMap.put(methodName,gettingObject);
                    }
                }
            }
             return finalMap;
        }catch (Throwable th){
            // As in the merge, every failure is rethrown as IllegalArgumentException with the
            // original as its cause.
            throw new IllegalArgumentException(th);
        }
    }

    /**
     * Names the server kinds. JLRMC, QUEUE and TRANSMISSION key the EnumMap of native servers,
     * while SERVLET is used only for its name() as the servlet configuration's name; each constant
     * name doubles as the name stored on its server configuration.
     */
    private enum SERVER_TYPES{JLRMC,QUEUE,TRANSMISSION,SERVLET}
}
