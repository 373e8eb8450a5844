/*
 * Shows the category tab of a travel plan: a horizontal strip with four category items and three
 * filter chips, above a vertical list of plan info entries. onCreateView builds a holder for the
 * two RecyclerViews, or throws if either view is missing. onViewCreated then wires both adapters,
 * registers on the EventBus, replays any category stored in pendingCategory and asks the
 * repository for the plan's infos. refreshCategories rebuilds the strip from selectedCategory,
 * reservationFilter, needReservation, days and infos. applyInfoFilters pushes infos through four
 * filter stages into infoAdapter.
 */
package travel.plan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CategoryItem;
import app.adapter.MultiItemAdapter4;
import app.disposal.HabitUtils;
import callback.TaggedCallback;
import app.holder.DualListHolder;
import app.travel.async.TravelRepository;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import model.TokenHolder;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 类别 Tab：顶部 RecyclerView 放 4 个分类 + 3 个筛选 chip，底部信息列表
 */
public class PlanInfoCategoryFragment extends Fragment {

    /**
     * Null until onCreateView succeeds; recycler1 hosts the category strip and recycler2 the info
     * list.
     */
    public DualListHolder binding;
    public TravelPlanBean plan;
    public TravelRepository service;

    public MultiItemAdapter4 categoryAdapter;
    public MultiItemAdapter4 infoAdapter;
    /**
     * Read by the per-category counts and by applyInfoFilters; every element is cast to
     * TravelPlanInfoBean, so any other type throws ClassCastException.
     */
    public List infos = new ArrayList();
    /**
     * Searched by findEventTime; every element is cast to TravelEventBean.
     */
    public List events = new ArrayList();

    public int selectedCategory = -1;  // -1=全部; 0=餐厅;1=景点;2=酒店;3=出行
    public int pendingCategory = -1;   // 外部调用 selectCategory 早于 binding 创建时暂存

