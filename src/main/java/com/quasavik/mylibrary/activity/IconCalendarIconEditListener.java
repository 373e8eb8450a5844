/*
 * Serves IconCalendarIconEditActivity's icon grid and buttons from one class. Item taps and child
 * taps both run onItemClick, which branches on the tapped cell's type. An icon (type 1) gets a
 * bottom popup whose rename, change image and delete rows go through throttled clicks to
 * IconCalendarSelectAction kinds 0, 1 and 2, all sharing one IconCalendarIconCallback for that
 * icon. An add cell (type 2) opens a name popup. Button clicks come in through accept and branch
 * on kind.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarItem;
import com.quasavik.mylibrary.pop.IconCalendarIconItemActionPop;
import com.quasavik.mylibrary.pop.IconCalendarSelectAction;

import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;
import function.ObjectConsumer;

/**
 * The taps of IconCalendarIconEditActivity: 0/1 a cell of the icon grid (an icon opens its
 * rename / change image / delete options, an add cell names a new icon of that group), 2 close,
 * 3 the sort screen, 4 a new first-level group.
 */
public final class IconCalendarIconEditListener implements OnItemClickListener, OnItemChildClickListener, ObjectConsumer {
    public final IconCalendarIconEditActivity activity;
    public final int kind;

    public IconCalendarIconEditListener(IconCalendarIconEditActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Cells of type 0, the group headers, match neither branch and are ignored.
        CalendarItem item = (CalendarItem) adapter.getData().get(position);
        if (item.getItemType() == 1) {
            // A single callback for this icon, shared by all three popup actions.
            IconCalendarIconCallback callback = new IconCalendarIconCallback(activity, item.icon, 0);
            IconCalendarIconItemActionPop pop = new IconCalendarIconItemActionPop(activity);
            // The layout is set first so the rows found below exist.
            pop.setContentView(R.layout.pop_icon_calendar_icon_item_action);
            TimeUnit unit = TimeUnit.MILLISECONDS;
            HabitUtils.clicks(pop.findViewById(R.id.tv_rename)).throttleFirst(300L, unit).subscribe(new IconCalendarSelectAction(pop, callback, 0));
            HabitUtils.clicks(pop.findViewById(R.id.tv_change_image)).throttleFirst(300L, unit).subscribe(new IconCalendarSelectAction(pop, callback, 1));
            HabitUtils.clicks(pop.findViewById(R.id.tv_delete)).throttleFirst(300L, unit).subscribe(new IconCalendarSelectAction(pop, callback, 2));
            // 80 is Gravity.BOTTOM, so the options appear at the bottom of the screen.
            pop.setPopupGravity(80);
            pop.showPopupWindow();
        } else if (item.getItemType() == 2) {
            // The add cell of a group: in grouped mode its group is the first-level name.
            if (activity.calendar.hasSecondLevel()) {
                activity.showSecondLevelNamePop(null, item.subtitle);
            } else {
                // Without a second level there is no group to pass, only a new first-level name.
                activity.showFirstLevelNamePop(null);
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // A tap on a child view acts exactly like a tap on its cell.
        onItemClick(adapter, view, position);
    }

    @Override
    public void accept(Object unit) {
        switch (kind) {
            case 2:
                activity.finish();
                return;
            case 3: {
                Intent intent = new Intent(activity, IconCalendarIconSortActivity.class);
                // The sort screen is told which calendar to load by its id, under the "id" extra.
                intent.putExtra("id", activity.calendar.getId());
                activity.startActivity(intent);
                return;
            }
            default:
                // Kind 4 lands here. So would 0 or 1 if they ever reached accept.
                activity.showFirstLevelNamePop(null);
        }
    }
}
