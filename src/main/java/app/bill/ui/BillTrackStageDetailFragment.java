/*
 * Shows one bill-tracking stage (name, date range, optional remark) above a list of its scenarios,
 * all read from the local database. onCreateView looks up six required views and wraps them in a
 * HabitLoader binding. onViewCreated then reads the stage id from the arguments and wires the
 * adapter, clicks and throttled buttons to ScenarioListClickListener instances told apart by an
 * integer code. On every resume, refreshStage reloads the stage and its scenarios. onDestroyView
 * clears the binding, and refreshStage returns early while it is null.
 */
package app.bill.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillTrackStageBean;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import androidx.activity.result.contract.ActivityResultContracts;
import app.adapter.StockScenarioAdapter;
import app.data3.AppDatabaseQueries;
import app.disposal.HabitUtils;
import app.holder.HabitLoader;

public class BillTrackStageDetailFragment extends Fragment {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Set from the "stage_id" argument; -1 when the key is absent, and 0 when the fragment has no
     * arguments at all.
     */
    public long stageId;
    public HabitLoader binding;
    public StockScenarioAdapter adapter;
    /**
     * Registered in a field initializer because an activity-result launcher has to be registered
     * before the fragment is created; results go to the listener with code 4.
     */
    public final ActivityResultLauncher resultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ScenarioListClickListener(this, 4));

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bill_track_stage_detail, container, false);
        // i always holds the id being looked up, so the exception below can name whichever view
        // was missing.
        int i = R.id.iv_add_scenario;
        ImageView ivAddScenario = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_add_scenario);
        if (ivAddScenario != null) {
            i = R.id.iv_refresh;
            ImageView ivRefresh = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_refresh);
            if (ivRefresh != null) {
                i = R.id.recycler_view;
                RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                if (recyclerView != null) {
                    i = R.id.tv_stage_date;
                    TextView tvStageDate = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_stage_date);
                    if (tvStageDate != null) {
                        i = R.id.tv_stage_name;
                        TextView tvStageName = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_stage_name);
                        if (tvStageName != null) {
                            i = R.id.tv_stage_remark;
                            TextView tvStageRemark = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_stage_remark);
                            if (tvStageRemark != null) {
                                // The inflated root is cast to LinearLayout, so the layout's root
                                // element must be one.
                                HabitLoader binding = new HabitLoader((LinearLayout) view, ivAddScenario, ivRefresh, recyclerView, tvStageDate, tvStageName, tvStageRemark);
                                this.binding = binding;
                                return binding.getContainer();
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; i still holds that view's id.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloading on each resume lets changes made elsewhere show up when the user comes back.
        refreshStage();
    }

    /**
     * Can be called at any time; it does nothing while there is no view, since binding is null
     * then.
     */
    public final void refreshStage() {
        if (binding == null) {
            return;
        }

        BillTrackStageBean loadBillTrackStageById = AppDatabaseQueries.loadBillTrackStageById(requireContext(), stageId);

        final BillTrackStageBean stage = loadBillTrackStageById;
        // If no stage row matches stageId, the header keeps its old text, but the scenario list is
        // still reloaded.
        if (stage != null) {
            ((TextView) binding.endDate).setText(stage.getName());
            // With start S and an empty end this gives "S ~ 至今"; with end E it gives "S ~ E".
            String dateRange = stage.getStartDate() +
                    (TextUtils.isEmpty(stage.getEndDate()) ? " ~ 至今" : " ~ " + stage.getEndDate());
            ((TextView) binding.latch).setText(dateRange);

            // TextUtils.isEmpty also treats null as empty, so a null remark hides the view.
            if (!TextUtils.isEmpty(stage.getRemark())) {
                ((TextView) binding.resultHolder).setText(stage.getRemark());
                ((TextView) binding.resultHolder).setVisibility(View.VISIBLE);
            } else {
                ((TextView) binding.resultHolder).setVisibility(View.GONE);
            }
        }

        ArrayList scenarios = AppDatabaseQueries.queryBillTrackScenariosByStage(
                requireContext(), stageId);

        // The adapter is created in onViewCreated, which always runs before onResume calls this.
        adapter.setList(scenarios);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            stageId = getArguments().getLong("stage_id", -1);
        }

        // The adapter must exist before the first onResume, because refreshStage uses it without a
        // null check.
        adapter = new StockScenarioAdapter(0);
        ((RecyclerView) binding.startDate).setLayoutManager(new LinearLayoutManager(requireContext()));
        ((RecyclerView) binding.startDate).setAdapter(adapter);

        adapter.setOnItemClickListener(new ScenarioListClickListener(this, 0));
        adapter.setOnItemLongClickListener(new ScenarioListClickListener(this, 1));

        // throttleFirst passes the first click and drops any further clicks within the next 300
        // ms, so one tap cannot fire twice.
        HabitUtils.clicksOf((ImageView) binding.userId).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ScenarioListClickListener(this, 2));
        HabitUtils.clicksOf((ImageView) binding.context).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ScenarioListClickListener(this, 3));
    }
}
