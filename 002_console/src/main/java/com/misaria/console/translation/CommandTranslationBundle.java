package com.misaria.console.translation;

import java.util.ResourceBundle;

/**
 * Translation bundle used for translating command parts.
 * Only parts that are translated are translated using this class, other things are translated with
 * general translation bundle.
 */
public class CommandTranslationBundle {

    /**
     * Name of the translation file for commands.
     */
    private static final String TRANSLATION_FILE_NAME = "control-commands";

    /**
     * Singleton instance.
     */
    private static CommandTranslationBundle instance = null;

    /**
     * General resource bundle used by this class.
     */
    private ResourceBundle resourceBundle = ResourceBundle.getBundle(TRANSLATION_FILE_NAME);

    /**
     * @return singleton instance
     */
    public static CommandTranslationBundle getInstance() {
        // Created on first use. The control-commands bundle is loaded when the instance is built,
        // so a missing bundle fails here with MissingResourceException.
        if (instance == null) {
            instance = new CommandTranslationBundle();
        }
        return instance;
    }

    /**
     * Private constructor.
     */
    private CommandTranslationBundle() {
    }

    /**
     * Returns translated text.
     *
     * @param key    key of the translation
     * @param format parameters for formatting string
     * @return translated text
     */
    public String translate(String key, Object... format) {
        // A missing key is not caught here and throws MissingResourceException. The stored text is
        // a String.format pattern, so a literal percent sign must be written as %%.
        return String.format(resourceBundle.getString(key), format);
    }

}
