// Stand-in for AndroidX Media3 (androidx.media3, not served by Maven Central; a player is a device:
// not rebuilt): names the media session service a controller connects to.
package androidx.media3.session;

import android.content.ComponentName;
import android.content.Context;

public final class SessionToken {
    private final ComponentName serviceComponent;

    public SessionToken(Context context, ComponentName serviceComponent) {
        this.serviceComponent = serviceComponent;
    }

    public ComponentName getServiceComponent() {
        return serviceComponent;
    }
}
