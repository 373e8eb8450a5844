/*
 * Handles share-screen actions chosen by the id fixed at construction. Known hosts are stored in
 * preferences as one comma-separated string under "host". With none saved, a text-input popup asks
 * for an address; otherwise a list popup shows the saved hosts and lets the user delete them. Each
 * popup gets HostListListener instances that share the same list object as the popup.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.quasavik.mylibrary.pop.GetStringAndDelPop;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.utils.PrefsStore;

import java.util.ArrayList;
import java.util.Arrays;

import function.ObjectConsumer;

/**
 * ShareActivity 中 {@link ObjectConsumer} 形式的回调集合。
 *
 * <p>由 {@link #accept(Object)} 派发：
 * <ul>
 *   <li>0 — 关闭按钮：finish</li>
 *   <li>1 — 打开主机选择 Pop（输入 IP / 已有 IP 列表）</li>
 *   <li>2 — 进入 {@link MessageActivity}（type="response"）</li>
 *   <li>其他 — 进入 MessageActivity（type="test"）</li>
 * </ul>
 */
public final class ShareListener implements ObjectConsumer {

    public final int actionId;
    public final ShareActivity activity;

    public ShareListener(ShareActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public void accept(Object o) {
        switch (actionId) {
            case 0: activity.finish(); break;
            case 1: openHostSelectionPop(); break;
            case 2: openMessageActivity("response"); break;
            default: openMessageActivity("test"); break;
        }
    }

    private void openHostSelectionPop() {
        // A missing key reads as the empty string, which leads to the input popup.
        String host = PrefsStore.getInstance(activity.getApplicationContext()).prefs.getString("host", "");
        ArrayList<String> mPopHostList;
        if (TextUtils.isEmpty(host)) {
            // The listener gets this same list instance, so anything it adds is seen through this
            // reference.
            mPopHostList = new ArrayList<>();
            GetTextPop pop = new GetTextPop(activity.getApplicationContext(), "输入IP地址，如：192.168.0.0");
            pop.setOkListener(new HostListListener(activity, mPopHostList));
            pop.showPopupWindow();
        } else {
            // Splitting "a,b" gives [a, b], and trailing empty parts are dropped. The ArrayList
            // wrapper makes the list growable, which the fixed-size Arrays.asList result is not.
            mPopHostList = new ArrayList<>(Arrays.asList(host.split(",")));
            // Two separate listeners share mPopHostList, so a change made through one is visible
            // to the other and to the popup.
            GetStringAndDelPop pop = new GetStringAndDelPop(activity, mPopHostList, new HostListListener(activity, mPopHostList),
                    new HostListListener(activity, mPopHostList), true);
            pop.showPopupWindow();
        }
    }

    private void openMessageActivity(String type) {
        Intent intent = new Intent(activity, MessageActivity.class);
        // The target screen reads its mode from the "type" extra: "response" or "test".
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }
}
