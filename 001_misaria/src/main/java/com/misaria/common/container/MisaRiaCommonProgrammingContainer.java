package com.misaria.common.container;

import com.misaria.common.communication.common.various.MisaRiaMainServerInZoneConfiguration;
import com.misaria.common.container.notifier.MisaRiaCommonProgrammingContainerChangeNotifier;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide holder of the zone name, the main server name and the main servers in the zone,
 * and of the notifiers registered for their changes.
 */
public class MisaRiaCommonProgrammingContainer {

    private static final MisaRiaCommonProgrammingContainer INSTANCE = new MisaRiaCommonProgrammingContainer();

    private volatile String zoneName;

    private volatile String mainServerName;

    private volatile MisaRiaMainServerInZoneConfiguration[] misaRiaMainServersInZone;

    private final List<MisaRiaCommonProgrammingContainerChangeNotifier> notifiers = new CopyOnWriteArrayList<>();

    private MisaRiaCommonProgrammingContainer() {
    }

    public static MisaRiaCommonProgrammingContainer getInstance() {
        return INSTANCE;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getMainServerName() {
        return mainServerName;
    }

    public void setMainServerName(String mainServerName) {
        this.mainServerName = mainServerName;
    }

    public MisaRiaMainServerInZoneConfiguration[] getMisaRiaMainServersInZone() {
        return misaRiaMainServersInZone;
    }

    /**
     * The main servers in the zone are set last (MisaRiaMainServerConfigurationUtil), so the
     * registered notifiers are told here that the data has changed.
     */
    public void setMisaRiaMainServersInZone(MisaRiaMainServerInZoneConfiguration[] misaRiaMainServersInZone) {
        this.misaRiaMainServersInZone = misaRiaMainServersInZone;
        for (MisaRiaCommonProgrammingContainerChangeNotifier notifier : notifiers) {
            notifier.notifyChange();
        }
    }

    public void registerNotifier(MisaRiaCommonProgrammingContainerChangeNotifier notifier) {
        notifiers.add(notifier);
    }
}
