/*
 * Declares a handler for throwables, plus one FallbackLogger constant shared by every implementer.
 */
package app.threading;

import app.logging.FallbackLogger;

public interface ThreadErrorHandler {
    final FallbackLogger fallbackLogger = new FallbackLogger(19);

    void handleThrowable(Throwable throwable);
}
