/*
 * Checks that the device page binds quick actions to its coloured buttons, stores the choices in
 * preferences and shows them again when reopened. Two active quick actions are inserted through
 * AppDataUtils: water at sort order 0 and note at 1. bind taps a button label, advances the
 * ClickClock, lays out the picker popup's list so its rows have view holders, and clicks one row.
 * The stored deviceData string is then compared, and a second page instance must show the same
 * labels. A long press on an unbound button must open no new popup.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.ClickClock;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.PrefsStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/** The device page binds a quick action to each coloured button and keeps the choice; an empty button offers nothing to delete. */
@RunWith(AppTestRunner.class)
public class DeviceActivityTest {

    /**
     * Supplies the clock that bind advances between one tap and the next.
     */
    @Rule
    public final ClickClock clock = new ClickClock();

    /** Taps the button's label and picks the quick action at that row of the picker that opens. */
    private void bind(DeviceActivity activity, int label, int row) {
        activity.findViewById(label).performClick();
        // Moves the rule's clock one second on after each label tap, so the next bind's tap comes
        // well after this one.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        RecyclerView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_view);
        // The popup's list is measured and laid out by hand at 1000×1000; a RecyclerView creates
        // no view holders until it is laid out, and the row lookup below would find none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    @Test
    public void deviceBindsAQuickActionToEachButtonAndKeepsThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String[] names = {"water", "note"};
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            QuickActionBean action = new QuickActionBean();
            action.setSortOrder(i);
            action.setId(name);
            action.setName(name);
            action.setActionLink("mylibrary://" + name);
            action.setActive(true);
            AppDataUtils.insertQuickAction(context, action);
        }
        DeviceActivity activity = (DeviceActivity) Start.open(DeviceActivity.class.getName());
        // White gets picker row 1, which is note, and red gets row 0, which is water.
        bind(activity, R.id.tv_white, 1);
        bind(activity, R.id.tv_red, 0);
        // The stored value joins six slots with |: note for white, water for red, then four empty
        // slots, so the slot order starts with white and then red.
        assertEquals("note|water||||", PrefsStore.getInstance(context).prefs.getString("deviceData", ""));

        DeviceActivity again = (DeviceActivity) Start.open(DeviceActivity.class.getName());
        assertEquals("note", ((TextView) again.findViewById(R.id.tv_white)).getText().toString());
        assertEquals("water", ((TextView) again.findViewById(R.id.tv_red)).getText().toString());
        // A long press on an empty button asks nothing.
        View popBefore = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The blue button has no action, so the latest popup's content must still be the same
        // object as before the long press, meaning no popup opened.
        again.findViewById(R.id.tv_blue).performLongClick();
        assertEquals(popBefore, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }
}
