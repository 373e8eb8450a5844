/*
 * Plays a list of local audio files through AudioPlaybackService and shows a player screen for it.
 * launch puts the paths and a clamped index into the Intent. onCreate binds the views, sets up a
 * rotating artwork animator, starts the service and builds a MediaController asynchronously,
 * keeping its future. updateMetadata, updateControls and updateProgress read the player field to
 * refresh the title, buttons and progress, and each returns early while player is null. Per-item
 * work runs on a single-thread executor and delayed main-thread work goes through handler;
 * onDestroy clears both, stops the animator and releases the controller.
 */
package com.quasavik.mylibrary.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.b_2;
import androidx.activity.d_2;
import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.session.MediaController;
import androidx.media3.session.SessionToken;
import com.google.common.util.concurrent.ListenableFuture;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.service.AudioPlaybackService;
import app.holder.ViewStateBinder;
import org.slf4j.helpers.g_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioPlayActivity extends AppCompatActivity {
    public static final int lastViewId = 0;

    /**
     * Intent extra keys written by launch for the path list and the start index.
     */
    private static final String EXTRA_PATHS = "audio_paths";
    private static final String EXTRA_INDEX = "audio_index";

    /**
     * Artwork padding in dp; artworkSizePx converts it to pixels.
     */
    private static final int ARTWORK_PADDING_DP = 72;

    /**
     * Bound to the main looper; onDestroy removes everything still queued on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single worker thread, so per-item tasks run one at a time in the order they were
     * submitted; onDestroy shuts it down.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final d_2 positionUpdater = new d_2(this, 21);

    public ViewStateBinder binding;
    /**
     * Spins the artwork. Created in onCreate, then started, paused and resumed by updateControls.
     */
    public ObjectAnimator artworkAnimator;
    /**
     * Future from buildAsync, kept so onDestroy can release the controller whether or not it has
     * connected yet.
     */
    public ListenableFuture<MediaController> controller;
    /**
     * Null until assigned. All three update methods return early while it is null, and onDestroy
     * sets it back to null.
     */
    public MediaController player;
    /**
     * mediaId of the item last shown by updateMetadata.
     */
    public String currentPath;
    /**
     * While this is true, updateProgress leaves the time labels and seek bar alone, so a drag in
     * progress is not overwritten.
     */
    public boolean seeking;

    /**
     * Opens the player at index within paths. An empty list starts nothing. The index is clamped
     * into the list, so with three paths 5 becomes 2 and -1 becomes 0.
     */
    public static void launch(Activity activity, ArrayList<String> paths, int index) {
        if (paths.isEmpty()) {
            return;
        }
        Intent intent = new Intent(activity, AudioPlayActivity.class);
        intent.putStringArrayListExtra(EXTRA_PATHS, paths);
        intent.putExtra(EXTRA_INDEX, Math.max(0, Math.min(index, paths.size() - 1)));
        activity.startActivity(intent);
    }

    /**
     * Formats milliseconds as mm:ss, or as h:mm:ss once an hour is reached. 65,000 gives "01:05".
     * 3,725,000 is 3725 s, or 1 h 2 min 5 s, giving "1:02:05". Negative input shows "00:00". Hours
     * are not zero-padded.
     */
    public static String formatTime(long millis) {
        long totalSeconds = Math.max(0, millis / 1000);
        long h = totalSeconds / 3600;
        long m = totalSeconds % 3600 / 60;
        long s = totalSeconds % 60;
        return h > 0
                ? String.format(Locale.getDefault(), "%d:%02d:%02d", h, m, s)
                : String.format(Locale.getDefault(), "%02d:%02d", m, s);
    }

    /**
     * Returns the artwork padding in pixels. 72 dp at density 3.0 is 216 px, and Math.round
     * handles fractional densities, so 2.75 gives 198 px.
     */
    public final int artworkSizePx() {
        return Math.round(ARTWORK_PADDING_DP * getResources().getDisplayMetrics().density);
    }

    /**
     * Shows the current item, and does nothing without a player or a current item. The subtitle
     * shows the 1-based item index over the timeline's window count, so the second of five items
     * reads 2 / 5.
     */
    public final void updateMetadata() {
        if (player == null || player.getCurrentMediaItem() == null) {
            return;
        }
        MediaItem item = player.getCurrentMediaItem();
        CharSequence titleText = item.mediaMetadata.title;
        // Without a metadata title, the file name of mediaId minus its last extension is used, so
        // "/music/song.live.mp3" gives "song.live". dot > 0 keeps a name that only starts with a
        // dot, such as ".mp3", whole.
        if (titleText == null) {
            String name = new File(item.mediaId).getName();
            int dot = name.lastIndexOf('.');
            titleText = dot > 0 ? name.substring(0, dot) : name;
        }
        ((TextView) binding.viewR).setText(titleText);
        ((TextView) binding.viewH).setText(String.format(Locale.getDefault(), "本地音乐  ·  %d / %d",
                player.getCurrentMediaItemIndex() + 1, player.getCurrentTimeline().getWindowCount()));
        currentPath = item.mediaId;
        // The artwork is reset to the padded note icon on every call, before the background task
        // for this mediaId is queued, so no earlier item's image stays in the view.
        binding.viewC.setImageResource(R.drawable.icon_music_note);
        binding.viewC.setPadding(artworkSizePx(), artworkSizePx(), artworkSizePx(), artworkSizePx());
        executor.execute(new DeferredTaskRunnable(this, item.mediaId, 3));
    }

    /**
     * Syncs the buttons and the artwork animation with the player's current state.
     */
    public final void updateControls() {
        if (player == null) {
            return;
        }
        boolean playing = player.isPlaying();
        ((ImageView) binding.viewK).setImageResource(playing ? R.drawable.icon_media_pause : R.drawable.icon_media_play);
        ((ImageView) binding.viewK).setContentDescription(playing ? "暂停" : "播放");
        // start() is used only the first time, because it would restart the turn from 0°. Later
        // plays resume from the angle where the animation was paused.
        if (playing) {
            if (!artworkAnimator.isStarted()) {
                artworkAnimator.start();
            } else {
                artworkAnimator.resume();
            }
        } else if (artworkAnimator.isStarted()) {
            artworkAnimator.pause();
        }
        ((ImageView) binding.viewP).setAlpha(player.getShuffleModeEnabled() ? 1f : 0.45f);
        // The repeat-one icon is shown only in REPEAT_MODE_ONE, and the icon is dimmed when repeat
        // is off. Previous and next are then enabled only when the player reports that those seek
        // commands are available.
        int repeat = player.getRepeatMode();
        ((ImageView) binding.viewN).setImageResource(repeat == Player.REPEAT_MODE_ONE
                ? R.drawable.icon_media_repeat_one : R.drawable.icon_media_repeat);
        ((ImageView) binding.viewN).setAlpha(repeat == Player.REPEAT_MODE_OFF ? 0.45f : 1f);
        ((ImageView) binding.viewL).setEnabled(player.isCommandAvailable(Player.COMMAND_SEEK_TO_PREVIOUS));
        ((ImageView) binding.viewJ).setEnabled(player.isCommandAvailable(Player.COMMAND_SEEK_TO_NEXT));
    }

    /**
     * Refreshes the time labels and the seek bar. The seek bar gets the position in thousandths of
     * the duration, so 30,000 of 120,000 ms gives 250. The value is capped at 1000. It is 0 when
     * the duration is unset or not positive, which also avoids dividing by zero.
     */
    public final void updateProgress() {
        if (player == null || seeking) {
            return;
        }
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        binding.viewF.setText(formatTime(position));
        // An unknown duration (C.TIME_UNSET) shows "00:00" rather than a formatted negative value.
        binding.viewE.setText(duration == C.TIME_UNSET ? "00:00" : formatTime(duration));
        ((SeekBar) binding.viewQ).setProgress(duration > 0 && duration != C.TIME_UNSET
                ? (int) Math.min(1000, position * 1000 / duration) : 0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Light status bar icons, whatever the night mode.
        immersionBar.statusBarDarkFont(false);
        immersionBar.init();
        // Inflated without a parent; root must be a LinearLayout for the cast before
        // setContentView.
        View root = getLayoutInflater().inflate(R.layout.activity_audio_play, null, false);
        // Look up every required view; the id of the first missing one is reported
        int missingId = R.id.iv_artwork;
        ImageView ivArtwork = (ImageView) g_2.findDescendantById(root, R.id.iv_artwork);
        if (ivArtwork != null) {
            missingId = R.id.iv_close;
            ImageView ivClose = (ImageView) g_2.findDescendantById(root, R.id.iv_close);
            if (ivClose != null) {
                missingId = R.id.iv_forward_15;
                ImageView ivForward15 = (ImageView) g_2.findDescendantById(root, R.id.iv_forward_15);
                if (ivForward15 != null) {
                    missingId = R.id.iv_next;
                    ImageView ivNext = (ImageView) g_2.findDescendantById(root, R.id.iv_next);
                    if (ivNext != null) {
                        missingId = R.id.iv_play_pause;
                        ImageView ivPlayPause = (ImageView) g_2.findDescendantById(root, R.id.iv_play_pause);
                        if (ivPlayPause != null) {
                            missingId = R.id.iv_previous;
                            ImageView ivPrevious = (ImageView) g_2.findDescendantById(root, R.id.iv_previous);
                            if (ivPrevious != null) {
                                missingId = R.id.iv_queue;
                                ImageView ivQueue = (ImageView) g_2.findDescendantById(root, R.id.iv_queue);
                                if (ivQueue != null) {
                                    missingId = R.id.iv_repeat;
                                    ImageView ivRepeat = (ImageView) g_2.findDescendantById(root, R.id.iv_repeat);
                                    if (ivRepeat != null) {
                                        missingId = R.id.iv_replay_15;
                                        ImageView ivReplay15 = (ImageView) g_2.findDescendantById(root, R.id.iv_replay_15);
                                        if (ivReplay15 != null) {
                                            missingId = R.id.iv_shuffle;
                                            ImageView ivShuffle = (ImageView) g_2.findDescendantById(root, R.id.iv_shuffle);
                                            if (ivShuffle != null) {
                                                missingId = R.id.seek_bar;
                                                SeekBar seekBar = (SeekBar) g_2.findDescendantById(root, R.id.seek_bar);
                                                if (seekBar != null) {
                                                    missingId = R.id.tv_duration;
                                                    TextView tvDuration = (TextView) g_2.findDescendantById(root, R.id.tv_duration);
                                                    if (tvDuration != null) {
                                                        missingId = R.id.tv_position;
                                                        TextView tvPosition = (TextView) g_2.findDescendantById(root, R.id.tv_position);
                                                        if (tvPosition != null) {
                                                            missingId = R.id.tv_sleep_timer;
                                                            TextView tvSleepTimer = (TextView) g_2.findDescendantById(root, R.id.tv_sleep_timer);
                                                            if (tvSleepTimer != null) {
                                                                missingId = R.id.tv_subtitle;
                                                                TextView tvSubtitle = (TextView) g_2.findDescendantById(root, R.id.tv_subtitle);
                                                                if (tvSubtitle != null) {
                                                                    missingId = R.id.tv_title;
                                                                    TextView tvTitle = (TextView) g_2.findDescendantById(root, R.id.tv_title);
                                                                    if (tvTitle != null) {
                                                                        LinearLayout layout = (LinearLayout) root;
                                                                        binding = new ViewStateBinder(layout, ivArtwork, ivClose,
                                                                                ivForward15, ivNext, ivPlayPause, ivPrevious, ivQueue,
                                                                                ivRepeat, ivReplay15, ivShuffle, seekBar, tvDuration,
                                                                                tvPosition, tvSleepTimer, tvSubtitle, tvTitle);
                                                                        setContentView(layout);

                                                                        // One full turn every 24 s, repeated without end at
                                                                        // constant speed. It is created before the
                                                                        // controller is built, because updateControls calls
                                                                        // it without a null check.
                                                                        artworkAnimator = ObjectAnimator.ofFloat(binding.viewC, View.ROTATION, 0f, 360f);
                                                                        artworkAnimator.setDuration(24_000);
                                                                        artworkAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                                                                        artworkAnimator.setInterpolator(new LinearInterpolator());

                                                                        binding.viewD.setOnClickListener(new AudioPlayClickListener(this, 0));
                                                                        ((ImageView) binding.viewM).setOnClickListener(new AudioPlayClickListener(this, 1));
                                                                        ((ImageView) binding.viewK).setOnClickListener(new AudioPlayClickListener(this, 2));
                                                                        ((ImageView) binding.viewL).setOnClickListener(new AudioPlayClickListener(this, 3));
                                                                        ((ImageView) binding.viewJ).setOnClickListener(new AudioPlayClickListener(this, 4));
                                                                        ((ImageView) binding.viewO).setOnClickListener(new AudioPlayClickListener(this, 5));
                                                                        ((ImageView) binding.viewI).setOnClickListener(new AudioPlayClickListener(this, 6));
                                                                        ((ImageView) binding.viewP).setOnClickListener(new AudioPlayClickListener(this, 7));
                                                                        ((ImageView) binding.viewN).setOnClickListener(new AudioPlayClickListener(this, 8));
                                                                        binding.viewG.setOnClickListener(new AudioPlayClickListener(this, 9));
                                                                        ((SeekBar) binding.viewQ).setOnSeekBarChangeListener(new AudioSeekBarListener(this, 0));

                                                                        // The service is started with startService before
                                                                        // the controller connects, so it is a started
                                                                        // service and not only bound through the session.
                                                                        startService(new Intent(this, AudioPlaybackService.class));
                                                                        SessionToken token = new SessionToken(this,
                                                                                new ComponentName(this, AudioPlaybackService.class));
                                                                        // buildAsync connects in the background. The future
                                                                        // is stored before the listener is added, so
                                                                        // onDestroy can release it even if the activity
                                                                        // closes first.
                                                                        ListenableFuture<MediaController> future = new MediaController.Builder(this, token).buildAsync();
                                                                        controller = future;
                                                                        // Runs once the connection attempt finishes,
                                                                        // dispatched through MainThreadExecutor.INSTANCE.
                                                                        future.addListener(
                                                                                new b_2(this, 26), MainThreadExecutor.INSTANCE);
                                                                        return;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resource name of the first view the lookups did not find.
        String message = "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void onDestroy() {
        // A null token removes every pending callback and message, so no delayed update runs after
        // destroy.
        handler.removeCallbacksAndMessages(null);
        artworkAnimator.cancel();
        // Interrupts a running task and drops queued ones; the executor accepts no further work.
        executor.shutdownNow();
        if (controller != null) {
            // releaseFuture releases the controller if it has connected, or cancels the pending
            // connection.
            MediaController.releaseFuture(controller);
            controller = null;
        }
        // With player null, any later update call returns at once.
        player = null;
        super.onDestroy();
    }
}
