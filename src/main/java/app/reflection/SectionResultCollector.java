/*
 * Performs one navigation action for ReflectionWeekFragment, chosen by the type code fixed at
 * construction, and ignores the consumed object. Codes 0 to 6 open, in turn: the calendar analysis
 * editor with the fragment's items, a bottom popup over its items and records, a bill search for
 * the current week, the system usage-access settings, the app usage screen, the health screen and
 * the habit screen. Any other code opens the health screen's secondary entry. Every case needs the
 * fragment to be attached, because requireActivity and requireContext throw otherwise.
 */
package app.reflection;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.quasavik.mylibrary.activity.AppUsageActivity;
import com.quasavik.mylibrary.activity.BillSearchActivity;
import com.quasavik.mylibrary.activity.CalendarAnalysisAddActivity;
import com.quasavik.mylibrary.activity.HabitActivity2;
import com.quasavik.mylibrary.activity.HealthActivity;
import com.quasavik.mylibrary.pop.CalendarAnalysisMoreBottomPop;
import com.lxj.xpopup.core.BasePopupView;

import app.dispatch.UiHelper;
import function.ObjectConsumer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public final class SectionResultCollector implements ObjectConsumer {
    public final int type;
    public final ReflectionWeekFragment fragment;

    public SectionResultCollector(ReflectionWeekFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                int i = ReflectionWeekFragment.DEFAULT_INDEX;
                Activity activity = this.fragment.requireActivity();
                ArrayList items = this.fragment.items;
                int i1 = CalendarAnalysisAddActivity.DEFAULT_VALUE;
                Intent intent = new Intent(activity, CalendarAnalysisAddActivity.class);
                // The raw ArrayList goes in as a Serializable extra under "bean_list", so its
                // elements must be serializable.
                intent.putExtra("bean_list", items);
                activity.startActivity(intent);
                return;
            case 1:
                int i2 = ReflectionWeekFragment.DEFAULT_INDEX;
                this.fragment.requireContext();
                com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder();
                Boolean bool = true;
                // The options are set on the builder's popupInfo, which is then assigned directly
                // to the popup: a shadowed background, destroyed on dismiss and dismissed by back.
                com.lxj.xpopup.core.PopupInfo popupInfo = builder.popupInfo;
                popupInfo.hasShadowBg = bool;
                popupInfo.isDestroyOnDismiss = true;
                popupInfo.isDismissOnBackPressed = bool;
                BasePopupView mBottomPopupView = new CalendarAnalysisMoreBottomPop(this.fragment.requireContext(), this.fragment.items, this.fragment.records);
                mBottomPopupView.popupInfo = popupInfo;
                mBottomPopupView.show();
                return;
            case 2:
                int i3 = ReflectionWeekFragment.DEFAULT_INDEX;
                ReflectionWeekFragment weekFragment = this.fragment;
                Locale locale = Locale.getDefault();
                DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", locale);
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                // Moves to the Monday of the calendar's current week, which is formatted as the
                // start date.
                cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                String start = simpleDateFormat.format(cal.getTime());
                // End is the Sunday six days after that Monday, whatever the locale's first day
                // of week.
                cal.add(Calendar.DAY_OF_MONTH, 6);
                String end = simpleDateFormat.format(cal.getTime());
                BillSearchActivity.startWithDateRange(weekFragment.requireActivity(), start, end);
                return;
            case 3:
                int i4 = ReflectionWeekFragment.DEFAULT_INDEX;
                ReflectionWeekFragment weekFragment2 = this.fragment;
                // Opens the system screen where usage access is granted, using its action string.
                weekFragment2.startActivity(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
                return;
            case 4:
                int i5 = ReflectionWeekFragment.DEFAULT_INDEX;
                FragmentActivity fragmentActivity = this.fragment.requireActivity();
                int state = AppUsageActivity.INITIAL_STATE;
                UiHelper.startFragmentActivity(fragmentActivity, AppUsageActivity.class);
                return;
            case 5:
                int i6 = ReflectionWeekFragment.DEFAULT_INDEX;
                HealthActivity.start(this.fragment.requireActivity());
                return;
            case 6:
                int i7 = ReflectionWeekFragment.DEFAULT_INDEX;
                HabitActivity2.start(this.fragment.requireActivity());
                return;
            // Reached by any type code other than 0 to 6.
            default:
                int i8 = ReflectionWeekFragment.DEFAULT_INDEX;
                HealthActivity.startSecondary(this.fragment.requireActivity());
                return;
        }
    }
}
