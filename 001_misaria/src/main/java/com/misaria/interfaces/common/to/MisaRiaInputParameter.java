package com.misaria.interfaces.common.to;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

/**
 * Request data passed to MisaRiaBalancer and MisaRiaDelegator. Each string field is held twice: the
 * raw value, which the getter returns, and a wrapped form OPEN + raw + CLOSE, which has no getter
 * here. Setters update both so the pair stays in step; writing only one field of a pair directly
 * breaks that.
 */
public class MisaRiaInputParameter implements Serializable {

    /**
     * Internal declaration of accessed micorserver application name of requested service.
     * Also, like "<APPLICATION_NAME>" + rawApplicationName + "</APPLICATION_NAME>" in order to naming client runtime resolving.
     * Raw string kept for integrator to easy reaching.
     */
    protected String applicationName;
    /**
     * Example: applicationName "orders" gives raw "orders" and wrapped
     * "<APPLICATION_NAME>orders</APPLICATION_NAME>". Java string concatenation turns a null raw
     * value into the text "null", so the wrapped form becomes
     * "<APPLICATION_NAME>null</APPLICATION_NAME>" rather than null.
     */
    protected String rawApplicationName;
    /**
     * The tags are public constants; changing one changes every wrapped value built from it.
     */
    public static final String APPLICATION_NAME_OPEN = "<APPLICATION_NAME>";
    public static final String APPLICATION_NAME_CLOSE = "</APPLICATION_NAME>";

    /**
     * Internal declaration of accessed micorserver service name of requested service.
     * Also, like "<SERVICE_NAME>" + rawServiceName + "</SERVICE_NAME>" in order to naming client runtime resolving.
     * Raw string kept for integrator to easy reaching.
     */
    protected String serviceName;
    protected String rawServiceName;
    public static final String SERVICE_NAME_OPEN = "<SERVICE_NAME>";
    public static final String SERVICE_NAME_CLOSE = "</SERVICE_NAME>";

    /**
     * Internal declaration of accessed bus service name of requested bus service.
     * Also, like "<ASYNCHRONOUS_BUS_NAME>" + rawAsynchronousBusName + "</ASYNCHRONOUS_BUS_NAME>" in order to naming client runtime resolving.
     * Raw string kept for integrator to easy reaching.
     */
    protected String asynchronousBusName;
    protected String rawAsynchronousBusName;
    public static final String ASYNCHRONOUS_BUS_NAME_OPEN = "<ASYNCHRONOUS_BUS_NAME>";
    public static final String ASYNCHRONOUS_BUS_NAME_CLOSE = "</ASYNCHRONOUS_BUS_NAME>";

    /**
     * Internal declaration of accessed session id of requested service.
     * Also, like "<SESSION_ID>" + rawSessionId + "</SESSION_ID>" in order to naming client runtime resolving.
     * Raw string kept for integrator to easy reaching.
     */
    protected String sessionId;
    protected String rawSessionId;
    public static final String SESSION_ID_OPEN = "<SESSION_ID>";
    public static final String SESSION_ID_CLOSE = "</SESSION_ID>";

    /**
     * Internal declaration of accessed request id of requested service.
     * Also, like "<REQUEST_ID>" + rawRequestId + "</REQUEST_ID>" in order to naming client runtime resolving.
     * Raw string kept for integrator to easy reaching.
     */
    protected String requestId;
    protected String rawRequestId;
    public static final String REQUEST_ID_OPEN = "<REQUEST_ID>";
    public static final String REQUEST_ID_CLOSE = "</REQUEST_ID>";

    /**
     * Internal declaration of accessed method sequence name of method sequence prerequisites in service.
     * Also, like "<SEQUENCE_NAME>" + rawSequenceName + "</SEQUENCE_NAME>" in order to naming client runtime resolving.
     * Raw string kept for integrator to easy reaching.
     */
    protected String sequenceName;
    /**
     * Unlike the other pairs, no constructor sets these two, so both stay null, with no tags at
     * all, until setSequenceName is called.
     */
    protected String rawSequenceName;
    public static final String SEQUENCE_NAME_OPEN = "<SEQUENCE_NAME>";
    public static final String SEQUENCE_NAME_CLOSE = "</SEQUENCE_NAME>";

