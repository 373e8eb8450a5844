/*
 * A popup for adding a mood entry. bind looks up its views, sends star-rating changes to a
 * PopCallback and shows moodName. It then tints the colour bar from the mood's score and
 * moodType's colour, and sets the keyboard, outside-tap and back-press behaviour. moodType must be
 * set before bind whenever a non-null mood is passed, because its colour is read there.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MoodDetailItemChildClickListener;
import com.quasavik.mylibrary.bean.MoodBean;
import com.quasavik.mylibrary.bean.MoodTypeBean;
import com.quasavik.mylibrary.widget.StarRatingSmallView;

import razerdp.basepopup.BasePopupWindow;

public class MoodAddPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT_INDEX = 0;

    public MoodDetailItemChildClickListener listener;
    public LinearLayout colorBar;
    public StarRatingSmallView ratingView;
    public EditText contentEdit;
    public MoodTypeBean moodType;
    public String moodName;

    public final void bind(MoodBean mood) {
        colorBar = (LinearLayout) findViewById(R.id.ll_bg);
        ratingView = (StarRatingSmallView) findViewById(R.id.star_rating_view);
        ratingView.setOnChangeListener(new PopCallback(this,13));
        TextView tvName = (TextView) findViewById(R.id.tv_name);
        tvName.setText(moodName);
        if (mood != null) {
            String colorCode = moodType.getColor();
            applyScoreColor(mood.getScore(), colorCode);
        }
        contentEdit = (EditText) findViewById(R.id.et_content);
        setAutoShowKeyboard(contentEdit, true);
        setOutSideDismiss(true);
        setBackPressEnable(true);
    }

    /**
     * Needs colorBar, which bind assigns first. Alpha is 255 * score / 10 in integer math, held
     * within 0 to 255. Score 7 gives 178, or B2, so "#FF8800" becomes "#B2FF8800". A colour that
     * already has eight hex digits would give ten, and Color.parseColor throws
     * IllegalArgumentException on that.
     */
    public final void applyScoreColor(int score, String colorCode) {
        int alpha = Math.max(DEFAULT_INDEX, Math.min(255, (255 * score) / 10));
        String hexColor = colorCode.replace("#", "");
        String argbColor = String.format("#%02X%s", alpha, hexColor);
        colorBar.setBackgroundColor(Color.parseColor(argbColor));

    }

    public MoodAddPop(Context context) {
        super(context);

    }

}
