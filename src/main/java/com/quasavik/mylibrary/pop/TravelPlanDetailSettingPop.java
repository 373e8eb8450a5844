/*
 * Popup window with four two-option toggles, each driven by a boolean field. It slides up from
 * below its own height when shown and slides back down on dismiss, over 500 ms each way. Each
 * refresh method restyles one pair: the chosen option gets the rounded background and white text,
 * and the other loses its background and takes the title color. The option views and flags must be
 * assigned before a refresh method is called.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.TravelPlanDetailCallback;

import razerdp.basepopup.BasePopupWindow;

public class TravelPlanDetailSettingPop extends BasePopupWindow {

    public TravelPlanDetailCallback settingCallback;

    public TextView firstOption;
    /**
     * True highlights firstOption. For the other three pairs the mapping is the other way round: a
     * true flag highlights the second view of its pair.
     */
    public boolean firstSelected;
    public TextView secondOption;
    /**
     * True highlights fourthOption; false highlights thirdOption.
     */
    public boolean secondSelected;
    public TextView thirdOption;
    /**
     * True highlights sixthOption; false highlights fifthOption.
     */
    public boolean thirdSelected;
    public TextView fourthOption;
    /**
     * True highlights eighthOption; false highlights seventhOption.
     */
    public boolean fourthSelected;
    public TextView fifthOption;
    public TextView sixthOption;
    public TextView seventhOption;
    public TextView eighthOption;

    public TravelPlanDetailSettingPop(Context context) {
        super(context);
    }

    @Override
    public final Animation onCreateDismissAnimation() {
        // Y goes from 0 to 1 of the popup's own height, so on dismiss it moves down by its full
        // height.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        //设置动画时间
        translateAnimation.setDuration(500);
        //true:图片停在动画结束位置
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    @Override
    public final Animation onCreateShowAnimation() {
        // Y starts one full height below the resting position and ends at 0, so on show it slides
        // up into place.
        TranslateAnimation translateAnimation1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        //设置动画时间
        translateAnimation1.setDuration(500);
        //true:图片停在动画结束位置
        translateAnimation1.setFillAfter(true);
        return translateAnimation1;
    }

    /**
     * Styles the fifth and sixth options from thirdSelected. For example, thirdSelected = true
     * gives sixthOption the background and white text, while fifthOption gets no background and
     * color_title_3.
     */
    public final void refreshThirdPair() {
        if (thirdSelected) {
            sixthOption.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            sixthOption.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            fifthOption.setBackground(null);
            fifthOption.setTextColor(ContextCompat.getColor(getContext(), R.color.color_title_3));
        } else {
            fifthOption.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            fifthOption.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            sixthOption.setBackground(null);
            sixthOption.setTextColor(ContextCompat.getColor(getContext(), R.color.color_title_3));
        }
    }

    /**
     * Styles the seventh and eighth options from fourthSelected, in the same way as
     * refreshThirdPair.
     */
    public final void refreshFourthPair() {
        if (fourthSelected) {
            eighthOption.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            eighthOption.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            seventhOption.setBackground(null);
            seventhOption.setTextColor(ContextCompat.getColor(getContext(), R.color.color_title_3));
        } else {
            seventhOption.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            seventhOption.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            eighthOption.setBackground(null);
            eighthOption.setTextColor(ContextCompat.getColor(getContext(), R.color.color_title_3));
        }
    }

    /**
     * Styles the third and fourth options from secondSelected; true highlights fourthOption.
     */
    public final void refreshSecondPair() {
        if (secondSelected) {
            fourthOption.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            fourthOption.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            thirdOption.setBackground(null);
            thirdOption.setTextColor(ContextCompat.getColor(getContext(), R.color.color_title_3));
        } else {
            thirdOption.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            thirdOption.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            fourthOption.setBackground(null);
            fourthOption.setTextColor(ContextCompat.getColor(getContext(), R.color.color_title_3));
        }
    }

    /**
     * Styles the first and second options; unlike the other pairs, a true flag highlights the
     * first view of the pair.
     */
    public final void refreshFirstPair() {
        if (firstSelected) {
            firstOption.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            firstOption.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            secondOption.setBackground(null);
            secondOption.setTextColor(ContextCompat.getColor(getContext(), R.color.color_title_3));
        } else {
            secondOption.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            secondOption.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            firstOption.setBackground(null);
            firstOption.setTextColor(ContextCompat.getColor(getContext(), R.color.color_title_3));
        }
    }
}
