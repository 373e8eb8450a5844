/*
 * Shows a web page inside the app. start packs a title under "name" and a URL under "link" into
 * the launching intent. onCreate looks up the four required views, throwing if any is missing,
 * then shows the title and loads the URL with JavaScript and DOM storage enabled. Page navigation
 * is handled by WebNavigationClient, the two icons feed throttled clicks to WebActionConsumer, and
 * back presses go to a callback registered on the back-press dispatcher.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.disposal.HabitUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;

import text.IntentBuilder;

import java.util.concurrent.TimeUnit;

public class WebActivity extends AppCompatActivity {

    public androidx.media3.session.d2_2 binding;
    /**
     * Both fields start as "" and are set to the same "link" extra in onCreate.
     */
    public String url = "";
    public String link = "";

    public static final int DEFAULT_VALUE = 0;

    /**
     * The keys "name" and "link" used here must match the ones onCreate reads back from the
     * intent.
     */
    public static void start(Activity activity, String title, String link) {
        Intent intent = IntentBuilder.create(activity, WebActivity.class, "name", title);
        intent.putExtra("link", link);
        activity.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar config = ImmersionBar.with(this);
        config.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        config.init();

        View view = getLayoutInflater().inflate(R.layout.activity_web, null, false);
        // missingId tracks the lookup in progress, so the exception names the first missing view.
        int missingId = R.id.iv_close;
        ImageView closeButton = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
        if (closeButton != null) {
            missingId = R.id.iv_open_browser;
            ImageView openBrowserButton = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_open_browser);
            if (openBrowserButton != null) {
                missingId = R.id.tv_title;
                TextView titleView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
                if (titleView != null) {
                    missingId = R.id.web_view;
                    WebView webView = (WebView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.web_view);
                    if (webView != null) {
                        // The binding is built and set as content only after all four views were
                        // found.
                        setContentView((binding = new androidx.media3.session.d2_2((LinearLayout) view, closeButton,
                                openBrowserButton, titleView, webView, 25)).d());
                        ((TextView) binding.e).setText(getIntent().getStringExtra("name"));

                        url = getIntent().getStringExtra("link");
                        link = url;
                        ((WebView) binding.f).getSettings().setJavaScriptEnabled(true);
                        ((WebView) binding.f).getSettings().setDomStorageEnabled(true);  // 启用DOM存储
                        ((WebView) binding.f).loadUrl(url);
                        ((WebView) binding.f).setWebViewClient(new WebNavigationClient(this, 1));

                        // Both icons are throttled to one click per 300 ms, and the index given to
                        // WebActionConsumer (0 or 1) selects which action it runs.
                        HabitUtils.clicksOf((ImageView) binding.c)
                                .throttleFirst(300, TimeUnit.MILLISECONDS)
                                .subscribe(new WebActionConsumer(this, 0));

                        HabitUtils.clicksOf((ImageView) binding.d)
                                .throttleFirst(300, TimeUnit.MILLISECONDS)
                                .subscribe(new WebActionConsumer(this, 1));

                        // The callback is registered with this activity as its lifecycle owner, so
                        // it is active only while the activity is at least started and is removed
                        // when the activity is destroyed.
                        getOnBackPressedDispatcher()
                                .addCallback(this, new androidx.fragment.app.WebBackPressedCallback(3, this, true));
                        return;
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
