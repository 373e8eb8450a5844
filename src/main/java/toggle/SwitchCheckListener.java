/*
 * One listener class serves many switches. The constructor stores a target and a kind, and
 * onCheckedChanged switches on kind, casts target to the type that branch expects and applies the
 * new checked state there. Depending on the branch, that means saving a preference, setting a
 * field and reloading, or recoloring a text. The caller must pair each kind with a target of the
 * matching type, because a mismatch throws ClassCastException on the first change, not at
 * construction.
 */
package toggle;

import android.widget.CompoundButton;
import android.widget.TextView;

import calendar.CalendarMainFragment;
import calendar.MonthTimelineFragment;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CalendarActivity;
import com.quasavik.mylibrary.activity.OneDayCalendarActivity;
import com.quasavik.mylibrary.activity.TodoDayCalendarActivity;
import com.quasavik.mylibrary.activity.TravelPlanAddActivity;
import com.quasavik.mylibrary.activity.TravelPlanInfoAddActivity;
import com.quasavik.mylibrary.bean.WorkoutAIActionBean;
import com.quasavik.mylibrary.pop.ContactGraphMorePop;
import com.quasavik.mylibrary.pop.ContactMessageSettingPop;
import com.quasavik.mylibrary.pop.ImportCardNotePop;
import com.quasavik.mylibrary.pop.ImportDatabasePop;
import com.quasavik.mylibrary.utils.PrefsStore;

/**
 * The switches' change listener: kind picks the screen or pop that target is and what a change
 * does there. Kinds no screen hands in do nothing.
 */
public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Fixed at construction, so one instance always takes the same branch of onCheckedChanged.
     */
    public final int kind;
    public final Object target;

    public SwitchCheckListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.kind) {
            case 1: {
                // The timeline's switch: its rows are drawn by person (role@name) or by role.
                MonthTimelineFragment timeline = ((CalendarActivity) this.target).getTimelineFragment();
                // The mode and the cleared role are written before applyFilter and rebuildGrid
                // run, so both calls see the new state rather than the old one.
                timeline.displayByName = isChecked;
                // Clearing activeRole means the filter applied next starts with no role selected,
                // whichever mode was chosen.
                timeline.activeRole = null;
                timeline.applyFilter();
                timeline.rebuildGrid();
                return;
            }
            case 2:
                // The year views' "days in Chinese" switch: saved, then the year is drawn again.
                PrefsStore.getInstance(buttonView.getContext()).putBoolean("todoDayDayInChinese", isChecked);
                ((OneDayCalendarActivity) this.target).loadEvents();
                return;
            case 3:
                // Kinds 2 and 3 write the same key, so a change made on either screen is what the
                // other one reads when it next loads.
                PrefsStore.getInstance(buttonView.getContext()).putBoolean("todoDayDayInChinese", isChecked);
                ((TodoDayCalendarActivity) this.target).loadTasks();
                return;
            case 4:
                // The places row follows the multi-place switch.
                ((TravelPlanAddActivity) this.target).updateMultiPlaceVisibility();
                return;
            case 5:
                ((TravelPlanInfoAddActivity) this.target).travelPlanBean.setReservation(isChecked);
                return;
            case 6:
                ((WorkoutAIActionBean) this.target).setSelected(isChecked);
                return;
            case 7: {
                CalendarMainFragment fragment = (CalendarMainFragment) this.target;
                // The field is set before reloadData so the reload reads the new timeline setting.
                fragment.timelineEnabled = isChecked;
                fragment.reloadData();
                return;
            }
            case 8: {
                ContactGraphMorePop pop = (ContactGraphMorePop) this.target;
                // The flag is stored even when no listener is set. When one is, it receives the
                // unchanged tab and start flag together with the new end flag, so it always gets
                // the whole setting.
                pop.flagEnd = isChecked;
                if (pop.selectionListener != null) {
                    pop.selectionListener.onGraphSettingChanged(pop.selectedTab, pop.flagStart, pop.flagEnd);
                }
                return;
            }
            case 9: {
                ContactMessageSettingPop pop = (ContactMessageSettingPop) this.target;
                // This writes through the pop's own context and the raw prefs editor; apply()
                // queues the write asynchronously and returns without waiting.
                PrefsStore.getInstance(pop.getContext()).prefs.edit().putBoolean("contactMessageShowTime", isChecked).apply();
                return;
            }
            case 11:
                // Kinds 11 and 12 share one helper and differ only in which TextView of which pop
                // is recolored.
                showAcknowledged(((ImportCardNotePop) this.target).titleView, isChecked);
                return;
            case 12:
                showAcknowledged(((ImportDatabasePop) this.target).okView, isChecked);
                return;
            case 13:
                // Project50BindingActivity's "force binding" switch: saved for the next open.
                PrefsStore.getInstance(buttonView.getContext()).putBoolean("project50ForceBinding", isChecked);
                return;
            default:
                return;
        }
    }

    /** The confirm text turns blue once "I acknowledge" is switched on. */
    private static void showAcknowledged(TextView okView, boolean isChecked) {
        // Switching off restores color_title_3, so toggling back and forth alternates between
        // exactly these two colors.
        okView.setTextColor(okView.getContext().getColor(isChecked ? R.color.color_blue : R.color.color_title_3));
    }
}
