/*
 * Plays local video files in a Media3 ExoPlayer, either one file or a playlist. The static
 * launchers pack file paths, optional titles and descriptions and a clamped start index into an
 * Intent. onCreate unpacks these into parallel lists and builds one MediaItem per path. It then
 * restores the index and position from instance state or from per-path positions kept in
 * SharedPreferences. Click, gesture and touch listeners created in onCreate drive the public
 * update methods, which read and write the shared public fields. The lifecycle callbacks save the
 * position, pause, optionally resume or close on return, and release the player on destroy.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.u_2;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.EpisodeAdapter;
import app.dispatch.UiHelper;
import app.listeners.TouchHandler;
import app.store.StringUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.databinding.ActivityVideoPlayBinding;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 视频播放页：支持播放列表、倍速、静音、锁屏与横竖屏切换。
 */
public class VideoPlayActivity extends AppCompatActivity {

    /**
     * Intent extra keys shared by the launchers and onCreate; onCreate reads EXTRA_PATH only when
     * no EXTRA_PATHS list is present.
     */
    private static final String EXTRA_PATH = "video_path";
    private static final String EXTRA_PATHS = "video_paths";
    private static final String EXTRA_NAMES = "video_names";
    private static final String EXTRA_DESCRIPTIONS = "video_descriptions";
    private static final String EXTRA_INDEX = "video_index";
    /**
     * Bundle keys that onSaveInstanceState writes and onCreate reads back when the activity is
     * recreated.
     */
    private static final String STATE_INDEX = "state_index";
    private static final String STATE_POSITION = "state_position";
    private static final String STATE_PLAY = "state_play_when_ready";
    private static final String STATE_MUTED = "state_muted";
    private static final String STATE_PRIVACY_SHIELD = "state_privacy_shield";
    /**
     * Choices shown in the speed options row; selectedSpeedIndex indexes this array, and
     * speedOptionViews holds one TextView per entry.
     */
    public static final float[] PLAYBACK_SPEEDS = {1.0f, 1.25f, 1.5f, 2.0f, 3.0f};
    /**
     * gestureMode values; endSpeedBoost seeks only when the mode is GESTURE_SEEK and always resets
     * it to GESTURE_NONE.
     */
    private static final int GESTURE_NONE = 0;
    private static final int GESTURE_SEEK = 1;
    private static final int AXIS_NONE = 0;

    public ActivityVideoPlayBinding binding;
    public SharedPreferences preferences;
    public AudioManager audioManager;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    public ExoPlayer player;
    public TextView speedLabel;
    public EpisodeAdapter episodeAdapter;
    /**
     * Parallel lists indexed by playlist position; names and descriptions may be shorter than
     * paths or empty, so getVideoTitle bound-checks before using a name.
     */
    public final ArrayList<String> videoPaths = new ArrayList<>();
    public final ArrayList<String> videoNames = new ArrayList<>();
    public final ArrayList<String> videoDescriptions = new ArrayList<>();
    /**
     * Main-thread handler whose pending callbacks are all removed in onDestroy.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Current playback speed, loaded from and saved to preferences under "speed", so it carries
     * over between launches.
     */
    public float playbackSpeed = 1.0f;
    public float lockedSpeed = 1.0f;
    public float touchStartX;
    public float touchStartY;
    public float lastTouchX;
    public float lastTouchY;
    /**
     * Target position that endSpeedBoost applies when a seek gesture finishes normally.
     */
    public long seekPosition;
    /**
     * Set in onPause from whether the player was playing, then consumed once by onResume.
     */
    public boolean resumeOnForeground;
    public boolean isMuted;
    /**
     * privacyShieldDefault comes from settings; privacyShieldActive is the live state, restored
     * across recreation, and hides the video surface while true.
     */
    public boolean privacyShieldDefault;
    public boolean privacyShieldActive;
    /**
     * When true, the video surface is hidden whenever playWhenReady is false.
     */
    public boolean blackScreenOnPause;
    public boolean episodeKeepVisible;
    public boolean isDragging;
    public boolean isGestureActive;
    public boolean isLocked;
    /**
     * Speed boost state read by endSpeedBoost: whether a boost is running, whether the chosen
     * speed is locked, and whether playback continues afterwards.
     */
    public boolean speedBoostActive;
    public boolean speedLocked;
    public boolean keepPlayingAfterBoost;
    /**
     * Index into videoPaths, clamped to 0..size-1 in onCreate and used as the key for
     * savePosition.
     */
    public int currentIndex;
    public int gestureMode = GESTURE_NONE;
    public int gestureAxis = AXIS_NONE;
    public int dragDirection;
    public final TextView[] speedOptionViews = new TextView[PLAYBACK_SPEEDS.length];
    /**
     * Starts at 3, the 2.0 entry of PLAYBACK_SPEEDS, and is independent of the saved
     * playbackSpeed.
     */
    public int selectedSpeedIndex = 3;

