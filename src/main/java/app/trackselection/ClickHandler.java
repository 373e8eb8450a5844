/*
 * Handles a click that completes a fill-the-free-time flow, with its four untyped inputs cast to a
 * popup, its gap adapter and up to two task adapters. It keeps the gaps whose enabled flag is set
 * and takes the selected task from the first task adapter, or from the second when the first has
 * none. If either is missing it shows a long toast and stops. Otherwise it dismisses the popup and
 * passes the result to the popup's confirm listener, which finds or creates a week entry for the
 * task, adds one position per gap, then inserts or updates it through the fragment's data store.
 */
package app.trackselection;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.media3.session.o0_2;

import app.adapter.BeanMatchFilter;
import app.adapter.GeoPoint;
import app.adapter.ItemAdapter;
import app.adapter.SummaryState;
import calendar.CalendarMainFragment;
import calendar.CalendarResultCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.common.collect.ImmutableList;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.CalendarFillFreeTimeBottomPop;

import java.util.ArrayList;
import java.util.List;

public final class ClickHandler implements View.OnClickListener {
        // Selects which of the two click behaviours this listener performs.
        public final int kind;
        /**
         * Untyped slots whose meaning depends on the branch taken in onClick, so the constructor
         * argument order must match the casts there.
         */
        public final Object first, second, third, fourth;

        public ClickHandler(Object first, Object second, Object third, Object fourth, int kind) {
            this.kind = kind;
            this.first = first;
            this.second = second;
            this.third = third;
            this.fourth = fourth;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            // The switch has only a default label, so every kind value runs the same branch.
            switch (this.kind) {
                default:
                    final CalendarFillFreeTimeBottomPop calendarFillFreeTimeBottomPop = (CalendarFillFreeTimeBottomPop) this.first;
                    final ItemAdapter itemAdapter = (ItemAdapter) this.second;
                    final BeanMatchFilter calendarTodoAdapter = (BeanMatchFilter) this.third;
                    final BeanMatchFilter calendarTodoAdapter2 = (BeanMatchFilter) this.fourth;
                    int i = CalendarFillFreeTimeBottomPop.DEFAULT_CODE;
                    // Calling getClass on a null reference throws NullPointerException, so a null
                    // popup or gap adapter fails here before any work is done.
                    calendarFillFreeTimeBottomPop.getClass();
                    itemAdapter.getClass();
                    final ArrayList<GeoPoint> arrayList = new ArrayList<>();
                    for (final GeoPoint geoPoint : (List<GeoPoint>) itemAdapter.getData()) {
                        if (geoPoint.enabled) {
                            arrayList.add(geoPoint);
                        }
                    }
                    if (arrayList.isEmpty()) {
                        AppDataUtils.showLongToast(calendarFillFreeTimeBottomPop.getContext(), "请选择要填充的空隙");
                        return;
                    }
                    SummaryState selectedItem = calendarTodoAdapter.getSelectedItem();
                    // The second task adapter is optional; if the first has a selection, it wins
                    // even when the second also has one.
                    if (selectedItem == null && calendarTodoAdapter2 != null) {
                        selectedItem = calendarTodoAdapter2.getSelectedItem();
                    }
                    if (selectedItem == null) {
                        AppDataUtils.showLongToast(calendarFillFreeTimeBottomPop.getContext(), "请选择要填充的任务");
                        return;
                    }
                    calendarFillFreeTimeBottomPop.dismiss();
                    final o0_2 confirmListener = calendarFillFreeTimeBottomPop.confirmListener;
                    // With no confirm listener, the popup is still dismissed but nothing is saved.
                    if (confirmListener != null) {
                        final CalendarMainFragment that = (CalendarMainFragment) confirmListener.b;
                        final String str = (String) confirmListener.c;
                        final List<CalendarWeekBean> list = (List<CalendarWeekBean>) confirmListener.d;
                        int i2 = CalendarMainFragment.DEFAULT_INDEX;
                        final Context applicationContext = that.requireContext().getApplicationContext();
                        final int weekdayIndex = CalendarMainFragment.weekdayIndex(str);
                        CalendarWeekBean object = null;
                        // The first entry whose role equals the task title and whose name equals
                        // the task subtitle is reused, and the loop stops there.
                        for (final CalendarWeekBean calendarWeekBean : list) {
                            if (TextUtils.equals(calendarWeekBean.getRole(), selectedItem.title)) {
                                if (TextUtils.equals(calendarWeekBean.getName(), selectedItem.subtitle)) {
                                    object = calendarWeekBean;
                                    break;
                                }
                            }
                        }
                        // Records whether a new entry was built, which later picks
                        // insertDataByBean over update.
                        final boolean b = object == null;
                        CalendarWeekBean calendarWeekBean2 = object;
                        if (b) {
                            calendarWeekBean2 = new CalendarWeekBean();
                            calendarWeekBean2.setName(selectedItem.subtitle);
                            calendarWeekBean2.setRole(selectedItem.title);
                            calendarWeekBean2.setDescription("");
                            calendarWeekBean2.setDate(CalendarMainFragment.weekStartDate(str));
                        }
                        for (final GeoPoint geoPoint2 : arrayList) {
                            // Each gap adds a position built from its lat and from lng minus lat,
                            // so a gap with lat 9 and lng 11 gives (weekdayIndex, 9, 2).
                            calendarWeekBean2.getPositions().add(new CalendarWeekBean.PositionBean(weekdayIndex, geoPoint2.lat, geoPoint2.lng - geoPoint2.lat));
                        }
                        final CalendarResultCallback callback = new CalendarResultCallback(that, applicationContext, 1);
                        if (b) {
                            that.dataStore.insertWeek(calendarWeekBean2, callback);
                            return;
                        }
                        // The same bean is passed as both arguments, since it was changed in
                        // place.
                        that.dataStore.updateWeek(calendarWeekBean2, calendarWeekBean2, callback);
                        return;
                    }
            }
        }
    }
