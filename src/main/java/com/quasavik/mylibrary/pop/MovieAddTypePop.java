/*
 * A popup offering three ways to add a movie. Tapping ll_add passes imageName and json to a
 * PopTaskConsumer. Tapping ll_bangumi or ll_tmdb goes to a MovieTypeConsumer with index 0 or 1.
 * Each click stream lets only the first tap in any 300 ms window through, and the two source
 * options are drawn rotated by 25 and 50 degrees.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import com.quasavik.mylibrary.R;
import app.disposal.HabitUtils;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class MovieAddTypePop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;
    public final static int DEFAULT_INDEX = 0;

    public MovieAddTypePop(Context context, String imageName, String json) {
        super(context);
        setContentView(R.layout.pop_movie_add_type);
        findViewById(R.id.ll_tmdb)
                .setRotation(50);
        findViewById(R.id.ll_bangumi)
                .setRotation(25);
        HabitUtils.clicks(findViewById(R.id.ll_add))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new PopTaskConsumer(this, 5, imageName, json));
        HabitUtils.clicks(findViewById(R.id.ll_bangumi))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new MovieTypeConsumer(this, DEFAULT_INDEX));
        HabitUtils.clicks(findViewById(R.id.ll_tmdb))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new MovieTypeConsumer(this, 1));

    }

}
