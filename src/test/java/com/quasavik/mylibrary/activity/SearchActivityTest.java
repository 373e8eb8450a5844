/*
 * Checks the global search history and its empty view. A search adds its text to the history, and
 * each newly opened search activity reads that history from storage again, so the first test opens
 * three instances to show that a long-pressed entry is gone for good. The second test runs two
 * searches through the keyboard's search action and checks that the empty view is shown again
 * after the second search also finds nothing.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Start;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The global search keeps what was searched as history; a long press on an entry removes it for good. */
@RunWith(AppTestRunner.class)
public class SearchActivityTest {

    @Test
    public void aLongPressedHistoryEntryIsRemovedForGood() throws Exception {
        SearchActivity activity = (SearchActivity) Start.open(SearchActivity.class.getName());
        ((EditText) activity.binding.title).setText("coffee");
        // Clicking the search action records "coffee" as a history entry.
        activity.binding.actionViewG.performClick();
        assertEquals(1, activity.historyAdapter.getData().size());

        // A new instance reads the history from storage, so it starts with the entry just saved.
        SearchActivity again = (SearchActivity) Start.open(SearchActivity.class.getName());
        RecyclerView history = (RecyclerView) again.binding.rowViewP;
        // The list is made visible, then measured and laid out at a fixed size, so the
        // RecyclerView binds a view holder for position 0; without a layout pass the lookup below
        // finds none.
        history.setVisibility(View.VISIBLE);
        history.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        history.layout(0, 0, 1080, history.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();
        history.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertEquals(0, again.historyAdapter.getData().size());

        // A third instance shows the removal was stored, not only applied to the adapter.
        SearchActivity third = (SearchActivity) Start.open(SearchActivity.class.getName());
        assertEquals(0, third.historyAdapter.getData().size());
    }

    @Test
    public void aSecondSearchWithNoResultShowsTheEmptyViewAgain() throws Exception {
        SearchActivity activity = (SearchActivity) Start.open(SearchActivity.class.getName());
        EditText input = (EditText) activity.binding.title;
        input.setText("coffee");
        // Searching through the keyboard action rather than the button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        input.setText("tea");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        // The second empty result must show the empty view again, not leave it hidden.
        assertEquals(View.VISIBLE, activity.resultAdapter.getEmptyLayout().getVisibility());
    }
}
