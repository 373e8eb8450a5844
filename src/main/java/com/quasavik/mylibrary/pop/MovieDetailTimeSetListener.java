/*
 * Writes a time chosen in a time picker into a MovieDetailBottomPop as the movie's last watch time
 * and persists it through the pop's noteRepository.
 */
package com.quasavik.mylibrary.pop;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.quasavik.mylibrary.activity.DateTimePickerListener;

import java.util.Calendar;

/**
 * Stores the picked time as the movie's last watch time.
 */
public final class MovieDetailTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    /**
     * host.owner must be a MovieDetailBottomPop.
     */
    public final DateTimePickerListener host;

    public MovieDetailTimeSetListener(DateTimePickerListener host) {
        this.host = host;
    }

    @Override
    public final void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
        DateTimePickerListener host = this.host;
        // Only hour and minute change; the date and any seconds already in the shared calendar are
        // kept in the formatted text.
        host.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        Calendar calendar = host.calendar;
        calendar.set(Calendar.MINUTE, minute);
        String text = host.dateFormat.format(calendar.getTime());
        Object target = host.owner;
        ((MovieDetailBottomPop) target).lastTimeText.setText(text);
        MovieDetailBottomPop pop = (MovieDetailBottomPop) target;
        // The movie's value is read back from the label, so the label must be set first; that
        // value goes to updateLastTime, whose result reaches a PopCallback of kind 16.
        pop.movie.setLastTime(pop.lastTimeText.getText().toString());
        MovieDetailBottomPop detailPop = (MovieDetailBottomPop) target;
        detailPop.noteRepository.updateLastTime(detailPop.movie.getId(), ((MovieDetailBottomPop) target).movie.getLastTime(),
                new PopCallback(this, 16));
    }
}
