/*
 * Answers GetMainServerPeersStatusDetailsWithoutSelf with a map from each peer's in-zone
 * configuration to its peer state details. The map is stored and returned as the same reference.
 */
package com.misaria.common.communication.command.interpreter.transmission.main.to.out;

import com.misaria.common.communication.command.interpreter.transmission.main.to.out.base.MisaRiaMainServerTransmissionBaseOutTO;
import com.misaria.common.communication.common.various.MisaRiaMainServerInZoneConfiguration;
import com.misaria.common.various.MisaRiaMainServerAsPeerStateDetails;
import java.util.Map;

/**
 * Answer of the main server transmission operation GetMainServerPeersStatusDetailsWithoutSelf.
 */
public class MisaRiaMainTransmissionGetMainServerPeersStatusDetailsWithoutSelfOut extends MisaRiaMainServerTransmissionBaseOutTO {
    /**
     * Keyed by a configuration object, so lookups and duplicate detection rely on how
     * MisaRiaMainServerInZoneConfiguration defines equality; a key with identical content but
     * different equality would not find its entry.
     */
    private Map<MisaRiaMainServerInZoneConfiguration, MisaRiaMainServerAsPeerStateDetails> misaRiaMainServerPeersStatusDetailsMap;

    public Map<MisaRiaMainServerInZoneConfiguration, MisaRiaMainServerAsPeerStateDetails> getMisaRiaMainServerPeersStatusDetailsMap() {
        return misaRiaMainServerPeersStatusDetailsMap;
    }

    public void setMisaRiaMainServerPeersStatusDetailsMap(Map<MisaRiaMainServerInZoneConfiguration, MisaRiaMainServerAsPeerStateDetails> misaRiaMainServerPeersStatusDetailsMap) {
        this.misaRiaMainServerPeersStatusDetailsMap = misaRiaMainServerPeersStatusDetailsMap;
    }
}
