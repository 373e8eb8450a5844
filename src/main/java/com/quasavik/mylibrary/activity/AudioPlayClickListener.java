/*
 * Handles every button on the audio player screen through one listener class whose action code
 * picks the behaviour: closing the screen, showing the play queue, toggling play and pause,
 * skipping, seeking 15 seconds either way, toggling shuffle, cycling repeat mode, or offering a
 * sleep timer menu. Every player branch reads the activity's player field and does nothing while
 * it is null, so clicks before the controller exists are ignored. The queue sheet hands its rows
 * to DayTabAdapter together with an ActivityActionHandler, and the timer menu hands the chosen
 * item to AudioSleepTimerMenuListener.
 */
package com.quasavik.mylibrary.activity;

import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.media3.session.MediaController;
import androidx.media3.session.ActivityActionHandler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.AppDataUtils;

import app.adapter.DayTabAdapter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One instance is built per button; action is fixed at construction and selects the branch in
 * onClick, with any value outside 0 to 8 falling to the sleep timer menu.
 */
public final class AudioPlayClickListener implements View.OnClickListener{
    public final int action;
    public final AudioPlayActivity activity;
    public AudioPlayClickListener(AudioPlayActivity activity,int action){
        this.action = action;
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // i and str are only read by the repeat mode branch, which assigns both before use.
        int i = 1;
        String str= null;
        switch (action){
            case 0:
                activity.finish();
                break;
            case 1:
                // The queue sheet opens only when the timeline has at least one window, so an
                // empty playlist never shows a zero-item dialog.
                if (activity.player != null && activity.player.getCurrentTimeline().getWindowCount() != 0) {
                    TypedValue typedValue = new TypedValue();
                    // Uses the theme's bottomSheetDialogTheme when that attribute resolves,
                    // otherwise the light design bottom sheet style.
                    int bottomSheetTheme = activity.getTheme().resolveAttribute(R.attr.bottomSheetDialogTheme, typedValue, true) ? typedValue.resourceId : R.style.Theme_Design_Light_BottomSheetDialog;
                    com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(activity, bottomSheetTheme);
                    View bottomSheetView = activity.getLayoutInflater().inflate(R.layout.layout_audio_queue, null);
                    TextView title = bottomSheetView.findViewById(R.id.tv_queue_title);
                    title.setText(String.format(Locale.getDefault(), "播放队列 · %d 首", activity.player.getCurrentTimeline().getWindowCount()));
                    RecyclerView rv = bottomSheetView.findViewById(R.id.rv_queue);
                    rv.setLayoutManager(new LinearLayoutManager(activity));
                    ArrayList songNames = new ArrayList<>();
                    int i2 = 0;
                    // Collects each item's metadata title in timeline order, so adapter position k
                    // matches player media item index k.
                    while (i2 < activity.player.getCurrentTimeline().getWindowCount()) {
                        MediaController controller = activity.player;
                        songNames.add(controller.getMediaItemAt(i2).mediaMetadata.title);
                        i2++;
                    }
                    // The current index lets the adapter mark the playing item; row selections go
                    // to the handler built with the dialog and code 6.
                    int currentIndex = activity.player.getCurrentMediaItemIndex();
                    ActivityActionHandler tabSelect = new ActivityActionHandler(activity, bottomSheetDialog, 6);
                    rv.setAdapter(new DayTabAdapter(songNames, currentIndex,tabSelect));
                    bottomSheetDialog.setContentView(bottomSheetView);
                    bottomSheetDialog.show();
                }
                break;
            case 2:
                if (activity.player != null) {
                    if (activity.player.isPlaying()) {
                        activity.player.pause();
                    } else {
                        // State 4 is Player.STATE_ENDED; seeking to the default position first
                        // makes play() restart instead of staying at the end.
                        if (activity.player.getPlaybackState() == 4) {
                            activity.player.seekToDefaultPosition();
                        }
                        activity.player.play();
                    }
                }
                break;
            case 3:
                if (activity.player != null) activity.player.seekToPrevious();
                break;
            case 4:
                if (activity.player != null) activity.player.seekToNext();
                break;
            case 5:
                if (activity.player != null) {
                    long position = activity.player.getCurrentPosition();
                    // Rewinds 15 seconds but not below zero, e.g. at 9000 ms it seeks to 0 rather
                    // than -6000.
                    activity.player.seekTo(Math.max(0L, position - 15000L));
                }
                break;
            case 6:
                if (activity.player != null) {
                    long duration = activity.player.getDuration();
                    long newPos = activity.player.getCurrentPosition() + 15000L;
                    // -9223372036854775807L marks an unknown duration
                    activity.player.seekTo(duration != -9223372036854775807L ? Math.min(newPos, duration) : newPos);
                }
                break;
            case 7:
                if (activity.player != null) {
                    activity.player.setShuffleModeEnabled(!activity.player.getShuffleModeEnabled());
                }
                break;
            case 8:
                if (activity.player != null) {
                    // Cycles repeat modes off (0) to all (2) to one (1) and back to off, then
                    // shows a long toast naming the new mode.
                    if (activity.player.getRepeatMode() == 0) {
                        str = "列表循环";
                        i = 2;
                    } else if (activity.player.getRepeatMode() == 2) {
                        str = "单曲循环";
                        i = 1;
                    } else {
                        str = "播放结束后停止";
                        i = 0;
                    }
                    activity.player.setRepeatMode(i);
                    AppDataUtils.showLongToast(activity, str);
                }
                break;
            default:
                PopupMenu menu = new PopupMenu(activity, v);
                String[] titles = {"关闭定时", "15 分钟后停止", "30 分钟后停止", "60 分钟后停止"};
                // item ids are the timer length in minutes
                int[] minutes = {0, 15, 30, 60};
                for (int k = 0; k < 4; k++) {
                    menu.getMenu().add(0, minutes[k], k, titles[k]);
                }
                menu.setOnMenuItemClickListener(new AudioSleepTimerMenuListener(activity));
                menu.show();
                break;
        }
    }
}
