/*
 * Writes a result from a notification setting dialog back into the row at the given position of
 * NotificationSettingActivity's list. The text and minute count are stored on that row's
 * TextCountPair and only that row is redrawn. The settings are then saved and a
 * NotificationSettingEventBean is posted.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.message.NotificationSettingEventBean;
import com.quasavik.mylibrary.pop.ResultCallback2;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

public final class NotificationSettingCallback implements ResultCallback2 {

    public final ListenerAdapter holder;
    public final int position;

    public NotificationSettingCallback(ListenerAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onResult(int minutes, String content) {
        List items = ((NotificationSettingActivity) holder.target).adapter.getData();
        ((TextCountPair) items.get(position)).text = content;
        NotificationSettingActivity target = (NotificationSettingActivity) holder.target;
        ((TextCountPair) target.adapter.getData().get(position)).count = minutes;
        target.adapter.notifyItemChanged(position);
        // Saving runs after both fields are set, so the stored settings include the new text and
        // minutes.
        NotificationSettingActivity.saveSettings(target);
        EventBus.getDefault().post(new NotificationSettingEventBean());
    }
}
