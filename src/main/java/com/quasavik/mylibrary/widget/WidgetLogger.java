/*
 * Logging callback; logInfo forwards its message to logError as the tag argument, with null as the
 * message.
 */
package com.quasavik.mylibrary.widget;

public interface WidgetLogger {
    default void logInfo(String message) { logError(message, null); }

    void logError(String tag, String message);
}
