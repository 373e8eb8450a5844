/*
 * Handles taps on the SMS code screen. Each instance is bound to one action code. The activity's
 * smsList and currentIndex are shared state: the index picks the message that copy, the more popup
 * and step navigation act on. Stepping keeps the index inside the list. The permission branch
 * either opens this app's system settings page or reloads the messages.
 */
package com.quasavik.mylibrary.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.quasavik.mylibrary.bean.SmsBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.SmsMorePop;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

public final class SmsCodeClickHandler implements io.reactivex.rxjava3.functions.Consumer {
    public final int action;
    public final SmsCodeActivity activity;

    public SmsCodeClickHandler(SmsCodeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void accept(final Object obj) {
        final SmsCodeActivity a = activity;
        // Read once before the switch; every branch that indexes it first checks currentIndex
        // against its size.
        ArrayList<SmsBean> list = a.smsList;
        switch (action) {
            case 0:
                a.finish();
                break;
            case 1:
                // Guards both an empty list and a stale index; with two messages and index 2 it
                // shows the toast instead of copying.
                if (list.isEmpty() || a.currentIndex >= list.size()) {
                    AppDataUtils.showLongToast(a.getApplicationContext(), "没有验证码");
                    return;
                } else {
                    ClipboardManager cm = (ClipboardManager) a.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Puts only the code of the current message on the clipboard, with "MyLibrary"
                    // as the clip label.
                    ClipData clip = ClipData.newPlainText("MyLibrary", list.get(a.currentIndex).getCode());
                    cm.setPrimaryClip(clip);
                    AppDataUtils.showLongToast(a.getApplicationContext(), "已复制");
                    return;
                }
            case 2:
                // Steps back only while above 0, so at index 0 a tap does nothing; the message and
                // button states are refreshed after the move.
                if (a.currentIndex != 0) {
                    a.currentIndex--;
                    a.showSms(list.get(a.currentIndex));
                    a.updateNavButtons();
                    return;
                } else {
                    return;
                }
            case 3:
                // Steps forward only while below the last index; on an empty list size minus one
                // is -1, so nothing happens.
                if (a.currentIndex < list.size() - 1) {
                    a.currentIndex++;
                    a.showSms(list.get(a.currentIndex));
                    a.updateNavButtons();
                    return;
                } else {
                    return;
                }
            case 4:
                if (androidx.core.content.ContextCompat.checkSelfPermission(a, Manifest.permission.READ_SMS) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    // The activity is flagged for reloading before the user is sent away to grant
                    // the permission.
                    a.needsReload = true;
                    AppDataUtils.showLongToast(a.getApplicationContext(), "请在设置中开启短信读取权限");
                    // Opens the details page for this package; any failure to start it is printed
                    // and swallowed, so the tap does not crash the screen.
                    try {
                        Intent appDetailsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", a.getPackageName(), null);
                        appDetailsIntent.setData(uri);
                        a.startActivity(appDetailsIntent);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else {
                    // With the permission granted, reloads with false, while codes 5 and 6 reload
                    // with true.
                    a.refresh(false);
                }
                break;
            case 5:
                a.refresh(true);
                break;
            case 6:
                a.refresh(true);
                break;
            default:
                // Opens the popup only when the index points at a message, showing that message's
                // full content.
                if (list.size() > a.currentIndex) {
                    BasePopupWindow pop = new SmsMorePop(a.getApplicationContext(), list.get(a.currentIndex).getContent());
                    // 12 dp is converted to pixels and negated for the vertical offset; gravity 80
                    // is the bottom gravity constant, anchored to the more icon.
                    int margin = -app.net.AppUtils.dpToPx(a.getApplicationContext(), 12.0f);
                    pop.setOffsetY(margin);
                    pop.setPopupGravity(80);
                    pop.showPopupWindow(a.binding.ivMore);
                }
                break;
        }
    }
}
