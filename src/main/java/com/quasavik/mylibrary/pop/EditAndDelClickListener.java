/*
 * Handles the two actions of EditAndDelPop. One searches for the popup's content in
 * SearchActivity; the other opens the popup's link in any app that can view it. Both read state
 * held on the popup and dismiss it after acting.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quasavik.mylibrary.activity.SearchActivity;
import com.quasavik.mylibrary.data.AppDataUtils;

/**
 * EditAndDelPop 回调处理器：
 * 搜索、打开链接。
 * <p>
 * ▸ type=0：宿主为 Activity 时打开搜索页 → pop.e(true) 关闭弹窗
 * ▸ 其他：链接非空时打开链接 → pop.e(true) 关闭弹窗
 * </p>
 */
public final class EditAndDelClickListener implements function.ObjectConsumer {

    public final EditAndDelPop pop;
    public final int type;

    public EditAndDelClickListener(EditAndDelPop pop, int type) {
        this.pop = pop;
        this.type = type;
    }

    @Override
    public void accept(Object unit) {
        switch (type) {
            case 0:
                Context hostContext = pop.getContext();
                // Search starts only from an Activity context. From any other context nothing
                // opens, but the popup still closes.
                if (hostContext instanceof Activity) {
                    android.content.Intent intent = new android.content.Intent(hostContext, SearchActivity.class);
                    // The popup's content is passed as the "keyword" extra.
                    intent.putExtra("keyword", pop.content);
                    hostContext.startActivity(intent);
                }
                pop.dismiss(true);
                break;
            default:
                String link = pop.link;
                if (!TextUtils.isEmpty(link)) {
                    try {
                        android.net.Uri uri = android.net.Uri.parse(link);
                        android.content.Intent intent = new android.content.Intent("android.intent.action.VIEW", uri);
                        Context context = pop.getContext();
                        // Starting an activity from a non-Activity context requires
                        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
                        if (!(context instanceof Activity)) {
                            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    } catch (Exception e) {
                        AppDataUtils.showLongToast(pop.getContext(), "没有找到可以打开链接的应用");
                    }
                }
                pop.dismiss(true);
                break;
        }
    }
}
