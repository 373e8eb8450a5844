/*
 * Drives a GoodsCountAddPop by action code: 0 closes it, 1 validates and submits the entered
 * values, 2 opens a DatePickerDialog for the first date field, and any other code opens one for
 * the second. On submission, the count is parsed as a double and the first date is checked against
 * a strict yyyyMMdd pattern. Either failure shows a toast and keeps the pop-up open. The picker
 * branches read the field text to preselect a date and give GoodsCountDateSetListener the index of
 * the field to fill.
 */
package com.quasavik.mylibrary.pop;

import android.app.DatePickerDialog;
import android.text.TextUtils;

import com.quasavik.mylibrary.data.AppDataUtils;
import function.ObjectConsumer;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class GoodsCountAddClickHandler implements ObjectConsumer {
    public final int action;

    public final GoodsCountAddPop pop;

    public GoodsCountAddClickHandler(GoodsCountAddPop pop, int action) {
        this.action = action;
        this.pop = pop;
    }

    @Override
    public final void accept(Object _objectValue) {
        switch (action) {
            case 0:
                pop.dismiss(true);
                return;
            case 1: {
                try {
                    String count = pop.countEdit.getText().toString();
                    String firstDate = pop.firstDateEdit.getText().toString();
                    String secondDate = pop.secondDateEdit.getText().toString();
                    // The count is parsed before the date is checked, so a bad count is reported
                    // first. An empty field throws NumberFormatException and lands in the outer
                    // catch, while text such as "2.5" gives 2.5.
                    double parsedCount = Double.parseDouble(count);
                    // An empty first date is accepted without a check, and the second date is
                    // passed on as typed.
                    if (!TextUtils.isEmpty(firstDate)) {
                        DateFormat format = new SimpleDateFormat("yyyyMMdd");
                        // Non-lenient parsing rejects out-of-range parts, so a month of 13 fails
                        // instead of rolling into the next year.
                        format.setLenient(false);
                        try {
                            format.parse(firstDate);
                        } catch (ParseException e) {
                            AppDataUtils.showLongToast(pop.getContext(), "\u65e5\u671f\u683c\u5f0f\u9519\u8bef");
                            return;
                        }
                    }
                    // After a valid submission the pop-up closes even if no listener is set.
                    DoubleStringCallback listener = pop.listener;
                    if (listener != null) {
                        listener.onCountAdded(parsedCount, firstDate, secondDate, pop.noteEdit.getText().toString());
                    }
                    pop.dismiss(true);
                } catch (NumberFormatException e) {
                    AppDataUtils.showLongToast(pop.getContext(), "\u6570\u91cf\u683c\u5f0f\u9519\u8bef");
                    e.printStackTrace();
                }
                return;
            }
            case 2: {
                Calendar calendar = Calendar.getInstance();
                String text = pop.firstDateEdit.getText().toString();
                int year;
                int month;
                int day;
                // Falls back to today when the field does not hold a yyyyMMdd date
                try {
                    if (text.length() != 8) {
                        throw new IllegalArgumentException();
                    }
                    String yearText = text.substring(0, 4);
                    String monthText = text.substring(4, 6);
                    String dayText = text.substring(6, 8);
                    year = Integer.parseInt(yearText);
                    // Calendar and DatePickerDialog count months from zero, so month text "03"
                    // becomes 2.
                    month = Integer.parseInt(monthText) - 1;
                    day = Integer.parseInt(dayText);
                } catch (Exception e) {
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                }
                new DatePickerDialog(pop.getContext(), new GoodsCountDateSetListener(pop, 0), year, month, day).show();
                return;
            }
            default: {
                Calendar calendar = Calendar.getInstance();
                String text = pop.secondDateEdit.getText().toString();
                int year;
                int month;
                int day;
                // Falls back to today when the field does not hold a yyyyMMdd date
                try {
                    if (text.length() != 8) {
                        throw new IllegalArgumentException();
                    }
                    String yearText = text.substring(0, 4);
                    String monthText = text.substring(4, 6);
                    String dayText = text.substring(6, 8);
                    year = Integer.parseInt(yearText);
                    month = Integer.parseInt(monthText) - 1;
                    day = Integer.parseInt(dayText);
                } catch (Exception e) {
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                }
                // Index 1 tells the listener to fill the second field; the first-date branch
                // passes 0.
                new DatePickerDialog(pop.getContext(), new GoodsCountDateSetListener(pop, 1), year, month, day).show();
                return;
            }
        }
    }
}
