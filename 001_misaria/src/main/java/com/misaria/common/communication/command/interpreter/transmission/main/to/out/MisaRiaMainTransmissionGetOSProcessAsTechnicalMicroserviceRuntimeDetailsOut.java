/*
 * Answers GetOSProcessAsTechnicalMicroserviceRuntimeDetails with one technical runtime detail
 * object, held and returned by reference.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.out;

import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainServerTransmissionBaseOutTO;
import com.misaria.common.technical.runtime.MisaRiaCommonOSProcessAsTechnicalRuntimeDetail;

/**
 * Answer of the main server transmission operation GetOSProcessAsTechnicalMicroserviceRuntimeDetails.
 */
public class MisaRiaMainTransmissionGetOSProcessAsTechnicalMicroserviceRuntimeDetailsOut extends MisaRiaMainServerTransmissionBaseOutTO {
    /**
     * Null until set; because the reference is shared, mutating it through the getter changes what
     * this answer carries.
     */
    private MisaRiaCommonOSProcessAsTechnicalRuntimeDetail misaRiaCommonOSProcessAsTechnicalRuntimeDetail;

    public MisaRiaCommonOSProcessAsTechnicalRuntimeDetail getMisaRiaCommonOSProcessAsTechnicalRuntimeDetail() {
        return misaRiaCommonOSProcessAsTechnicalRuntimeDetail;
    }

    public void setMisaRiaCommonOSProcessAsTechnicalRuntimeDetail(MisaRiaCommonOSProcessAsTechnicalRuntimeDetail misaRiaCommonOSProcessAsTechnicalRuntimeDetail) {
        this.misaRiaCommonOSProcessAsTechnicalRuntimeDetail = misaRiaCommonOSProcessAsTechnicalRuntimeDetail;
    }
}
