/*
 * Handles the home screen's recent-bills list: it receives the cloud fetch result and reacts to
 * taps on a row's app icon or cover image. A successful fetch and a failed one both end in
 * BillMainFragment.bindAppIcons, the failure with an empty list plus a toast, so the list is
 * always rebound. The icon tap reads the app match that bindAppIcons stored under the bill's id.
 */
package app.bill.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.bill.cloud.BillPayCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ImageListActivity;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BillAnalysisCallbacks implements com.chad.library.adapter.base.listener.OnItemChildClickListener, BillPayCallback {
    public final BillMainFragment fragment;

    public BillAnalysisCallbacks(BillMainFragment fragment) {
        this.fragment = fragment;
    }
    /** BillPayCallback's error method: the same handling as onError. */
    @Override
    public final void onError3(String message) {
        onError(message);
    }


    @Override
    public void onError(String message) {
        // An empty list clears the rows and their app matches, so bills from an earlier load do
        // not stay on screen after a failed read.
        BillMainFragment fragment = this.fragment;
        BillMainFragment.bindAppIcons(fragment, new ArrayList());
        com.quasavik.mylibrary.data.AppDataUtils.showLongToast(fragment.requireContext(), "云端近期账单读取失败：" + message);
    }

    @Override
    public void onSuccess(Object obj) {
        // The cast assumes the fetch delivers a List; bindAppIcons then casts each item to
        // BillPayBean.
        List bills = (List) obj;
        BillMainFragment.bindAppIcons(fragment, bills);
    }

    @Override
    public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter helper, View childView, int position) {
        BillPayBean bill = (BillPayBean) fragment.billAdapter.getData().get(position);
        if (childView.getId() == R.id.iv_app_icon) {
            // When this bill id has no match, the tap does nothing. A matched app that is not
            // installed has no launch intent, so it shows the not-found toast instead.
            AppInfo appInfo = (AppInfo) fragment.billAdapter.appInfoMap.get(bill.getId());
            if (appInfo != null) {
                Intent launchIntent = fragment.requireContext().getPackageManager()
                        .getLaunchIntentForPackage(appInfo.packageName);
                if (launchIntent != null) {
                    fragment.startActivity(launchIntent);
                } else {
                    AppDataUtils.showLongToast(fragment.requireContext(), "未找到该应用");
                }
            }
        } else if (childView.getId() == R.id.iv_cover) {
            String image = bill.getImage();
            if (TextUtils.isEmpty(image)) {
                return;
            }
            ImageListActivity.start(fragment.requireActivity(), new ArrayList<>(Collections.singletonList(image)), 0);
        }
    }
}