    public int reservationFilter = -1; // -1=全部; 1=已预约; 0=未预约; 2=候补
    public static final String[] TAB_NAMES = {"全部", "已预约", "未预约", "候补"};
    /**
     * Parallel to TAB_NAMES: the same index gives a status value and its label, e.g. status 0 sits
     * at index 2 and shows "未预约".
     */
    public static final int[] TAB_STATUS_VALUES = {-1, 1, 0, 2};
    /**
     * Only controls whether the toggle chip is drawn as selected.
     */
    public boolean needReservation = false;
    public int days = -1; // -1=全部; > 0=第N天(从1开始)

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_travel_plan_info_category, container, false);
        // Always holds the id currently being looked up, so the exception names the first view
        // that was not found.
        int missingId = R.id.recycler_view_category;
        RecyclerView categoryList = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view_category);
        if (categoryList != null) {
            missingId = R.id.recycler_view_info;
            RecyclerView infoList = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view_info);
            if (infoList != null) {
                // The cast assumes the layout's root is a LinearLayout; any other root throws
                // ClassCastException here.
                LinearLayout root = (LinearLayout) view;
                binding = new DualListHolder(root, categoryList, infoList, 1);
                return root;
            }
        }
        // Reached only when one of the lookups returned null.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so refresh tokens are handled only while
        // the view exists.
        EventBus.getDefault().register(this);

        // With no arguments plan stays null, and both loadEvents and onMessageEvent then do
        // nothing.
        plan = getArguments() == null ? null : (TravelPlanBean) getArguments().getSerializable("bean");
        // Built on the application context, which outlives this fragment.
        service = HabitUtils.createTravelPlanService(requireContext().getApplicationContext());

        binding.recycler1.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        categoryAdapter = new MultiItemAdapter4(3);
        categoryAdapter.setOnItemClickListener(new TravelPlanOptionClickListener(this));
        binding.recycler1.setAdapter(categoryAdapter);
        // Must run after categoryAdapter is assigned; refreshCategories returns early while it is
        // null.
        refreshCategories();

        binding.recycler2.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        infoAdapter = new MultiItemAdapter4(9);
        infoAdapter.setOnItemClickListener(new TaggedCallback(this, 27));
        binding.recycler2.setAdapter(infoAdapter);

        // 外部调用可能早于 binding 创建，暂存的值在此处补发
        if (pendingCategory >= 0) {
            if (binding == null) {
                pendingCategory = pendingCategory;
            } else {
                // Applies the stored category the same way PlanInfoFragment.selectCategory does
                // for a live view: update the selection, redraw the strip, then refilter the list.
                selectedCategory = pendingCategory;
                refreshCategories();
                applyInfoFilters();
            }
            // Cleared so the stored value is applied only once.
            pendingCategory = -1;
        }
        loadEvents();
    }

    @Override
    public void onDestroyView() {
        // The registration check makes this a no-op if onViewCreated never ran.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TokenHolder event) {
        // Tokens that arrive before the view exists, or when there is no plan, are dropped.
        if (plan == null || binding == null) return;
        if (event.token.equals("refreshInfo") || event.token.equals("refreshEvent")) {
            loadEvents();
        }
    }

    public final void loadEvents() {
        if (plan == null) return;
        service.loadPlanInfos(new TravelPlanOptionClickListener(this), plan.getId());
    }

    /**
     * Builds seven items in a fixed order: the four categories (constructor arguments 1 and index
     * i), then the status, reservation and day chips (2 with 3, 4 and 2).
     */
    public final void refreshCategories() {
        if (categoryAdapter == null) return;
        ArrayList list = new ArrayList();

        String[] names = {"餐厅", "景点", "酒店", "出行"};
        int[] icons = {R.drawable.icon_restaurant, R.drawable.icon_scenic_spot, R.drawable.icon_hotel, R.drawable.icon_transport};
        // Counts entries per type by scanning infos once per category; e.g. types 0, 0, 3 give
        // counts 2, 0, 0, 1.
        for (int i = 0; i < 4; i++) {
            CategoryItem item = new CategoryItem(names[i], 1, i, icons[i]);
            item.selected = selectedCategory == i;
            int count = 0;
            for (Object o : infos) {
                TravelPlanInfoBean b = (TravelPlanInfoBean) o;
                if (b.getType() == i) count++;
            }
            item.count = count;
            list.add(item);
        }

        String statusLabel;
        if (reservationFilter == -1) {
            statusLabel = "预约状态";
        } else {
            // 未匹配到时退回第一项
            int index = 0;
            // For example, reservationFilter 2 matches index 3, so the label is "候补".
            for (int i = 0; i < TAB_STATUS_VALUES.length; i++) {
                if (TAB_STATUS_VALUES[i] == reservationFilter) {
                    index = i;
                    break;
                }
            }
            statusLabel = TAB_NAMES[index];
        }
        CategoryItem tabCategory = new CategoryItem(statusLabel, 2, 3, 0);
        // The chip is highlighted whenever any status filter is active.
        tabCategory.selected = reservationFilter != -1;
        list.add(tabCategory);

        // 需要预约 toggle
        CategoryItem toggle = new CategoryItem("需要预约", 2, 4, 0);
        toggle.selected = needReservation;
        list.add(toggle);

        // 日期 chip
        String dayLabel = days > 0 ? "第" + days + "天" : "日期";
        CategoryItem dayItem = new CategoryItem(dayLabel, 2, 2, 0);
        dayItem.selected = days > 0;
        list.add(dayItem);

        // Replaces the strip's whole list on every call.
        categoryAdapter.setList(list);
    }

    /**
     * Each TravelPlanFilter is built with this fragment and stage 0 to 3. An entry reaches
     * infoAdapter only if all four stages accept it. The result is a new list and infos itself is
     * not changed.
     */
    public final void applyInfoFilters() {
        if (infoAdapter == null || infos == null) return;
        List filtered = (List) infos.stream()
                .filter(new TravelPlanFilter(this, 0))
                .filter(new TravelPlanFilter(this, 1))
                .filter(new TravelPlanFilter(this, 2))
                .filter(new TravelPlanFilter(this, 3))
                .collect(Collectors.toList());

        infoAdapter.setList(filtered);
    }

    /**
     * Returns the time for the first event that is not marked first-date and whose infoId equals
     * the info's id. The time is computed from the event's day, the plan's start date (empty when
     * plan is null) and the event's hour. Returns null when no event matches.
     */
    public final Long findEventTime(TravelPlanInfoBean infoBean) {
        for (Object o : events) {
            TravelEventBean e = (TravelEventBean) o;
            if (!e.isFirstDate() && e.getInfoId().equals(infoBean.getId())) {
                String startDate = plan == null ? "" : plan.getStartDate();
                return com.bumptech.glide.c_2.D(e.getDay(), startDate, e.getHour());
            }
        }
        return null;
    }
}
