package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.Gson;
import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.ScheduledNotificationBean;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The scheduled notifications are listed from their stored JSON, and a deleted one leaves the store. */
@RunWith(AppTestRunner.class)
public class NotificationListActivityTest {

    @Test
    public void listsTheStoredNotificationsAndDeletesOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PrefsStore.getInstance(context).putString("notificationData", new Gson().toJson(List.of(
                new ScheduledNotificationBean(7, "stretch", 1767250800000L),
                new ScheduledNotificationBean(8, "drink water", 1767254400000L))));

        NotificationListActivity activity = (NotificationListActivity) Start.open(NotificationListActivity.class.getName());
        assertEquals(2, activity.adapter.getData().size());

        new ActionDispatcher3(activity, 13).onItemChildClick(activity.adapter, activity.findViewById(android.R.id.content), 0);

        assertEquals(1, activity.adapter.getData().size());
        List<?> stored = new Gson().fromJson(AppPreferences.getNotificationData(context), List.class);
        assertEquals(1, stored.size());
        assertEquals("drink water", ((java.util.Map<?, ?>) stored.get(0)).get("title"));
    }
}
