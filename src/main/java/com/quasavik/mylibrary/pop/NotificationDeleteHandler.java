/*
 * Deletes a notification setting from its add popup in two steps. accept answers the delete click
 * by showing a confirmation popup that holds a new handler bound to the same popup and item.
 * execute removes the row from the owning NotificationSettingActivity's list, refreshes that
 * activity, posts a NotificationSettingEventBean on the default EventBus and closes the popup.
 */
package com.quasavik.mylibrary.pop;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.activity.ListenerAdapter;
import com.quasavik.mylibrary.activity.NotificationSettingActivity;
import com.quasavik.mylibrary.activity.NotificationSettingCallback;
import com.quasavik.mylibrary.bean.message.NotificationSettingEventBean;

import org.greenrobot.eventbus.EventBus;
import function.ObjectConsumer;
import kotlin.Unit;

public final class NotificationDeleteHandler implements ObjectConsumer, Resettable {
    public final NotificationAddPop pop;
    public final NotificationSettingCallback item;

    public NotificationDeleteHandler(NotificationAddPop notificationAddPop, NotificationSettingCallback notificationSettingCallback) {
        this.pop = notificationAddPop;
        this.item = notificationSettingCallback;
    }

    @Override
    public final void accept(Object obj) {
        // The Unit event is only cast and never read. The handler given to the confirmation popup
        // carries this pop and item, so execute acts on this same row.
        Unit event = (Unit) obj;
        int i = NotificationAddPop.DEFAULT_VALUE;
        NotificationAddPop notificationAddPop = this.pop;
        OkOrCancelPop okOrCancelPop = new OkOrCancelPop(notificationAddPop.getContext(), "确定删除吗？");
        okOrCancelPop.setOkCallback(new NotificationDeleteHandler(notificationAddPop, this.item));
        okOrCancelPop.showPopupWindow();
    }

    @Override
    public final void execute() {
        int i = NotificationAddPop.DEFAULT_VALUE;
        NotificationAddPop notificationAddPop = this.pop;
        notificationAddPop.getClass();
        NotificationSettingCallback notificationSettingCallback = this.item;
        ListenerAdapter holder = notificationSettingCallback.holder;
        // The holder's target is cast to NotificationSettingActivity, so a target of any other
        // type throws ClassCastException here.
        BaseQuickAdapter adapter = ((NotificationSettingActivity) holder.target).adapter;
        // The removal uses the position saved in the callback, so it must still point at the same
        // row when confirmation arrives. removeAt already notifies the list of the removal.
        int position = notificationSettingCallback.position;
        adapter.removeAt(position);
        NotificationSettingActivity notificationSettingActivity = (NotificationSettingActivity) holder.target;
        NotificationSettingActivity.refreshList(notificationSettingActivity);
        EventBus.getDefault().post(new NotificationSettingEventBean());
        notificationAddPop.dismiss(true);
    }
}
