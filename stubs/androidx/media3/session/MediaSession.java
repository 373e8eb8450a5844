// Stand-in for AndroidX Media3 (androidx.media3, not served by Maven Central; a player is a device:
// not rebuilt): a session that offers a player to the controllers that connect to its service.
package androidx.media3.session;

import android.app.PendingIntent;
import android.content.Context;

import androidx.media3.common.Player;

public class MediaSession {
    private final Player player;
    private final PendingIntent sessionActivity;
    private boolean released;

    MediaSession(Player player, PendingIntent sessionActivity) {
        this.player = player;
        this.sessionActivity = sessionActivity;
    }

    public Player getPlayer() {
        return player;
    }

    public PendingIntent getSessionActivity() {
        return sessionActivity;
    }

    boolean isReleased() {
        return released;
    }

    /** Ends the session; the player stays with its owner, who releases it. */
    public void release() {
        released = true;
    }

    /** The controller that asks a service for its session. */
    public static final class ControllerInfo {
        private final String packageName;

        ControllerInfo(String packageName) {
            this.packageName = packageName;
        }

        public String getPackageName() {
            return packageName;
        }
    }

    public static final class Builder {
        private final Player player;
        private PendingIntent sessionActivity;

        public Builder(Context context, Player player) {
            this.player = player;
        }

        public Builder setSessionActivity(PendingIntent pendingIntent) {
            sessionActivity = pendingIntent;
            return this;
        }

        public MediaSession build() {
            return new MediaSession(player, sessionActivity);
        }
    }
}
