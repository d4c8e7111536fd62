/*
 * Models a cloud, the root of the id hierarchy, with the two-part id "cloud" and its name. The
 * constructor stores the object type, name, a "static" type, a context string derived from the id,
 * and the uppercase status, which starts ENABLED. Nothing here changes the status afterwards.
 */
package com.misaria.console.internal.model.impl;

import com.misaria.console.internal.model.attributes.MainAttribute;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.RuntimeAttribute;
import com.misaria.console.internal.model.base.BaseAttributeableAndRepositoryObject;
import com.misaria.console.internal.model.status.CloudStatus;
import com.misaria.console.util.ContextUtil;

public class Cloud extends BaseAttributeableAndRepositoryObject {
    private String name;
    private CloudStatus status;

    /**
     * Other model ids start from this one; Cloud.id("c1") serializes to "/cloud/c1".
     */
    public static ObjectId id(String cloudName) {
        return new ObjectId("cloud", cloudName);
    }

    public Cloud(String name) {
        super(id(name));
        this.name = name;
        this.status = CloudStatus.ENABLED;
        setAttribute(MainAttribute.OBJECT_TYPE, "cloud");
        setAttribute(MainAttribute.NAME, name);
        setAttribute(MainAttribute.TYPE, "static");
        // getId() is usable here because super(id(name)) has already run.
        setAttribute(MainAttribute.CONTEXT, ContextUtil.convertToContextPath(getId()).toString());
        setAttribute(RuntimeAttribute.STATUS, getStatusAsString());
    }

    public String getName() {
        return name;
    }

    public CloudStatus getStatus() {
        return status;
    }

    public String getStatusAsString() {
        return status.toString().toUpperCase();
    }

    @Override
    public String toString() {
        return "Cloud{" +
                "id='" + getId() + '\'' +
                ", name='" + name + '\'' +
                ", status=" + status +
                '}';
    }
}
