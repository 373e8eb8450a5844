package com.quasavik.mylibrary.widget;

/**
 * logInfo takes only a message; logError also takes a tag.
 */
public interface WidgetLogger {
    void logInfo(String message);

    void logError(String tag, String message);
}
