/*
 * Drives the hot pot menu and its settings editor. Tapping menu rows adds dishes to the pot
 * adapter in tap order. Saving the settings text stores a semicolon list in PrefsStore and
 * refreshes the menu of the pot screen that is already open.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.FoodTextBean;
import com.quasavik.mylibrary.utils.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The hot pot timer: tapped dishes go into the pot; its menu is edited in the settings. */
@RunWith(AppTestRunner.class)
public class HotPotScreensTest {

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, so only
     * positions on screen can be tapped.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void hotPotPutsTappedDishesInThePot() throws Exception {
        HotPotActivity activity = (HotPotActivity) Start.open(HotPotActivity.class.getName());
        RecyclerView menu = (RecyclerView) activity.binding.f;
        // The default menu holds twenty dishes.
        assertEquals(20, activity.foodAdapter.getData().size());

        row(menu, 3).performClick();
        row(menu, 8).performClick();
        row(menu, 0).performClick();
        List<Object> dishes = new ArrayList<>();
        for (Object bean : activity.eatAdapter.getData()) dishes.add(((FoodTextBean) bean).getObject());
        // The pot follows tap order 3, 8, 0, not menu order.
        assertEquals(List.of("虾", "生菜", "牛肉卷/羊肉卷"), dishes);
    }

    @Test
    public void hotPotSettingSavesTheMenuAndDropsALineWithoutATime() throws Exception {
        // The pot screen is opened first so the test can see that saving the settings changes its
        // menu.
        HotPotActivity hotPot = (HotPotActivity) Start.open(HotPotActivity.class.getName());
        HotPotSettingActivity activity = (HotPotSettingActivity) Start.open(HotPotSettingActivity.class.getName());
        // Each default line is a dish name, a space and a time.
        assertTrue(activity.binding.dataView.getText().toString().startsWith("牛肉卷/羊肉卷 30\n牛百叶 30\n"));

        // The middle line has no time and must be dropped on save.
        activity.binding.dataView.setText("虾 180\n毛肚\n生菜 15\n");
        activity.binding.saveView.performClick();

        assertTrue(activity.isFinishing());
        // Each kept line becomes name,time followed by a semicolon, so "虾 180" is stored as
        // "虾,180;".
        assertEquals("虾,180;生菜,15;", PrefsStore.getInstance(RuntimeEnvironment.getApplication()).prefs.getString("hotPotData", ""));
        // The open pot screen's adapter now holds only the two kept dish names.
        assertEquals(List.of("虾", "生菜"), hotPot.foodAdapter.getData());
    }
}
