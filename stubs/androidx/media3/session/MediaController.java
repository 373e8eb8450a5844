// Stand-in for AndroidX Media3 (androidx.media3, not served by Maven Central; a player is a device:
// not rebuilt): a controller that connects at once and holds the playlist, position in it, repeat
// mode and play-when-ready; it plays no sound.
package androidx.media3.session;

import android.content.Context;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class MediaController implements Player {
    private final List<MediaItem> mediaItems = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();
    private int currentIndex;
    private int repeatMode = REPEAT_MODE_OFF;
    private boolean playWhenReady;

    private MediaController() {
    }

    public static final class Builder {
        public Builder(Context context, SessionToken token) {
        }

        public ListenableFuture<MediaController> buildAsync() {
            return Futures.immediateFuture(new MediaController());
        }
    }

    public static void releaseFuture(Future<? extends MediaController> controllerFuture) {
        controllerFuture.cancel(true);
    }

    @Override
    public Timeline getCurrentTimeline() {
        int count = mediaItems.size();
        return new Timeline() {
            @Override
            public int getWindowCount() {
                return count;
            }
        };
    }

    @Override
    public void setMediaItems(List<MediaItem> items, int startIndex, long startPositionMs) {
        mediaItems.clear();
        mediaItems.addAll(items);
        currentIndex = items.isEmpty() ? 0 : Math.max(0, Math.min(startIndex, items.size() - 1));
        MediaItem current = getCurrentMediaItem();
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onMediaItemTransition(current, MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED);
        }
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void prepare() {
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public MediaItem getCurrentMediaItem() {
        return mediaItems.isEmpty() ? null : mediaItems.get(currentIndex);
    }

    @Override
    public boolean isCommandAvailable(int command) {
        if (command == COMMAND_SEEK_TO_PREVIOUS) return currentIndex > 0 || repeatMode == REPEAT_MODE_ALL && mediaItems.size() > 1;
        if (command == COMMAND_SEEK_TO_NEXT) return currentIndex < mediaItems.size() - 1 || repeatMode == REPEAT_MODE_ALL && mediaItems.size() > 1;
        return true;
    }
}
