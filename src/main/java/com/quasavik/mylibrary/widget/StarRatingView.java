/*
 * Ten-star rating picker on view_star_rating: stars are looked up by the names iv_star_1 to
 * iv_star_10, and each star's clicks, limited to the first per 300 ms, are sent to a u_2
 * subscriber made with this view and that star's number. The chosen count lives in star, and
 * refreshStars repaints from it.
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

public class StarRatingView extends FrameLayout {
    public final ImageView[] starViews = new ImageView[10];
    public int star = 0;
    public PositionListener changeListener;

    public StarRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_star_rating, this, true);
        for (int i = 0; i < 10; i++) {
            int starIndex = i + 1;
            // Ids are resolved by name at runtime, so the layout needs all ten of them.
            int id = getResources().getIdentifier("iv_star_" + starIndex, "id", context.getPackageName());
            starViews[i] = findViewById(id);
            HabitUtils.clicks(starViews[i])
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new u_2(this, starIndex, 29));
        }
    }

    public int getStar() {
        return star;
    }

    public void setOnChangeListener(PositionListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setStar(int star) {
        if (star >= 0 && star <= 10) {
            this.star = star;
            refreshStars(star);
        }
    }

    public final void refreshStars(int star) {
        for (int i = 0; i < 10; i++) {
            // Stars before the count are filled: 0 empties all ten, 10 fills all ten.
            starViews[i].setImageResource(i < star ? R.drawable.icon_favorite : R.drawable.icon_unfavorite);
        }
    }
}