    /**
     * Internal declaration of accessed method name of requested service.
     * Also, like "<METHOD_NAME>" + rawMethodName + "</METHOD_NAME>" in order to naming client runtime resolving.
     * Raw string kept for integrator to easy reaching.
     */
    protected String methodName;
    protected String rawMethodName;
    public static final String METHOD_NAME_OPEN = "<METHOD_NAME>";
    public static final String METHOD_NAME_CLOSE = "</METHOD_NAME>";

    /**
     * Internal declaration of accessed user of requested service.
     * Also, like "<USER>" + rawUser + "</USER>" in order to naming client runtime resolving.
     * Raw string kept for integrator to easy reaching.
     */
    protected String user;
    protected String rawUser;
    public static final String USER_OPEN = "<USER>";
    public static final String USER_CLOSE = "</USER>";

    /**
     * Internal declaration of accessed client application name.
     * Also, like "<CLIENT_APPLICATION>" + rawClientApplicationName + "</CLIENT_APPLICATION>" in order to naming client runtime resolving.
     * Raw string kept for integrator to easy reaching.
     */
    protected String clientApplicationName;
    protected String rawClientApplicationName;
    public static final String CLIENT_APPLICATION_NAME_OPEN = "<CLIENT_APPLICATION>";
    public static final String CLIENT_APPLICATION_NAME_CLOSE = "</CLIENT_APPLICATION>";

    /**
     * Internal declaration of accessed client IP.
     * Also, like "<IP>" + rawIp + "</IP>" in order to naming client runtime resolving.
     * Raw string kept for integrator to easy reaching.
     */
    protected String ip;
    protected String rawIp;
    public static final String IP_OPEN = "<IP>";
    public static final String IP_CLOSE = "</IP>";

    /**
     * Internal declaration of accessed client monitoring id.
     * Also, like "<MONITORING_ID>" + rawMonitoringId + "</MONITORING_ID>" in order to naming client runtime resolving.
     * Raw string kept for integrator to easy reaching.
     */
    protected String monitoringId;
    protected String rawMonitoringId;
    public static final String MONITORING_ID_OPEN = "<MONITORING_ID>";
    public static final String MONITORING_ID_CLOSE = "</MONITORING_ID>";

    /**
     * Internal declaration of accessed custom serializer name.
     * Also, like "<SERIALIZER_NAME>" + rawSerializerName + "</SERIALIZER_NAME>" in order to naming client runtime resolving.
     * Raw string kept for integrator to easy reaching.
     */
    protected String serializerName;
    protected String rawSerializerName;
    /**
     * MisaRiaOutputParameter uses "<SERIALIZER>" for the same value, so wrapped serializer names
     * differ between request and response.
     */
    public static final String SERIALIZER_NAME_OPEN = "<SERIALIZER_NAME>";
    public static final String SERIALIZER_NAME_CLOSE = "</SERIALIZER_NAME>";

    /**
     * Internal declaration of inner MisaRia string.
     * Also, like "<INNER_MISARIA_STRING>" + rawInnerMisaRiaString + "</INNER_MISARIA_STRING>" in order to naming client runtime resolving.
     * Raw string kept for integrator to easy reaching.
     */
    protected String innerMisaRiaString;
    protected String rawInnerMisaRiaString;
    public static final String INNER_MISARIA_STRING_OPEN = "<INNER_MISARIA_STRING>";
    public static final String INNER_MISARIA_STRING_CLOSE = "</INNER_MISARIA_STRING>";

    /**
     * Internal declaration of accessed user locale of requested service.
     */
    protected Locale locale;

    /**
     * Internal declaration of accessed relational and needed user privileges of requested service.
     */
    protected String[] privilegeNames;

    /**
     * Internal declaration of required service dto of requested service.
     */
    protected MisaRiaServiceDTO misaRiaServiceDTO;

