package com.quasavik.mylibrary.pop;

import com.chad.library.adapter.base.g_2;
import com.quasavik.mylibrary.activity.ListenerAdapter;
import com.quasavik.mylibrary.activity.NotificationSettingActivity;
import com.quasavik.mylibrary.activity.NotificationSettingCallback;
import com.quasavik.mylibrary.bean.message.NotificationSettingEventBean;

import eventbus.EventBus;
import function.ObjectConsumer;
import kotlin.m_2;

/**
 * accept() only asks for confirmation. It registers a fresh instance as the confirm listener, so
 * the delete happens in execute() after the user agrees.
 */
public final class NotificationDeleteHandler implements ObjectConsumer, Resettable {
    public final NotificationAddPop pop;
    public final NotificationSettingCallback item;

    public NotificationDeleteHandler(NotificationAddPop notificationAddPop, NotificationSettingCallback notificationSettingCallback) {
        this.pop = notificationAddPop;
        this.item = notificationSettingCallback;
    }

    @Override
    public final void accept(Object obj) {
        m_2 event = (m_2) obj;
        int i = NotificationAddPop.DEFAULT_VALUE;
        NotificationAddPop notificationAddPop = this.pop;
        OkOrCancelPop okOrCancelPop = new OkOrCancelPop(notificationAddPop.d, "确定删除吗？");
        okOrCancelPop.setOnConfirmListener(new NotificationDeleteHandler(notificationAddPop, this.item));
        okOrCancelPop.r();
    }

    @Override
    public final void execute() {
        int i = NotificationAddPop.DEFAULT_VALUE;
        NotificationAddPop notificationAddPop = this.pop;
        notificationAddPop.getClass();
        NotificationSettingCallback notificationSettingCallback = this.item;
        ListenerAdapter holder = notificationSettingCallback.holder;
        g_2 adapter = ((NotificationSettingActivity) holder.target).adapter;
        // Both adapter calls use the position saved in the callback, so it must still point at the
        // same row when confirmation arrives.
        int i2 = notificationSettingCallback.position;
        adapter.O(i2);
        NotificationSettingActivity notificationSettingActivity = (NotificationSettingActivity) holder.target;
        notificationSettingActivity.adapter.g(i2);
        NotificationSettingActivity.refreshList(notificationSettingActivity);
        // The event is posted after the list refresh, and the pop closes last.
        EventBus.getDefault().post(new NotificationSettingEventBean());
        notificationAddPop.e(true);
    }
}
