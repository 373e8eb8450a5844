package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.LinkManageBean;
import com.quasavik.mylibrary.bean.message.QuickStartEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import linkmanage.ResultCallback;

/**
 * The link store's answers for LinkManagerAddActivity: kind 0 the lookup of the entered name (a
 * link of that name stops the save, else the link is checked and saved), kind 1 the save itself
 * (the link screens reload its category and this screen closes).
 */
public final class LinkAddCallback implements ResultCallback {
    public final LinkManagerAddActivity activity;
    public final LinkManageBean bean;
    public final int kind;

    public LinkAddCallback(LinkManagerAddActivity activity, LinkManageBean bean, int kind) {
        this.activity = activity;
        this.bean = bean;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        activity.runOnUiThread(() -> {
            if (kind == 0) {
                boolean taken = result instanceof List ? !((List) result).isEmpty() : result != null;
                if (taken) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "该名称已存在");
                } else {
                    activity.checkAndSave(bean);
                }
                return;
            }
            EventBus.getDefault().post(new QuickStartEventBean(bean.getCategory()));
            activity.finish();
        });
    }

    @Override
    public void onError(String message) {
        activity.runOnUiThread(() -> AppDataUtils.showLongToast(activity.getApplicationContext(), message));
    }
}
