/*
 * Displays a page bundled in the app's assets inside a WebView, with a close button. onCreate
 * requires both views, builds the binding, turns on JavaScript and DOM storage for the page and
 * sets a plain WebViewClient. Links then open inside the WebView instead of handing off to another
 * app. Finally it loads the asset page and wires a throttled close click to finish().
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;

import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;

public class WordFrequencyActivity extends AppCompatActivity {

    public WordFrequencyBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        Context context = getApplicationContext();
        boolean darkMode = HabitUtils.isNightMode(context);
        immersionBar.statusBarDarkFont(!darkMode);
        immersionBar.init();

        View view = getLayoutInflater().inflate(R.layout.activity_word_frequency, null, false);
        // missingId names the lookup about to happen, so the exception reports exactly the view
        // that was absent.
        int missingId = R.id.iv_close;
        ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
        if (ivClose != null) {
            missingId = R.id.web_view;
            WebView webView = (WebView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.web_view);
            if (webView != null) {
                binding = new WordFrequencyBinding((LinearLayout) view, ivClose, webView, 16);
                setContentView(binding.getRoot());

                // The page relies on scripts and DOM storage, which a WebView has off by default.
                WebSettings webSettings = ((WebView) binding.webView).getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDomStorageEnabled(true);

                ((WebView) binding.webView).setWebViewClient(new android.webkit.WebViewClient());
                ((WebView) binding.webView).loadUrl("file:///android_asset/wordcloud.html");
                // Only the first click within each 300 ms window calls finish().
                HabitUtils.clicks((ImageView) binding.ivClose).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(v -> finish());
                return;
            }
        }
        // Reached only when a lookup returned null; the activity then fails instead of running
        // with a partial layout.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
