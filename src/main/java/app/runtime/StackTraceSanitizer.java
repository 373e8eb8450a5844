package app.runtime;

import java.util.Arrays;

/**
 * Trims a throwable's stack trace so that it starts below the last frame of the given class, the
 * way the Kotlin runtime trims the exceptions its own checks throw.
 */
public final class StackTraceSanitizer {
    private StackTraceSanitizer() {
    }

    public static <T extends Throwable> T sanitize(String classNameToDrop, T throwable) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int lastIntrinsic = -1;
        for (int i = 0; i < stackTrace.length; i++) {
            if (classNameToDrop.equals(stackTrace[i].getClassName())) {
                lastIntrinsic = i;
            }
        }
        throwable.setStackTrace(Arrays.copyOfRange(stackTrace, lastIntrinsic + 1, stackTrace.length));
        return throwable;
    }
}
