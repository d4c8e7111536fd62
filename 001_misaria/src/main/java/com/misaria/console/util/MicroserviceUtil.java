/*
 * Copies runtime figures reported for a microservice onto an attributeable model object, storing
 * each as a string attribute. The local variant covers thread pools, JVM memory, CPU load and
 * availability, and the OS variant covers service port and process id. Missing values are skipped,
 * so this call sets no attribute for them.
 */
package com.misaria.console.util;

import com.misaria.console.external.server.model.details.MicroserviceLocalRuntimeDetails;
import com.misaria.console.external.server.model.details.MicroserviceOSRuntimeDetails;
import com.misaria.console.internal.model.AttributeableObject;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.RuntimeAttribute;

public class MicroserviceUtil {

    /**
     * The details object itself must be non-null; only its individual values may be missing.
     */
    public static void setMicroserviceLocalRuntimeDetailsToAttributable(AttributeableObject attributeableObject,
                                                                   MicroserviceLocalRuntimeDetails details) {
        // Each figure is checked for null first, since calling toString on a missing value would
        // throw NullPointerException.
        if(details.getJLRMCActiveThreads() != null) {
            attributeableObject.setAttribute(RuntimeAttribute.JLRMC_ACTIVE_THREADS, details.getJLRMCActiveThreads().toString());
        }
        if(details.getJLRMCMaxThreads() != null) {
            attributeableObject.setAttribute(RuntimeAttribute.JLRMC_MAX_THREADS, details.getJLRMCMaxThreads().toString());
        }
        if(details.getQueueActiveThreads() != null) {
            attributeableObject.setAttribute(RuntimeAttribute.QUEUE_ACTIVE_THREADS, details.getQueueActiveThreads().toString());
        }
        if(details.getQueueMaxThreads() != null) {
            attributeableObject.setAttribute(RuntimeAttribute.QUEUE_MAX_THREADS, details.getQueueMaxThreads().toString());
        }
        if(details.getServletActiveThreads() != null) {
            attributeableObject.setAttribute(RuntimeAttribute.SERVLET_ACTIVE_THREADS, details.getServletActiveThreads().toString());
        }
        if(details.getServletMaxThreads() != null) {
            attributeableObject.setAttribute(RuntimeAttribute.SERVLET_MAX_THREADS, details.getServletMaxThreads().toString());
        }
        if(details.getTotalMemory() != null) {
            attributeableObject.setAttribute(RuntimeAttribute.JVM_TOTAL_MEMORY, details.getTotalMemory().toString());
        }
        if(details.getMaxMemory() != null) {
            attributeableObject.setAttribute(RuntimeAttribute.JVM_MAX_MEMORY, details.getMaxMemory().toString());
        }
        if(details.getFreeMemory() != null) {
            attributeableObject.setAttribute(RuntimeAttribute.JVM_FREE_MEMORY, details.getFreeMemory().toString());
        }
        if(details.getCpuLoad() != null) {
            attributeableObject.setAttribute(RuntimeAttribute.JVM_PROCESS_CPU_LOAD, details.getCpuLoad().toString());
        }
        // Availability is written on every call with no null check, unlike the figures above.
        attributeableObject.setAttribute(RuntimeAttribute.IS_AVAILABLE, String.valueOf(details.isAvailable()));
    }

    public static void setMicroserviceOSRuntimeDetailsToAttributable(AttributeableObject attributeableObject,
                                                                     MicroserviceOSRuntimeDetails details) {
        // Without runtime details nothing is written at all.
        if(details.getRuntimeDetails() != null) {
            // Only a positive port is recorded; 0 or a negative value leaves SERVICE_PORT unset by
            // this call.
            if(details.getRuntimeDetails().getServicePort() > 0) {
                attributeableObject.setAttribute(RuntimeAttribute.SERVICE_PORT, String.valueOf(details.getRuntimeDetails().getServicePort()));
            }
            // A null or empty process id is skipped, and any other value is stored as it is.
            if(details.getRuntimeDetails().getProcessId() != null && !details.getRuntimeDetails().getProcessId().isEmpty()) {
                attributeableObject.setAttribute(RuntimeAttribute.PROCESS_ID, details.getRuntimeDetails().getProcessId());
            }
        }
    }

}
