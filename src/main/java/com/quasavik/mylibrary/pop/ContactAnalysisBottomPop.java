/*
 * Shows a bottom sheet with two styled summaries, a bill text and an emotion text, each with an
 * enter arrow. Callers set the public fields before the sheet is created. onCreate copies any
 * non-null contactName, billSummary and emotionSummary over title, billText and emotionText, then
 * fills the two text views. Arrow taps are throttled to 300 ms and go to ContactAnalysisConsumer
 * with 0 for bill and 1 for emotion.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.text.SpannableString;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.lxj.xpopup.core.BottomPopupView;

import app.disposal.HabitUtils;

import java.util.concurrent.TimeUnit;

public class ContactAnalysisBottomPop extends BottomPopupView {
    public static final int DEFAULT_VALUE = 0;

    public String title;
    public SpannableString billText;
    public SpannableString emotionText;
    /** The name and texts as ContactActionHandler hands them in; onCreate takes them as title, billText and emotionText. */
    public String contactName;
    public SpannableString billSummary;
    public SpannableString emotionSummary;


    public ContactAnalysisBottomPop(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_contact_analysis_bottom;
    }

    @Override
    public final void onCreate() {
        // A null hand-in keeps the field's earlier value. title is set here but is not put into
        // any view in this method.
        if (contactName != null) title = contactName;
        if (billSummary != null) billText = billSummary;
        if (emotionSummary != null) emotionText = emotionSummary;
        ((TextView) findViewById(R.id.tv_bill)).setText(billText);
        ((TextView) findViewById(R.id.tv_emotion)).setText(emotionText);

        HabitUtils.clicksOf(findViewById(R.id.iv_bill_enter))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ContactAnalysisConsumer(this, 0));
        HabitUtils.clicksOf(findViewById(R.id.iv_emotion_enter))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ContactAnalysisConsumer(this, 1));
    }
}
