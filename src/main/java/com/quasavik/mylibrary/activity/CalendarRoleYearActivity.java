/*
 * Loads roles for the current year and shows the result in a layout whose only required view is a
 * close icon. onCreate gets the role and week stores, inflates the layout (throwing
 * NullPointerException if that icon is missing) and requests all roles with an ActionHandler that
 * holds the year. It then throttles clicks on binding.icon. groupWeekBeansByRole filters the first
 * list into a set of keys and keeps the second list's entries whose key is in that set. It groups
 * those entries into per-group maps and hands each group to a consumer.
 */
package com.quasavik.mylibrary.activity;

import com.gyf.immersionbar.ImmersionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.quasavik.mylibrary.data.AppDataUtils;
import app.data2.RoleStore;
import app.data2.WeekStore;
import app.dispatch2.ActionHandler;
import app.holder.ContactItemBinding;
import app.localdata.LocalDataUtils;
import app.net.AppUtils;
import com.quasavik.mylibrary.R;

import java.time.LocalDate;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class CalendarRoleYearActivity extends AppCompatActivity {

    public ContactItemBinding binding;
    public RoleStore repository;
    public WeekStore remoteRepository;

    public static final int DEFAULT_ZERO = 0;

    public static void groupWeekBeansByRole(CalendarRoleYearActivity cRoleYearActivity, List list, List list2) {
        // Filters the first list and maps it to a set of keys; toSet drops duplicate keys.
        Set set = (Set) list.stream().filter(new ListFilterPredicate2(3)).map(new MappingFunction(11)).collect(Collectors.toSet());

        // The kept entries are grouped by one key, and each group becomes a map keyed by another,
        // with clashing keys merged by KeepFirstOperator. ValueMapper then transforms each map,
        // and every group is passed to CalendarRoleYearConsumer along with the kept entries.
        Collection mapToWeeks = (List) list2.stream().filter(new SetFilterPredicate(set, 3)).collect(Collectors.toList());

        ((Map) mapToWeeks.stream()
                .collect(Collectors.groupingBy(new MappingFunction(12),
                Collectors.collectingAndThen(
                Collectors.toMap(new MappingFunction(13), new MappingFunction(14), new KeepFirstOperator(2)),
                new ValueMapper(cRoleYearActivity, mapToWeeks, 0)))))
                .forEach(new CalendarRoleYearConsumer(cRoleYearActivity, mapToWeeks, 0));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stores read the settings, so they are made once the activity has its context.
        repository = AppDataUtils.getRoleStore(this);
        remoteRepository = LocalDataUtils.getWeekStore(this, false);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!app.disposal.HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        View view = getLayoutInflater().inflate(R.layout.activity_calendar_role_year, null, false);
        ImageView closeView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
        if (closeView == null) {
            String resourceName = view.getResources().getResourceName(R.id.iv_close);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        LinearLayout layout = (LinearLayout) view;
        binding = new ContactItemBinding(layout, closeView, 0);
        setContentView(layout);

        // The device's current year, passed to ActionHandler together with the roles the store
        // returns.
        int year = LocalDate.now().getYear();

        ActionHandler handler = new ActionHandler(this, year, 26);
        repository.getAllRoles(handler);

        // Clicks are throttled to the first in each 300 ms window, so a double tap triggers the
        // handler once.
        app.disposal.HabitUtils.clicks(binding.icon).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ActivityActionCallback(this, 9));
    }
}
