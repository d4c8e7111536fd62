/*
 * Models a microservice on a node, with id node id + "microservice" + name and type attribute
 * "dynamic". Status, the distributed flag and the microservice type are kept in fields. Status and
 * type are mirrored into the STATUS and MICRO_TYPE runtime attributes. STATUS holds the uppercase
 * status plus "*" while the microservice is distributed, and setStatus always clears that flag.
 */
package com.misaria.console.internal.model.impl;

import com.misaria.console.internal.model.attributes.MainAttribute;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.RuntimeAttribute;
import com.misaria.console.internal.model.base.BaseAttributeableAndRepositoryObject;
import com.misaria.console.internal.model.status.MicroserviceStatus;
import com.misaria.console.internal.model.type.MicroserviceType;
import com.misaria.console.util.ContextUtil;
import com.misaria.console.util.StringUtil;

import java.util.List;

public class Microservice extends BaseAttributeableAndRepositoryObject {
    private String name;
    private ObjectId nodeId;
    private MicroserviceStatus status;
    private MicroserviceType type;
    private boolean distributed;

    /**
     * Builds the prefix from Node.id, so it matches the constructor's id when nodeId came from
     * Node.id with the same names.
     */
    public static ObjectId id(String cloudName, String zoneName, String nodeName, String microserviceName) {
        return new ObjectId(Node.id(cloudName, zoneName, nodeName), "microservice", microserviceName);
    }

    /**
     * Only the microservice and node names are used; the cloud and zone arguments are ignored. For
     * example, (c1, z1, n1, m1) gives "m1@n1".
     */
    public static String humanReadableId(String cloudName, String zoneName, String nodeName, String microserviceName) {
        return microserviceName + '@' + nodeName;
    }

    public Microservice(String name, ObjectId nodeId, MicroserviceStatus status, boolean distributed, MicroserviceType type) {
        super(new ObjectId(nodeId, "microservice", name));
        this.name = name;
        this.nodeId = nodeId;
        this.status = status;
        this.distributed = distributed;
        this.type = type;

        setAttribute(MainAttribute.OBJECT_TYPE, "microservice");
        setAttribute(MainAttribute.NAME, name);
        setAttribute(MainAttribute.TYPE, "dynamic");
        setAttribute(MainAttribute.CONTEXT, ContextUtil.convertToContextPath(getId()).toString());
        setAttribute(RuntimeAttribute.STATUS, getStatusAsString());
        setAttribute(RuntimeAttribute.MICRO_TYPE, getTypeAsString());
    }

    public String getHumanReadableId() {
        // Counting the empty piece before the leading slash, a node id "/cloud/c1/zone/z1/node/n1"
        // splits into "", cloud, c1, zone, z1, node, n1. Indexes 2, 4 and 6 then pick c1, z1 and
        // n1. A node id with fewer than seven pieces makes get throw IndexOutOfBoundsException.
        List<String> splited = StringUtil.splitBySlash(nodeId.serialize());

        return humanReadableId(splited.get(2), splited.get(4), splited.get(6), name);
    }

    public String getName() {
        return name;
    }

    public ObjectId getNodeId() {
        return nodeId;
    }

    public MicroserviceStatus getStatus() {
        return status;
    }

    public MicroserviceType getType() {
        return type;
    }

    public boolean isDistributed() {
        return distributed;
    }

    public String getStatusAsString() {
        // The "*" marks the distributed flag, so a status printing as "running" with distributed
        // true is stored as "RUNNING*".
        return status.toString().toUpperCase() + (isDistributed() ? "*" : "");
    }

    public String getTypeAsString() {
        return type.getName();
    }

    public void setStatus(MicroserviceStatus status) {
        this.status = status;
        // Any status change drops the distributed marker, and no setter here turns the flag back
        // on.
        distributed = false;
        setAttribute(RuntimeAttribute.STATUS, getStatusAsString());
    }

    public void setType(MicroserviceType type) {
        this.type = type;
        setAttribute(RuntimeAttribute.MICRO_TYPE, getTypeAsString());
    }

    @Override
    public String toString() {
        return "Microservice{" +
                "id='" + getId() + '\'' +
                ", name='" + name + '\'' +
                ", nodeId=" + nodeId +
                ", status=" + status +
                ", type=" + type +
                ", distributed=" + distributed +
                '}';
    }
}
