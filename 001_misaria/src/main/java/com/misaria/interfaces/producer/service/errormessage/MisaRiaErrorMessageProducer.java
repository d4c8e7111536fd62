package com.misaria.interfaces.producer.service.errormessage;

import java.util.Locale;

/**
 * Produces the localized error message for an error key.
 */
public interface MisaRiaErrorMessageProducer {

    String produceErrorMessage(String key, String defaultErrorMessage, Object[] params, Locale locale);
}
