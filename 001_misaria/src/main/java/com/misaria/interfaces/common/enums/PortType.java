package com.misaria.interfaces.common.enums;

/**
 * Port of a server that a load balancer connects to.
 */
public enum PortType {
    JLRMC,
    QUEUE
}
