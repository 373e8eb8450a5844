/*
 * Routes clicks from the views of a FamilyScheduleFragment2 to one of several actions, chosen by a
 * code fixed when the listener is built. Some codes set the host's filterIndex and call
 * loadSchedule, some set selectedTab and call renderTodaySection, and some replace the fl_center
 * container with another schedule fragment and add it to the back stack. One code opens cloud
 * login, and one flips the host's viewMode and shows the selected day again. Every action reads or
 * writes the host's fields directly, so the host holds all the state.
 */
package app.family;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CloudLoginActivity;
import com.quasavik.mylibrary.bean.CalendarDayBean2;

import java.util.List;

/**
 * Each instance is tied to one host and one action code, so a view gets its behaviour from the
 * code it was given.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 8 have their own branches, and any other value takes the default branch, which
     * selects filter 2.
     */
    public final int action;
    public final FamilyScheduleFragment2 host;

    @Override
    public final void onClick(View view) {
        FamilyScheduleFragment2 host = this.host;
        switch (action) {
            case 0:
                // The equality guard skips loadSchedule when filter 4 is already active, so a
                // repeated click does not reload. Codes 8 and the default branch use the same
                // guard.
                if (host.filterIndex != 4) {
                    host.filterIndex = 4;
                    host.loadSchedule();
                }
                break;
            case 1:
                CloudLoginActivity.start(host.requireActivity());
                break;
            case 2:
                // Tabs 0 and 1 only redraw the today section when the tab actually changes.
                if (host.selectedTab != 0) {
                    host.selectedTab = 0;
                    host.renderTodaySection();
                }
                break;
            case 3:
                if (host.selectedTab != 1) {
                    host.selectedTab = 1;
                    host.renderTodaySection();
                }
                break;
            case 4:
                // getActivity is null when the fragment is not attached, and in that case the
                // click does nothing.
                if (host.getActivity() != null) {
                    FragmentTransaction transaction = host.getActivity().getSupportFragmentManager().beginTransaction();
                    Fragment fragment = new FamilyScheduleTodayFragment();
                    Bundle bundle = new Bundle();
                    // The host's currentUserId goes under the "date" key, and selectedTab goes
                    // under "dimension", for the new fragment to read.
                    bundle.putString("date", host.currentUserId);
                    bundle.putInt("dimension", host.selectedTab);
                    fragment.setArguments(bundle);
                    transaction.replace(R.id.fl_center, fragment);
                    // Adding to the back stack lets Back return to this host fragment.
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
                break;
            case 5:
                if (host.getActivity() != null) {
                    FragmentTransaction transaction = host.getActivity().getSupportFragmentManager().beginTransaction();
                    Fragment fragment = new FamilyScheduleFragment();
                    Bundle bundle = new Bundle();
                    if (!TextUtils.isEmpty(null)) {
                        bundle.putString("date", null);
                    }
                    fragment.setArguments(bundle);
                    transaction.replace(R.id.fl_center, fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
                break;
            case 6:
                // Toggle between the free and done views, then re-show the selected day
                int mode = host.viewMode != 0 ? 0 : 1;
                host.viewMode = mode;
                host.weekView.setText(mode == 0 ? "空闲" : "已做");
                List items = host.weekAdapter.getData();
                // Finds the first day marked selected, or -1 if none is marked. For example, with
                // items [unselected, selected, unselected] the index is 1.
                int selectedIndex = 0;
                while (true) {
                    if (selectedIndex >= items.size()) {
                        selectedIndex = -1;
                        break;
                    }
                    if (((CalendarDayBean2) items.get(selectedIndex)).selected) {
                        break;
                    }
                    selectedIndex++;
                }
                // showDay runs only when the index is within dailyFreeSlots. With index 1 and
                // three slot lists the day is shown, and the list scrolls back to the top.
                if (selectedIndex >= 0 && selectedIndex < host.dailyFreeSlots.size()) {
                    host.showDay(selectedIndex);
                    host.freeTimeRecycler.scrollToPosition(0);
                }
                break;
            case 7:
                if (host.getActivity() != null) {
                    FragmentTransaction transaction = host.getActivity().getSupportFragmentManager().beginTransaction();
                    String date = host.currentUserId;
                    Fragment fragment = new FamilyScheduleMonthFragment();
                    Bundle bundle = new Bundle();
                    // The "date" argument is left out when currentUserId is null or empty.
                    if (!TextUtils.isEmpty(date)) {
                        bundle.putString("date", date);
                    }
                    fragment.setArguments(bundle);
                    transaction.replace(R.id.fl_center, fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
                break;
            case 8:
                if (host.filterIndex != 0) {
                    host.filterIndex = 0;
                    host.loadSchedule();
                }
                break;
            default:
                if (host.filterIndex != 2) {
                    host.filterIndex = 2;
                    host.loadSchedule();
                }
                break;
        }
    }

    public ActionClickListener(FamilyScheduleFragment2 host, int action) {
        this.action = action;
        this.host = host;
    }
}
