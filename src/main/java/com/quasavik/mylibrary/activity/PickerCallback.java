/*
 * Records a snack the user picked in FitnessActivity's snacks picker. onSnackPicked writes one
 * snacks_eat row with the snack's id, the grams and the current time, closes the database helper,
 * then has the activity redraw its snacks list.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;

import com.quasavik.mylibrary.bean.SnacksBean;
import com.quasavik.mylibrary.pop.SnacksPickCallback;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/** The snacks picker's answer; kind 29, FitnessActivity: records the eaten snack and redraws today's list. */
public final class PickerCallback implements SnacksPickCallback {
    public final FitnessActivity activity;
    public final int kind;

    public PickerCallback(FitnessActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onSnackPicked(SnacksBean snack, int grams) {
        AppDatabaseHelper helper = new AppDatabaseHelper(activity.getApplicationContext());
        ContentValues values = new ContentValues();
        // The row id is a random UUID with its hyphens removed, which leaves 32 hex characters.
        values.put("id", UUID.randomUUID().toString().replace("-", ""));
        values.put("snacks_id", snack.id);
        values.put("grams", grams);
        // Uses local time in yyyy-MM-dd HH:mm:ss form. With this fixed-width form, sorting the
        // strings gives the same order as sorting by time.
        values.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        helper.getWritableDatabase().insert("snacks_eat", null, values);
        // A new helper is opened for each pick and closed right after the single insert.
        helper.close();
        activity.refreshSnacksList(true);
    }
}
