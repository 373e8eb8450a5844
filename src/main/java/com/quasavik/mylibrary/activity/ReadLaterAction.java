package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.RefreshRequest;
import com.quasavik.mylibrary.data.AppDataUtils;

import org.greenrobot.eventbus.EventBus;

import function.ObjectConsumer;

import model.FlagState;

public final class ReadLaterAction implements ObjectConsumer {
    public final int mode;
    public final ReadLaterActivity activity;

    public ReadLaterAction(ReadLaterActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void accept(Object arg) {
        int mode = this.mode;
        ReadLaterActivity activity = this.activity;
        switch (mode) {
            case 0:
                kotlin.Unit event = (kotlin.Unit) arg;
                int i = ReadLaterActivity.DEFAULT_VALUE;
                activity.finish();
                break;
            case 1:
                kotlin.Unit event2 = (kotlin.Unit) arg;
                if (!activity.progress.isEmpty()) {
                    kotlin.reflect.w_2.addTodo(activity.getApplicationContext(), activity.progress, "");
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "已提交");
                    EventBus.getDefault().post(new FlagState());
                    EventBus.getDefault().post(new RefreshRequest("refreshAndWidget"));
                }
                break;
            default:
                kotlin.Unit event3 = (kotlin.Unit) arg;
                // An empty title shows no toast.
                if (!activity.readLaterBean.getTitle().isEmpty()) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), activity.readLaterBean.getTitle());
                }
                break;
        }
    }
}
