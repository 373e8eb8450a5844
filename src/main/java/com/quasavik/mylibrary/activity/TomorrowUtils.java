package com.quasavik.mylibrary.activity;

import android.widget.EditText;
import android.widget.TextView;

/**
 * Titles the add-todo dialog and hints its input with the day the todo goes to; InspirationActivity
 * reads "今" or "明" back from the hint when its switch is on.
 */
public final class TomorrowUtils {
    public static void GeneratingContentHint(TextView title, EditText input, boolean tomorrow) {
        title.setText("添加待办");
        input.setHint(tomorrow ? "明天的待办" : "今天的待办");
    }
}
