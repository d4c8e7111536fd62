/*
 * Models a node attached directly to a cloud rather than to a zone, with id cloud id +
 * "externalNode" + name. Its four ports exist only as decimal strings in the setting attributes.
 * Each port getter parses its string back on every call, so a value changed through setAttribute
 * is seen at once. The status lives in a field and is mirrored in uppercase into the STATUS
 * runtime attribute, both at construction and in setStatus.
 */
package com.misaria.console.internal.model.impl;

import com.misaria.console.internal.model.attributes.MainAttribute;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.RuntimeAttribute;
import com.misaria.console.internal.model.attributes.SettingAttribute;
import com.misaria.console.internal.model.base.BaseAttributeableAndRepositoryObject;
import com.misaria.console.internal.model.status.ExternalNodeStatus;
import com.misaria.console.util.ContextUtil;

public class ExternalNode extends BaseAttributeableAndRepositoryObject {
    private String name;
    private ObjectId cloudId;
    private String address;
    private ExternalNodeStatus status;

    /**
     * Example: ("c1", "gw") serializes to "/cloud/c1/externalNode/gw", the same id the constructor
     * builds from Cloud.id("c1").
     */
    public static ObjectId id(String cloudName, String externalNodeName) {
        return new ObjectId(Cloud.id(cloudName), "externalNode", externalNodeName);
    }

    public ExternalNode(String name, ObjectId cloudId, String address, int jlrmcPort, int queuePort, int transmissionPort, int informationPort) {
        super(new ObjectId(cloudId, "externalNode", name));
        this.name = name;
        this.cloudId = cloudId;
        this.address = address;
        this.status = ExternalNodeStatus.ENABLED;

        setAttribute(MainAttribute.OBJECT_TYPE, "externalNode");
        setAttribute(MainAttribute.NAME, name);
        // A null or empty address leaves ADDRESS unset, because setAttribute removes the key for
        // such values.
        setAttribute(MainAttribute.ADDRESS, address);
        setAttribute(MainAttribute.TYPE, "static");
        setAttribute(MainAttribute.CONTEXT, ContextUtil.convertToContextPath(getId()).toString());
        setAttribute(RuntimeAttribute.STATUS, getStatusAsString());
        // Ports are stored as decimal text, so 0 becomes "0" and is kept, since only null or empty
        // values are removed.
        setAttribute(SettingAttribute.JLRMC_PORT, String.valueOf(jlrmcPort));
        setAttribute(SettingAttribute.QUEUE_PORT, String.valueOf(queuePort));
        setAttribute(SettingAttribute.TRANSMISSION_PORT, String.valueOf(transmissionPort));
        setAttribute(SettingAttribute.INFORMATION_PORT, String.valueOf(informationPort));
    }

    public String getName() {
        return name;
    }

    public ObjectId getCloudId() {
        return cloudId;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Returns 0 when the attribute is unset or not a valid int, so 0 cannot be told apart from a
     * missing port. "8080" gives 8080, while "80a" or "99999999999" gives 0.
     */
    public int getJlrmcPort() {
        int port;
        String attribute = getAttribute(SettingAttribute.JLRMC_PORT);
        if (attribute == null) return 0;
        try {
            port = Integer.parseInt(attribute);
        } catch (NumberFormatException ex) {
            port = 0;
        }
        return port;
    }

    /**
     * Same parsing and 0 fallback as getJlrmcPort, for the queue port.
     */
    public int getQueuePort() {
        int port;
        String attribute = getAttribute(SettingAttribute.QUEUE_PORT);
        if (attribute == null) return 0;
        try {
            port = Integer.parseInt(attribute);
        } catch (NumberFormatException ex) {
            port = 0;
        }
        return port;
    }

    /**
     * Same parsing and 0 fallback as getJlrmcPort, for the transmission port.
     */
    public int getTransmissionPort() {
        int port;
        String attribute = getAttribute(SettingAttribute.TRANSMISSION_PORT);
        if (attribute == null) return 0;
        try {
            port = Integer.parseInt(attribute);
        } catch (NumberFormatException ex) {
            port = 0;
        }
        return port;
    }

    /**
     * Same parsing and 0 fallback as getJlrmcPort, for the information port.
     */
    public int getInformationPort() {
        int port;
        String attribute = getAttribute(SettingAttribute.INFORMATION_PORT);
        if (attribute == null) return 0;
        try {
            port = Integer.parseInt(attribute);
        } catch (NumberFormatException ex) {
            port = 0;
        }
        return port;
    }

    public ExternalNodeStatus getStatus() {
        return status;
    }

    public String getStatusAsString() {
        return status.toString().toUpperCase();
    }

    public void setStatus(ExternalNodeStatus status) {
        // The field must be assigned first, because getStatusAsString reads it to build the
        // attribute value.
        this.status = status;
        setAttribute(RuntimeAttribute.STATUS, getStatusAsString());
    }

    @Override
    public String toString() {
        return "Node{" +
                "id='" + getId() + '\'' +
                ", cloudId='" + cloudId + '\'' +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", status=" + status +
                '}';
    }
}
