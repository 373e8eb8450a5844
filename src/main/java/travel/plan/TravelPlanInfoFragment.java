/*
 * Shows a travel plan's info entries grouped by region. onCreateView inflates a layout whose root
 * must be a RecyclerView. onViewCreated registers with EventBus, reads the plan from the "bean"
 * argument, builds the repository and adapter, and starts a load. loadTravelInfo requests the
 * plan's infos through a TaggedCallback. buildRegionItems turns infos into region headers, each
 * followed by its items, and ends with a "无地区" group for infos without a place name. A
 * "refreshInfo" token reloads the list, and onDestroyView undoes the registration.
 */
package travel.plan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.c_2;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;

import app.adapter.RecommendItem;
import app.adapter.RecordListAdapter;
import app.adapter.TravelPlanItem2;
import app.disposal.HabitUtils;
import app.family.CallbackDispatcher2;
import callback.TaggedCallback;
import app.holder.TwoListHolder;
import app.net.AppUtils;
import app.travel.async.TravelRepository;

import java.util.ArrayList;
import java.util.List;

import model.TokenHolder;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TravelPlanInfoFragment extends Fragment {
    public TravelRepository repository;
    public RecordListAdapter adapter;
    public TravelPlanBean travelPlan;
    public static final int DEFAULT_FLAGS = 0;
    /** The info types 0..3 (restaurant, sight, hotel, transport), as PlanInfoCategoryFragment names them. */
    public static final String[] LABELS = {"餐厅", "景点", "酒店", "出行"};
    public TwoListHolder binding;
    /**
     * Starts empty, and getEventTimestamp returns null for every info while it stays empty.
     */
    public List<TravelEventBean> events = new ArrayList();

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        View view =
                inflater.inflate(R.layout.fragment_travel_plan_info_region, container, false);
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        // The inflated root is cast directly, so a layout whose root is not a RecyclerView fails
        // here with ClassCastException.
        RecyclerView recyclerView = (RecyclerView) view;

        binding = new TwoListHolder(recyclerView, recyclerView, 2);
        return binding.getRoot();

    }

    @Override
    public final void onDestroyView() {

        // Checking first avoids unregistering an object that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();

    }

    /**
     * MAIN delivery runs the reload on the UI thread. The guard ignores events that arrive before
     * the view is set up or when there is no plan.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TokenHolder holder) {
        if (travelPlan == null || binding == null) {
            return;
        }
        // Any token other than "refreshInfo" is ignored.
        if (holder.token.equals("refreshInfo")) {
            loadTravelInfo();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Registration happens before the plan is read, which is why onMessageEvent checks
        // travelPlan for null.
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        // Missing arguments or a missing "bean" entry leave travelPlan null, and loadTravelInfo
        // then does nothing.
        travelPlan = arguments == null ? null : (TravelPlanBean) arguments.getSerializable("bean");
        this.repository = HabitUtils.createTravelPlanService(requireContext().getApplicationContext());
        adapter = new RecordListAdapter(9);
        adapter.setOnItemClickListener(
                new CallbackDispatcher2(this, 28));

        binding.secondaryList.setLayoutManager(new LinearLayoutManager(requireContext()));

        binding.secondaryList.setAdapter(adapter);

        loadTravelInfo();
    }

    public final void loadTravelInfo() {
        // No plan means there is no id to query, so nothing is requested.
        if (travelPlan == null) {
            return;
        }
        repository.loadPlanInfos(new TaggedCallback(this, 29),
                       travelPlan.getId());
    }

    /**
     * Static and takes the fragment explicitly. It returns early when the view is gone or there is
     * no plan, leaving the adapter untouched.
     */
    public static void buildRegionItems(TravelPlanInfoFragment fragment, List planInfos) {
        if (fragment.binding == null || fragment.travelPlan == null) {
            return;
        }


        // A null place-names string is treated as empty before it is split into distinct regions.
        List<String> regions = com.quasavik.mylibrary.utils.AppUtils.splitToDistinctList(
                fragment.travelPlan.getPlaceNames() == null
                        ? ""
                        : fragment.travelPlan.getPlaceNames()
        );


        // 构建带分组标题的列表项
        ArrayList<Object> regionItems = new ArrayList<>();
        // 处理指定区域的信息
        for (String region : regions) {

            ArrayList<TravelPlanInfoBean> regionInfos = new ArrayList<>();

            // 筛选当前区域的信息
            for (TravelPlanInfoBean info : (List<TravelPlanInfoBean>) planInfos) {
                if (!TextUtils.isEmpty(info.getPlaceName())) {
                    // 分割地区名称并检查区域匹配
                    List<String> infoRegions =
                            com.quasavik.mylibrary.utils.AppUtils.splitToDistinctList(info.getPlaceName());
                    // An info whose place names include two plan regions is listed under both
                    // headers. An info that matches no plan region and has a non-empty place name
                    // appears nowhere.
                    if (infoRegions.contains(region)) {
                        regionInfos.add(info);
                    }
                }
            }
            // 添加区域标题和对应项
            if (!regionInfos.isEmpty()) {
                regionItems.add(new RecommendItem(region));

                for (TravelPlanInfoBean info : regionInfos) {
                    regionItems.add(new TravelPlanItem2(info));
                }
            }
        }
        // 处理无区域信息
        ArrayList<TravelPlanInfoBean> noRegionInfos = new ArrayList<>();
        for (TravelPlanInfoBean info : (List<TravelPlanInfoBean>) planInfos) {
            // Infos with an empty place name are collected regardless of the plan's regions and
            // placed last.
            if (TextUtils.isEmpty(info.getPlaceName())) {
                noRegionInfos.add(info);
            }
        }

        if (!noRegionInfos.isEmpty()) {
            regionItems.add(new RecommendItem("无地区"));

            for (TravelPlanInfoBean info : noRegionInfos) {
                regionItems.add(new TravelPlanItem2(info));
            }
        }
        // Replaces the adapter's whole list with the rebuilt headers and items.
        fragment.adapter.setList(regionItems);

    }


    /**
     * Skips events with isFirstDate true. For the first remaining event whose infoId equals the
     * info's id, it passes day, plan start date and hour to c_2.D and returns the result. Returns
     * null when no event matches.
     */
    public final Long getEventTimestamp(TravelPlanInfoBean info) {
        for (TravelEventBean event : events) {
            if (!event.isFirstDate() && event.getInfoId().equals(info.getId())) {
                String startDate =
                        travelPlan == null ? "" : travelPlan.getStartDate();
                return c_2.D(
                        event.getDay(),
                        startDate,
                        event.getHour()
                );
            }
        }
        return null;
    }
}