    /** 将毫秒格式化为 mm:ss，超过一小时时为 h:mm:ss。 */
    public static String formatTime(long timeMs) {
        // Negative input clamps to zero and integer division drops milliseconds. For example,
        // 3,725,000 ms is 3725 s, which gives 1 h, 125 % 60... that is 3725 % 3600 / 60 = 2 min
        // and 3725 % 60 = 5 s, so the result is "1:02:05", while 59,000 ms gives "00:59".
        long totalSeconds = Math.max(0L, timeMs / 1000L);
        long hours = totalSeconds / 3600L;
        long minutes = totalSeconds % 3600L / 60L;
        long seconds = totalSeconds % 60L;
        return hours > 0L
                ? String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /** 打开单个视频。 */
    public static void launch(Context context, String videoPath) {
        // Wraps a single path as a one-entry playlist at index 0 with no names, so the title falls
        // back to the file name.
        ArrayList<String> paths = new ArrayList<>();
        paths.add(videoPath);
        launchPlaylist(context, paths, 0, null, null);
    }

    /** 以播放列表方式打开视频；名称与说明与路径列表索引一一对应。 */
    public static void launchPlaylist(Context context, ArrayList<String> videoPaths, int initialIndex,
                                      ArrayList<String> videoNames, ArrayList<String> videoDescriptions) {
        // An empty list starts nothing.
        if (videoPaths.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putStringArrayListExtra(EXTRA_PATHS, videoPaths);
        // Null name or description lists are stored as null extras; onCreate's null checks then
        // leave the matching lists empty.
        intent.putStringArrayListExtra(EXTRA_NAMES, videoNames);
        intent.putStringArrayListExtra(EXTRA_DESCRIPTIONS, videoDescriptions);
        // Clamps the start index into range; for example, index 7 with three paths becomes 2, and
        // -1 becomes 0.
        intent.putExtra(EXTRA_INDEX, Math.max(0, Math.min(initialIndex, videoPaths.size() - 1)));
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is
        // not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets up the immersive system bars with light status-bar icons before the content view is
        // attached.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false);
        immersionBar.init();
        binding = ActivityVideoPlayBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        preferences = getSharedPreferences("video_playback", MODE_PRIVATE);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // A path list takes priority over the single-path extra.
        ArrayList<String> extraPaths = getIntent().getStringArrayListExtra(EXTRA_PATHS);
        if (extraPaths != null) {
            videoPaths.addAll(extraPaths);
        } else {
            String singlePath = getIntent().getStringExtra(EXTRA_PATH);
            if (singlePath != null) {
                videoPaths.add(singlePath);
            }
        }
        // With nothing to play the activity finishes before any player exists, so player stays
        // null; the lifecycle methods check for this.
        if (videoPaths.isEmpty()) {
            finish();
            return;
        }
        ArrayList<String> extraNames = getIntent().getStringArrayListExtra(EXTRA_NAMES);
        if (extraNames != null) {
            videoNames.addAll(extraNames);
        }
        ArrayList<String> extraDescriptions = getIntent().getStringArrayListExtra(EXTRA_DESCRIPTIONS);
        if (extraDescriptions != null) {
            videoDescriptions.addAll(extraDescriptions);
        }
        // Clamped again because the intent may not come from launchPlaylist.
        int initialIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
        currentIndex = Math.max(0, Math.min(initialIndex, videoPaths.size() - 1));
        playbackSpeed = preferences.getFloat("speed", 1.0f);
        // On recreation the saved mute flag wins over the videoDefaultMuted setting, so a toggle
        // made before a rotation survives it.
        isMuted = savedInstanceState != null ? savedInstanceState.getBoolean(STATE_MUTED, false) :
                AppPreferences.getAndroidFileSetting(getApplicationContext()).optBoolean("videoDefaultMuted", false);
        privacyShieldDefault = AppPreferences.isVideoPrivacy(getApplicationContext());
        blackScreenOnPause = AppPreferences.getAndroidFileSetting(getApplicationContext()).optBoolean("videoBlackScreenOnPause", false);
        episodeKeepVisible = AppPreferences.getAndroidFileSetting(getApplicationContext()).optBoolean(
                "videoEpisodeKeepVisible", false);
        // The privacy shield follows the same rule: saved state if present, otherwise the
        // configured default.
        privacyShieldActive = savedInstanceState != null ? savedInstanceState.getBoolean(STATE_PRIVACY_SHIELD, privacyShieldDefault) : privacyShieldDefault;

        ExoPlayer.Builder builder = new ExoPlayer.Builder(this);
        // Ten-second seek steps, the same size as the replay and forward buttons wired below.
        builder.setSeekBackIncrementMs(10_000L);
        builder.setSeekForwardIncrementMs(10_000L);
        AudioAttributes.Builder audioAttributesBuilder = new AudioAttributes.Builder();
        audioAttributesBuilder.setContentType(3);
        audioAttributesBuilder.setUsage(1);
        AudioAttributes audioAttributes = audioAttributesBuilder.build();
        // Passing true makes the player manage audio focus itself.
        builder.setAudioAttributes(audioAttributes, true);
        // Pauses playback automatically when the audio output becomes noisy, for example when
        // headphones are unplugged.
        builder.setHandleAudioBecomingNoisy(true);
        player = builder.build();
        // Mute is done through volume 0, so the video keeps playing silently.
        player.setVolume(isMuted ? 0f : 1f);
        binding.playerView.setPlayer(player);
        // Controls hide themselves after 3.5 s, and a touch toggles them.
        binding.playerView.setControllerShowTimeoutMs(3500);
        binding.playerView.setControllerHideOnTouch(true);
        binding.playerView.setControllerVisibilityListener(new VideoPlayListener(this));

        // Each item uses its path as the media id and a file URI, with the same title
        // getVideoTitle gives the episode list.
        ArrayList<MediaItem> mediaItems = new ArrayList<>();
        for (int index = 0; index < videoPaths.size(); index++) {
            String path = videoPaths.get(index);
            MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
            mediaItemBuilder.setMediaId(path);
            mediaItemBuilder.setUri(Uri.fromFile(new File(path)));
            MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
            metadataBuilder.setTitle(getVideoTitle(index));
            mediaItemBuilder.setMediaMetadata(metadataBuilder.build());
            mediaItems.add(mediaItemBuilder.build());
        }
        long startPosition;
        // Recreation restores the exact index and position; a fresh launch resumes the start file
        // from the position savePosition stored, or from 0 when none was stored or it was cleared.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt(STATE_INDEX, currentIndex);
            startPosition = savedInstanceState.getLong(STATE_POSITION, 0L);
        } else {
            String startPath = videoPaths.get(currentIndex);
            startPosition = preferences.getLong("position:" + startPath, 0L);
        }
        // Start index and position are set before prepare, so loading begins at the restored
        // point.
        player.setMediaItems(mediaItems, currentIndex, startPosition);
        player.setPlaybackParameters(new PlaybackParameters(playbackSpeed));
        // A fresh launch plays automatically unless the privacy shield is on by default or the
        // videoPauseOnOpen setting is set; recreation keeps the previous playWhenReady.
        boolean playWhenReady = savedInstanceState != null
                ? savedInstanceState.getBoolean(STATE_PLAY, true)
                : !privacyShieldDefault && !AppPreferences.getAndroidFileSetting(getApplicationContext()).optBoolean("videoPauseOnOpen", false);
        player.setPlayWhenReady(playWhenReady);
        player.prepare();
        // Called after playWhenReady is known, because the surface visibility depends on it.
        updateSurfaceVisibility();
        player.addListener(new VideoPlayPlayerListener(this));

        // Relies on the timeline set above for the current item's title and for the prev/next
        // visibility.
        updateTitleAndNav();
        speedLabel = binding.playerView.findViewById(R.id.tv_speed);
        updateSpeedLabel();
        View topControls = binding.playerView.findViewById(R.id.layout_top_controls);
        // Top padding read before any insets listener is attached and passed to that listener.
        final int topPadding = topControls.getPaddingTop();
        ViewCompat.setOnApplyWindowInsetsListener(topControls, new u_2(this, topPadding, 16));
        // Every control shares one click listener class; the integer picks the action, and each
        // view here gets its own code from 0 to 13.
        binding.playerView.findViewById(R.id.iv_close).setOnClickListener(new VideoPlayClickListener(this, 4));
        binding.playerView.findViewById(R.id.iv_rotate).setOnClickListener(new VideoPlayClickListener(this, 5));
        binding.playerView.findViewById(R.id.iv_resize).setOnClickListener(new VideoPlayClickListener(this, 6));
        binding.playerView.findViewById(R.id.iv_lock).setOnClickListener(new VideoPlayClickListener(this, 7));
        binding.playerView.findViewById(R.id.exo_position).setOnClickListener(new VideoPlayClickListener(this, 8));
        binding.playerView.findViewById(R.id.iv_video_replay_10).setOnClickListener(new VideoPlayClickListener(this, 9));
        binding.playerView.findViewById(R.id.iv_video_forward_10).setOnClickListener(new VideoPlayClickListener(this, 10));
        binding.playerView.findViewById(R.id.iv_video_previous).setOnClickListener(new VideoPlayClickListener(this, 11));
        binding.playerView.findViewById(R.id.iv_video_next).setOnClickListener(new VideoPlayClickListener(this, 12));
        binding.ivUnlock.setOnClickListener(new VideoPlayClickListener(this, 0));
        binding.playerView.findViewById(R.id.iv_mute).setOnClickListener(new VideoPlayClickListener(this, 1));
        speedLabel.setOnClickListener(new VideoPlayClickListener(this, 2));
        binding.playerView.findViewById(R.id.tv_episodes).setOnClickListener(new VideoPlayClickListener(this, 3));

        // Creates one 40dp-tall option per speed. This must happen before updateSpeedOptions,
        // which reads each option's LinearLayout params and sets its width.
        for (int speedIndex = 0; speedIndex < PLAYBACK_SPEEDS.length; speedIndex++) {
            TextView option = new TextView(this);
            option.setGravity(Gravity.CENTER);
            option.setTextSize(16f);
            speedOptionViews[speedIndex] = option;
            binding.layoutSpeedOptions.addView(option, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(40)));
        }
        updateSpeedOptions();

        // Episode titles use the same name-or-filename fallback as the player metadata.
        ArrayList<String> episodeTitles = new ArrayList<>();
        for (int index = 0; index < videoPaths.size(); index++) {
            episodeTitles.add(getVideoTitle(index));
        }
        // The adapter gets the initial index and the privacy default, not the live shield state.
        episodeAdapter = new EpisodeAdapter(videoPaths, episodeTitles, videoDescriptions, currentIndex, privacyShieldDefault, new VideoPlayListener(this));
        UiHelper.setLinearLayout(LinearLayoutManager.VERTICAL, binding.layoutEpisodes.getRoot());
        binding.layoutEpisodes.getRoot().setAdapter(episodeAdapter);
        binding.episodeScrim.setOnClickListener(new VideoPlayClickListener(this, 13));
        final int episodesTopPadding = binding.layoutEpisodes.getRoot().getPaddingTop();
        ViewCompat.setOnApplyWindowInsetsListener(binding.layoutEpisodes.getRoot(), new u_2(this, episodesTopPadding, 16));
        // Run after all views are bound, since both look up controls and toggle visibility by
        // orientation and playlist size.
        updateMuteButton();
        updateOrientationLayout();
        // Detectors are created before the touch handler is attached to the player view.
        gestureDetector = new GestureDetector(this, new GestureListener(this, 1));
        scaleDetector = new ScaleGestureDetector(this, new GestureScaleListener(this, 1));
        binding.playerView.setOnTouchListener(new TouchHandler(this, 5));
    }

