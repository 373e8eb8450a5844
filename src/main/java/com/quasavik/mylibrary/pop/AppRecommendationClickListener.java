/*
 * Turns a tap in an app recommendation popup into a system view request. Kind 0 opens the
 * recommendation's download URL and any other kind opens its download source. Either path shows a
 * long toast instead when that string is empty.
 */
package com.quasavik.mylibrary.pop;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quasavik.mylibrary.bean.AppRecommendationBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import function.ObjectConsumer;

/**
 * Handles taps for app recommendation controls.
 */
public final class AppRecommendationClickListener implements ObjectConsumer {
  /**
   * Selects the branch in accept: 0 uses getDownloadUrl, any other value uses getDownloadSource.
   */
  public final int kind;

  public final AppRecommendationBottomPop pop;

  public AppRecommendationClickListener(AppRecommendationBottomPop appRecommendationBottomPop, int i) {
    this.kind = i;
    this.pop = appRecommendationBottomPop;
  }

  @Override
  public final void accept(Object obj) {
    AppRecommendationBottomPop appRecommendationBottomPop = this.pop;
    switch (this.kind) {
      case 0:
        AppRecommendationBean appRecommendationBean = appRecommendationBottomPop.recommendation;
        // TextUtils.isEmpty is true for both null and empty text, so a missing URL only shows the
        // toast and never reaches Uri.parse.
        if (TextUtils.isEmpty(appRecommendationBean.getDownloadUrl())) {
          AppDataUtils.showLongToast(appRecommendationBottomPop.getContext(), "无下载链接");
          return;
        } else {
          // An ACTION_VIEW intent with the parsed URI lets the system choose the app that handles
          // it; it is started from the popup's activity.
          appRecommendationBottomPop.getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(appRecommendationBean.getDownloadUrl())));
          return;
        }
      default:
        AppRecommendationBean appRecommendationBean2 = appRecommendationBottomPop.recommendation;
        if (TextUtils.isEmpty(appRecommendationBean2.getDownloadSource())) {
          AppDataUtils.showLongToast(appRecommendationBottomPop.getContext(), "无下载链接");
          return;
        } else {
          appRecommendationBottomPop.getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(appRecommendationBean2.getDownloadSource())));
          return;
        }
    }
  }
}