    /**
     * Internal declaration of user param array.
     */
    protected Object[] paramArray;

    /**
     * Transaction object passed to the called server.
     */
    protected Object transactionObject;

    /**
     * User specific object passed to the called server.
     */
    protected Object contextObject;

    /**
     * MisaRia context object passed to the called server.
     */
    protected Object innerMisaRiaContextObject;

    /**
     * Inner map object.
     */
    protected Map innerMap;

    /**
     * As default empty constructor.
     */
    public MisaRiaInputParameter() {
        // Every argument is null: raw fields stay null, each wrapped field set by the main
        // constructor holds its tags around "null", and paramArray stays null.
        this(null, null, null, null, null, null, null, null, null, null, null, null);
    }

    /**
     * By use parameters, constructs an input parameter dto for job.
     * @param misaRiaServiceDTO               : Internal declaration of required service dto of requested service.
     * @param applicationName        : Internal declaration of accessed micorserver application name of requested service.
     * @param asynchronousBusName    : Internal declaration of accessed bus service name of requested bus service.
     * @param serviceName            : Internal declaration of accessed micorserver service name of requested service.
     * @param methodName             : Internal declaration of accessed method name of requested service.
     * @param sessionId              : Internal declaration of accessed session id of requested service.
     * @param requestId              : Internal declaration of accessed request id of requested service.
     * @param locale                 : Internal declaration of accessed user locale of requested service.
     * @param user                   : Internal declaration of accessed user of requested service.
     * @param privilegeNames         : Internal declaration of user privilege names.
     */
    @Deprecated
    public MisaRiaInputParameter(final MisaRiaServiceDTO misaRiaServiceDTO, final String applicationName,
                                final String asynchronousBusName, final String serviceName, final String methodName, final String sessionId,
                                final String requestId, final Locale locale, final String user, final String[] privilegeNames) {
        // clientApplicationName and ip are passed as null, so their wrapped forms hold "null".
        this(misaRiaServiceDTO, applicationName, asynchronousBusName, serviceName, methodName, sessionId, requestId, null, null, locale, user, privilegeNames);
    }

    /**
     * By use parameters, constructs an input parameter dto for job.
     * @param serviceName            : Internal declaration of accessed micorserver service name of requested service.
     * @param sessionId              : Internal declaration of accessed session id of requested service.
     * @param requestId              : Internal declaration of accessed request id of requested service.
     * @param ip                     : Internal declaration of accessed client ip.
     * @param locale                 : Internal declaration of accessed user locale of requested service.
     * @param user                   : Internal declaration of accessed user of requested service.
     * @param privilegeNames         : Internal declaration of user privilege names.
     */
    public MisaRiaInputParameter(final String serviceName, final String sessionId, final String requestId,
                                final String ip, final Locale locale, final String user, final String[] privilegeNames) {
        // The DTO is null here, so paramArray stays null, and the application, bus, method and
        // client application names end up wrapped around "null".
        this(null, null, null, serviceName, null, sessionId, requestId, null, ip, locale, user, privilegeNames);
    }

