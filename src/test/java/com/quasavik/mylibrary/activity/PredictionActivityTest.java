package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.cloud2.ResultCallback;

/** A day's predictions are the checklist of the note titled with the day; a tap on one checks it. */
@RunWith(AppTestRunner.class)
public class PredictionActivityTest {

    @Test
    public void aTapOnAPredictionChecksItInTheDaysNote() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String today = AppUtils.todayDate();
        AppDataUtils.createNoteRepository(context).submitNoteRecord(today, "# Alice\n\n- [ ] rain\n- [ ] sun\n", 0, new ResultCallback() {
            @Override public void onSuccess(Object data) { }
            @Override public void onError(String message) { throw new AssertionError(message); }
        });
        PredictionActivity activity = (PredictionActivity) Start.open(PredictionActivity.class.getName());
        // Rows: the section's header, then its two predictions.
        assertEquals(3, activity.adapter.getData().size());

        new PredictionHandler(activity, 0).onItemClick(activity.adapter, null, 2);

        String content = PredictionActivity.loadDay(context, today).content;
        assertTrue(content, content.contains("- [ ] rain") && content.contains("- [x] sun"));
        // A tap on the header row changes nothing.
        new PredictionHandler(activity, 0).onItemClick(activity.adapter, null, 0);
        assertEquals(content, PredictionActivity.loadDay(context, today).content);
    }
}
