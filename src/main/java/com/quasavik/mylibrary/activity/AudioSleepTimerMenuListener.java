package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.service.AudioPlaybackService;

public final class AudioSleepTimerMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final AudioPlayActivity activity;

    public AudioSleepTimerMenuListener(AudioPlayActivity audioPlayActivity) {
        this.activity = audioPlayActivity;
    }

    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int i = AudioPlayActivity.lastViewId;
        AudioPlayActivity audioPlayActivity = this.activity;
        audioPlayActivity.getClass();
        // The menu item id is the timer length in minutes; 0 turns the timer off
        int itemId = menuItem.getItemId();
        // The service receives the chosen minutes under the "timer_minutes" extra.
        Intent intent = new Intent(audioPlayActivity, (Class<?>) AudioPlaybackService.class);
        intent.setAction("com.quasavik.mylibrary.action.AUDIO_SLEEP_TIMER");
        intent.putExtra("timer_minutes", itemId);
        audioPlayActivity.startService(intent);
        String message = itemId == 0 ? "已关闭定时停止" : (itemId + " 分钟后停止播放");
        AppDataUtils.showLongToast(audioPlayActivity, message);
        // The label shows the chosen timer length while a timer is set.
        // Otherwise it shows the default text.
        long j = itemId * 60000L;
        audioPlayActivity.binding.viewG.setText(j > 0 ? AudioPlayActivity.formatTime(j) : "定时");
        return true;
    }
}
