// Stand-in for AndroidX Media3 (androidx.media3, not served by Maven Central; a player is a device:
// not rebuilt): the loader's error type for an unexpected failure of a load.
package androidx.media3.exoplayer.upstream;

import java.io.IOException;

public final class Loader {
    private Loader() {
    }

    public static final class UnexpectedLoaderException extends IOException {
        public UnexpectedLoaderException(Throwable cause) {
            super("Unexpected " + cause.getClass().getSimpleName() + ": " + cause.getMessage(), cause);
        }
    }
}
