/*
 * Opens the captured-text screen with a title and two lines of text, and picks words the way a
 * user would. A tap on one word view picks that word, and a long press on a word picks its whole
 * line. Tapping the title copies the picked words, one line each, or asks for a pick first when
 * nothing is picked.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.ClickClock;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;


/** The captured-text screen splits each line into words; the words picked (a long press picks a line) are copied. */
@RunWith(AppTestRunner.class)
public class InspirationActivityTest {

    /** The screens' 300 ms click throttles run on this clock, so one test can tap a view again. */
    @Rule
    public final ClickClock clock = new ClickClock();

    /** The word views of one line. */
    private static ViewGroup words(InspirationActivity activity, int line) {
        // Each row of this list is one captured line, and its flexbox layout holds that line's
        // word views.
        RecyclerView lines = (RecyclerView) activity.binding.g;
        return lines.findViewHolderForAdapterPosition(line).itemView.findViewById(R.id.flexboxLayout);
    }

    @Test
    public void inspirationCopiesThePickedWordsAndAsksForAPickFirst() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The padded title and the two lines are passed in the extras the screen reads.
        Intent intent = new Intent(context, InspirationActivity.class).putExtra("keyTitle", " note ")
                .putStringArrayListExtra("keyTexts", new ArrayList<>(List.of("buy milk", "call mom")));
        InspirationActivity activity = (InspirationActivity) Start.open(intent);
        View title = (View) activity.binding.h;

        title.performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        // Nothing picked yet, so the title tap gets a toast and copies nothing.
        assertEquals("请至少选择一行内容哦~", ShadowToast.getTextOfLatestToast());

        words(activity, 0).getChildAt(0).performLongClick();
        words(activity, 1).getChildAt(2).performClick();
        title.performClick();

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each picked line is copied in line order and ends with a newline: "buy milk\nmom\n".
        assertEquals("buy milk\nmom\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
