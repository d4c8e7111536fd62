package com.misaria.interfaces.client.receiver;

/**
 * Marker interface for receivers.
 */
public interface MisaRiaReceiver {
}
