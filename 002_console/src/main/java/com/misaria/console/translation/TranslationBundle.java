package com.misaria.console.translation;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Main translation bundle used for translation.
 */
public class TranslationBundle {

    /**
     * Name of the translation file.
     */
    private static final String TRANSLATION_FILE_NAME = "control-messages";

    /**
     * Singleton instance.
     */
    private static TranslationBundle instance = null;

    /**
     * General resource bundle used by this class.
     */
    private ResourceBundle resourceBundle = ResourceBundle.getBundle(TRANSLATION_FILE_NAME);

    /**
     * @return singleton instance
     */
    public static TranslationBundle getInstance() {
        // Created on first use. A missing control-messages bundle fails on this first call with
        // MissingResourceException.
        if (instance == null) {
            instance = new TranslationBundle();
        }
        return instance;
    }

    /**
     * Private constructor.
     */
    private TranslationBundle() {
    }

    /**
     * Returns translated text.
     *
     * @param key    key of the translation
     * @param format parameters for formatting string
     * @return translated text
     */
    public String translate(String key, Object... format) {
        try {
            // The stored text is a String.format pattern. Formatting errors are not caught.
            return String.format(resourceBundle.getString(key), format);
        } catch (MissingResourceException e) {
            // A missing key falls back to the key itself, so untranslated messages show the raw
            // key instead of failing.
            return key;
        }
    }

}