    /**
     * Ends a speed boost and/or a seek gesture. With resetActive false, a locked boost turns the
     * selected speed into the saved playback speed; for example, index 3 makes it 2.0. With
     * resetActive true, the previous playbackSpeed is restored and no seek happens.
     */
    public final void endSpeedBoost(boolean resetActive) {
        if (speedBoostActive) {
            speedBoostActive = false;
            if (speedLocked && !resetActive) {
                // 已锁定倍速：将所选倍速设为当前播放速度并保存
                playbackSpeed = PLAYBACK_SPEEDS[selectedSpeedIndex];
                preferences.edit().putFloat("speed", playbackSpeed).apply();
                updateSpeedLabel();
            }
            speedLocked = false;
            player.setPlaybackParameters(new PlaybackParameters(playbackSpeed));
            // Playback stops after the boost unless keepPlayingAfterBoost was set.
            if (!keepPlayingAfterBoost) {
                player.pause();
            }
            binding.layoutSpeedBoost.setVisibility(View.GONE);
        }
        // The pending seek is applied only when the gesture ends normally, not when it is
        // cancelled.
        if (!resetActive && gestureMode == GESTURE_SEEK) {
            if (player != null) {
                player.seekTo(seekPosition);
            }
        }
        // The gesture mode and hint are cleared on every call, even when no boost or seek was
        // active.
        gestureMode = GESTURE_NONE;
        binding.tvGestureHint.setVisibility(View.GONE);
    }

