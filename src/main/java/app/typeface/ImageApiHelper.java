/*
 * Static one-call wrappers around ImageDecoder, WindowManager.LayoutParams and
 * MediaSessionManager.RemoteUserInfo, each passing either a fixed platform value or the caller's
 * arguments straight through. Callers reach these newer platform types only through these methods.
 */
package app.typeface;

import android.graphics.ImageDecoder;
import android.media.session.MediaSessionManager;
import android.view.WindowManager;

public abstract class ImageApiHelper {
    public static void setSoftwareAllocator(ImageDecoder imageDecoder) {
        imageDecoder.setAllocator(1);
    }

    public static void setLowRamMemoryPolicy(ImageDecoder imageDecoder) {
        imageDecoder.setMemorySizePolicy(0);
    }

    public static void setHardwareAllocator(ImageDecoder imageDecoder) {
        imageDecoder.setAllocator(3);
    }

    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams layoutParams) {
        layoutParams.layoutInDisplayCutoutMode = 1;
    }

    /**
     * Performs only the cast, so its sole effect is a ClassCastException when obj is not an
     * ImageDecoder.Source.
     */
    public static void castToImageSource(Object obj) {
        ImageDecoder.Source source = (ImageDecoder.Source) obj;
    }

    public static void createRemoteUserInfo(String str, int i, int i2) {
        // The new RemoteUserInfo is constructed and dropped; only errors thrown by its constructor
        // can reach the caller.
        new MediaSessionManager.RemoteUserInfo(str, i, i2);
    }
}
