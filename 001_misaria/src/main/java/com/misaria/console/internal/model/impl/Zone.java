/*
 * Models a zone as a repository object keyed under its cloud's ObjectId with the kind "zone". It
 * also carries attributes that the constructor fills once: object type, name, a fixed "dynamic"
 * type, a context path derived from the id, and the status. The static id helper rebuilds the same
 * key from plain names.
 */
package com.misaria.console.internal.model.impl;

import com.misaria.console.internal.model.attributes.MainAttribute;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.RuntimeAttribute;
import com.misaria.console.internal.model.base.BaseAttributeableAndRepositoryObject;
import com.misaria.console.internal.model.status.ZoneStatus;
import com.misaria.console.util.ContextUtil;

/*
zone -> cloud
 */

public class Zone extends BaseAttributeableAndRepositoryObject {

    private String name;
    private ObjectId cloudId;
    private ZoneStatus status;

    public Zone(String name, ObjectId cloudId) {
        super(new ObjectId(cloudId, "zone", name));

        this.name = name;
        this.cloudId = cloudId;
        // Status is set only here, so the STATUS runtime attribute written below stays in step
        // with the field.
        this.status = ZoneStatus.ENABLED;

        setAttribute(MainAttribute.OBJECT_TYPE, "zone");
        setAttribute(MainAttribute.NAME, name);
        setAttribute(MainAttribute.TYPE, "dynamic");
        // The context path is derived from getId(), so the id must already exist; it does, because
        // super() ran first.
        setAttribute(MainAttribute.CONTEXT, ContextUtil.convertToContextPath(getId()).toString());
        setAttribute(RuntimeAttribute.STATUS, getStatusAsString());
    }

    public static ObjectId id(String cloudName, String zoneName) {
        // Uses the same parent and kind as the constructor, so id("c", "z") matches the id of new
        // Zone("z", Cloud.id("c")).
        return new ObjectId(Cloud.id(cloudName), "zone", zoneName);
    }

    public String getName() {
        return name;
    }

    public ObjectId getCloudId() {
        return cloudId;
    }

    public ZoneStatus getStatus() {
        return status;
    }

    public String getStatusAsString() {
        // ZoneStatus does not override toString, so ENABLED gives "ENABLED".
        return status.toString().toUpperCase();
    }

    @Override
    public String toString() {
        return "Zone{" +
                "id='" + getId() + '\'' +
                ", cloudId='" + cloudId + '\'' +
                ", name='" + name + '\'' +
                ", status=" + status +
                '}';
    }
}