    /**
     * The panel counts as open only while its list view is VISIBLE; translation and scrim alpha
     * are not checked.
     */
    public final boolean isEpisodePanelVisible() {
        return binding.layoutEpisodes.getRoot().getVisibility() == View.VISIBLE;
    }

    /**
     * Does nothing if the panel is already hidden. Without animation, the list and scrim go GONE
     * at once; lock, rotation and destroy use this path.
     */
    public final void hideEpisodePanel(boolean animate) {
        if (!isEpisodePanelVisible()) {
            return;
        }
        // 先取消进行中的动画
        binding.layoutEpisodes.getRoot().animate().cancel();
        if (animate) {
            // 向右滑出
            binding.layoutEpisodes.getRoot().animate()
                .translationX(binding.layoutEpisodes.getRoot().getLayoutParams().width)
                .setDuration(180)
                .withEndAction(new VideoPlayUpdater(this, 0))
                .start();
        } else {
            binding.layoutEpisodes.getRoot().setVisibility(View.GONE);
        }
        // 遮罩与列表同步淡出
        binding.episodeScrim.animate().cancel();
        if (animate) {
            // The scrim fades over the same 180 ms as the slide, so both finish together.
            binding.episodeScrim.animate()
                .alpha(0f)
                .setDuration(180)
                .withEndAction(new VideoPlayUpdater(this, 1))
                .start();
        } else {
            binding.episodeScrim.setVisibility(View.GONE);
        }
    }

