/*
 * Serializable address of one main server in the zone: its name, IP and four ports. Values are set
 * only by the constructor and read through getters, since the class has no setters.
 */
package com.misaria.common.communication.common.various;

import java.io.Serializable;

/**
 * Address and ports of one main server of the zone.
 */
public class MisaRiaMainServerInZoneConfiguration implements Serializable {
    private String name;
    private String ip;
    private int jlrmcPort;
    private int queuePort;
    private int transmissionPort;
    private int informationPort;

    /**
     * Arguments are stored as given. No range check is made on the ports, and a null name or ip is
     * accepted.
     */
    public MisaRiaMainServerInZoneConfiguration(String name, String ip, int jlrmcPort, int queuePort, int transmissionPort, int informationPort) {
        this.name = name;
        this.ip = ip;
        this.jlrmcPort = jlrmcPort;
        this.queuePort = queuePort;
        this.transmissionPort = transmissionPort;
        this.informationPort = informationPort;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    public int getJlrmcPort() {
        return jlrmcPort;
    }

    public int getQueuePort() {
        return queuePort;
    }

    public int getTransmissionPort() {
        return transmissionPort;
    }

    public int getInformationPort() {
        return informationPort;
    }
}
