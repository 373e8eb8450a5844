package com.quasavik.mylibrary.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.localdata.LocalDataUtils;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppUtils;

/**
 * Adds what a screen hands it by broadcast (InspirationActivity's todo dialog): a text of type
 * BaseActivity.Type_TodoList becomes an open to-do of today, or of tomorrow when the type carries
 * "####". Other types add nothing.
 */
public class AppReceiver extends BroadcastReceiver {
    public static void sendBroadcastWarn(Context context, String text, String type) {
        context.sendBroadcast(new Intent(context, AppReceiver.class).putExtra("text", text).putExtra("type", type));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String text = intent.getStringExtra("text");
        String type = intent.getStringExtra("type");
        if (!type.startsWith(BaseActivity.Type_TodoList)) {
            return;
        }
        String date = type.contains("####") ? AppUtils.tomorrowDate() : AppUtils.todayDate();
        LocalDataUtils.insertTodoDay(LocalDataUtils.getTodoDayPosition(context, date), context, text, date);
        AppDataUtils.showLongToast(context, "已添加到待办");
    }
}