    /**
     * Only reflects isMuted in the icon and description; the caller must set the player volume
     * separately.
     */
    public final void updateMuteButton() {
        ImageView muteView = binding.playerView.findViewById(R.id.iv_mute);
        muteView.setImageResource(isMuted ? R.drawable.icon_media_mute : R.drawable.icon_media_volume);
        muteView.setContentDescription(isMuted ? "取消静音" : "静音");
        // 静音时置为选中态
        muteView.setSelected(isMuted);
    }

    /**
     * Does nothing without a player or with an index outside the path list.
     */
    public final void savePosition() {
        if (player == null || currentIndex < 0 || currentIndex >= videoPaths.size()) {
            return;
        }
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        // The key is built from the path at currentIndex, the same key onCreate reads for a fresh
        // launch.
        String key = "position:" + videoPaths.get(currentIndex);
        // -9223372036854775807L 表示时长未知
        if (position < 3000 || duration != -9223372036854775807L && duration > 0 && position >= duration - 3000) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putLong(key, position).apply();
        }
    }

    /**
     * Locking closes the panel without animation and hides the controls before disabling them, so
     * a tap cannot bring them back; unlocking re-enables and shows them.
     */
    public final void setLocked(boolean locked) {
        isLocked = locked;
        if (locked) {
            // 锁定时收起抽屉并隐藏控制栏
            hideEpisodePanel(false);
            binding.playerView.hideController();
            // 锁定后停用播放器内置控制栏，只显示解锁入口
            binding.playerView.setUseController(false);
            binding.ivUnlock.setVisibility(View.VISIBLE);
        } else {
            binding.playerView.setUseController(true);
            binding.playerView.showController();
            binding.ivUnlock.setVisibility(View.GONE);
        }
    }

    public final void updateOrientationLayout() {
        // Re-runs on every configuration change and reads the current orientation, not the
        // incoming configuration object.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(getWindow(), binding.getRoot());
        // While the system bars are hidden in landscape, a swipe shows them only temporarily.
        insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        if (isLandscape) {
            insetsController.hide(7);
        } else {
            insetsController.show(7);
        }
        View topControls = binding.playerView.findViewById(R.id.layout_top_controls);
        // Asks for fresh insets so the top controls re-pad after the bars are hidden or shown.
        ViewCompat.requestApplyInsets(topControls);
        // Landscape shows the 10 s buttons, the episodes button (only with more than one video)
        // and the player's prev/next; portrait shows the custom prev/next instead when there is
        // more than one video.
        binding.playerView.findViewById(R.id.iv_video_replay_10).setVisibility(isLandscape ? View.VISIBLE : View.GONE);
        binding.playerView.findViewById(R.id.iv_video_forward_10).setVisibility(isLandscape ? View.VISIBLE : View.GONE);
        binding.playerView.findViewById(R.id.tv_episodes).setVisibility(isLandscape && videoPaths.size() > 1 ? View.VISIBLE : View.GONE);
        binding.playerView.findViewById(R.id.iv_video_previous).setVisibility(!isLandscape && videoPaths.size() > 1 ? View.VISIBLE : View.GONE);
        binding.playerView.findViewById(R.id.iv_video_next).setVisibility(!isLandscape && videoPaths.size() > 1 ? View.VISIBLE : View.GONE);
        // updateTitleAndNav also toggles exo_prev and exo_next from the timeline, so whichever
        // runs last sets their visibility.
        binding.playerView.findViewById(R.id.exo_prev).setVisibility(isLandscape ? View.VISIBLE : View.GONE);
        binding.playerView.findViewById(R.id.exo_next).setVisibility(isLandscape ? View.VISIBLE : View.GONE);
        // 播放列表面板宽度为屏幕宽度的三分之一
        ViewGroup.LayoutParams panelParams = binding.layoutEpisodes.getRoot().getLayoutParams();
        // For example, a 2400 px wide screen gives an 800 px panel; this width is also how far
        // hideEpisodePanel slides it.
        panelParams.width = getResources().getDisplayMetrics().widthPixels / 3;
        binding.layoutEpisodes.getRoot().setLayoutParams(panelParams);
        // 旋转后刷新倍速选项，并在竖屏时收起抽屉
        updateSpeedOptions();
        if (!isLandscape) {
            hideEpisodePanel(false);
        }
    }

    /** 刷新倍速选项的选中态与锁定提示。 */
    public final void updateSpeedOptions() {
        // Styles each option by whether it is selected and by orientation; the lock hint text and
        // color follow speedLocked.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        for (int speedIndex = 0; speedIndex < speedOptionViews.length; speedIndex++) {
            TextView option = speedOptionViews[speedIndex];
            boolean selected = speedIndex == selectedSpeedIndex;
            float speed = PLAYBACK_SPEEDS[speedIndex];
            // 1.25 is spelled out because "%.1f" would round it to 1.3; the default locale may use
            // a comma, giving for example "1,5".
            String label = speed == 1.25f ? "1.25" : String.format(Locale.getDefault(), "%.1f", speed);
            if (isLandscape) {
                // 横屏时追加倍速单位
                label = StringUtils.appendSuffix(label, "x");
            }
            option.setText(label);
            // Unselected options get semi-transparent white text.
            option.setTextColor(selected ? Color.WHITE : 0x99FFFFFF);
            option.setTypeface(Typeface.DEFAULT, selected ? Typeface.BOLD : Typeface.NORMAL);
            // Resource id 0 clears the highlight background from options that are not selected.
            option.setBackgroundResource(selected ? R.drawable.bg_video_speed_selected : 0);
            // 横屏时加宽选项
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) option.getLayoutParams();
            // 64dp wide in landscape and 52dp in portrait; the cast only holds for the
            // LinearLayout params given in onCreate.
            lp.width = dpToPx(isLandscape ? 64 : 52);
            option.setLayoutParams(lp);
        }
        binding.tvSpeedLockHint.setText(speedLocked ? "已锁定，松手保持" : "下拉锁定倍速");
        binding.tvSpeedLockHint.setTextColor(speedLocked ? getColor(R.color.color_green) : 0x99FFFFFF);
    }

    public final void updateTitleAndNav() {
        // Safe to call before the player exists or after it is released.
        if (player == null) {
            return;
        }
        ((TextView) binding.playerView.findViewById(R.id.tv_title)).setText(getVideoTitle(player.getCurrentMediaItemIndex()));
        ImageView next = binding.playerView.findViewById(R.id.exo_next);
        ImageView previous = binding.playerView.findViewById(R.id.exo_prev);
        // Prev and next are shown only when the timeline holds more than one item.
        boolean switchable = player.getCurrentTimeline().getWindowCount() > 1;
        next.setVisibility(switchable ? View.VISIBLE : View.GONE);
        previous.setVisibility(switchable ? View.VISIBLE : View.GONE);
    }

    public final void updateSpeedLabel() {
        if (speedLabel != null) {
            // At 1.0 the label shows the word for speed instead of a number; otherwise "%.2g"
            // gives, for example, 1.5 → "1.5×", 2.0 → "2.0×" and 1.25 → "1.3×".
            speedLabel.setText(playbackSpeed == 1f ? "倍速" : String.format(Locale.getDefault(), "%.2g×", playbackSpeed));
        }
    }

    public final void updateSurfaceVisibility() {
        // The player view may have no surface view, in which case there is nothing to toggle.
        View surface = binding.playerView.getVideoSurfaceView();
        if (surface == null) {
            return;
        }
        // Visible only when the shield is off and either the pause-blackout setting is off, there
        // is no player, or playback is wanted. For example, shield off, blackout on and paused
        // gives INVISIBLE, which keeps the layout size.
        boolean keepSurface = !privacyShieldActive && (!blackScreenOnPause || player == null || player.getPlayWhenReady());
        surface.setVisibility(keepSurface ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A non-empty name at a valid index wins; otherwise the name is the file name without its last
     * extension. The index must be valid for videoPaths.
     */
    public final String getVideoTitle(int index) {
        if (index >= 0 && index < videoNames.size()) {
            String name = videoNames.get(index);
            if (name != null && !name.isEmpty()) {
                return name;
            }
        }
        String name = new File(videoPaths.get(index)).getName();
        int extensionIndex = name.lastIndexOf('.');
        // For example, "clip.final.mp4" becomes "clip.final"; ".hidden" stays as it is because the
        // only dot is at index 0.
        return extensionIndex > 0 ? name.substring(0, extensionIndex) : name;
    }

    public final int dpToPx(int dp) {
        // Rounds to the nearest pixel; for example, 40dp at density 2.75 is 110 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    public final void onBackPressed() {
        // Back closes the episode panel first, then unlocks the controls, and only then leaves the
        // activity.
        if (isEpisodePanelVisible()) {
            hideEpisodePanel(true);
        } else if (isLocked) {
            setLocked(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (player != null) {
            // Records whether the video was playing before pausing, and saves the position while
            // the player still holds it.
            resumeOnForeground = player.isPlaying();
            savePosition();
            player.pause();
            // Leave action 0 resumes on return if it was playing, 1 stays paused, and 2 also
            // closes the player.
            int leaveAction = AppPreferences.getAndroidFileSetting(getApplicationContext()).optInt(
                    "videoLeaveAppAction", 0);
            if (leaveAction == 1) {
                resumeOnForeground = false;
            } else if (leaveAction == 2) {
                resumeOnForeground = false;
                finish();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The resume flag is one-shot and is cleared after use.
        if (player != null && resumeOnForeground) {
            player.play();
            resumeOnForeground = false;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (player != null) {
            // Stores the player's own current index, so a playlist advance during playback
            // survives recreation.
            outState.putInt(STATE_INDEX, player.getCurrentMediaItemIndex());
            outState.putLong(STATE_POSITION, player.getCurrentPosition());
            outState.putBoolean(STATE_PLAY, player.getPlayWhenReady());
        }
        // Mute and shield flags are saved even when no player exists.
        outState.putBoolean(STATE_MUTED, isMuted);
        outState.putBoolean(STATE_PRIVACY_SHIELD, privacyShieldActive);
    }

    @Override
    public final void onDestroy() {
        // Saves the position before release, because savePosition reads from the player.
        savePosition();
        hideEpisodePanel(false);
        // Cancelling the animations means their end actions do not run after destroy; the
        // handler's pending callbacks are dropped for the same reason.
        binding.layoutEpisodes.getRoot().animate().cancel();
        binding.episodeScrim.animate().cancel();
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            // Nulling the player makes the null checks in the other methods skip it.
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the orientation-dependent bars, buttons, panel width and speed options.
        updateOrientationLayout();
    }
}
