package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

public class EvaluateRandomResultPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;
    public TextView titleView;
    public ImageView iconView;
    public LinearLayout resultLayout;
    public RoundedCornerFrameLayout cornerLayout;
    public LottieAnimationView lottieView;
    public ArrayList itemList, resultList;
    public int columnCount, rowCount;
    /**
     * What PopActionListener kind 19 hands over (the picked column and row, the refill copy, the
     * pool to draw from); roll() takes them into columnCount, rowCount, resultList and itemList.
     */
    public int optionCount, drawCount;
    public ArrayList source, remaining;

    /**
     * Unless immediate, both layouts start fully transparent. In either case the runner is posted
     * on the main looper, so it runs on the UI thread 2000 ms later, whatever thread calls this.
     */
    public final void animateIn(boolean immediate) {
        if (!immediate) {
            resultLayout.setAlpha(0.0F);
            cornerLayout.setAlpha(0.0F);
            lottieView.playAnimation();
        }

        new Handler(Looper.getMainLooper()).postDelayed(new PopUpdateRunner(this, 0), 2000L);
    }


    public EvaluateRandomResultPop(Context context) {
        super(context);
    }

    /** Takes the handed-over values, then animateIn(immediate). */
    public final void roll(boolean immediate) {
        columnCount = optionCount;
        rowCount = drawCount;
        resultList = source;
        itemList = remaining;
        animateIn(immediate);
    }
}
