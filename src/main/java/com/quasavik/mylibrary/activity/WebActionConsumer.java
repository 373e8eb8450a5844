package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.webkit.WebView;

import com.quasavik.mylibrary.data.AppDataUtils;
import app.localdata.LocalDataUtils;

/**
 * Index 0 closes the page. Any other index opens the current address outside the WebView.
 */
public final class WebActionConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final int index;
    public final WebActivity activity;

    public WebActionConsumer(WebActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        switch (index) {
            case 0:
                activity.finish();
                break;

            default:
                // The address comes from the WebView first, then link (the last loaded page), then
                // url (the one opened). A toast is shown only when all three are empty.
                String url = ((WebView) activity.binding.f).getUrl();
                if (TextUtils.isEmpty(url)) {
                    url = activity.link;
                }
                if (TextUtils.isEmpty(url)) {
                    url = activity.url;
                }
                if (TextUtils.isEmpty(url)) {
                    AppDataUtils.showToast(activity.getApplicationContext(), "链接为空");
                } else {
                    LocalDataUtils.openUrl(activity, url);
                }
                break;
        }
    }
}
