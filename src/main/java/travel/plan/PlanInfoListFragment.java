/*
 * Shows a multi-select list of a plan's info entries with batch delete, batch place and batch
 * reservation actions. onCreateView binds five required views or throws, naming the first one
 * missing. onViewCreated reads the plan, creates the repository, splits the plan's place names
 * into infos for the place picker, and wires the adapter and four throttled click streams to
 * PlanInfoListActions 1 to 4. It then requests the entries, and a "refreshInfo" EventBus token
 * repeats that request until onDestroyView unregisters. updateSelectAllLabel and hasSelected both
 * scan adapter rows of item type 2. updateInfos sends one update per bean, and all of its
 * callbacks share one counter.
 */
package travel.plan;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RecordListAdapter;
import app.adapter.TravelPlanItem;
import app.disposal.HabitUtils;
import app.home.MultiCallback;
import app.net.AppUtils;
import app.reflection.CallbackDispatcher;
import app.travel.async.TravelRepository;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import model.TokenHolder;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlanInfoListFragment extends Fragment {

    /**
     * Null until onCreateView succeeds; loadEvents and onMessageEvent check it before doing
     * anything.
     */
    public androidx.appcompat.widget.FiveViewBinding binding;
    public RecordListAdapter adapter;
    public Context context;
    public TravelPlanBean plan;
    /**
     * Distinct place names from the plan, replaced in onViewCreated and offered by the batch-place
     * popup.
     */
    public ArrayList infos = new ArrayList();

    public TravelRepository service;

    public static final int ACTION_NONE = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_travel_plan_info_list, container, false);
        // Always holds the id being looked up, so the exception names the first missing view.
        int missingId = R.id.recycler_view;
        RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
        if (recyclerView != null) {
            missingId = R.id.tv_batch_delete;
            TextView batchDelete = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_batch_delete);
            if (batchDelete != null) {
                missingId = R.id.tv_batch_place;
                TextView batchPlace = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_batch_place);
                if (batchPlace != null) {
                    missingId = R.id.tv_batch_reservation;
                    TextView batchReservation = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_batch_reservation);
                    if (batchReservation != null) {
                        missingId = R.id.tv_select_all;
                        TextView selectAll = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_select_all);
                        if (selectAll != null) {
                            return (binding = new androidx.appcompat.widget.FiveViewBinding((LinearLayout) view, recyclerView,
                                    batchDelete, batchPlace, batchReservation, selectAll, 27)).getRoot();
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        plan = getArguments() == null ? null : (TravelPlanBean) getArguments().getSerializable("bean");
        // Application context kept for toasts and for building the repository, since it outlives
        // the fragment.
        context = requireContext().getApplicationContext();
        service = HabitUtils.createTravelPlanService(context);
        // An empty string is passed when the plan or its place names are null, so the split never
        // receives null.
        infos = com.quasavik.mylibrary.utils.AppUtils.splitToDistinctList(plan != null && plan.getPlaceNames() != null ? plan.getPlaceNames() : "");

        adapter = new RecordListAdapter(8);
        ((RecyclerView) binding.c).setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        ((RecyclerView) binding.c).setAdapter(adapter);
        // Item clicks toggle one row's selection.
        adapter.setOnItemClickListener(new PlanInfoListActions(this, 0));

        // throttleFirst lets only the first click in each 300 ms window through, so a quick double
        // tap runs the action or opens the popup once.
        HabitUtils.clicks((TextView) binding.g).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PlanInfoListActions(this, 1));
        HabitUtils.clicks((TextView) binding.e).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PlanInfoListActions(this, 2));
        HabitUtils.clicks((TextView) binding.f).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PlanInfoListActions(this, 3));
        HabitUtils.clicks((TextView) binding.d).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PlanInfoListActions(this, 4));
        // Runs last, after the adapter and listeners exist.
        loadEvents();
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    public final void loadEvents() {
        if (plan == null || binding == null) return;
        // Request for the plan's infos; the result is handled by the CallbackDispatcher with this
        // fragment.
        service.loadPlanInfos(new CallbackDispatcher(this,13), plan.getId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TokenHolder event) {
        if (plan == null || binding == null) return;
        // Only "refreshInfo" reloads here, while the category tab also reacts to "refreshEvent".
        if (event.token.equals("refreshInfo")) {
            loadEvents();
        }
    }

    public final void updateSelectAllLabel() {
        // has becomes true once any type-2 row exists; all stays true only if none of those rows
        // is unselected.
        boolean has = false, all = true;
        int selected = 0;
        for (Object o : adapter.getData()) {
            MultiItemEntity item = (MultiItemEntity) o;
            if (item.getItemType() == 2) {
                has = true;
                if (((TravelPlanItem) item).selected) {
                    selected++;
                } else {
                    all = false;
                }
            }
        }

        // For example, 2 of 5 rows selected gives "全选（已选 2 条）", 5 of 5 gives "取消全选（已选 5 条）", and
        // an empty list gives plain "全选".
        String base = has && all ? "取消全选" : "全选";
        CharSequence title = base;
        if (selected > 0) {
            SpannableString span = new SpannableString(base + "（已选 " + selected + " 条）");
            // Colours only the count suffix, from the end of the base text; 33 is
            // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.color_title_4)), base.length(), span.length(), 33);
            title = span;
        }
        ((TextView) binding.g).setText(title);
    }

    public final boolean hasSelected() {
        // Stops at the first selected type-2 row.
        for (Object o : adapter.getData()) {
            MultiItemEntity item = (MultiItemEntity) o;
            if (item.getItemType() == 2 && ((TravelPlanItem) item).selected) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns at once for an empty list. Otherwise it sends one updateInfo per bean, and every
     * callback shares the count array, the total and locName; for example, 3 beans give 3 requests
     * with total 3.
     */
    public final void updateInfos(String locName, ArrayList ids) {
        if (ids.isEmpty()) return;
        int[] count = {0};
        int total = ids.size();
        for (Object o : ids) {
            TravelPlanInfoBean bean = (TravelPlanInfoBean) o;
            service.updateInfo(bean, new MultiCallback(this, total, count, locName, 4));
        }
    }


}
