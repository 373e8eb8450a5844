/*
 * Opens the word-frequency screen and checks that its WebView loaded the bundled asset page with
 * JavaScript enabled. It then reads that asset directly to confirm it holds the text input, the
 * cloud element and the word-counting code. Finally it presses close, idles the main looper so any
 * posted work runs, and checks that the screen is finishing.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** The word-frequency page: shows the bundled word-cloud page with its script on, and closes on its close button. */
@RunWith(AppTestRunner.class)
public class WordFrequencyActivityTest {

    @Test
    public void wordFrequencyShowsTheBundledWordCloudPageAndClosesOnClose() throws Exception {
        WordFrequencyActivity activity = (WordFrequencyActivity) Start.open(WordFrequencyActivity.class.getName());
        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/wordcloud.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        try (InputStream page = activity.getAssets().open("wordcloud.html")) {
            // The "\\A" delimiter matches only at the start of input, so one next() call returns
            // the whole file.
            String html = new Scanner(page, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(html, html.contains("<textarea id=\"text\"") && html.contains("id=\"cloud\"") && html.contains("counts[w]"));
        }

        activity.findViewById(R.id.iv_close).performClick();
        // Idling the main looper runs whatever the click posted before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
