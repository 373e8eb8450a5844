/*
 * Shows how much of each nutrient the user has taken over today, the current week or the current
 * month, compared with recommended amounts, as a 3-column grid or a draggable list. Four loader
 * queries (intake logs, supplement nutrients, requirements, supplement items) share one ChainStep
 * holder; handleDataLoaded does nothing until the fourth reply, then fills the three name-keyed
 * maps and refreshCards builds both adapters' rows from requirements. Tapping a row runs three
 * more queries on a TaskCallback holder; showNutrientDetail opens a popup after the third. onPause
 * writes the user's dragged order back through syncSupplementItems.
 */
package com.quasavik.mylibrary.fragment.health;

import java.util.Date;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ChainStep;
import androidx.fragment.app.Fragment;
import androidx.media3.session.TargetlessCallback;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DisplayItemAdapter;
import app.adapter.LocationInfo;
import app.adapter.MultiItemAdapter;
import app.adapter.PriceDraft;
import app.adapter.PriceStats;
import app.family.CallbackDispatcher2;
import app.family.SortComparator;
import app.holder.ListRowHolder;
import app.supplement.SupplementNavigator;
import app.task3.TaskCallback;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.SupplementIntakeLogBean;
import com.quasavik.mylibrary.bean.SupplementItemBean;
import com.quasavik.mylibrary.bean.SupplementNutrientBean;
import com.quasavik.mylibrary.bean.SupplementRequirementBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.PopButtonClickListener;
import com.quasavik.mylibrary.pop.SupplementNutrientDetailPop;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import razerdp.basepopup.BasePopupWindow;

/**
 * 营养素摄入量 Fragment
 * <p>
 * 显示营养素摄入情况，并与推荐摄入量对比。
 * 摄入 = 营养素含量 × 实际剂量 / 每日剂量。
 */
