package com.misaria.interfaces.producer.service.errorhttpresponse;

/**
 * Produces the HTTP response status line for an error key.
 */
public interface MisaRiaErrorHttpResponseStatusProducer {

    String produceErrorHttpResponseStatus(String key);
}
