/*
 * Checks that a notifier registered on the common programming container sees the data
 * MisaRiaMainServerConfigurationUtil copies in from a configuration map, and that it runs exactly
 * once for that one call.
 */
package com.misaria.common.container;

import com.misaria.impl.util.configuration.main.MisaRiaMainServerConfigurationUtil;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MisaRiaCommonProgrammingContainerTest {

    @Test
    void notifiersSeeTheMainServerDataSetFromTheConfiguration() throws Exception {
        MisaRiaCommonProgrammingContainer container = MisaRiaCommonProgrammingContainer.getInstance();
        List<String> seen = new ArrayList<>();
        container.registerNotifier(() -> seen.add(container.getMainServerName() + "@" + container.getMisaRiaMainServersInZone()[0].getIp()));

        MisaRiaMainServerConfigurationUtil.setInformationInMisaRiaCommonProgrammingContainer(Map.of(
                "ZONE", Map.of("name", "zone1"),
                "MAIN_SERVER", Map.of("name", "node1"),
                "MAIN_SERVERS_IN_ZONE", Map.of("node1", Map.of("ip", "host1", "jlrmcPort", 1, "queuePort", 2, "transmissionPort", 3, "informationPort", 4))));

        // One entry means one notification, and its text shows that the main server name and the
        // first zone server's IP were both set before it ran.
        assertEquals(List.of("node1@host1"), seen);
    }
}
