/*
 * Models an application under a cloud, whose id is the cloud id followed by "application" and the
 * name. It tracks the ids of its microservices in a sorted set. The constructor records the object
 * type, name, a "static" type and a lowercase status as attributes. The status starts ENABLED and
 * nothing here changes it.
 */
package com.misaria.console.internal.model.impl;

import com.misaria.console.internal.model.attributes.MainAttribute;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.RuntimeAttribute;
import com.misaria.console.internal.model.base.BaseAttributeableAndRepositoryObject;
import com.misaria.console.internal.model.status.ApplicationStatus;
import com.misaria.console.util.StringUtil;

import java.util.SortedSet;
import java.util.TreeSet;

public class Application extends BaseAttributeableAndRepositoryObject {
    private String name;
    private ObjectId cloudId;
    private SortedSet<ObjectId> microservicesIds;
    private ApplicationStatus status;

    /**
     * Builds the same id as the constructor when cloudId is Cloud.id(cloudName), e.g. ("c1",
     * "shop") serializes to "/cloud/c1/application/shop".
     */
    public static ObjectId id(String cloudName, String applicationName) {
        return new ObjectId(Cloud.id(cloudName), "application", applicationName);
    }

    public Application(String name, ObjectId cloudId) {
        this(name, cloudId, new TreeSet<>());
    }

    /**
     * The given set is stored without copying, so later changes the caller makes to it show up
     * here.
     */
    public Application(String name, ObjectId cloudId, SortedSet<ObjectId> microservicesIds) {
        super(new ObjectId(cloudId, "application", name));
        this.name = name;
        this.cloudId = cloudId;
        this.microservicesIds = microservicesIds;
        this.status = ApplicationStatus.ENABLED;

        setAttribute(MainAttribute.OBJECT_TYPE, "application");
        setAttribute(MainAttribute.NAME, name);
        setAttribute(MainAttribute.TYPE, "static");
        // The status text is lowercased here, e.g. ENABLED is stored as "enabled" if the enum
        // prints its constant name.
        setAttribute(RuntimeAttribute.STATUS, status.toString().toLowerCase());
    }

    public String getName() {
        return name;
    }

    public ObjectId getCloudId() {
        return cloudId;
    }

    /**
     * Returns a copy, so changes to the result do not affect the application. Use
     * addMicroserviceId and removeMicroserviceId instead.
     */
    public SortedSet<ObjectId> getMicroservicesIds() {
        return new TreeSet<>(microservicesIds);
    }

    /**
     * TreeSet orders and deduplicates through ObjectId.compareTo, i.e. by serialized string, so
     * adding an id already present does nothing.
     */
    public void addMicroserviceId(ObjectId microserviceId) {
        microservicesIds.add(microserviceId);
    }

    public void removeMicroserviceId(ObjectId microserviceId) {
        microservicesIds.remove(microserviceId);
    }

    public ApplicationStatus getStatus() {
        return status;
    }

    @Override
    public Object clone() {
        Application application = (Application)super.clone();
        // The set is copied so that adding or removing ids on the clone does not reach the original.
        if (application != null) {
            application.microservicesIds = new TreeSet<>(microservicesIds);
        }
        return application;
    }

    @Override
    public String toString() {
        return "Application{" +
                "name='" + name + '\'' +
                ", cloudId=" + cloudId +
                ", microservicesIds=[" + StringUtil.join(", ", microservicesIds) + ']' +
                ", status=" + status +
                '}';
    }
}
