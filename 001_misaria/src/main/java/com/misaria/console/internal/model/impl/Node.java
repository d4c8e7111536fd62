/*
 * Models a node inside a zone, with id zone id + "node" + name. The status starts CONNECTED. The
 * transmission port and both timeouts are held only in fields and never become attributes. Only
 * object type, name, address, a "static" type, context and status are stored as attributes.
 * setStatus keeps the uppercase STATUS attribute in step with the field.
 */
package com.misaria.console.internal.model.impl;

import com.misaria.console.internal.model.attributes.MainAttribute;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.RuntimeAttribute;
import com.misaria.console.internal.model.base.BaseAttributeableAndRepositoryObject;
import com.misaria.console.internal.model.status.NodeStatus;
import com.misaria.console.util.ContextUtil;
import com.misaria.console.util.StringUtil;

import java.util.List;

public class Node extends BaseAttributeableAndRepositoryObject {
    private String name;
    private ObjectId zoneId;
    private String address;
    private int transmissionPort;
    private int connectionTimeout;
    private int readTimeout;
    private NodeStatus status;

    public static ObjectId id(String cloudName, String zoneName, String nodeName) {
        return new ObjectId(Zone.id(cloudName, zoneName), "node", nodeName);
    }

    /**
     * Returns the node name alone, so nodes with the same name in different zones or clouds get
     * the same readable id.
     */
    public static String humanReadableId(String cloudName, String zoneName, String nodeName) {
        return nodeName;
    }

    public Node(String name, ObjectId zoneId, String address, int transmissionPort, int connectionTimeout, int readTimeout) {
        super(new ObjectId(zoneId, "node", name));
        this.name = name;
        this.zoneId = zoneId;
        this.address = address;
        this.status = NodeStatus.CONNECTED;
        this.transmissionPort = transmissionPort;
        this.connectionTimeout = connectionTimeout;
        this.readTimeout = readTimeout;

        setAttribute(MainAttribute.OBJECT_TYPE, "node");
        setAttribute(MainAttribute.NAME, name);
        // A null or empty address leaves ADDRESS unset, because setAttribute removes the key for
        // such values.
        setAttribute(MainAttribute.ADDRESS, address);
        setAttribute(MainAttribute.TYPE, "static");
        setAttribute(MainAttribute.CONTEXT, ContextUtil.convertToContextPath(getId()).toString());
        setAttribute(RuntimeAttribute.STATUS, getStatusAsString());
    }

    public String getHumanReadableId() {
        // With zone id "/cloud/c1/zone/z1", indexes 2 and 4 pick c1 and z1. These are unused by
        // humanReadableId, but a zone id with fewer than five pieces still makes get throw.
        List<String> splited = StringUtil.splitBySlash(zoneId.serialize());

        return humanReadableId(splited.get(2), splited.get(4), name);
    }

    public String getName() {
        return name;
    }

    public ObjectId getZoneId() {
        return zoneId;
    }

    public String getAddress() {
        return address;
    }

    public int getTransmissionPort() {
        return transmissionPort;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public NodeStatus getStatus() {
        return status;
    }

    public String getStatusAsString() {
        return status.toString().toUpperCase();
    }

    public void setStatus(NodeStatus status) {
        // The field is assigned first, because getStatusAsString reads it to build the attribute
        // value.
        this.status = status;
        setAttribute(RuntimeAttribute.STATUS, getStatusAsString());
    }

    @Override
    public String toString() {
        return "Node{" +
                "id='" + getId() + '\'' +
                ", name='" + name + '\'' +
                ", zoneId='" + zoneId + '\'' +
                ", address='" + address + '\'' +
                ", transmissionPort=" + transmissionPort +
                ", status=" + status +
                '}';
    }
}
