/*
 * Small ten-star rating picker: each star image is found by its resource name iv_star_1 to
 * iv_star_10 in view_star_rating_small, and its clicks, throttled to one per 300 ms, go to a u_2
 * subscriber built with this view and that star's number. setStar stores a value and repaints the
 * row.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.media3.exoplayer.u_2;

import app.disposal.HabitUtils;

import com.quasavik.mylibrary.R;

import java.util.concurrent.TimeUnit;

public class StarRatingSmallView extends FrameLayout {
    public final ImageView[] starViews = new ImageView[10];
    public int star = 0;
    public WidgetLayoutMarker changeListener;

    public StarRatingSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_star_rating_small, this, true);
        for (int i = 0; i < 10; i++) {
            int starIndex = i + 1;
            // Ids are resolved by name at runtime, so the layout must define all ten of them.
            int id = getResources().getIdentifier("iv_star_" + starIndex, "id", context.getPackageName());
            starViews[i] = findViewById(id);
            HabitUtils.clicks(starViews[i])
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new u_2(this, starIndex, 28));
        }
    }

    public int getStar() {
        return star;
    }

    public void setOnChangeListener(WidgetLayoutMarker changeListener) {
        this.changeListener = changeListener;
    }

    public void setStar(int star) {
        // Values outside 0..10 are ignored; setStar(3) fills indexes 0 to 2.
        if (star >= 0 && star <= 10) {
            this.star = star;
            refreshStars(star);
        }
    }

    public final void refreshStars(int star) {
        for (int i = 0; i < 10; i++) {
            starViews[i].setImageResource(i < star ? R.drawable.icon_favorite : R.drawable.icon_unfavorite);
        }
    }
}
