/*
 * Sends three broadcasts through the receiver's static helper and drains the main looper so they
 * are delivered. It then reads back, through the local data utilities, the to-do names stored for
 * today's date and for tomorrow's date.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.localdata.LocalDataUtils;

/** The inspiration screen's to-do dialog sends its text by broadcast; the receiver files it. */
@RunWith(AppTestRunner.class)
public class AppReceiverTest {

    @Test
    public void filesTheTodoUnderTodayOrUnderTomorrow() {
        Context context = RuntimeEnvironment.getApplication();
        AppReceiver.sendBroadcastWarn(context, "buy milk", BaseActivity.Type_TodoList);
        // The same type with a suffix after "####"; the assertions below show that it is filed
        // under tomorrow's date instead of today's.
        AppReceiver.sendBroadcastWarn(context, "call home", BaseActivity.Type_TodoList + "####10000000000000");
        // A type other than the to-do type must store nothing, which the single-element lists
        // below confirm.
        AppReceiver.sendBroadcastWarn(context, "not a todo", "Other");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("buy milk"), names(context, AppUtils.todayDate()));
        assertEquals(List.of("call home"), names(context, AppUtils.tomorrowDate()));
    }

    /**
     * Collects only the names of the to-do beans stored for the given date, so the assertions
     * compare plain lists of strings.
     */
    private static List<String> names(Context context, String date) {
        List<String> names = new ArrayList<>();
        for (TodoDayBean bean : LocalDataUtils.queryTodoDaysWithTimes(context, date)) names.add(bean.getName());
        return names;
    }
}
