package com.quasavik.mylibrary.fragment.tododay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WeekDayAdapter2;
import app.data2.AppDataUtils;
import app.family.CallbackDispatcher;
import app.family.CallbackDispatcher2;
import app.holder.ListRowHolder;
import app.localdata.LocalDataUtils;
import app.sync.dispatch.TodoDayRepository;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.TodoDayActivity;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class TodoDayListFragment extends Fragment
{
    public ListRowHolder binding;
    public WeekDayAdapter2 adapter;

    /**
     * Filter 1 asks for the range from one month ago up to yesterday. Filter 2 asks for the whole
     * current year, from January 1 to December 31. Any other value asks for today's date only.
     */
    public final void loadData(int filter)
    {
        CallbackDispatcher2 onFinish = new CallbackDispatcher2(this, 27);
        if (filter == 1) {
            LocalDate now = LocalDate.now();
            // minusMonths clamps to the last valid day: on the 31st, when the previous month has
            // 30 days, the start falls on the 30th. Dates are formatted as yyyy-MM-dd.
            String start = now.minusMonths(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
            String end = now.minusDays(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
            getDataSource().queryTodoDays(start, end, onFinish);
        } else if (filter == 2) {
            LocalDate now = LocalDate.now();
            String start = now.withMonth(1).withDayOfMonth(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
            String end = now.withMonth(12).withDayOfMonth(31).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
            getDataSource().queryTodoDays(start, end, onFinish);
        } else {
            getDataSource().queryTodoDaysByDate(onFinish, AppUtils.todayDate());
        }
    }

    public final TodoDayRepository getDataSource()
    {
        if (getActivity() instanceof TodoDayActivity) return ((TodoDayActivity) getActivity()).todoRepository;
        return AppDataUtils.createDataSource(requireContext().getApplicationContext(), false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_todo_day_not_finish, container, false);
        RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.recycler_view);
        // A missing recycler view fails fast with the resource name in the message.
        if (recyclerView == null) {
            final String missingId = rootView.getResources().getResourceName(R.id.recycler_view);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        this.binding = new ListRowHolder((LinearLayout) rootView, recyclerView, 7);
        return this.binding.getRowLayout();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Only the binding is released; the adapter field stays set after the view is destroyed.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.adapter = new WeekDayAdapter2(true);
        // Only taps on ll_date are reported as child clicks and are routed through
        // CallbackDispatcher with code 29.
        this.adapter.addChildClickViewIds(R.id.ll_date);
        
        this.adapter.setOnItemChildClickListener(new CallbackDispatcher(this, 29));
        this.binding.recyclerView.setAdapter(this.adapter);
        
        // Tags are loaded only when the tag preference is on, because showDetail decides whether
        // the adapter needs them.
        this.adapter.showDetail = AppPreferences.isTodoDayTagEnabled(getContext());
        if (this.adapter.showDetail) {
            app.reflection.CallbackDispatcher wrapper = new app.reflection.CallbackDispatcher(this, 8);
            LocalDataUtils.createImageLoader(requireContext().getApplicationContext()).loadTags(wrapper);
        }
        
        int currentRangeFilter = (getActivity() instanceof TodoDayActivity) ? ((TodoDayActivity) getActivity()).rangeFilter : 0;
        loadData(currentRangeFilter);
    }
}
