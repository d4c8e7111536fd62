/*
 * Loads the "messages" resource bundle once at construction and turns a key into text by filling
 * that entry's String.format placeholders with the given arguments.
 */
package com.misaria.console.translation;

import com.misaria.console.component.container.ComponentContainer;

import java.util.ResourceBundle;

public class TranslationBundle {

    private static final String TRANSLATION_FILE_NAME = "messages";

    private ResourceBundle resourceBundle;

    /**
     * Constructor.
     *
     * @param componentContainer Reference to component container
     */
    public TranslationBundle(ComponentContainer componentContainer) {
        resourceBundle = ResourceBundle.getBundle(TRANSLATION_FILE_NAME);
    }

    public String translate(String key, Object ...objects) {
        // An unknown key throws MissingResourceException before any formatting happens.
        return String.format(resourceBundle.getString(key), objects);
    }
}
