/*
 * Shows how event time is shared across a plan's date range, as one page of the
 * TravelReviewFragment pager. onCreateView binds four required views into a CalendarBinding, or
 * throws naming the first one not found. onViewCreated sets up the list and adapter. If the "bean"
 * argument is absent or lacks a start or end date, it shows the empty state. Otherwise it writes
 * the description and asks a WeekStore for the weeks in range, and a CalendarStatsCallback for
 * this fragment receives the result.
 */
package travel.plan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeCalendarAdapter;
import app.data2.WeekStore;
import app.holder.CalendarBinding;
import app.localdata.LocalDataUtils;
import app.net.AppUtils;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TravelPlanBean;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

public class TravelCalendarFragment extends Fragment {
    /**
     * The pattern is a four-digit year, month and day joined by hyphens; DateTimeFormatter is
     * immutable and thread-safe, so one static instance serves every caller.
     */
    public static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    public CalendarBinding binding;

    public MultiTypeCalendarAdapter adapter;
    public WeekStore statsLoader;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_travel_plan_review_calendar, container, false);
        int missingId = R.id.recycler_view;
        // missingId is set before each lookup, so the exception below names the first ID whose
        // lookup returned null, checked in this fixed order.
        RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
        if (recyclerView != null) {
            missingId = R.id.tv_desc;
            TextView tvDesc = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_desc);
            if (tvDesc != null) {
                missingId = R.id.tv_empty;
                TextView tvEmpty = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_empty);
                if (tvEmpty != null) {
                    missingId = R.id.tv_title;
                    TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
                    if (tvTitle != null) {
                        // The layout's root is cast to LinearLayout, so a root of any other type
                        // throws ClassCastException here.
                        LinearLayout root = (LinearLayout) view;
                        binding = new CalendarBinding(root, recyclerView, tvDesc, tvEmpty, tvTitle, 0);
                        return root;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        // The bar width is the screen width minus 60 dp: if getScreenWidth returns 1080 and dpToPx
        // returns 180, the adapter gets 900.
        int maxBarWidth = AppUtils.getScreenWidth(getActivity()) - AppUtils.dpToPx(requireContext(), 60f);
        adapter = new MultiTypeCalendarAdapter(maxBarWidth, 0);
        binding.recyclerView.setAdapter(adapter);

        // The loader is created before the plan check, so statsLoader is set even when the empty
        // state returns early.
        statsLoader = LocalDataUtils.createRemoteClient(requireContext(), false);

        // TravelReviewFragment puts its own bean here even when it is null, so a null plan is a
        // normal case and leads to the empty state.
        TravelPlanBean plan = (getArguments() == null)
                ? null
                : (TravelPlanBean) getArguments().getSerializable("bean");

        binding.tvTitle.setText("日程");

        // TextUtils.isEmpty treats null and "" alike. Returning here skips the stats request,
        // which needs both dates.
        if (plan == null || TextUtils.isEmpty(plan.getStartDate()) || TextUtils.isEmpty(plan.getEndDate())) {
            binding.tvDesc.setText("未设置出行时间");
            adapter.setList(new ArrayList<>());
            binding.tvEmpty.setVisibility(View.VISIBLE);
            return;
        }

        String start = plan.getStartDate();
        String end = plan.getEndDate();
        // A plan with no name still gets a default title in the description.
        String title = TextUtils.isEmpty(plan.getName()) ? "旅行计划" : plan.getName();
        binding.tvDesc.setText(title + " · " + start + " 至 " + end + " 的事件时长占比");

        // The plan's date strings are passed unchanged, and CalendarStatsCallback also receives
        // them, so it has the range without reading the plan again.
        statsLoader.getWeeksInRange(start, end, new CalendarStatsCallback(this, start, end));
    }

}
