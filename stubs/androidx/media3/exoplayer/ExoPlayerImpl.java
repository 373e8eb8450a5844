// Stand-in for AndroidX Media3 (androidx.media3, not served by Maven Central; a player is a device:
// not rebuilt): a player that decodes nothing and makes no sound. It holds its playlist, the
// current item, play-when-ready, repeat and shuffle modes, speed and volume; the position runs with
// the clock while it plays, and an item's duration is read from the file's metadata when the
// platform can. At an item's end it moves on as the repeat mode says; a missing file is an error.
// Listeners are called on the main thread.
package androidx.media3.exoplayer;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Timeline;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

final class ExoPlayerImpl implements ExoPlayer {
    private final ExoPlayer.Builder builder;
    /**
     * Callbacks always run on the main looper here, while Media3 uses the looper of the thread
     * that built the player, falling back to the main one.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final List<MediaItem> items = new ArrayList<>();
    private final List<Integer> shuffleOrder = new ArrayList<>();
    private final Set<Integer> pendingEvents = new HashSet<>();
    private final Runnable endCheck = this::checkEnd;
    private int index;
    private long positionMs;
    private long positionSetAt;
    private long durationMs = C.TIME_UNSET;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private boolean shuffle;
    private PlaybackParameters parameters = PlaybackParameters.DEFAULT;
    private float volume = 1f;
    private boolean released;

    ExoPlayerImpl(ExoPlayer.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public Timeline getCurrentTimeline() {
        return Timeline.of(items);
    }

    @Override
    public void setMediaItems(List<MediaItem> mediaItems, int startIndex, long startPositionMs) {
        items.clear();
        items.addAll(mediaItems);
        shuffleOrder.clear();
        for (int i = 0; i < items.size(); i++) shuffleOrder.add(i);
        Collections.shuffle(shuffleOrder, new Random());
        // Media3 throws IllegalSeekPositionException for a start index past the end of a non-empty
        // list; this stub clamps it into range instead.
        index = items.isEmpty() ? 0 : Math.max(0, Math.min(startIndex, items.size() - 1));
        pendingEvents.add(EVENT_TIMELINE_CHANGED);
        moveTo(index, Math.max(0L, startPositionMs), MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED);
    }

    @Override
    public int getMediaItemCount() {
        return items.size();
    }

    @Override
    public MediaItem getMediaItemAt(int index) {
        return items.get(index);
    }

    @Override
    public MediaItem getCurrentMediaItem() {
        return items.isEmpty() ? null : items.get(index);
    }

    @Override
    public int getCurrentMediaItemIndex() {
        return index;
    }

    @Override
    public void prepare() {
        if (state != STATE_IDLE) return;
        // Media3 passes through STATE_BUFFERING before STATE_READY; here the state goes straight
        // from idle to ready or ended.
        loadCurrent();
        flush();
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        setPlayWhenReady(playWhenReady, PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST);
        flush();
    }

    private void setPlayWhenReady(boolean value, int reason) {
        if (playWhenReady == value) return;
        boolean wasPlaying = isPlaying();
        positionMs = getCurrentPosition();
        positionSetAt = SystemClock.elapsedRealtime();
        playWhenReady = value;
        pendingEvents.add(EVENT_PLAY_WHEN_READY_CHANGED);
        for (Listener listener : listeners) listener.onPlayWhenReadyChanged(value, reason);
        playingChanged(wasPlaying);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void play() {
        setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        setPlayWhenReady(false);
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_READY && playWhenReady;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        if (this.repeatMode == repeatMode) return;
        this.repeatMode = repeatMode;
        pendingEvents.add(EVENT_REPEAT_MODE_CHANGED);
        flush();
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public void setShuffleModeEnabled(boolean shuffleModeEnabled) {
        if (shuffle == shuffleModeEnabled) return;
        shuffle = shuffleModeEnabled;
        pendingEvents.add(EVENT_SHUFFLE_MODE_ENABLED_CHANGED);
        flush();
    }

    @Override
    public boolean getShuffleModeEnabled() {
        return shuffle;
    }

    @Override
    public void seekTo(long positionMs) {
        seekTo(index, positionMs);
    }

    @Override
    public void seekTo(int mediaItemIndex, long positionMs) {
        if (mediaItemIndex < 0 || mediaItemIndex >= items.size()) return;
        long target = Math.max(0L, positionMs);
        if (mediaItemIndex != index) {
            moveTo(mediaItemIndex, target, MEDIA_ITEM_TRANSITION_REASON_SEEK);
        } else {
            setPosition(durationMs == C.TIME_UNSET ? target : Math.min(target, durationMs));
            pendingEvents.add(EVENT_POSITION_DISCONTINUITY);
            if (state == STATE_ENDED && (durationMs == C.TIME_UNSET || target < durationMs)) setState(STATE_READY);
            scheduleEndCheck();
        }
        flush();
    }

    @Override
    public void seekToDefaultPosition() {
        seekTo(index, 0L);
    }

    @Override
    public void seekToDefaultPosition(int mediaItemIndex) {
        seekTo(mediaItemIndex, 0L);
    }

    @Override
    public void seekToPrevious() {
        int previous = neighbour(-1);
        if (getCurrentPosition() > 3_000L || previous == C.INDEX_UNSET) seekTo(0L);
        else seekTo(previous, 0L);
    }

    @Override
    public void seekToNext() {
        int next = neighbour(1);
        if (next != C.INDEX_UNSET) seekTo(next, 0L);
    }

    /** The item before (step -1) or after (step 1) the current one in play order, wrapping in repeat-all mode. */
    private int neighbour(int step) {
        if (items.isEmpty()) return C.INDEX_UNSET;
        int order = shuffle ? shuffleOrder.indexOf(index) : index;
        int nextOrder = order + step;
        if (nextOrder < 0 || nextOrder >= items.size()) {
            if (repeatMode != REPEAT_MODE_ALL) return C.INDEX_UNSET;
            nextOrder = (nextOrder + items.size()) % items.size();
        }
        return shuffle ? shuffleOrder.get(nextOrder) : nextOrder;
    }

