package com.misaria.impl.client.proxy.remote.interfaces.factory;

import java.util.Locale;

/**
 * Supplies the request variables that a remote proxy puts into each MisaRiaInputParameter.
 */
public interface MisaRiaInputParameterVariablesProducer {
    String produceSessionId();

    String produceRequestId();

    String produceClientApplicationName();

    String produceIp();

    Locale produceLocale();

    String produceUser();

    String[] producePrivilegesName();

    Object produceTransactionObject();

    Object produceContextObject();

    String produceMonitoringId();
}