public class SupplementNutrientFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Cleared in onDestroyView, so view-dependent code must run between onCreateView and
     * onDestroyView.
     */
    public ListRowHolder binding;
    public RecyclerView recyclerView;
    /**
     * True only when the stored view mode is exactly "list"; it picks which adapter is attached
     * and which one onPause reads the order from.
     */
    public boolean isListMode = false;
    /**
     * 0 = day, 1 = current week, 2 = current month; it sets the query start date and the day
     * multiplier used for targets, recommendations and the overdose limit.
     */
    public int period = 0;


    public DisplayItemAdapter nutrientAdapter;
    public DisplayItemAdapter cardAdapter;
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Its order is the display order of both adapters, since refreshCards iterates it.
     */
    public List<SupplementRequirementBean> requirements = new ArrayList<>();
    /**
     * The three maps are keyed by nutrient name and rebuilt from scratch on every completed load.
     */
    public final HashMap<String, Double> intakeByNutrient = new HashMap<>();
    public final HashMap<String, Double> targetByNutrient = new HashMap<>();
    public final HashMap<String, String> unitByNutrient = new HashMap<>();

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_supplement_nutrient, container, false);
        // A missing RecyclerView is reported at once with the resource name rather than failing
        // later with a bare null reference.
        RecyclerView recycler = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rv_nutrient_cards);
        if (recycler == null) {
            String resourceName = view.getResources().getResourceName(R.id.rv_nutrient_cards);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = new ListRowHolder((LinearLayout) view, recycler, 6);
        return binding.getRowLayout();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        Context context = getContext();
        if (context == null) return;
        // Rebuilds requirements in the on-screen order after drag sorting: list rows are matched
        // by requirement id stored in count, grid rows by nutrient name.
        List<SupplementRequirementBean> ordered;
        if (isListMode) {
            List<PriceStats> items = cardAdapter.getData();
            ordered = new ArrayList<>();
            for (PriceStats item : items) {
                for (SupplementRequirementBean r : requirements) {
                    if (r.getId() == item.count) {
                        ordered.add(r);
                        break;
                    }
                }
            }
        } else {
            List<LocationInfo> items = nutrientAdapter.getData();
            ordered = new ArrayList<>();
            for (LocationInfo item : items) {
                for (SupplementRequirementBean r : requirements) {
                    if (r.getNutrientName().equals(item.name)) {
                        ordered.add(r);
                        break;
                    }
                }
            }
        }
        // Saves only when every requirement was matched, so an adapter still holding stale or
        // partial data never overwrites the stored order.
        if (ordered.size() == requirements.size()) {
            ((SupplementNavigator) app.data3.AppDatabaseQueries.createImageLoader(context, false)).syncSupplementItems((ArrayList) ordered, new CallbackDispatcher2(this, 11));
            requirements = ordered;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Loads again on each resume, so intake logged elsewhere shows up when the user comes back
        // to this screen.
        loadIntakeData();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // With no arguments, period stays at its default of 0, the daily view.
            period = getArguments().getInt("period", 0);
        }

        recyclerView = binding.recyclerView;

        if (getActivity() != null) {
            SharedPreferences sp =
                    getActivity().getSharedPreferences("health", Context.MODE_PRIVATE);
            String mode = sp.getString("nutrient_view_mode", "grid");
            isListMode = "list".equals(mode);
        }

        // Grid 适配器
        nutrientAdapter = new DisplayItemAdapter(2);
        // Card 适配器
        cardAdapter = new DisplayItemAdapter(3);


        nutrientAdapter.setOnItemClickListener((adapter, view1, position) -> {
            LocationInfo item = (LocationInfo) nutrientAdapter.getData().get(position);
            loadNutrientDetail(item.name);
        });

        cardAdapter.setOnItemClickListener((adapter, view1, position) -> {
            PriceStats item = (PriceStats) cardAdapter.getData().get(position);
            loadNutrientDetail(item.title);
        });

        nutrientAdapter.setOnItemLongClickListener(new TargetlessCallback(20));

        cardAdapter.setOnItemLongClickListener(new TargetlessCallback(21));

        applyLayoutManager();
        loadIntakeData();
    }

    public final void applyLayoutManager() {
        if (isListMode) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(cardAdapter);
            // 启用拖拽排序（顺序在 onPause 中保存）
            cardAdapter.getDraggableModule().setDragEnabled(true);
            cardAdapter.getDraggableModule().setDragOnLongPressEnabled(true);
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            recyclerView.setAdapter(nutrientAdapter);
            // 启用拖拽排序（顺序在 onPause 中保存）
            nutrientAdapter.getDraggableModule().setDragEnabled(true);
            nutrientAdapter.getDraggableModule().setDragOnLongPressEnabled(true);
        }
    }

    /**
     * 按当前周期加载数据；四个请求共用 holder，全部返回后由 handleDataLoaded 汇总
     */
    public final void loadIntakeData() {
        Context context = getContext();
        if (context == null) return;

        SupplementNavigator loader = (SupplementNavigator) app.data3.AppDatabaseQueries.createImageLoader(context, false);
        ChainStep holder = new ChainStep();

        // 日期范围
        Calendar cal = Calendar.getInstance();
        String fromDate;
        if (period == 1) {
            // Moves the calendar back to the locale's first weekday, so the week starts on that
            // day, not seven days ago.
            cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
            fromDate = dateFormat.format(cal.getTime());
        } else if (period == 2) {
            cal.set(Calendar.DAY_OF_MONTH, 1);
            fromDate = dateFormat.format(cal.getTime());
        } else {
            fromDate = dateFormat.format(new Date());
        }

        // 日视图与周/月视图使用不同的查询
        if (period == 0) {
            loader.fetchIntakeLogsForDate(
                    new SupplementListCallback(this, holder, 0),
                    fromDate);
        } else {
            loader.fetchIntakeLogsSince(
                    new SupplementListCallback(this, holder, 0),
                    fromDate);
        }

        loader.fetchSupplementNutrients(
                new SupplementListCallback(this, holder, 1));

        loader.fetchSupplementRequirements(
                new SupplementListCallback(this, holder, 2));

        loader.fetchSupplementItems(
                new SupplementListCallback(this, holder, 3));

    }

    /**
     * Runs once for each of the four loadIntakeData replies.
     */
    public static void handleDataLoaded(SupplementNutrientFragment f,
                                        ChainStep holder) {
        // The counter is incremented before the isAdded check, so it still reaches 4 even while
        // the fragment is detached. A detached fragment simply skips the summary.
        if (++holder.b < 4 || !f.isAdded()) return;

        f.requirements = (List<SupplementRequirementBean>) holder.e;

        // 按 supplementId 分组营养素
        HashMap<Integer, List<SupplementNutrientBean>> nutrientsBySupp = new HashMap<>();
        for (SupplementNutrientBean n : (List<SupplementNutrientBean>) holder.d) {
            // Groups nutrient rows by supplement id so each intake log can find its supplement's
            // nutrients in a single lookup.
            List<SupplementNutrientBean> list = nutrientsBySupp.getOrDefault(n.getSupplementId(), new ArrayList<>());
            list.add(n);
            nutrientsBySupp.put(n.getSupplementId(), list);
        }

        // 将 items 按 id 索引
        HashMap<Integer, SupplementItemBean> itemByIdMap = new HashMap<>();
        for (SupplementItemBean item : (List<SupplementItemBean>) holder.f_3) {
            itemByIdMap.put(item.getId(), item);
        }

        // 清空 HashMap
        f.intakeByNutrient.clear();
        f.targetByNutrient.clear();
        f.unitByNutrient.clear();


        // 汇总摄入量 — 按实际服用记录
        for (SupplementIntakeLogBean log : (List<SupplementIntakeLogBean>) holder.c) {
            SupplementItemBean item = itemByIdMap.get(log.getSupplementId());
            // Scales by how much of the daily dose was actually taken; e.g. amount 100 mg, my
            // daily dose 2, actual dose 1 gives ratio 0.5 and intake 50 mg. With no matching item
            // or a dose of 0 or less, the full amount is counted (ratio 1).
            double ratio = (item != null && item.getMyDailyDose() > 0)
                    ? log.getActualDose() / item.getMyDailyDose()
                    : 1;
            List<SupplementNutrientBean> nutrients = nutrientsBySupp.get(log.getSupplementId());
            // Logs for supplements with no nutrient rows add nothing.
            if (nutrients == null) continue;
            for (SupplementNutrientBean n : nutrients) {
                double intake = n.getAmount() * ratio;
                f.intakeByNutrient.put(
                        n.getNutrientName(),
                        f.intakeByNutrient.getOrDefault(n.getNutrientName(), 0.0) + intake);
                // The unit comes from the last log that touched the nutrient; the target pass
                // below fills in units only for nutrients with no intake.
                f.unitByNutrient.put(n.getNutrientName(), n.getUnit());
            }
        }

        // 计算各营养素目标值 — 营养素含量 × 天数
        int days = f.period == 1 ? 7 : f.period == 2 ? Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH) : 1;
        // Counts every known supplement, not only those taken, so the target is what full daily
        // doses of all items would give across the period.
        for (SupplementItemBean item : (List<SupplementItemBean>) holder.f_3) {
            List<SupplementNutrientBean> nutrients = nutrientsBySupp.get(item.getId());
            if (nutrients == null) continue;
            for (SupplementNutrientBean n : nutrients) {
                String key = n.getNutrientName();
                double prev = f.targetByNutrient.getOrDefault(key, 0.0);
                f.targetByNutrient.put(key, prev + n.getAmount() * days);
                if (!f.unitByNutrient.containsKey(key)) {
                    f.unitByNutrient.put(key, n.getUnit());
                }
            }
        }

        f.refreshCards();
    }

    public final void refreshCards() {
        List<LocationInfo> gridItems = new ArrayList<>();
        List<PriceStats> cardItems = new ArrayList<>();

        // 按 requirements 生成
        int days = period == 1 ? 7 : period == 2 ? Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH) : 1;
        for (SupplementRequirementBean r : requirements) {
            String name = r.getNutrientName();
            double intake = intakeByNutrient.getOrDefault(name, 0.0);
            double target = targetByNutrient.getOrDefault(name, 0.0);
            // Recommended amount for the whole period; e.g. 100 mg a day over a week gives 700.
            double homeStock = r.getDailyAmount() * days;
            String unit = r.getUnit();
            // E.g. intake 50 against 700 mg gives "50/700mg"; with no recommendation it shows just
            // "50mg".
            String hint = homeStock > 0
                    ? formatAmount(intake) + "/" + formatAmount(homeStock) + unit
                    : formatAmount(intake) + unit;

            // 过量判定：有最大安全量且 intake > max × days
            boolean overDosed = r.getMaxSafeAmount() > 0
                    && intake > r.getMaxSafeAmount() * days;

            // Grid 卡片（复用 LocationInfo：name=营养素, address=摄入/推荐文本, latitude=摄入, longitude=推荐量, selected=过量）
            LocationInfo gridItem = new LocationInfo();
            gridItem.name = name;
            gridItem.address = hint;
            gridItem.latitude = intake;
            gridItem.longitude = homeStock;
            gridItem.selected = overDosed;
            gridItems.add(gridItem);

            // Card（title=营养素, count=id, min=目标, max=摄入, avg=推荐量）
            PriceStats card = new PriceStats();
            card.title = name;
            card.minValue = target;
            card.maxValue = intake;
            card.average = homeStock;
            // The requirement id stored here is what onPause uses to map dragged list rows back to
            // requirements.
            card.count = r.getId();
            cardItems.add(card);
        }

        // Both adapters are filled every time, so switching modes needs no reload.
        nutrientAdapter.setNewInstance(gridItems);
        cardAdapter.setNewInstance(cardItems);
    }


    /**
     * Whole values lose the decimal part (12.0 gives "12"); others keep one decimal (12.34 gives
     * "12.3") in the default locale's format.
     */
    public static String formatAmount(double amount) {
        if (amount == (long) amount) {
            return String.valueOf((long) amount);
        }
        return String.format(Locale.getDefault(), "%.1f", amount);
    }

    /**
     * Three queries share one TaskCallback holder; the detail popup opens only after all three
     * replies have arrived.
     */
    public final void loadNutrientDetail(String nutrientName) {
        Context context = getContext();
        if (context == null) return;

        SupplementNavigator loader = (SupplementNavigator) app.data3.AppDatabaseQueries.createImageLoader(context, false);
        TaskCallback holder = new TaskCallback();

        loader.fetchSupplementNutrients(
                new SupplementRequirementCallback(this, holder, nutrientName, 0));

        loader.fetchRequirementByNutrient(
                new SupplementRequirementCallback(this, holder, nutrientName, 1),
                nutrientName);

        loader.fetchSupplementItems(
                new SupplementRequirementCallback(this, holder, nutrientName, 2));

    }

    /**
     * Called once for each of the three replies to loadNutrientDetail.
     */
    public static void showNutrientDetail(SupplementNutrientFragment f, String nutrientName
            , TaskCallback holder) {
        if (++holder.index < 3) return;

        Context context = f.getContext();
        // A detached fragment has no context, so the popup is skipped after the third reply.
        if (context == null) return;

        // 按 supplementId 索引 items
        HashMap<Integer, SupplementItemBean> itemMap = new HashMap<>();
        for (SupplementItemBean item : (List<SupplementItemBean>) holder.owner) {
            itemMap.put(item.getId(), item);
        }

        // 推荐摄入量
        double requirement = holder.second != null
                ? ((SupplementRequirementBean) holder.second).getDailyAmount() : 0;

        // 构建适配器数据：占推荐量的比例
        List<PriceDraft> adapterItems = new ArrayList<>();
        for (SupplementNutrientBean n : (List<SupplementNutrientBean>) holder.first) {
            if (nutrientName.equals(n.getNutrientName())) {
                SupplementItemBean item = itemMap.get(n.getSupplementId());
                String sourceName = item != null ? item.getName() : "";
                // Share of the daily recommendation one dose provides; e.g. 50 mg against 100 mg
                // gives 0.5.
                double hundredPct = requirement > 0 ? n.getAmount() / requirement : 0;

                PriceDraft draft = new PriceDraft();
                draft.title = sourceName;
                draft.amount = n.getAmount();
                draft.note = n.getUnit();
                draft.ratio = (float) hundredPct;
                adapterItems.add(draft);
            }
        }
        adapterItems.sort(new SortComparator(9));

        // 数据 — 空数据检查
        if (adapterItems.isEmpty()) {
            AppDataUtils.showLongToast(context.getApplicationContext(), "暂无数据");
            return;
        }

        // 弹出 BasePopup 展示
        BasePopupWindow pop = new SupplementNutrientDetailPop(context);
        pop.setContentView(R.layout.pop_supplement_nutrient_detail);

        // 标题
        TextView tvTitle = (TextView) pop.findViewById(R.id.tv_title);
        tvTitle.setText(nutrientName);

        // 关闭按钮
        pop.findViewById(R.id.iv_close).setOnClickListener(
                new PopButtonClickListener(pop, 4));

        // RecyclerView + MultiItemAdapter
        MultiItemAdapter adapter = new MultiItemAdapter(12);
        adapter.setNewInstance(adapterItems);

        RecyclerView rv = (RecyclerView) pop.findViewById(R.id.rv_supplements);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);

        pop.showPopupWindow();
    }

    /**
     * Skips the toast when the fragment is detached, since requireContext would throw.
     */
    public static void showToastIfAdded(SupplementNutrientFragment f, String message) {
        if (f.isAdded()) {
            AppDataUtils.showLongToast(f.requireContext(), message);
        }
    }

}
