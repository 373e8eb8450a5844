// Stand-in for AndroidX Media3 (androidx.media3, not served by Maven Central; a player is a device:
// not rebuilt): a controller of the player of a session in this app's MediaSessionService. It
// connects when that service runs (see MediaSessionService) and passes every call to the
// session's player; release() drops its listeners from that player.
package androidx.media3.session;

import android.content.Context;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Every call goes straight, on the caller's thread, to the session's player object in this
 * process, so its state shows at once. Media3's MediaController instead reaches the session
 * through a binder connection, checks that it runs on the application thread, and sees player
 * state only as the session sends it.
 */
public class MediaController implements Player {
    private final Player player;
    private final List<Listener> listeners = new ArrayList<>();
    private boolean released;

    private MediaController(Player player) {
        this.player = player;
    }

    /** One pending connection of a controller to a service's session. */
    static final class Connection {
        final String packageName;
        final SettableFuture<MediaController> future = SettableFuture.create();

        Connection(String packageName) {
            this.packageName = packageName;
        }

        void connect(MediaSessionService service) {
            if (future.isDone()) return;
            MediaSession session = service.onGetSession(new MediaSession.ControllerInfo(packageName));
            if (session == null || session.isReleased()) future.setException(new SecurityException("Session rejected the connection request."));
            else future.set(new MediaController(session.getPlayer()));
        }
    }

    public static final class Builder {
        private final Context context;
        private final SessionToken token;

        public Builder(Context context, SessionToken token) {
            this.context = context;
            this.token = token;
        }

        /**
         * Unlike Media3, which binds to the session service and so starts it, this stub starts
         * nothing: the future stays pending until that service is created some other way.
         */
        public ListenableFuture<MediaController> buildAsync() {
            Connection connection = new Connection(context.getPackageName());
            String service = token.getServiceComponent().getClassName();
            MediaSessionService.connect(service, connection);
            connection.future.addListener(() -> {
                if (connection.future.isCancelled()) MediaSessionService.cancel(service, connection);
            }, Runnable::run);
            return connection.future;
        }
    }

    /** Releases the controller if it connected, else stops its connecting. */
    public static void releaseFuture(Future<? extends MediaController> controllerFuture) {
        if (controllerFuture.cancel(true)) return;
        if (!controllerFuture.isDone()) return;
        try {
            controllerFuture.get().release();
        } catch (ExecutionException | InterruptedException | java.util.concurrent.CancellationException ignored) {
        }
    }

    @Override
    public void release() {
        // After release the controller still forwards playback calls to the player, while Media3's
        // controller ignores them once it is no longer connected.
        if (released) return;
        released = true;
        for (Listener listener : listeners) player.removeListener(listener);
        listeners.clear();
    }

    public boolean isConnected() {
        return !released;
    }

    @Override
    public void addListener(Listener listener) {
        if (released) return;
        listeners.add(listener);
        player.addListener(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
        player.removeListener(listener);
    }

    @Override
    public Timeline getCurrentTimeline() {
        return player.getCurrentTimeline();
    }

    @Override
    public void setMediaItems(List<MediaItem> mediaItems, int startIndex, long startPositionMs) {
        player.setMediaItems(mediaItems, startIndex, startPositionMs);
    }

    @Override
    public int getMediaItemCount() {
        return player.getMediaItemCount();
    }

    @Override
    public MediaItem getMediaItemAt(int index) {
        return player.getMediaItemAt(index);
    }

    @Override
    public MediaItem getCurrentMediaItem() {
        return player.getCurrentMediaItem();
    }

    @Override
    public int getCurrentMediaItemIndex() {
        return player.getCurrentMediaItemIndex();
    }

    @Override
    public void prepare() {
        player.prepare();
    }

    @Override
    public int getPlaybackState() {
        return player.getPlaybackState();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    @Override
    public boolean getPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    @Override
    public void play() {
        player.play();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        player.setRepeatMode(repeatMode);
    }

    @Override
    public int getRepeatMode() {
        return player.getRepeatMode();
    }

    @Override
    public void setShuffleModeEnabled(boolean shuffleModeEnabled) {
        player.setShuffleModeEnabled(shuffleModeEnabled);
    }

    @Override
    public boolean getShuffleModeEnabled() {
        return player.getShuffleModeEnabled();
    }

    @Override
    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    @Override
    public void seekTo(int mediaItemIndex, long positionMs) {
        player.seekTo(mediaItemIndex, positionMs);
    }

    @Override
    public void seekToDefaultPosition() {
        player.seekToDefaultPosition();
    }

    @Override
    public void seekToDefaultPosition(int mediaItemIndex) {
        player.seekToDefaultPosition(mediaItemIndex);
    }

    @Override
    public void seekToPrevious() {
        player.seekToPrevious();
    }

    @Override
    public void seekToNext() {
        player.seekToNext();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        player.setPlaybackParameters(playbackParameters);
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return player.getPlaybackParameters();
    }

    @Override
    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    @Override
    public float getVolume() {
        return player.getVolume();
    }

    @Override
    public boolean isCommandAvailable(int command) {
        return !released && player.isCommandAvailable(command);
    }
}
