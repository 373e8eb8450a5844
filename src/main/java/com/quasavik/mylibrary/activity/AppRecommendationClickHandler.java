/*
 * Handles two events for the app recommendation screen: a consumer call that closes the activity,
 * and taps on child views of its list items. A tap on the download view looks up the bean at the
 * tapped position in the activity's adapter. It then opens that bean's download URL with an
 * ACTION_VIEW intent, or shows a long toast when the URL is empty.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AppRecommendationBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import kotlin.Unit;

public final class AppRecommendationClickHandler implements function.ObjectConsumer, com.chad.library.adapter.base.listener.OnItemChildClickListener {
    public final AppRecommendationActivity activity;

    public AppRecommendationClickHandler(AppRecommendationActivity appRecommendationActivity) {
        this.activity = appRecommendationActivity;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        // The Unit value carries no data, and every call simply finishes the activity.
        Unit unit = (Unit) obj;
        int i = AppRecommendationActivity.DEFAULT_VALUE;
        this.activity.finish();
    }

    @Override // com.chad.library.adapter.base.listener.OnItemChildClickListener
    public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        int i2 = AppRecommendationActivity.DEFAULT_VALUE;
        AppRecommendationActivity appRecommendationActivity = this.activity;
        appRecommendationActivity.getClass();
        if (view.getId() == R.id.rcf_download) {
            // Taps on other child views are ignored. A null or empty URL stops here, so no intent
            // is built from it.
            if (TextUtils.isEmpty(((AppRecommendationBean) appRecommendationActivity.adapter.getData().get(i)).getDownloadUrl())) {
                AppDataUtils.showLongToast(appRecommendationActivity.getApplicationContext(), "无下载链接");
                return;
            }
            AppRecommendationBean appRecommendationBean = (AppRecommendationBean) appRecommendationActivity.adapter.getData().get(i);
            appRecommendationActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(appRecommendationBean.getDownloadUrl())));
        }
    }
}
