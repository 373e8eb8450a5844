package androidx.fragment.app;

import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;

import com.quasavik.mylibrary.activity.WebActivity;

/**
 * WebActivity's Back (kind 3): the page goes back in its history while it can, else the screen
 * closes.
 */
public final class WebBackPressedCallback extends OnBackPressedCallback {
    public final int kind;
    public final WebActivity activity;

    public WebBackPressedCallback(int kind, WebActivity activity, boolean enabled) {
        super(enabled);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        WebView webView = (WebView) activity.binding.f;
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.finish();
        }
    }
}