    /**
     * By use parameters, constructs an input parameter dto for job.
     * @param misaRiaServiceDTO           : Internal declaration of required service dto of requested service.
     * @param applicationName        : Internal declaration of accessed micorserver application name of requested service.
     * @param asynchronousBusName    : Internal declaration of accessed bus service name of requested bus service.
     * @param serviceName            : Internal declaration of accessed micorserver service name of requested service.
     * @param methodName             : Internal declaration of accessed method name of requested service.
     * @param sessionId              : Internal declaration of accessed session id of requested service.
     * @param requestId              : Internal declaration of accessed request id of requested service.
     * @param clientApplicationName  : Internal declaration of accessed client application name.
     * @param ip                     : Internal declaration of accessed client ip.
     * @param locale                 : Internal declaration of accessed user locale of requested service.
     * @param user                   : Internal declaration of accessed user of requested service.
     * @param privilegeNames         : Internal declaration of user privilege names.
     */
    @Deprecated
    public MisaRiaInputParameter(final MisaRiaServiceDTO misaRiaServiceDTO, final String applicationName,
                                final String asynchronousBusName, final String serviceName, final String methodName, final String sessionId,
                                final String requestId, final String clientApplicationName, final String ip, final Locale locale, final String user, final String[] privilegeNames) {
        this.misaRiaServiceDTO = misaRiaServiceDTO;
        // paramArray gets the DTO as its single element only when a DTO is given; with null it is
        // left null, not an empty array.
        if (misaRiaServiceDTO != null) {
            this.paramArray = new Object[]{misaRiaServiceDTO};
        }
        // Raw value first, then the wrapped one; each pair is built the same way as in the setters
        // below.
        this.rawApplicationName = applicationName;
        this.applicationName = APPLICATION_NAME_OPEN + applicationName + APPLICATION_NAME_CLOSE;
        this.rawServiceName = serviceName;
        this.serviceName = SERVICE_NAME_OPEN + serviceName + SERVICE_NAME_CLOSE;
        this.rawAsynchronousBusName = asynchronousBusName;
        this.asynchronousBusName = ASYNCHRONOUS_BUS_NAME_OPEN + asynchronousBusName + ASYNCHRONOUS_BUS_NAME_CLOSE;
        this.rawSessionId = sessionId;
        this.sessionId = SESSION_ID_OPEN + sessionId + SESSION_ID_CLOSE;
        this.rawRequestId = requestId;
        this.requestId = REQUEST_ID_OPEN + requestId + REQUEST_ID_CLOSE;
        this.rawUser = user;
        this.user = USER_OPEN + user + USER_CLOSE;
        this.rawMethodName = methodName;
        this.methodName = METHOD_NAME_OPEN + methodName + METHOD_NAME_CLOSE;
        this.rawClientApplicationName = clientApplicationName;
        this.clientApplicationName = CLIENT_APPLICATION_NAME_OPEN + clientApplicationName + CLIENT_APPLICATION_NAME_CLOSE;
        this.rawIp = ip;
        this.ip = IP_OPEN + ip + IP_CLOSE;
        // These three have no constructor parameter. The fields are still null when read here, so
        // each becomes its tags around "null", e.g. "<MONITORING_ID>null</MONITORING_ID>", while
        // the raw fields stay null until the setter is called.
        this.monitoringId = MONITORING_ID_OPEN + monitoringId + MONITORING_ID_CLOSE;
        this.serializerName = SERIALIZER_NAME_OPEN + serializerName + SERIALIZER_NAME_CLOSE;
        this.innerMisaRiaString = INNER_MISARIA_STRING_OPEN + innerMisaRiaString + INNER_MISARIA_STRING_CLOSE;
        // locale and privilegeNames are stored as given, with no wrapping and no copy.
        this.locale = locale;
        this.privilegeNames = privilegeNames;
    }

    /**
     * A setter of inner map object.
     * @param innerMap Inner Map.
     */
    public void setInnerMap(Map innerMap) {
        // Stored as given, without a copy; the raw Map type means keys and values are not
        // type-checked.
        this.innerMap = innerMap;
    }

    /**
     * A getter of microserver application name.
     * @return microserver application name.
     */
    public String getApplicationName() {
        // Getters in this class return the raw value, never the tagged form.
        return rawApplicationName;
    }

    /**
     * A setter of service application name.
     * @param applicationName application name.
     */
    public void setApplicationName(String applicationName) {
        // Both fields must change together; the wrapped form is rebuilt from the new raw value
        // each time, and null again yields the tags around "null".
        this.rawApplicationName = applicationName;
        this.applicationName = APPLICATION_NAME_OPEN + applicationName + APPLICATION_NAME_CLOSE;
    }

    /**
     * A getter of client application name.
     * @return Client application name.
     */
    public String getClientApplicationName() {
        return rawClientApplicationName;
    }

    /**
     * A setter of client application name.
     * @param clientApplicationName Client application name.
     */
    public void setClientApplicationName(String clientApplicationName) {
        this.rawClientApplicationName = clientApplicationName;
        this.clientApplicationName = CLIENT_APPLICATION_NAME_OPEN + clientApplicationName + CLIENT_APPLICATION_NAME_CLOSE;
    }

