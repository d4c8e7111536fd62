/*
 * Maps the microservice type in a runtime status onto the console's MicroserviceType, falling back
 * to UNKNOWN.
 */
package com.misaria.tools.server.command.executor.runner.util;

import com.misaria.common.communication.common.state.microservice.runtime.MisaRiaCommonMicroserviceRuntimeStatus;
import com.misaria.console.internal.model.type.MicroserviceType;

public class TypeConverter {

    public static MicroserviceType convertMicroserviceType(MisaRiaCommonMicroserviceRuntimeStatus status) {
        // A null status or a null type returns UNKNOWN, avoiding a NullPointerException from the
        // switch below.
        if (status == null || status.getMisaRiaCommonMicroserviceType() == null) {
            return MicroserviceType.UNKNOWN;
        }

        // NATIVE and JAVA_NATIVE both map to SPRING_APP, and SERVLET maps to WEB_APP; any other
        // constant yields UNKNOWN.
        switch (status.getMisaRiaCommonMicroserviceType()) {
            case NATIVE: return MicroserviceType.SPRING_APP;
            case JAVA_NATIVE: return MicroserviceType.SPRING_APP;
            case SERVLET: return MicroserviceType.WEB_APP;
            default: return MicroserviceType.UNKNOWN;
        }
    }
}
