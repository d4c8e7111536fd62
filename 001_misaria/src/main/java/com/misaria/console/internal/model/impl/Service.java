/*
 * Models a service as a repository object whose ObjectId nests under its microservice's id with
 * the kind "service" and the service name. The static id helper builds the same key from the
 * cloud, zone, node, microservice and service names, so callers can find a service without holding
 * an instance.
 */
package com.misaria.console.internal.model.impl;

import com.misaria.console.internal.model.base.BaseRepositoryObject;

/*
service -> microservice -> node -> zone -> cloud
 */
public class Service extends BaseRepositoryObject {

    private String name;
    private ObjectId microserviceId;

    public Service(String name, ObjectId microserviceId) {
        // The id has to be built inline because the superclass constructor needs it before any
        // field is set.
        super(new ObjectId(microserviceId, "service", name));

        this.name = name;
        this.microserviceId = microserviceId;
    }

    public static ObjectId id(String cloudName, String zoneName, String nodeName, String microserviceName, String serviceName) {
        return new ObjectId(Microservice.id(cloudName, zoneName, nodeName, microserviceName), "service", serviceName);
    }

    public String getName() {
        return name;
    }

    public ObjectId getMicroserviceId() {
        return microserviceId;
    }

    @Override
    public String toString() {
        return "Service{" +
                "id='" + getId() + '\'' +
                ", name='" + name + '\'' +
                ", microserviceId=" + microserviceId +
                '}';
    }
}