    /**
     * A setter of microserver service name.
     * @param serviceName Microserver service name.
     */
    public void setServiceName(final String serviceName) {
        this.rawServiceName = serviceName;
        this.serviceName = SERVICE_NAME_OPEN + serviceName + SERVICE_NAME_CLOSE;
    }

    /**
     * A getter of microserver service name.
     * @return Microserver service name.
     */
    public String getServiceName() {
        return rawServiceName;
    }

    /**
     * A getter of service bus name.
     * @return Service bus name.
     */
    public String getAsynchronousBusName() {
        return rawAsynchronousBusName;
    }

    /**
     * A setter of service bus name.
     * @param asynchronousBusName Service bus name.
     */
    public void setAsynchronousBusName(String asynchronousBusName) {
        this.rawAsynchronousBusName = asynchronousBusName;
        this.asynchronousBusName = ASYNCHRONOUS_BUS_NAME_OPEN + asynchronousBusName + ASYNCHRONOUS_BUS_NAME_CLOSE;
    }

    /**
     * A getter of session id.
     * @return Session id.
     */
    public String getSessionId() {
        return rawSessionId;
    }

    /**
     * A setter of session id.
     * @param sessionId Session id.
     */
    public void setSessionId(final String sessionId) {
        this.rawSessionId = sessionId;
        this.sessionId = SESSION_ID_OPEN + sessionId + SESSION_ID_CLOSE;
    }

    /**
     * A getter of request id.
     * @return Request id.
     */
    public String getRequestId() {
        return rawRequestId;
    }

    /**
     * A setter of request id.
     * @param requestId Request id.
     */
    public void setRequestId(final String requestId) {
        this.rawRequestId = requestId;
        this.requestId = REQUEST_ID_OPEN + requestId + REQUEST_ID_CLOSE;
    }

    /**
     * A getter of method sequence name.
     * @return Method sequence name.
     */
    public String getSequenceName() {
        return rawSequenceName;
    }

    /**
     * A setter of method sequence name.
     * @param sequenceName Method sequence name.
     */
    public void setSequenceName(final String sequenceName) {
        this.rawSequenceName = sequenceName;
        this.sequenceName = SEQUENCE_NAME_OPEN + sequenceName + SEQUENCE_NAME_CLOSE;
    }

    /**
     * A getter of method name.
     * @return Method name.
     */
    public String getMethodName() {
        return rawMethodName;
    }

    /**
     * A setter of method name.
     * @param methodName Method name.
     */
    public void setMethodName(final String methodName) {
        this.rawMethodName = methodName;
        this.methodName = METHOD_NAME_OPEN + methodName + METHOD_NAME_CLOSE;
    }

    /**
     * A getter of currently logged user.
     * @return Currently logged user.
     */
    public String getUser() {
        return rawUser;
    }

    /**
     * A setter of currently logged user.
     * @param user Set currently logged user.
     */
    public void setUser(final String user) {
        this.rawUser = user;
        this.user = USER_OPEN + user + USER_CLOSE;
    }

    /**
     * A getter of client IP.
     * @return Client IP.
     */
    public String getIp() {
        return rawIp;
    }

    /**
     * A setter of client IP.
     * @param ip Client IP.
     */
    public void setIp(String ip) {
        this.rawIp = ip;
        this.ip = IP_OPEN + ip + IP_CLOSE;
    }

    /**
     * A getter of custom serializer name.
     * @return Serializer class name.
     */
    public String getSerializerName() {
        return rawSerializerName;
    }

    /**
     * A setter of custom serializer name.
     * @param serializerName Serializer class name.
     */
    public void setSerializerName(String serializerName) {
        this.rawSerializerName = serializerName;
        this.serializerName = SERIALIZER_NAME_OPEN + serializerName + SERIALIZER_NAME_CLOSE;
    }

    /**
     * A getter of managed monitoring id.
     * @return Managed monitoring id.
     */
    public String getMonitoringId() {
        return rawMonitoringId;
    }

