/*
 * Builds a SessionIdentity for the player by requesting the MediaMetricsManager system service and
 * opening a playback session wrapped in a MetricsListener. When timelineTrackerEnabled is set,
 * that listener is also attached to the session manager of the player's PlaybackEventCollector.
 */
package androidx.media3.exoplayer;

import android.content.Context;
import android.media.metrics.LogSessionId;
import android.media.metrics.MediaMetricsManager;

import analytics.MetricsListener;
import analytics.PlaybackEventCollector;
import analytics.SessionIdentity;
import util.MediaLog;

public abstract class d0_2 {

    public static SessionIdentity a(
            Context context,
            l0_2 exoPlayerImpl,
            boolean timelineTrackerEnabled,
            String currentSessionId) {
        MetricsListener playbackSession = null;
        MediaMetricsManager metricsManager =
                (MediaMetricsManager)
                        context.getSystemService(Context.MEDIA_METRICS_SERVICE);
        if (metricsManager != null) {
            playbackSession =
                    new MetricsListener(context, metricsManager.createPlaybackSession());
        }
        // Without the metrics service, the method logs a warning and returns LOG_SESSION_ID_NONE
        // together with the given session id.
        if (playbackSession == null) {
            MediaLog.warn("ExoPlayerImpl", "MediaMetricsService unavailable.");
            return new SessionIdentity(LogSessionId.LOG_SESSION_ID_NONE, currentSessionId);
        }
        if (timelineTrackerEnabled) {
            // Field r of the player must hold a PlaybackEventCollector, or this cast throws.
            PlaybackEventCollector timelineTracker = (PlaybackEventCollector) exoPlayerImpl.r;
            timelineTracker.sessionManager.setListener(playbackSession);
        }
        return new SessionIdentity(
                playbackSession.session.getSessionId(),
                currentSessionId);
    }
}
