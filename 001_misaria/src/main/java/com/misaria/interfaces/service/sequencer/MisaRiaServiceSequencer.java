/*
 * Declares one method, doSequence, which takes a service DTO and may throw any Throwable.
 */
package com.misaria.interfaces.service.sequencer;

import com.misaria.interfaces.common.to.MisaRiaServiceDTO;

public interface MisaRiaServiceSequencer {

    void doSequence(MisaRiaServiceDTO serviceDTO) throws Throwable;
    
}