    @Override
    public long getCurrentPosition() {
        long position = positionMs;
        if (isPlaying()) position += (long) ((SystemClock.elapsedRealtime() - positionSetAt) * parameters.speed);
        return durationMs == C.TIME_UNSET ? position : Math.min(position, durationMs);
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        setPosition(getCurrentPosition());
        parameters = playbackParameters == null ? PlaybackParameters.DEFAULT : playbackParameters;
        pendingEvents.add(EVENT_PLAYBACK_PARAMETERS_CHANGED);
        scheduleEndCheck();
        flush();
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return parameters;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = Math.max(0f, Math.min(1f, volume));
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public boolean isCommandAvailable(int command) {
        if (released) return false;
        if (command == COMMAND_SEEK_TO_PREVIOUS) return !items.isEmpty();
        if (command == COMMAND_SEEK_TO_NEXT) return neighbour(1) != C.INDEX_UNSET;
        // Any other command counts as available until release, whereas Media3 decides each one
        // from the player's state and current item.
        return true;
    }

    @Override
    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        state = STATE_IDLE;
    }

    // ---- the clock and the current item ----

    private void moveTo(int newIndex, long startMs, int reason) {
        // Unlike Media3, moving to another item, by a seek or automatically at an item's end, adds
        // no EVENT_POSITION_DISCONTINUITY.
        boolean changed = newIndex != index || reason == MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED || reason == MEDIA_ITEM_TRANSITION_REASON_REPEAT;
        index = newIndex;
        setPosition(startMs);
        durationMs = C.TIME_UNSET;
        if (changed) {
            pendingEvents.add(EVENT_MEDIA_ITEM_TRANSITION);
            MediaItem item = getCurrentMediaItem();
            for (Listener listener : listeners) listener.onMediaItemTransition(item, reason);
        }
        if (state != STATE_IDLE) loadCurrent();
        flush();
    }

