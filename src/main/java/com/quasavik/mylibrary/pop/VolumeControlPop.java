/*
 * Shows a volume panel where the user picks one of five audio streams, sets its level on a dial or
 * with preset buttons, and plays a test tone on it. selectedIndex is the shared state: every read
 * and write goes to STREAM_TYPES[selectedIndex] through getCurrentStream, and STREAM_NAMES and
 * volumeLabels follow the same order. Each change is written to AudioManager first, and the
 * percent text, icon and detail line are then filled from the level AudioManager reports, so they
 * show the stored level rather than the requested one. The constructor binds every view before
 * calling selectStream(0), which fills the first display from the music stream.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.VolumeOrDownloadReceiver;
import androidx.core.content.ContextCompat;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MainActivity;
import com.quasavik.mylibrary.activity.DismissAction;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.disposal.HabitUtils;
import com.quasavik.mylibrary.widget.VolumeDialView;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class VolumeControlPop extends BasePopupWindow {

    public final VolumeDialView volumeDial;
    public final TextView percentText;
    public final TextView detailText;
    public final ImageView levelIcon;
    public final AudioManager audioManager;
    /**
     * Holds five labels in the same order as STREAM_TYPES, so a label's array position is the
     * index its click passes to selectStream.
     */
    public final TextView[] volumeLabels = new TextView[5];
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the receiver that the constructor registers for VOLUME_CHANGED_ACTION broadcasts.
     */
    public VolumeOrDownloadReceiver volumeReceiver;
    /**
     * Created lazily by the test button for the stream selected at that moment; selectStream
     * releases and clears it, so a tone always plays on the stream that is currently selected.
     */
    public ToneGenerator toneGenerator;
    /**
     * Indexes STREAM_TYPES and STREAM_NAMES and must stay within 0 to 4; in this class only
     * selectStream writes it.
     */
    public int selectedIndex = 0;

    public static final int[] STREAM_TYPES = {
            AudioManager.STREAM_MUSIC,
            AudioManager.STREAM_RING,
            AudioManager.STREAM_NOTIFICATION,
            AudioManager.STREAM_ALARM,
            AudioManager.STREAM_VOICE_CALL
    };

    // 类型名称
    public static final String[] STREAM_NAMES = {
            "媒体",
            "铃声",
            "通知",
            "闹钟",
            "通话"
    };

    public VolumeControlPop(MainActivity context) {
        super(context);
        setContentView(R.layout.pop_volume_control);

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        volumeDial = findViewById(R.id.dial_volume);
        percentText = findViewById(R.id.tv_volume_percent);
        detailText = findViewById(R.id.tv_volume_detail);
        levelIcon = findViewById(R.id.iv_volume_level);

        // 类型标签
        volumeLabels[0] = findViewById(R.id.tv_stream_music);
        volumeLabels[1] = findViewById(R.id.tv_stream_ring);
        volumeLabels[2] = findViewById(R.id.tv_stream_notification);
        volumeLabels[3] = findViewById(R.id.tv_stream_alarm);
        volumeLabels[4] = findViewById(R.id.tv_stream_call);

        // The index is copied into a final local so each lambda captures its own value, since the
        // loop variable cannot be captured.
        for (int i = 0; i < volumeLabels.length; i++) {
            final int index = i;
            // throttleFirst lets the first click through and drops any others within the next 300
            // ms, so a double tap selects only once.
            HabitUtils.clicks(volumeLabels[i])
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(aVoid -> selectStream(index));
        }

        // 关闭按钮
        HabitUtils.clicks(findViewById(R.id.iv_close))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> dismiss());

        // 快捷预设按钮
        bindPresetButton(R.id.tv_preset_mute, 0);
        bindPresetButton(R.id.tv_preset_25, 25);
        bindPresetButton(R.id.tv_preset_50, 50);
        bindPresetButton(R.id.tv_preset_75, 75);
        bindPresetButton(R.id.tv_preset_max, 100);

        // 测试音按钮
        HabitUtils.clicks(findViewById(R.id.tv_volume_test))
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    try {
                        // Built for the selected stream at the first press after each stream
                        // selection.
                        if (toneGenerator == null) {
                            toneGenerator = new ToneGenerator(
                                    getCurrentStream(),
                                    ToneGenerator.MAX_VOLUME
                            );
                        }

                        // The notification stream gets a 300 ms prompt tone; every other stream
                        // gets a 100 ms beep.
                        int durationMs = 100;
                        if (getCurrentStream() == AudioManager.STREAM_NOTIFICATION) {
                            durationMs = 300;
                        }

                        int toneType = ToneGenerator.TONE_PROP_BEEP;

                        if (getCurrentStream() == AudioManager.STREAM_NOTIFICATION) {
                            toneType = ToneGenerator.TONE_PROP_PROMPT;
                        }

                        toneGenerator.startTone(toneType, durationMs);
                    } catch (Exception e) {
                        // After any failure the generator is released and set to null, so the next
                        // press builds a new one.
                        if (toneGenerator != null) {
                            toneGenerator.release();
                            toneGenerator = null;
                        }
                    }
                });

        // 绑定表盘音量变化
        volumeDial.setOnVolumeChangeListener((value, fromUser) -> {
            // Changes not flagged as coming from the user are ignored, so only user input on the
            // dial writes a new stream volume.
            if (fromUser) {
                setVolumePercent(value);
            }
        });

        setOnDismissListener(new DismissAction(this, 12));

        // 初始化
        selectStream(0);

        // The receiver is kept in volumeReceiver so the instance listening for volume broadcasts
        // can still be reached after construction.
        VolumeOrDownloadReceiver receiver = new VolumeOrDownloadReceiver(this, 7);
        volumeReceiver = receiver;
        getContext().registerReceiver(
                receiver,
                new IntentFilter("android.media.VOLUME_CHANGED_ACTION"),
                android.content.Context.RECEIVER_EXPORTED
        );
    }

    /**
     * Percent is applied to whichever stream is selected when the click arrives. Any value other
     * than zero is truncated to a step: with a maximum of 15, the 25 preset gives 3.75, which
     * becomes 3, and the display then shows 20 because it is read back from AudioManager.
     */
    public final void bindPresetButton(int btnId, int percent) {
        HabitUtils.clicks(findViewById(btnId))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    AudioManager am = audioManager;
                    if (percent == 0) {
                        am.setStreamVolume(getCurrentStream(), 0, 0);
                    } else {
                        int max = am.getStreamMaxVolume(getCurrentStream());
                        am.setStreamVolume(getCurrentStream(), (int) (max * (percent / 100f)), 0);
                    }
                    // Passing false means preset jumps do not pulse the percent text; the dial is
                    // synced afterward from the same stored level.
                    updateVolumeDisplay(getVolumePercent(), false);
                    volumeDial.setVolume(getVolumePercent());
                    refreshDetail();
                });
    }

    /**
     * Marks only the matching label as selected and drops the generator built for the old stream.
     * The dial and text are then loaded from the new stream; an index outside 0 to 4 throws in
     * getCurrentStream.
     */
    public final void selectStream(int index){
        selectedIndex = index;
        for (int i = 0; i < volumeLabels.length; i++) {
            volumeLabels[i].setSelected(i == index);
        }
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
        volumeDial.setVolume(getVolumePercent());
        updateVolumeDisplay(getVolumePercent(), false);
    }

    public final void updateVolumeDisplay(int percent, boolean instanAnim) {
        percentText.setText(String.valueOf(percent));

        int iconLevel;
        // Picks the icon level: 0 gives 0, 1 to 49 gives 1, and 50 or more gives 2, so 49 gives 1
        // and 50 gives 2.
        if (percent == 0) {
            iconLevel = 0;
        } else if (percent < 50) {
            iconLevel = 1;
        } else {
            iconLevel = 2;
        }
        levelIcon.setImageLevel(iconLevel);

        // The detail line reads AudioManager directly rather than using the percent that was
        // passed in.
        refreshDetail();

        if (instanAnim) {
            // Cancelling first stops a pulse that is still running, so a new one starts from the
            // current scale.
            percentText.animate().cancel();
            percentText.animate()
                    .scaleX(1.2f)
                    .scaleY(1.2f)
                    .setDuration(80)
                    .withEndAction(() -> {
                        percentText.animate()
                                .scaleX(1f)
                                .scaleY(1f)
                                .setDuration(120)
                                .start();
                    })
                    .start();
        }
    }

    public final void setVolumePercent(int percent) {
        int max = audioManager.getStreamMaxVolume(getCurrentStream());
        // A stream that reports no steps leaves both the volume and the display unchanged.
        if (max <= 0) {
            return;
        }

        // Rounds to the nearest step: with a maximum of 15, a request for 50 gives 7.5, which
        // becomes 8.
        int targetVolume = Math.round(max * (percent / 100f));

        try {
            audioManager.setStreamVolume(getCurrentStream(), targetVolume, 0);
        } catch (SecurityException e) {
            // On refusal the stored level stays as it was, and the display below still refreshes
            // to that level.
            AppDataUtils.showToast(getContext(), "当前勿扰模式不允许调节该音量");
        }

        int realVolume = audioManager.getStreamVolume(getCurrentStream());
        // Reading the level back makes the text match what was stored: 8 of 15 gives 53.33, so 53
        // is shown instead of the 50 requested.
        int realPercent = Math.round(realVolume * 100f / max);
        updateVolumeDisplay(realPercent, true);
    }

    /**
     * Returns the current level as a rounded percent of the maximum; 3 of 7 gives 42.86, which
     * becomes 43.
     */
    public final int getVolumePercent() {
        int max = audioManager.getStreamMaxVolume(getCurrentStream());

        // The guard returns 0 for a stream with no steps instead of dividing by zero.
        if (max <= 0) {
            return 0;
        }

        int current = audioManager.getStreamVolume(getCurrentStream());
        return Math.round(current * 100f / max);
    }

    public final int getCurrentStream() {
        return STREAM_TYPES[selectedIndex];
    }

    /**
     * Builds the stream's name, a separator, then current/max in raw steps, for example 8/15.
     */
    public final void refreshDetail() {
        int max = audioManager.getStreamMaxVolume(getCurrentStream());
        int current = audioManager.getStreamVolume(getCurrentStream());
        String detail = STREAM_NAMES[selectedIndex] + " · " + current + "/" + max;
        detailText.setText(detail);
    }

}
