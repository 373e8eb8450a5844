/*
 * Opens the page viewer with the two extras its start method passes, name and link. It checks that
 * the title shows the name and that the WebView was asked to load the link, as the shadow's last
 * loaded URL records. The browser button must then send an ACTION_VIEW intent carrying that link.
 * A second screen opened with an empty link must show a toast when the same button is pressed.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The page viewer: shows the named page and hands it on to the browser, and says so when it has no address. */
@RunWith(AppTestRunner.class)
public class WebActivityTest {

    @Test
    public void webShowsTheNamedPageAndOpensItInTheBrowserAndRefusesAnEmptyLink() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // As WebActivity.start hands them on.
        Intent intent = new Intent(context, WebActivity.class).putExtra("name", "Guide").putExtra("link", "https://example.org/guide");
        WebActivity activity = (WebActivity) Start.open(intent);
        assertEquals("Guide", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://example.org/guide", shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());

        activity.findViewById(R.id.iv_open_browser).performClick();
        // Under Robolectric nothing is launched; this reads the intent the button tried to start.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/guide", browser.getDataString());

        WebActivity empty = (WebActivity) Start.open(new Intent(context, WebActivity.class).putExtra("name", "Nothing").putExtra("link", ""));
        empty.findViewById(R.id.iv_open_browser).performClick();
        // An empty link gives this toast in place of a browser intent.
        assertEquals("链接为空", ShadowToast.getTextOfLatestToast());
    }
}
