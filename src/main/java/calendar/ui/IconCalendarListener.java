/*
 * Handles the two user actions on the calendar list. A tap on the add card opens the edit screen.
 * A tap on a list row opens that calendar's year view inside the hosting IconCalendarActivity.
 * Both paths act through the fragment passed to the constructor and do nothing once it is detached
 * from its activity.
 */
package calendar.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.IconCalendarActivity;
import com.quasavik.mylibrary.activity.IconCalendarEditActivity;
import com.quasavik.mylibrary.bean.IconCalendarBean;

import app.dispatch.UiHelper;

import function.ObjectConsumer;

import java.util.Calendar;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.localdata.LocalDataUtils;

public final class IconCalendarListener implements ObjectConsumer, OnItemClickListener {
    public final IconCalendarHomeFragment fragment;

    public IconCalendarListener(IconCalendarHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object o) {
        // Throttled card clicks can arrive after the fragment is detached. Without an activity
        // there is nothing to start the edit screen from.
        if (fragment.getActivity() == null) {
            return;
        }
        UiHelper.startFragmentActivity(fragment.getActivity(), IconCalendarEditActivity.class);
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the bean from the fragment's adapter rather than the adapter argument, so the
        // position must index that adapter's data.
        IconCalendarBean calendar = (IconCalendarBean) fragment.adapter.getData().get(position);
        if (calendar == null || fragment.getActivity() == null || !(fragment.getActivity() instanceof IconCalendarActivity)) {
            return;
        }
        IconCalendarActivity activity = (IconCalendarActivity) fragment.getActivity();
        String id = calendar.getId();
        activity.selectedId = id;
        // Entering from the list always starts at the current year.
        activity.year = Calendar.getInstance().get(Calendar.YEAR);
        // Re-reads the calendar by id. If it no longer exists, the activity's selectedId and year
        // are already updated, but no navigation happens.
        IconCalendarBean stored = LocalDataUtils.queryIconCalendar(activity.getApplicationContext(), id);
        if (stored == null) {
            return;
        }
        activity.showYearItem(activity.year, stored.getName());
        activity.binding.imageView.setImageResource(R.drawable.icon_more_3);
        activity.binding.imageView.setVisibility(View.VISIBLE);
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        int year = activity.year;
        Fragment yearFragment = new IconCalendarYearFragment();
        Bundle bundle = new Bundle();
        bundle.putString("calendar_id", id);
        bundle.putInt("year", year);
        yearFragment.setArguments(bundle);
        transaction.replace(R.id.fl_center, yearFragment);
        // Adding the transaction to the back stack lets Back return from the year view to the
        // list.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