    /** Opens the current item: reads its duration, or fails when its file is missing. */
    private void loadCurrent() {
        MediaItem item = getCurrentMediaItem();
        if (item == null) {
            setState(STATE_ENDED);
            return;
        }
        Uri uri = item.uri;
        // Only a missing file: URI becomes an error here; content the platform cannot read just
        // gets no known duration and plays on without end, where Media3 would report a playback
        // error.
        if (uri != null && "file".equals(uri.getScheme()) && !new File(uri.getPath()).isFile()) {
            boolean wasPlaying = isPlaying();
            // The state is set directly, so unlike Media3 no onPlaybackStateChanged call or
            // EVENT_PLAYBACK_STATE_CHANGED reports the drop to idle.
            state = STATE_IDLE;
            playingChanged(wasPlaying);
            PlaybackException error = new PlaybackException("Source not found: " + uri, null, PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND);
            pendingEvents.add(EVENT_PLAYER_ERROR);
            for (Listener listener : listeners) listener.onPlayerError(error);
            return;
        }
        durationMs = readDuration(uri);
        setState(durationMs == 0L ? STATE_ENDED : STATE_READY);
        scheduleEndCheck();
    }

    private long readDuration(Uri uri) {
        if (uri == null) return C.TIME_UNSET;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(builder.context, uri);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? C.TIME_UNSET : Long.parseLong(value);
        } catch (RuntimeException e) {
            return C.TIME_UNSET;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private void setState(int newState) {
        if (state == newState) return;
        boolean wasPlaying = isPlaying();
        state = newState;
        pendingEvents.add(EVENT_PLAYBACK_STATE_CHANGED);
        for (Listener listener : listeners) listener.onPlaybackStateChanged(newState);
        playingChanged(wasPlaying);
    }

    private void playingChanged(boolean wasPlaying) {
        boolean playing = isPlaying();
        if (playing == wasPlaying) return;
        positionSetAt = SystemClock.elapsedRealtime();
        pendingEvents.add(EVENT_IS_PLAYING_CHANGED);
        for (Listener listener : listeners) listener.onIsPlayingChanged(playing);
        scheduleEndCheck();
    }

    private void setPosition(long position) {
        positionMs = position;
        positionSetAt = SystemClock.elapsedRealtime();
    }

    private void scheduleEndCheck() {
        handler.removeCallbacks(endCheck);
        if (!isPlaying() || durationMs == C.TIME_UNSET) return;
        long remaining = (long) ((durationMs - getCurrentPosition()) / parameters.speed);
        handler.postDelayed(endCheck, Math.max(0L, remaining));
    }

    /** At the end of an item: repeat it, go on to the next one, or end. */
    private void checkEnd() {
        if (!isPlaying() || durationMs == C.TIME_UNSET || getCurrentPosition() < durationMs) {
            scheduleEndCheck();
            return;
        }
        if (repeatMode == REPEAT_MODE_ONE) {
            moveTo(index, 0L, MEDIA_ITEM_TRANSITION_REASON_REPEAT);
            return;
        }
        int next = neighbour(1);
        if (next != C.INDEX_UNSET) {
            moveTo(next, 0L, MEDIA_ITEM_TRANSITION_REASON_AUTO);
        } else {
            setPosition(durationMs);
            setState(STATE_ENDED);
            flush();
        }
    }

    /** Reports the changes collected since the last report in one onEvents call. */
    private void flush() {
        if (pendingEvents.isEmpty()) return;
        Events events = new Events(pendingEvents);
        pendingEvents.clear();
        for (Listener listener : listeners) listener.onEvents(this, events);
    }
}
