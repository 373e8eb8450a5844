/*
 * Lists items for a plan's date range as one page of the TravelReviewFragment pager, reusing the
 * CalendarBinding shape with tag 1. onCreateView binds four required views or throws naming the
 * first one not found. onViewCreated sets up the list and shows the empty state when the "bean"
 * argument is absent or lacks a start or end date. Otherwise it writes the description and starts
 * a query from start to end, whose result goes to a CallbackDispatcher2 for this fragment.
 * onDestroyView drops the binding.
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

import app.adapter.MultiTypeItemAdapter;
import app.family.CallbackDispatcher2;
import app.holder.CalendarBinding;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TravelPlanBean;

import java.util.ArrayList;

public class TravelDynamicFragment extends Fragment {
    public CalendarBinding binding;

    public MultiTypeItemAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_travel_plan_review_dynamic, container, false);
        int missingId = R.id.recycler_view;
        // missingId is set before each lookup, so the exception below names the first ID whose
        // lookup returned null.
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
                        LinearLayout root = (LinearLayout) view;
                        binding = new CalendarBinding(root, recyclerView, tvDesc, tvEmpty, tvTitle, 1);
                        return root;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, for instance while kept by the pager, so clearing
        // binding releases the destroyed views. Any code that uses binding after this point sees
        // null.
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        TravelPlanBean plan = (getArguments() == null)
                ? null
                : (TravelPlanBean) getArguments().getSerializable("bean");

        binding.tvTitle.setText("动态");

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        // The adapter is built in onViewCreated, so each new view gets a fresh, empty adapter.
        adapter = new MultiTypeItemAdapter(11);
        binding.recyclerView.setAdapter(adapter);

        // A null plan, or a null or empty start or end date, shows the empty state; returning here
        // skips the query, which needs both dates.
        if (plan == null || TextUtils.isEmpty(plan.getStartDate()) || TextUtils.isEmpty(plan.getEndDate())) {
            binding.tvDesc.setText("未设置出行时间");
            adapter.setList(new ArrayList<>());
            binding.tvEmpty.setVisibility(View.VISIBLE);
            return;
        }

        String start = plan.getStartDate();
        String end = plan.getEndDate();
        String title = TextUtils.isEmpty(plan.getName()) ? "旅行计划" : plan.getName();
        // Unlike the calendar page, the description holds only the name and the date range.
        binding.tvDesc.setText(title + " · " + start + " 至 " + end);

        // The application context lives as long as the process, so the provider is not tied to
        // this fragment's activity.
        com.bumptech.glide.d_2.createEmotionProvider(requireContext().getApplicationContext()).queryEmotionTagByName(
                new CallbackDispatcher2(this, 29),
                start,
                end
        );
    }
}
