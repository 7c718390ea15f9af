/*
 * Looks up a UI text by key in one resource bundle, loaded once, and fills its numbered
 * placeholders from the arguments with MessageFormat.
 */
package de.melvazo.plugin.inputremapper.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The plugin's UI texts, from messages/InputRemapperBundle.properties.
 */
public final class InputRemapperBundle {
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("messages.InputRemapperBundle");

    private InputRemapperBundle() {
    }

    public static String message(String key, Object... params) {
        // A missing key makes getString throw MissingResourceException, and a lone apostrophe in a
        // text acts as a MessageFormat quote even when no params are given.
        return MessageFormat.format(BUNDLE.getString(key), params);
    }
}
