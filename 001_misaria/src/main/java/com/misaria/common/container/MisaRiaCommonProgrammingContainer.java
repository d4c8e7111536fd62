package com.misaria.common.container;

import com.misaria.common.communication.common.various.MisaRiaMainServerInZoneConfiguration;
import com.misaria.common.container.notifier.MisaRiaCommonProgrammingContainerChangeNotifier;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide holder of the zone name, the main server name and the main servers in the zone.
 * The registered notifiers are told when the data has changed through informNotifiers.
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

    public void setMisaRiaMainServersInZone(MisaRiaMainServerInZoneConfiguration[] misaRiaMainServersInZone) {
        this.misaRiaMainServersInZone = misaRiaMainServersInZone;
    }

    public void registerNotifier(MisaRiaCommonProgrammingContainerChangeNotifier notifier) {
        notifiers.add(notifier);
    }

    /**
     * Tells every registered notifier, in registration order, that the data has changed
     * (operation INFORM_COMMON_PROGRAMMING_CONTAINER_NOTIFIERS).
     */
    public void informNotifiers() {
        for (MisaRiaCommonProgrammingContainerChangeNotifier notifier : notifiers) {
            notifier.notifyChange();
        }
    }
}
