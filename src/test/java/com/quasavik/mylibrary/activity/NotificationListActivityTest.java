package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.ScheduledNotificationBean;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The scheduled notifications are listed from their stored JSON, a row's delete button takes one out of the store, and one added with + joins the list at once. */
@RunWith(AppTestRunner.class)
public class NotificationListActivityTest {

    private static List<String> titles(List<?> notifications) {
        List<String> titles = new ArrayList<>();
        for (Object notification : notifications) titles.add(((ScheduledNotificationBean) notification).getTitle());
        return titles;
    }

    @Test
    public void listsTheStoredNotificationsDeletesOneByItsButtonAndShowsOneAddedWithPlus() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PrefsStore.getInstance(context).putString("notificationData", new Gson().toJson(List.of(
                new ScheduledNotificationBean(7, "stretch", 1767250800000L),
                new ScheduledNotificationBean(8, "drink water", 1767254400000L))));

        NotificationListActivity activity = (NotificationListActivity) Start.open(NotificationListActivity.class.getName());
        assertEquals(List.of("stretch", "drink water"), titles(activity.adapter.getData()));

        activity.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        assertEquals(List.of("drink water"), titles(activity.adapter.getData()));
        List<?> stored = new Gson().fromJson(AppPreferences.getNotificationData(context), List.class);
        assertEquals(1, stored.size());
        assertEquals("drink water", ((java.util.Map<?, ?>) stored.get(0)).get("title"));

        activity.findViewById(R.id.iv_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog pop = ShadowDialog.getLatestDialog();
        ((EditText) pop.findViewById(R.id.et_content)).setText("call mum");
        ((EditText) pop.findViewById(R.id.et_minute)).setText("15");
        pop.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("drink water", "call mum"), titles(activity.adapter.getData()));
    }
}
