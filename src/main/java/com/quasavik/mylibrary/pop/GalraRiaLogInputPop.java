/*
 * Centered form for entering a score, with name, note and score fields and five level labels. The
 * constructor inflates the layout and keeps the fields and labels. It routes each label's
 * throttled taps, with that label's level from 1 to 5, to a handler given this popup; the score
 * field's editor action and tv_cancel's taps go to handlers as well. getScore parses the score
 * field, and highlightLevel recolours the labels.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.SearchEditorActionListener;

import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;

import razerdp.basepopup.BasePopupWindow;

public class GalraRiaLogInputPop extends BasePopupWindow {

    public static final int DEFAULT_VALUE = 0;

    public EditText nameInput;
    public EditText noteInput;
    public EditText scoreInput;
    public TextView[] levelViews;

    public boolean active;

    /**
     * The log form: name, note and score. The caller fills it and binds tv_ok; a level tap (1..5)
     * writes that score, and the score's editor action highlights its level.
     */
    public GalraRiaLogInputPop(Context context) {
        super(context);
        setContentView(R.layout.pop_life_rule_log_input);
        setPopupGravity(Gravity.CENTER);
        nameInput = findViewById(R.id.et_name);
        noteInput = findViewById(R.id.et_note);
        scoreInput = findViewById(R.id.et_score);
        levelViews = new TextView[]{findViewById(R.id.tv_level_1), findViewById(R.id.tv_level_2),
                findViewById(R.id.tv_level_3), findViewById(R.id.tv_level_4), findViewById(R.id.tv_level_5)};
        // Each label gets i + 1, so its handler receives the level 1..5 rather than the array
        // index 0..4.
        for (int i = 0; i < 5; i++) {
            // throttleFirst drops clicks within 300 ms of an accepted one, so a double tap fires
            // once.
            HabitUtils.clicksOf(levelViews[i]).throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new androidx.media3.exoplayer.u_2(this, i + 1, 22));
        }
        scoreInput.setOnEditorActionListener(new SearchEditorActionListener(this, 11));
        HabitUtils.clicksOf(findViewById(R.id.tv_cancel)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new PopActionListener2(this, 27));
    }

    /**
     * Falls back to 0 when the text from CommonHelper is empty or is not a valid int, e.g. "abc"
     * or "99999999999" (past Integer.MAX_VALUE); "7" gives 7.
     */
    public final int getScore() {
        String text = CommonHelper.getTrimmedText(scoreInput);
        if (TextUtils.isEmpty(text)) return 0;
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Only the label at index level - 1 turns blue and the rest turn gray, so level 3 colours
     * index 2. A level outside 1..5, such as 0 or 6, leaves all five gray.
     */
    public final void highlightLevel(int level) {
        for (int i = 0; i < 5; i++) {
            TextView tv = levelViews[i];
            if (level >= 1 && level <= 5 && i + 1 == level) {
                tv.setBackgroundColor(getContext().getColor(R.color.color_blue));
            } else {
                tv.setBackgroundColor(getContext().getColor(R.color.color_gray));
            }
        }
    }
}
