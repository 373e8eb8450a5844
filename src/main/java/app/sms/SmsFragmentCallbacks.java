/*
 * Handles user actions on SmsHomeFragment's controls: swipe-to-refresh, clicks on the group list,
 * and throttled button clicks routed through an action number. Clicking a group or the code
 * control updates the host SmsActivity's breadcrumbs, shows a copy of them, and replaces the
 * fl_content container with SmsDetailFragment or SmsCodeFragment. The permission path mirrors
 * SmsActionListener, setting pendingPermissionCheck before opening the settings page.
 */
package app.sms;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.SmsActivity;
import com.quasavik.mylibrary.bean.SmsBean;
import com.quasavik.mylibrary.bean.SmsGroupBean;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.ArrayList;

import function.ObjectConsumer;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import androidx.core.app.ActivityCompat;

/**
 * One instance per action number; only accept reads the action, so onItemClick and onRefresh
 * behave the same whatever number was given.
 */
public final class SmsFragmentCallbacks implements SwipeRefreshLayout.OnRefreshListener, OnItemClickListener, ObjectConsumer {
    public final int action;
    public final SmsHomeFragment fragment;

    public SmsFragmentCallbacks(SmsHomeFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.action;
        SmsHomeFragment smsHomeFragment = this.fragment;
        switch (i) {
            case 2:
                // With no rationale to show, the user is sent to the app settings page and the
                // flag marks that a check is pending; otherwise refresh(false) runs and shows no
                // toast.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(smsHomeFragment.requireActivity(), "android.permission.READ_SMS")) {
                    smsHomeFragment.pendingPermissionCheck = true;
                    AppDataUtils.showLongToast(smsHomeFragment.requireContext(), "请在设置中开启短信读取权限");
                    try {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", smsHomeFragment.requireActivity().getPackageName(), (String) null));
                        smsHomeFragment.startActivity(intent);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    smsHomeFragment.refresh(false);
                    return;
                }
            case 3:
                smsHomeFragment.refresh(true);
                return;
            case 4:
                ArrayList arrayList = smsHomeFragment.smsList;
                // An empty list gets a toast; otherwise the code of the entry at position 0 is
                // copied to the clipboard under the label "MyLibrary".
                if (arrayList.isEmpty()) {
                    AppDataUtils.showLongToast(smsHomeFragment.requireContext(), "没有验证码");
                    return;
                } else {
                    ((ClipboardManager) smsHomeFragment.requireContext().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("MyLibrary", ((SmsBean) arrayList.get(0)).getCode()));
                    AppDataUtils.showLongToast(smsHomeFragment.requireContext(), "已复制");
                    return;
                }
            default:
                // Opens the code screen only when the list holds more than one SMS and the host is
                // SmsActivity; in any other case the click does nothing.
                if (smsHomeFragment.smsList.size() > 1 && (smsHomeFragment.getActivity() instanceof SmsActivity)) {
                    SmsActivity smsActivity = (SmsActivity) smsHomeFragment.getActivity();
                    ArrayList arrayList2 = smsActivity.breadcrumbs;
                    // Level 1 of the breadcrumbs becomes the code entry: a one-item trail gains
                    // it, a longer trail has it replaced, and one third entry is removed, e.g. a
                    // trail of 3 becomes 2.
                    if (arrayList2.size() == 1) {
                        arrayList2.add(new StringPair("code", "验证码"));
                    } else if (arrayList2.size() > 1) {
                        arrayList2.set(1, new StringPair("code", "验证码"));
                        if (arrayList2.size() > 2) {
                            arrayList2.remove(2);
                        }
                    }
                    // A new ArrayList is passed so the navigator does not hold the activity's own
                    // list, which later clicks keep changing.
                    smsActivity.navigator.showBreadcrumbs(new ArrayList(arrayList2));
                    FragmentManager supportFragmentManager = smsActivity.getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    // Replaces whatever fragment sits in fl_content; no back stack entry is added,
                    // so Back does not return to the home screen through this transaction.
                    transaction.replace(R.id.fl_content, new SmsCodeFragment());
                    transaction.commit();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int i) {
        SmsHomeFragment smsHomeFragment = this.fragment;
        if (smsHomeFragment.getActivity() instanceof SmsActivity) {
            SmsActivity smsActivity = (SmsActivity) smsHomeFragment.getActivity();
            // The clicked position indexes the adapter data, read as SmsGroupBean, and its name
            // becomes both the breadcrumb label and the detail fragment argument.
            String name = ((SmsGroupBean) smsHomeFragment.adapter.getData().get(i)).getName();
            ArrayList arrayList = smsActivity.breadcrumbs;
            if (arrayList.size() == 1) {
                arrayList.add(new StringPair("detail", name));
            } else if (arrayList.size() > 1) {
                arrayList.set(1, new StringPair("detail", name));
            }
            smsActivity.navigator.showBreadcrumbs(new ArrayList(arrayList));
            SmsDetailFragment smsDetailFragment = new SmsDetailFragment();
            Bundle bundle = new Bundle();
            // Key must match the one SmsDetailFragment.onCreate reads, or the detail screen gets a
            // null group name.
            bundle.putString("group_name", name);
            smsDetailFragment.setArguments(bundle);
            FragmentManager supportFragmentManager = smsActivity.getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.replace(R.id.fl_content, smsDetailFragment);
            transaction.commit();
        }
    }

    @Override
    public final void onRefresh() {
        SmsHomeFragment smsHomeFragment = this.fragment;
        // The refresh indicator is turned off right after refresh(true) returns.
        smsHomeFragment.refresh(true);
        ((SwipeRefreshLayout) smsHomeFragment.binding.g).setRefreshing(false);
    }
}