    /**
     * A setter of managed monitoring id.
     * @param monitoringId Managed monitoring id.
     */
    public void setMonitoringId(String monitoringId) {
        this.rawMonitoringId = monitoringId;
        this.monitoringId = MONITORING_ID_OPEN + monitoringId + MONITORING_ID_CLOSE;
    }

    /**
     * A getter of inner MisaRia string.
     * @return Inner MisaRia string.
     */
    public String getInnerMisaRiaString() {
        return rawInnerMisaRiaString;
    }

    /**
     * A setter of inner MisaRia string.
     * @param innerMisaRiaString Inner MisaRia string.
     */
    public void setInnerMisaRiaString(String innerMisaRiaString) {
        this.rawInnerMisaRiaString = innerMisaRiaString;
        this.innerMisaRiaString = INNER_MISARIA_STRING_OPEN + innerMisaRiaString + INNER_MISARIA_STRING_CLOSE;
    }

    /**
     * A getter of locale object.
     * @return Locale object.
     */
    public Locale getLocale() {
        return locale;
    }

    /**
     * A setter of locale object.
     * @param locale Locale object.
     */
    public void setLocale(final Locale locale) {
        this.locale = locale;
    }

    /**
     * A getter of privilege names.
     * @return Relational and needed user privileges.
     */
    public String[] getPrivilegeNames() {
        // Returns the stored array itself; changes made by the caller are seen by this object.
        return privilegeNames;
    }

    /**
     * A setter of privilege names.
     * @param privilegeNames Relational and needed user privileges.
     */
    public void setPrivilegeNames(final String[] privilegeNames) {
        // Stores the caller's array without copying it.
        this.privilegeNames = privilegeNames;
    }

    /**
     * A getter of required MisaRiaServiceDTO instance.
     * @return required MisaRiaServiceDTO instance.
     */
    public MisaRiaServiceDTO getMisaRiaServiceDTO() {
        return misaRiaServiceDTO;
    }

    /**
     * A setter of required MisaRiaServiceDTO instance.
     * @param misaRiaServiceDTO required MisaRiaServiceDTO instance.
     */
    public void setMisaRiaServiceDTO(MisaRiaServiceDTO misaRiaServiceDTO) {
        // Changes only this field; paramArray keeps whatever the constructor or setParamArray put
        // there, so the two can refer to different DTOs.
        this.misaRiaServiceDTO = misaRiaServiceDTO;
    }

    /**
     * A getter of transaction object.
     * @return Transaction object.
     */
    public Object getTransactionObject() {
        return transactionObject;
    }

    /**
     * A setter of transaction object.
     * @param transactionObject Transaction object.
     */
    public void setTransactionObject(Object transactionObject) {
        this.transactionObject = transactionObject;
    }

    /**
     * A getter param array.
     * @return Param array.
     */
    public Object[] getParamArray() {
        return paramArray;
    }

    /**
     * A setter of param array.
     * @param paramArray param object array.
     */
    public void setParamArray(Object[] paramArray) {
        // Replaces the whole array, including the one-element DTO array the constructor may have
        // built.
        this.paramArray = paramArray;
    }

    /**
     * A getter of context object.
     * @return Context object.
     */
    public Object getContextObject() {
        return contextObject;
    }

    /**
     * A setter of context object.
     * @param contextObject Context object.
     */
    public void setContextObject(Object contextObject) {
        this.contextObject = contextObject;
    }

    /**
     * A getter of MisaRia context object.
     * @return MisaRia context object.
     */
    public Object getInnerMisaRiaContextObject() {
        return innerMisaRiaContextObject;
    }

    /**
     * A setter of MisaRia context object.
     * @param innerMisaRiaContextObject MisaRia context object.
     */
    public void setInnerMisaRiaContextObject(Object innerMisaRiaContextObject) {
        this.innerMisaRiaContextObject = innerMisaRiaContextObject;
    }

    /**
     * A getter of inner map object.
     * @return Inner map object.
     */
    public Map getInnerMap() {
        return innerMap;
    }
}
