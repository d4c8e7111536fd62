/*
 * Tests two MisaRiaUtil helpers: the operating system checks driven by the os.name system
 * property, and copying a process status map into a map of microservice runtime statuses.
 */
package com.misaria.impl.util;

import com.misaria.common.communication.common.state.microservice.runtime.MisaRiaCommonMicroserviceRuntimeStatus;
import com.misaria.interfaces.manager.multiprocess.state.process.runtime.MisaRiaProcessRuntimeStatus;
import com.misaria.interfaces.manager.multiprocess.state.process.runtime.type.MisaRiaProcessRuntimeStateType;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MisaRiaUtilTest {

    @Test
    void aixIsPosix() throws Exception {
        String osName = System.getProperty("os.name");
        // This passes only if MisaRiaUtil reads os.name on each call; the saved value is put back
        // in finally so later tests see the real system.
        System.setProperty("os.name", "AIX");
        try {
            assertTrue(MisaRiaUtil.isRunningOnPosix());
            assertEquals(":", MisaRiaUtil.getClassPathFileSeparatorBasedOnOSType());
        } finally {
            System.setProperty("os.name", osName);
        }
    }

    @Test
    void statusOfAProcessWithoutPreviousStateIsCopied() {
        MisaRiaProcessRuntimeStatus status = new MisaRiaProcessRuntimeStatus();
        // Only the current state is set and no previous state exists, which is the case the copy
        // must still handle.
        status.setCurrentMisaRiaProcessState(MisaRiaProcessRuntimeStateType.NEW);
        Map<String, MisaRiaCommonMicroserviceRuntimeStatus> copy = new HashMap<>();

        MisaRiaUtil.copyProcessStatusMap(Map.of("orders", status), copy);

        assertEquals("NEW", copy.get("orders").getCurrentMisaRiaProcessState().toString());
    }
}
