package com.misaria.interfaces.common.to;

import com.misaria.interfaces.common.model.exception.MisaRiaExceptionModel;

import java.io.Serializable;
import java.util.Map;

/**
 * An output parameter class.
 */
public class MisaRiaOutputParameter implements Serializable {

    /**
     * Internal declaration of exception.
     */
    protected MisaRiaExceptionModel misaRiaExceptionModel;

    /**
     * Internal declaration of required service dto of requested service.
     */
    protected MisaRiaServiceDTO misaRiaServiceDTO;

    /**
     * Internal declaration of user specified logic error boolean.
     */
    protected boolean executedServiceError;

    /**
     * Internal declaration of user result object.
     */
    protected Object resultObject;

    /**
     * Internal declaration of context object.
     */
    protected Object contextObject;

    /**
     * Transaction object passed back to the client side.
     */
    protected Object transactionObject;

    /**
     * MisaRia context object passed back to the client side.
     */
    protected Object innerMisaRiaContextObject;

    /**
     * Internal declaration of accessed client monitoring id.
     * Also, like "<MONITORING_ID>" + rawMonitoringId + "</MONITORING_ID>" in order to naming client runtime resolving.
     * Raw string kept for integrator to easy reaching.
     */
    protected String monitoringId;
    /**
     * Same raw/wrapped pairing as in MisaRiaInputParameter, but there is no constructor here, so
     * raw and wrapped fields both start null until their setter runs.
     */
    protected String rawMonitoringId;
    public static final String MONITORING_ID_OPEN = "<MONITORING_ID>";
    public static final String MONITORING_ID_CLOSE = "</MONITORING_ID>";

    /**
     * Internal declaration of accessed custom serializer name.
     * Also, like "<SERIALIZER>" + rawSerializerName + "</SERIALIZER>" in order to naming client runtime resolving.
     * Raw string kept for integrator to easy reaching.
     */
    protected String serializerName;
    protected String rawSerializerName;
    /**
     * These tags read "<SERIALIZER>", not "<SERIALIZER_NAME>" as in MisaRiaInputParameter; a name
     * copied across yields a different wrapped string.
     */
    public static final String SERIALIZER_OPEN = "<SERIALIZER>";
    public static final String SERIALIZER_CLOSE = "</SERIALIZER>";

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
     * Internal declaration of accessed inner map object.
     */
    protected Map innerMap;

    /**
     * A setter of inner map object.
     * @param innerMap Inner map object.
     */
    public void setInnerMap(Map innerMap) {
        // Stored as given, without a copy; raw Map type.
        this.innerMap = innerMap;
    }

    /**
     * A getter of returned result object.
     * @return Returned result object.
     */
    public Object getResultObject() {
        return resultObject;
    }

    /**
     * A setter of returned result object.
     * @param resultObject Returned result object.
     */
    public void setResultObject(final Object resultObject) {
        this.resultObject = resultObject;
    }

    /**
     * A getter of required MisaRiaServiceDTO instance.
     * @return required MisaRiaServiceDTO instance.
     */
    @Deprecated
    public MisaRiaServiceDTO getMisaRiaServiceDTO() {
        return misaRiaServiceDTO;
    }

    /**
     * A setter of required MisaRiaServiceDTO instance.
     * @param misaRiaServiceDTO required MisaRiaServiceDTO instance.
     */
    @Deprecated
    public void setMisaRiaServiceDTO(MisaRiaServiceDTO misaRiaServiceDTO) {
        this.misaRiaServiceDTO = misaRiaServiceDTO;
    }

    /**
     * A getter of exception result object.
     * @return Exception result object.
     */
    public MisaRiaExceptionModel getMisaRiaExceptionModel() {
        // Null unless a setter supplied an exception model.
        return misaRiaExceptionModel;
    }

    /**
     * A setter of exception result object.
     * @param misaRiaExceptionModel Exception result object.
     */
    public void setMisaRiaExceptionModel(MisaRiaExceptionModel misaRiaExceptionModel) {
        this.misaRiaExceptionModel = misaRiaExceptionModel;
    }

    /**
     * A getter of logical exception state.
     * @return External exception occured: true, if not, false.
     */
    public boolean isExecutedServiceError() {
        // Defaults to false, so a response whose setter was never called reads as no service
        // error.
        return executedServiceError;
    }

    /**
     * A setter of logical exception state.
     * @param executedServiceError Internal exception occured.
     */
    public void setExecutedServiceError(boolean executedServiceError) {
        this.executedServiceError = executedServiceError;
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
     * A getter of transaction object.
     * @return TransactionObject object.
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
     * A getter of MisaRia context object.
     * @return MisaRia context object.
     */
    public Object getInnerMisaRiaContextObject() {
        return innerMisaRiaContextObject;
    }

    /**
     * A setter of MisaRia context object.
     * @param innerMisaRiaContextObject Inner MisaRia context object.
     */
    public void setInnerMisaRiaContextObject(Object innerMisaRiaContextObject) {
        this.innerMisaRiaContextObject = innerMisaRiaContextObject;
    }

    /**
     * A getter of custom serializer name.
     * @return Serializer class name.
     */
    public String getSerializerName() {
        // Returns the raw name, never the "<SERIALIZER>" wrapped form.
        return rawSerializerName;
    }

    /**
     * A setter of custom serializer name.
     * @param serializerName Serializer class name.
     */
    public void setSerializerName(String serializerName) {
        this.rawSerializerName = serializerName;
        // Rebuilds the wrapped form from the new value; a null name gives
        // "<SERIALIZER>null</SERIALIZER>" while the raw field holds null.
        this.serializerName = SERIALIZER_OPEN + serializerName + SERIALIZER_CLOSE;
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
        // Example: "m-7" gives "<MONITORING_ID>m-7</MONITORING_ID>"; the getter still returns
        // "m-7".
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
     * A getter of inner map object.
     * @return Inner map object.
     */
    public Map getInnerMap() {
        return innerMap;
    }
}
