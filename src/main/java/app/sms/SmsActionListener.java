/*
 * Turns throttled clicks from SmsCodeFragment's controls into actions on that fragment, with the
 * action number fixed per instance and picked by a switch on every accept call. The actions read
 * and move the fragment's shared smsList and index, redraw through showSms followed by
 * updateNavButtons, and leave loading to refreshSms. The settings path also sets
 * pendingPermission, which the fragment's onResume consumes to reload after the user returns.
 */
package app.sms;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.quasavik.mylibrary.bean.SmsBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.SmsMorePop;

import java.util.ArrayList;

import function.ObjectConsumer;

import androidx.core.app.ActivityCompat;

import app.net.AppUtils;

public final class SmsActionListener implements ObjectConsumer {
    /**
     * Chosen by onViewCreated: 0 copy, 1 previous, 2 next, 3 permission, 4 refresh with toast; any
     * other value falls to the popup branch.
     */
    public final int action;
    public final SmsCodeFragment fragment;

    public SmsActionListener(SmsCodeFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.action;
        SmsCodeFragment smsCodeFragment = this.fragment;
        switch (i) {
            case 0:
                ArrayList arrayList = smsCodeFragment.smsList;
                // Both checks are needed: an empty list has no entry to copy, and the bounds test
                // keeps get from throwing, e.g. size 3 with index 3 gets the toast instead.
                if (arrayList.isEmpty() || smsCodeFragment.index >= arrayList.size()) {
                    AppDataUtils.showLongToast(smsCodeFragment.requireContext(), "没有验证码");
                    return;
                } else {
                    ((ClipboardManager) smsCodeFragment.requireContext().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("MyLibrary", ((SmsBean) arrayList.get(smsCodeFragment.index)).getCode()));
                    AppDataUtils.showLongToast(smsCodeFragment.requireContext(), "已复制");
                    return;
                }
            case 1:
                // At the first item nothing moves; otherwise index is lowered before showSms so
                // updateNavButtons colours the buttons for the new position.
                if (smsCodeFragment.index != 0) {
                    int previousIndex = smsCodeFragment.index - 1;
                    smsCodeFragment.index = previousIndex;
                    smsCodeFragment.showSms((SmsBean) smsCodeFragment.smsList.get(previousIndex));
                    smsCodeFragment.updateNavButtons();
                    return;
                }
                return;
            case 2:
                // Moves only while a later item exists: with size 3, index 1 becomes 2, while
                // index 2 stays; an empty list gives size minus one equal to -1, so nothing
                // happens.
                if (smsCodeFragment.index < smsCodeFragment.smsList.size() - 1) {
                    int nextIndex = smsCodeFragment.index + 1;
                    ArrayList arrayList2 = smsCodeFragment.smsList;
                    smsCodeFragment.index = nextIndex;
                    smsCodeFragment.showSms((SmsBean) arrayList2.get(nextIndex));
                    smsCodeFragment.updateNavButtons();
                    return;
                }
                return;
            case 3:
                // When the platform reports no rationale to show, the request dialog is skipped
                // and the app settings page is opened; the flag lets onResume reload once the user
                // comes back. Otherwise refreshSms(false) makes the normal permission request.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(smsCodeFragment.requireActivity(), "android.permission.READ_SMS")) {
                    smsCodeFragment.pendingPermission = true;
                    AppDataUtils.showLongToast(smsCodeFragment.requireContext(), "请在设置中开启短信读取权限");
                    try {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", smsCodeFragment.requireActivity().getPackageName(), (String) null));
                        smsCodeFragment.startActivity(intent);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    smsCodeFragment.refreshSms(false);
                    return;
                }
            case 4:
                smsCodeFragment.refreshSms(true);
                return;
            default:
                ArrayList arrayList3 = smsCodeFragment.smsList;
                // Guards an empty list or a stale index before reading the current SMS body, which
                // the popup shows in full.
                if (arrayList3.size() > smsCodeFragment.index) {
                    SmsMorePop smsMorePop = new SmsMorePop(smsCodeFragment.requireContext(), ((SmsBean) arrayList3.get(smsCodeFragment.index)).getContent());
                    // Negative so the popup sits 12 dp higher than its default placement; dpToPx
                    // scales the distance to the screen density.
                    int dpToPx = -AppUtils.dpToPx(smsCodeFragment.requireContext(), 12.0f);
                    smsMorePop.setOffsetY(dpToPx);
                    // 80 is the Android Gravity.BOTTOM value, used together with closeView as the
                    // anchor.
                    smsMorePop.setPopupGravity(80);
                    smsMorePop.showPopupWindow((ImageView) smsCodeFragment.binding.closeView);
                    return;
                }
                return;
        }
    }
}
