/*
 * Produces a formatted, localized error message for a key. The array constructor loads one
 * ResourceBundle per name for a default locale. produceErrorMessage then searches only those
 * bundles whose own locale equals the requested one, re-encodes the found text between two
 * charsets and fills it in with java.util.Formatter. Without a match it formats the caller's
 * default message, and without that it returns a fixed not-found text. Failures in lookup or
 * formatting are logged and turned into returned strings rather than thrown.
 */
package com.misaria.impl.producer.service.errormessage;

import com.misaria.impl.producer.service.errormessage.exception.MisaRiaDefaultErrorMessageProducerImplException;
import com.misaria.impl.util.security.MisaRiaSecurityUtil;
import com.misaria.interfaces.container.system.MisaRiaSystemContainer;
import com.misaria.interfaces.logger.MisaRiaLogger;
import com.misaria.interfaces.logger.enums.LogMode;
import com.misaria.interfaces.producer.service.errormessage.MisaRiaErrorMessageProducer;

import java.util.Formatter;
import java.util.Locale;
import java.util.ResourceBundle;

public class MisaRiaDefaultErrorMessageProducerImpl implements MisaRiaErrorMessageProducer {

    /**
     * Parallel to resourceFileNames, and a null slot marks a bundle that failed to load. It stays
     * null after the no-argument constructor, so every lookup then falls back to the caller's
     * default message.
     */
    private ResourceBundle[] resourceBundles = null;

    private String[] resourceFileNames;

    private Locale defaultLocale;

    /**
     * Charset names used to reinterpret bundle text: the string is encoded with sourceCharEncoding
     * and the bytes are decoded with destinationCharEncoding. Both stay null after the no-argument
     * constructor.
     */
    private String sourceCharEncoding;

    private String destinationCharEncoding;

    private MisaRiaLogger misaRiaLogger;

    public MisaRiaDefaultErrorMessageProducerImpl() {
        misaRiaLogger = MisaRiaSystemContainer.getInstance().getMisaRiaLogger();
        defaultLocale = new Locale("en");
    }

    public MisaRiaDefaultErrorMessageProducerImpl(String[] resourceFileNames, Locale defaultLocale, String sourceCharEncoding, String destinationCharEncoding)
            throws MisaRiaDefaultErrorMessageProducerImplException {
        this.resourceFileNames = resourceFileNames;
        this.defaultLocale = defaultLocale;
        this.sourceCharEncoding = sourceCharEncoding;
        this.destinationCharEncoding = destinationCharEncoding;
        misaRiaLogger = MisaRiaSystemContainer.getInstance().getMisaRiaLogger();
        if (resourceFileNames == null)
            throw new MisaRiaDefaultErrorMessageProducerImplException(
                    "resourceFileNames array is null, MisaRiaDefaultErrorMessageProducerImpl can not initialized");
        resourceBundles = new ResourceBundle[resourceFileNames.length];
        // Each failed getBundle is logged and skipped, so one bad name does not stop the other
        // bundles from loading.
        for (int i = 0; i < resourceFileNames.length; i++) {
            try {
                ResourceBundle resourceBundle = ResourceBundle.getBundle(resourceFileNames[i], defaultLocale,
                        Thread.currentThread().getContextClassLoader());
                resourceBundles[i] = resourceBundle;
            } catch (Throwable e) {
                misaRiaLogger.log(1, LogMode.WARN,
                        "an error occurred during read resources from file:" + resourceFileNames[i] + " caused by:", e);
            }
        }
    }

    @Override
    public String produceErrorMessage(String key, String defaultErrorMessage, Object[] params, Locale locale) {
        try {
            if (key == null)
                return "key error message is empty in MisaRiaDefaultErrorMessageProducerImpl.produceErrorMessage method";
            // A null locale is treated as English, which matches only bundles whose reported
            // locale is exactly "en".
            if (locale == null)
                locale = new Locale("en");
            String message = null;
            if (resourceBundles != null) {
                for (ResourceBundle bundle : resourceBundles) {
                    if (bundle != null) {
                        Locale bundleLocale = bundle.getLocale();
                        // Equality is exact: a bundle reported as en_US is skipped for a request
                        // in en, and a bundle that fell back to its base file reports the base
                        // file's locale rather than the requested one.
                        if (bundleLocale != null && bundleLocale.equals(locale)) {
                            try {
                                message = bundle.getString(key);
                                // If getString succeeds but re-encoding throws, message keeps the
                                // raw text, and the warning is still logged. The non-null check
                                // below then ends the search with that text. A missing key throws
                                // from getString and leaves message null, so the next bundle is
                                // tried.
                                message = new String(message.getBytes(sourceCharEncoding), destinationCharEncoding);
                            } catch (Throwable th) {
                                misaRiaLogger.log(2, LogMode.WARN, "message under key:" + key + " not found in resource bundle:" + bundle +
                                        " looking for next resource - error caused by:", th);
                            }
                            if (message != null)
                                break;
                        }
                    }
                }
            }
            if (message == null) {
                // An empty default message counts as absent, so the caller gets the standard
                // not-found text naming the key and the locale.
                if (defaultErrorMessage == null || defaultErrorMessage.equals(""))
                    return getStandardErrorMessage(key, locale);
                else
                    return formatMessage(defaultErrorMessage, params);
            } else
                return formatMessage(message, params);
        } catch (Throwable th) {
            String errorCode = MisaRiaSecurityUtil.getSecureRandomHexString();
            misaRiaLogger.log(2, LogMode.ERROR, "an unexpected error (defined by error code:" + errorCode + ")" +
                    " occurred during build error message caused by:", th);
            return "an unexpected error (defined by error code:" + errorCode + " occurred during build error message " +
                    "- see log for details";
        }
    }

    /**
     * Example: "user %s not found" with params {"bob"} gives "user bob not found". A pattern that
     * does not fit its arguments, such as %d with a string, makes Formatter throw. The fallback
     * then returns the raw pattern followed by the params joined by single spaces, plus a logged
     * random error code.
     */
    protected String formatMessage(String message, Object[] params) {
        try {
            StringBuilder sb = new StringBuilder();
            java.util.Formatter formatter = new java.util.Formatter(sb);
            formatter.format(message, params);
            return sb.toString();
        } catch (Throwable th) {
            String errorCode = MisaRiaSecurityUtil.getSecureRandomHexString();
            misaRiaLogger.log(3, LogMode.ERROR, "an unexpected error (defined by error code:" + errorCode + ")" +
                    " occurred during build error message based on Formatter caused by:", th);
            StringBuilder sb = new StringBuilder();
            sb.append("an unexpected error occurred during build error message (defined by error code:" + errorCode + ") with Formatter. Original message is:" + message);
            if (params != null && params.length > 0) {
                sb.append(" and original message params are:");
                for (int i = 0; i < params.length; i++) {
                    sb.append(String.valueOf(params[i]));
                    if (i < (params.length -1))
                        sb.append(" ");
                }
            }
            return sb.toString();
        }
    }

    /**
     * Protected, so a subclass can override the last-resort text returned when neither a bundle
     * nor the caller supplies a message.
     */
    protected String getStandardErrorMessage(String key, Locale locale) {
        return "error message not found under key:" + key + " and locale:" + locale + " in MisaRiaDefaultErrorMessageProducerImpl.produceErrorMessage method and default error message not found";
    }
}
