/*
 * Controls WebView navigation for two screens, chosen by kind, and each kind casts the activity to
 * its own type. Kind 1 needs a WebActivity: every navigation is loaded in the same WebView, and
 * its URL is stored in link, as is the URL of each finished page. Kind 0 needs a
 * TravelPlanShareActivity: http and https links go to LocalDataUtils.openUrl and are not loaded
 * here, while other links load as usual.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.localdata.LocalDataUtils;

public final class WebNavigationClient extends WebViewClient {

    // Selects which activity this client serves.
    public final int kind;
    public final androidx.appcompat.app.AppCompatActivity activity;

    public WebNavigationClient(androidx.appcompat.app.AppCompatActivity activity, int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        switch (this.kind) {
            case 1:
                super.onPageFinished(webView, url);
                // An empty URL leaves the previous link as it was.
                if (!TextUtils.isEmpty(url)) {
                    ((WebActivity) this.activity).link = url;
                }
                return;
            default:
                super.onPageFinished(webView, url);
                return;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        switch (this.kind) {
            case 0:
                if (webResourceRequest != null && webResourceRequest.getUrl() != null) {
                    String uri = webResourceRequest.getUrl().toString();
                    // Returning true stops the WebView from loading the link itself; returning
                    // false lets it go on.
                    if (uri.startsWith("http://") || uri.startsWith("https://")) {
                        LocalDataUtils.openUrl((TravelPlanShareActivity) this.activity, uri);
                        return true;
                    }
                }
                return false;
            default:
                if (webResourceRequest == null || webResourceRequest.getUrl() == null) {
                    return false;
                }
                String uri2 = webResourceRequest.getUrl().toString();
                ((WebActivity) this.activity).link = uri2;
                // Loading the URL here and returning true keeps navigation inside this WebView
                // after the URL is recorded.
                webView.loadUrl(uri2);
                return true;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        switch (this.kind) {
            case 1:
                ((WebActivity) this.activity).link = str;
                webView.loadUrl(str);
                return true;
            default:
                return super.shouldOverrideUrlLoading(webView, str);
        }
    }
}
