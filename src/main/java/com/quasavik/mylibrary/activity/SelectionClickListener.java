/*
 * Serves as one click listener for several unrelated screens, with mode choosing how owner, first
 * and second are cast and what the click does. Depending on mode, it toggles an app in the saved
 * app-lock list, pins a form row, records or looks up a supplement intake, forwards a chosen
 * intake log, opens a week-calendar task pop, fans out or opens a movie stack, or toggles a block
 * in the week schedule pop. Passing objects of other types for a mode throws ClassCastException at
 * the first cast.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.LoadState;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.SupplementIntakeLogBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.fragment.health.TaggedCallback;
import com.quasavik.mylibrary.pop.FamilyWeekSchedulePop;
import com.quasavik.mylibrary.pop.MovieDetailBottomPop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.WeekScheduleState;
import com.quasavik.mylibrary.widget.MovieFanStackLayout;
import com.lxj.xpopup.core.BasePopupView;
import app.adapter.AiMessageAdapter;
import app.adapter.FormState;
import app.adapter.MultiModeListAdapter;
import app.adapter.PlanItemEntity;
import app.adapter.RecordHolder;
import app.adapter.Row;
import app.adapter.SupplementLogCallback;
import app.adapter.TextPairViewHolder;
import app.family.FamilySupplementListener;
import app.family.FamilySupplementFragment;
import app.reflection.ReflectionYearFragment;
import app.supplement.SupplementNavigator;
import calendar.WeekCalendarFragment;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class SelectionClickListener implements View.OnClickListener {

    public final int mode;
    /**
     * owner is the screen, adapter or pop the click acts on; first and second are the row's view
     * or data, with their types fixed by mode.
     */
    public final Object owner;
    public final Object first;
    public final Object second;

    public SelectionClickListener(Object owner, int mode, Object first, Object second) {
        this.mode = mode;
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                LockSettingActivity activity = (LockSettingActivity) owner;
                LinearLayout row = (LinearLayout) first;
                // Only the first element of the array is read, as the package name.
                String pkg = ((String[]) second)[0];
                boolean isSelected;
                // A null item list is treated as empty, so the first toggle can add to it.
                LoadState lock = AppPreferences.getAppLock(activity.getApplicationContext());
                if (lock.items == null) {
                    lock.items = new ArrayList<>();
                }
                List<String> old = lock.items;
                // The toggle is done on a copy, and the whole lock object is then saved back.
                List<String> list = new ArrayList<>(old);
                // isSelected is the state before the click, and the icon below uses it too, so a
                // package just removed gets the no icon and one just added gets the yes icon.
                isSelected = list.contains(pkg);
                if (isSelected) {
                    list.remove(pkg);
                } else {
                    list.add(pkg);
                }
                lock.items = list;
                AppPreferences.saveAppLock(activity.getApplicationContext(), lock);
                ((ImageView) row.getChildAt(0)).setImageResource(isSelected
                        ? R.drawable.icon_select_no_3 : R.drawable.icon_select_yes_3);
                break;
            }
            case 1: {
                MultiTypeListAdapter adapter = (MultiTypeListAdapter) owner;
                FormState item = (FormState) first;
                RecordHolder holder = (RecordHolder) second;
                // pinned is flipped in place on the row item, and the icon shows the new value.
                item.pinned = !item.pinned;
                holder.icon.setImageResource(item.pinned
                        ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);
                // The screen is told to refresh its selection state only when the adapter's source
                // is set; a null source skips it.
                ContactImportCallback callback = (ContactImportCallback) adapter.source;
                if (callback != null) {
                    callback.activity.updateSelectionState();
                }
                break;
            }
            case 2: {
                AiMessageAdapter adapter = (AiMessageAdapter) owner;
                PlanItemEntity group = (PlanItemEntity) first;
                Row row = (Row) second;
                FamilySupplementListener listener = (FamilySupplementListener) adapter.data;
                FamilySupplementFragment fragment = listener.fragment;
                int supId = group.supplementId;
                int slot = row.id;
                // checked is the row's state before this click: an unchecked row logs a new
                // intake, and a checked one fetches today's totals instead.
                boolean isTaken = row.checked;
                // Without a user id or an attached context, nothing happens.
                if (!TextUtils.isEmpty(fragment.userId) && fragment.getContext() != null) {
                    SupplementNavigator imageLoader = AppDataUtils.createImageLoader(
                            fragment.getContext().getApplicationContext(), false);
                    String today = fragment.todayDate;
                    if (!isTaken) {
                        SupplementIntakeLogBean dto = new SupplementIntakeLogBean();
                        dto.setSupplementId(supId);
                        // The timestamp is today's date string, a space and the current local
                        // time, e.g. today + " 08:30:00".
                        String time = new StringBuilder().append(today).append(" ") +
                                new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
                        dto.setDate(time);
                        dto.setActualDose(group.dailyDose);
                        dto.setSlotIndex(slot);
                        imageLoader.saveIntakeLog(dto, new androidx.activity.result.h_2(
                                fragment, supId, slot, dto, 12));
                    } else {
                        imageLoader.fetchIntakeTotals(today, supId, slot,
                                new callback.IntCallback(supId, fragment, slot, 3));
                    }
                }
                break;
            }
            case 3: {
                MultiModeListAdapter adapter = (MultiModeListAdapter) owner;
                TextPairViewHolder holder = (TextPairViewHolder) first;
                SupplementIntakeLogBean dto = (SupplementIntakeLogBean) second;
                // With no handler set, the click is ignored.
                SupplementLogCallback handler = (SupplementLogCallback) adapter.extra;
                if (handler != null) {
                    holder.getAdapterPosition();
                    handler.onLogSelected(dto);
                }
                break;
            }
            case 4: {
                WeekCalendarFragment fragment = (WeekCalendarFragment) owner;
                CalendarWeekBean.PositionBean bean = (CalendarWeekBean.PositionBean) first;
                fragment.showTaskPop(v, bean, (CalendarWeekBean) second);
                break;
            }
            case 5: {
                ReflectionYearFragment fragment = (ReflectionYearFragment) owner;
                MovieFanStackLayout stack = (MovieFanStackLayout) first;
                MovieBean movie = (MovieBean) second;
                // A click after the fragment is detached is ignored, which also keeps
                // requireActivity from throwing.
                if (!fragment.isAdded()) {
                    break;
                }
                // The first click only fans the stack out; a click while it is fanned opens the
                // movie detail pop.
                if (!stack.fanMode) {
                    stack.toggleFanMode();
                } else {
                    ReflectionYearFragment fragment1 = fragment;
                    fragment1.requireActivity();
                    XPopup.Builder builder = new XPopup.Builder();
                    Boolean enabled = Boolean.TRUE;
                    PopupInfo options = builder.popupInfo;
                    options.hasShadowBg = enabled;
                    options.isDestroyOnDismiss = true;
                    options.isDismissOnBackPressed = enabled;
                    ReflectionYearFragment fragment2 = fragment;
                    BasePopupView pop = new MovieDetailBottomPop(fragment2.requireActivity(),
                            movie, new TaggedCallback(fragment, movie, 23), false);
                    pop.popupInfo = options;
                    pop.show();
                }
                break;
            }
            default: {
                FamilyWeekSchedulePop pop = (FamilyWeekSchedulePop) owner;
                TextView block = (TextView) first;
                WeekScheduleState stateEntry = (WeekScheduleState) second;
                // Clicking toggles the entry in selectedItems; the background is drawn for the new
                // state, which is !selected, and the count is refreshed afterwards.
                boolean selected = pop.selectedItems.contains(stateEntry);
                if (selected) {
                    pop.selectedItems.remove(stateEntry);
                } else {
                    pop.selectedItems.add(stateEntry);
                }
                block.setBackground(pop.createBlockBackground(stateEntry, !selected));
                pop.updateSelectedCount();
                break;
            }
        }
    }
}
