/*
 * Turns an error key into an HTTP status line of the form "code reason". The array constructor
 * loads each named properties file once, and lookups read the entries key.status_code and
 * key.reason_phrase from them. A missing code becomes 500, and a missing phrase is taken from a
 * built-in table of standard phrases. produceErrorHttpResponseStatus never throws: a null key and
 * unexpected failures come back as returned strings, the latter tagged with a random error code
 * that is also logged.
 */
package com.misaria.impl.producer.service.errorhttpresponsecode;

import com.misaria.impl.producer.service.errormessage.exception.MisaRiaDefaultErrorMessageProducerImplException;
import com.misaria.impl.util.security.MisaRiaSecurityUtil;
import com.misaria.interfaces.container.system.MisaRiaSystemContainer;
import com.misaria.interfaces.logger.MisaRiaLogger;
import com.misaria.interfaces.logger.enums.LogMode;
import com.misaria.interfaces.producer.service.errorhttpresponse.MisaRiaErrorHttpResponseStatusProducer;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MisaRiaDefaultErrorHttpResponseStatusProducerImpl implements MisaRiaErrorHttpResponseStatusProducer {

    /**
     * Used when no loaded file defines key.status_code, including every lookup after the
     * no-argument constructor, which leaves properties null.
     */
    private static final String DEFAULT_HTTP_RESPONSE_STATUS_CODE = "500";

    /**
     * Used only when no file supplies a phrase and the chosen code is absent from
     * rfcReasonPhrases; for example, a configured code 418 yields "418 Undefined Reason Phrase".
     */
    private static final String DEFAULT_HTTP_RESPONSE_REASON_PHRASE = "Undefined Reason Phrase";

    /**
     * Suffixes appended to the caller's key: for key "notFound" the lookups are
     * notFound.status_code and notFound.reason_phrase.
     */
    private static final String KEY_STATUS_CODE_ENDING = ".status_code";

    private static final String KEY_REASON_PHRASE_ENDING = ".reason_phrase";

    /**
     * One slot per entry of propertiesFileNames, in the same order; a slot stays null when its
     * file could not be read, and lookups skip it.
     */
    private Properties[] properties = null;

    /**
     * Standard phrase per status code string, filled once in the constructor and only read
     * afterwards; keys match as exact strings, so "0404" or " 404" would not find "Not Found".
     */
    private final Map<String, String> rfcReasonPhrases;

    private String[] propertiesFileNames;

    private MisaRiaLogger misaRiaLogger = MisaRiaSystemContainer.getInstance().getMisaRiaLogger();

    /**
     * Builds only the phrase table; with no files loaded, every non-null key produces "500
     * Internal Server Error".
     */
    public MisaRiaDefaultErrorHttpResponseStatusProducerImpl() {

        rfcReasonPhrases = new HashMap<String, String>();

        rfcReasonPhrases.put("100", "Continue");
        rfcReasonPhrases.put("101", "Switching Protocols");

        rfcReasonPhrases.put("200", "OK");
        rfcReasonPhrases.put("201", "Created");
        rfcReasonPhrases.put("202", "Accepted");
        rfcReasonPhrases.put("203", "Non-Authoritative Information");
        rfcReasonPhrases.put("204", "No Content");
        rfcReasonPhrases.put("205", "Reset Content");
        rfcReasonPhrases.put("206", "Partial Content");

        rfcReasonPhrases.put("300", "Multiple Choices");
        rfcReasonPhrases.put("301", "Moved Permanently");
        rfcReasonPhrases.put("302", "Found");
        rfcReasonPhrases.put("303", "See Other");
        rfcReasonPhrases.put("304", "Not Modified");
        rfcReasonPhrases.put("305", "Use Proxy");
        rfcReasonPhrases.put("307", "Temporary Redirect");

        rfcReasonPhrases.put("400", "Bad Request");
        rfcReasonPhrases.put("401", "Unauthorized");
        rfcReasonPhrases.put("402", "Payment Required");
        rfcReasonPhrases.put("403", "Forbidden");
        rfcReasonPhrases.put("404", "Not Found");
        rfcReasonPhrases.put("405", "Method Not Allowed");
        rfcReasonPhrases.put("406", "Not Acceptable");
        rfcReasonPhrases.put("407", "Proxy Authentication Required");
        rfcReasonPhrases.put("408", "Request Timeout");
        rfcReasonPhrases.put("409", "Conflict");
        rfcReasonPhrases.put("410", "Gone");
        rfcReasonPhrases.put("411", "Length Required");
        rfcReasonPhrases.put("412", "Precondition Failed");
        rfcReasonPhrases.put("413", "Request Entity Too Large");
        rfcReasonPhrases.put("414", "Request-URI Too Long");
        rfcReasonPhrases.put("415", "Unsupported Media Type");
        rfcReasonPhrases.put("416", "Requested Range Not Satisfiable");
        rfcReasonPhrases.put("417", "Expectation Failed");

        rfcReasonPhrases.put("500", "Internal Server Error");
        rfcReasonPhrases.put("501", "Not Implemented");
        rfcReasonPhrases.put("502", "Bad Gateway");
        rfcReasonPhrases.put("503", "Service Unavailable");
        rfcReasonPhrases.put("504", "Gateway Timeout");
        rfcReasonPhrases.put("505", "HTTP Version Not Supported");
    }

    public MisaRiaDefaultErrorHttpResponseStatusProducerImpl(String[] propertiesFileNames)
            throws MisaRiaDefaultErrorMessageProducerImplException {
        // Runs the no-argument constructor first, so rfcReasonPhrases is filled before any lookup
        // can happen.
        this();
        this.propertiesFileNames = propertiesFileNames;
        if (propertiesFileNames == null)
            throw new MisaRiaDefaultErrorMessageProducerImplException(
                    "propertiesFileNames array is null, MisaRiaDefaultErrorHttpResponseStatusProducerImpl can not " +
                            "initialized");
        // The array is sized before any reading, so file i always maps to properties[i] and to
        // propertiesFileNames[i] in the log messages.
        properties = new Properties[propertiesFileNames.length];
        for (int i = 0; i < propertiesFileNames.length; i++) {
            try {
                Properties prop = new Properties();
                // The name gets ".properties" appended and is resolved through the context class
                // loader; a missing resource yields a null stream, load then fails, and the catch
                // below logs a warning and leaves the slot null instead of aborting construction.
                try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(
                        propertiesFileNames[i] + ".properties")) {
                    prop.load(in);
                }
                properties[i] = prop;
            } catch (Throwable e) {
                misaRiaLogger.log(1, LogMode.WARN,
                        "an error occurred during read resources from file:" + propertiesFileNames[i] + " caused by:", e);
            }
        }
    }

    @Override
    public String produceErrorHttpResponseStatus(String key) {
        try {
            if (key == null)
                return "key error http response code is empty in MisaRiaDefaultErrorHttpResponseStatusProducerImpl" +
                        ".produceErrorMessage method";
            String httpResponseStatusCode = null;
            String httpResponseReasonPhrase = null;
            // The two searches run independently, each taking the first file in array order that
            // has its entry, so the code and the phrase may come from different files.
            if (properties != null) {
                for (int i = 0; i < properties.length; i++) {
                    if (properties[i] != null) {
                        httpResponseStatusCode = properties[i].getProperty(key + KEY_STATUS_CODE_ENDING);
                        if (httpResponseStatusCode != null)
                            break;
                        else
                            misaRiaLogger.log(2, LogMode.WARN, "http response status code under key:" + key + KEY_STATUS_CODE_ENDING +
                                    " not found in wrapper:" + propertiesFileNames[i] + " looking for next wrapper");
                    }
                }
                for (int i = 0; i < properties.length; i++) {
                    if (properties[i] != null) {
                        httpResponseReasonPhrase = properties[i].getProperty(key + KEY_REASON_PHRASE_ENDING);
                        if (httpResponseReasonPhrase != null)
                            break;
                        else
                            misaRiaLogger.log(2, LogMode.WARN, "http response reason phrase under key:" + key + KEY_REASON_PHRASE_ENDING +
                                    " not found in wrapper:" + propertiesFileNames[i] + " looking for next wrapper");
                    }
                }
            }
            // Example: notFound.status_code=404 is found but no phrase exists anywhere, so the
            // table supplies "Not Found" and the result is "404 Not Found".
            if (httpResponseStatusCode == null)
                httpResponseStatusCode = DEFAULT_HTTP_RESPONSE_STATUS_CODE;
            if (httpResponseReasonPhrase == null) {
                if (rfcReasonPhrases.containsKey(httpResponseStatusCode))
                    httpResponseReasonPhrase = rfcReasonPhrases.get(httpResponseStatusCode);
                else
                    httpResponseReasonPhrase = DEFAULT_HTTP_RESPONSE_REASON_PHRASE;
            }
            return httpResponseStatusCode + " " + httpResponseReasonPhrase;
        } catch (Throwable th) {
            // Any unexpected failure is reported as a 500 line whose random hex code matches the
            // logged error, which links the response to its log entry.
            String errorCode = MisaRiaSecurityUtil.getSecureRandomHexString();
            misaRiaLogger.log(2, LogMode.ERROR, "an unexpected error (defined by error code: " + errorCode +
                    ") occurred during build error http response caused by:", th);
            return "500 Unexpected Http Response Build Error " + errorCode;
        }
    }
}
