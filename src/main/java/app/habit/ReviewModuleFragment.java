/*
 * Shows one day's review for the module named by the "module_key" argument, on the date given in
 * the "date" argument. onCreate reads both arguments, onCreateView builds the view binding, and
 * onViewCreated creates the stores and adapters, restores the saved distribution mode and loads
 * data for the chosen module. Most modules map their beans to ListItemBean rows in the list
 * adapter; the "饮水" module also feeds a water chart, and the "日程" module requests calendar weeks.
 * refreshChart turns weekBeans and roleBeans, filtered to one weekday, into ChartPoint blocks for
 * the time-block view and the legend list, as viewType and distributeType select. binding is null
 * once the view is destroyed, so the UI methods check it before touching views.
 */
package app.habit;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.SortComparator2;
import com.quasavik.mylibrary.activity.ProportionFieldGetter;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.CardNoteBean;
import com.quasavik.mylibrary.bean.FoodEatBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.FoodTypeBean;
import com.quasavik.mylibrary.bean.ListItemBean;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.widget.TimeBlockView;
import com.quasavik.mylibrary.widget.WaterStackChartView;
import com.quasavik.mylibrary.widget.ChartPoint;

import databinding.ActivityCardNoteAddBinding;

import app.reflection.CallbackDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.adapter.MultiItemAdapter;
import app.adapter.MultiTypeAdapter2;

import app.data3.AppDatabaseQueries;
import app.emotion.remote.EmotionRepository;
import app.localdata.LocalDataUtils;
import app.family.SortComparator;
import app.data2.AppDataUtils;
import app.data2.RoleStore;
import app.data2.WeekStore;
import app.dispatch.UiHelper;

public class ReviewModuleFragment extends Fragment {

    /**
     * Calendar weeks and roles that refreshChart reads; both are cleared in onViewCreated before
     * the "日程" week request.
     */
    public final ArrayList<CalendarWeekBean> weekBeans = new ArrayList<>();
    public final ArrayList<CalendarRoleBean> roleBeans = new ArrayList<>();

    /**
     * Monday-based day index (Monday 0 to Sunday 6) from weekIndexOf; refreshChart keeps only
     * positions whose getWeek() equals it.
     */
    public int weekday = 0;
    /**
     * Chart layout switch for refreshChart and updateTabBackground: 0 uses role colors, any other
     * value uses the palette and shows the legend list.
     */
    public int viewType = 0;
    public int distributeType = 0;      // 0=按占比, 1=按时间, 2=按一天

    /**
     * Set in onCreateView and cleared in onDestroyView, so code that may run after the view is
     * gone must check it for null.
     */
    public ActivityCardNoteAddBinding binding;
    public MultiItemAdapter dataAdapter;
    public MultiTypeAdapter2 distributeAdapter;
    /**
     * Chooses which loading branch onViewCreated runs; empty when the argument is absent.
     */
    public String moduleKey;
    public String date;
    public WeekStore dataLoader;
    public RoleStore repository;

    public ReviewModuleFragment() {}

    /**
     * Reads the key lazily from the arguments when the field is still empty, so it works before
     * onCreate has run; with no arguments it returns the field unchanged, which may be null.
     */
    public final String getModuleKey() {
        if (TextUtils.isEmpty(moduleKey) && getArguments() != null) {
            moduleKey = getArguments().getString("module_key", "");
        }
        return moduleKey;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values default to the empty string when missing; an empty date makes getWeekStart
        // and weekIndexOf fall back.
        Bundle args = getArguments();
        if (args != null) {
            moduleKey = args.getString("module_key", "");
            date = args.getString("date", "");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Each required child is looked up in turn, and i is updated before each lookup, so when
        // one is missing the chain stops and the exception names that view's resource.
        View view = inflater.inflate(R.layout.fragment_review_module, container, false);
        int i = R.id.fl_distribute_type;
        FrameLayout frameLayout = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, i);
        if (frameLayout != null) {
            i = R.id.fl_water_chart;
            FrameLayout frameLayout2 = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, i);
            if (frameLayout2 != null) {
                i = R.id.line_chart_water;
                WaterStackChartView waterStackChartView = (WaterStackChartView) org.slf4j.helpers.g_2.findDescendantById(view, i);
                if (waterStackChartView != null) {
                    i = R.id.ll_distribute;
                    LinearLayout linearLayout = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, i);
                    if (linearLayout != null) {
                        i = R.id.ll_distribute_content;
                        LinearLayout linearLayout2 = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, i);
                        if (linearLayout2 != null) {
                            i = R.id.recycler_view_distribute;
                            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, i);
                            if (recyclerView != null) {
                                i = R.id.rv_data;
                                RecyclerView recyclerView2 = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, i);
                                if (recyclerView2 != null) {
                                    i = R.id.time_block_view_distribute;
                                    TimeBlockView timeBlockView = (TimeBlockView) org.slf4j.helpers.g_2.findDescendantById(view, i);
                                    if (timeBlockView != null) {
                                        i = R.id.tv_distribute_data_type_0;
                                        TextView textView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, i);
                                        if (textView != null) {
                                            i = R.id.tv_distribute_data_type_1;
                                            TextView textView2 = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, i);
                                            if (textView2 != null) {
                                                i = R.id.tv_distribute_type;
                                                TextView textView3 = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, i);
                                                if (textView3 != null) {
                                                    // Only reached when every lookup succeeded; the
                                                    // binding takes the root as a LinearLayout, so the
                                                    // layout's root must be one.
                                                    binding = new ActivityCardNoteAddBinding((LinearLayout) view, frameLayout, frameLayout2, waterStackChartView, linearLayout, linearLayout2, recyclerView, recyclerView2, timeBlockView, textView, textView2, textView3, 16);
                                                    return binding.getRoot();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached as soon as any lookup returns null; getResourceName turns the last ID tried into
        // its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops the references to the destroyed views; the binding null checks in the update
        // methods rely on this.
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Both stores use the application context so they do not hold on to the fragment's
        // activity.
        repository = AppDataUtils.createBackupStore(requireContext().getApplicationContext());
        dataLoader = LocalDataUtils.createRemoteClient(requireContext().getApplicationContext(), false);

        dataAdapter = new MultiItemAdapter(27);
        binding.rvData.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.rvData.setAdapter(dataAdapter);

        // Set up distribute adapter
        binding.recyclerViewDistribute.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Turns off nested scrolling for the legend list inside the distribute section, so it
        // scrolls with its parent.
        binding.recyclerViewDistribute.setNestedScrollingEnabled(false);
        distributeAdapter = new MultiTypeAdapter2(11, 0);
        binding.recyclerViewDistribute.setAdapter(distributeAdapter);

        // Restore saved distribute type
        distributeType = PrefsStore.getInstance(requireContext().getApplicationContext())
                .prefs.getInt("calendarDistributeType", 0);
        // The saved mode must be loaded before these two calls, because the label text depends on
        // distributeType and the tab backgrounds on viewType.
        updateTypeLabel();
        updateTabBackground();

        // Set click listener for distribute type
        binding.flDistributeType.setOnClickListener(new HabitClickListener(this, 0));

        // Set click listeners for data types
        binding.tvDistributeDataType0.setOnClickListener(new HabitClickListener(this, 1));
        // The second argument tells the shared listener class which control was clicked: 0 is the
        // mode selector, 1 and 2 are the two data-type tabs.
        binding.tvDistributeDataType1.setOnClickListener(new HabitClickListener(this, 2));

        // The fragment may already be detached when the view is created again, so loading runs
        // only while it is added and has a context.
        if (isAdded() && getContext() != null) {
            // Load calendar week data for 日程 module
            if ("日程".equals(moduleKey)) {
                // The distribute section is shown only for the "日程" module and hidden for all
                // others.
                binding.llDistribute.setVisibility(View.VISIBLE);
                if (isAdded() && binding != null) {
                    Context context = requireContext().getApplicationContext();
                    // The week is loaded from its Monday, so weekday records which day of that
                    // week this date is; for example, a Wednesday date gives 2.
                    weekday = weekIndexOf(date);
                    final String weekStart = getWeekStart(date);
                    weekBeans.clear();
                    roleBeans.clear();

                    // This is the first of two week requests the "日程" module makes; the second,
                    // further down, uses a CalendarWeekFragment callback.
                    dataLoader.getUpcomingWeeks(new CalendarWeekHolder(this, context, 1), weekStart);
                }
            } else {
                binding.llDistribute.setVisibility(View.GONE);
            }

            // Load water record for 饮水 module
            if ("饮水".equals(moduleKey)) {
                binding.flWaterChart.setVisibility(View.VISIBLE);

                // The water record is requested here for the chart, and again below with a
                // different callback for the list rows.
                LocalDataUtils.updateWaterRecord(requireContext().getApplicationContext(), date,
                    new CallbackDispatcher(this, 4));
            } else {
                binding.flWaterChart.setVisibility(View.GONE);
                // Three zero-filled 24-slot arrays clear any data the chart still shows when the
                // module is not "饮水".
                binding.lineChartWater.setData(new float[24], new float[24], new float[24], -1);
            }

            // Load data based on module type
            if ("日程".equals(moduleKey)) {
                if (isAdded() && getContext() != null) {
                    String weekStart = getWeekStart(date);
                    dataLoader.getUpcomingWeeks(new CalendarWeekFragment(this), weekStart);
                }
            } else if ("习惯".equals(moduleKey)) {
                // The int given to HabitResultListener differs per module: 0 for habits, 1 for
                // water, 2 for emotions.
                final HabitResultListener resultListener = new HabitResultListener(this, 0);
                com.bumptech.glide.c_2.t(requireContext().getApplicationContext())
                        .loadAllHabits(new HabitDataCallback(this, resultListener, 0));
            } else if ("饮水".equals(moduleKey)) {
                final HabitResultListener resultListener = new HabitResultListener(this, 1);
                final Context context = requireContext().getApplicationContext();
                LocalDataUtils.updateWaterRecord(context, date, new CalendarWeekHolder(this, resultListener, 0));
            } else if ("动态".equals(moduleKey)) {
                final HabitResultListener resultListener = new HabitResultListener(this, 2);
                EmotionRepository emotionRepository = com.bumptech.glide.d_2.createEmotionProvider(requireContext().getApplicationContext());
                emotionRepository.queryEmotionByName(new HabitDataCallback(this, resultListener, 1), date);
            } else if ("账本".equals(moduleKey)) {
                // Bills are read synchronously here and turned into rows straight away, unlike the
                // callback-based modules above.
                List<ListItemBean> consumeItems = new ArrayList<>();
                List<BillPayBean> bills = LocalDataUtils.queryBillPaysByDatePrefix(requireContext().getApplicationContext(), date);
                for (BillPayBean bill : bills) {
                    String time = bill.getDateTimeToMinute();
                    // Only stamps of at least 16 characters are cut down to characters 11 to 15,
                    // the HH:mm part of a "yyyy-MM-dd HH:mm" value; shorter or empty values stay
                    // as they are.
                    if (!TextUtils.isEmpty(time) && time.length() >= 16) {
                        time = time.substring(11, 16);
                    }
                    String title = bill.getRemark();
                    // The title falls back from the remark to the class alone, or to
                    // "class-subclass" when a subclass is set.
                    if (TextUtils.isEmpty(title)) {
                        if (TextUtils.isEmpty(bill.getSubclass())) {
                            title = bill.getMyClass();
                        } else {
                            title = bill.getMyClass() + "-" + bill.getSubclass();
                        }
                    }
                    CharSequence suffix = com.quasavik.mylibrary.data.AppDataUtils.formatPayAmount(requireContext(), bill);
                    int colorRes = com.quasavik.mylibrary.data.AppDataUtils.getPayColorRes(bill);
                    consumeItems.add(new ListItemBean(1, time, title, "", suffix, false, false, false, colorRes, bill));
                }
                // The adapter null check guards against this running without onViewCreated having
                // set the adapter.
                if (dataAdapter != null) dataAdapter.setList(consumeItems);
            } else if ("饮食".equals(moduleKey)) {
                List<FoodEatBean> eats = AppDatabaseQueries.queryFoodEatsByDate(requireContext().getApplicationContext(), date);
                List<FoodTypeBean> foodTypes = AppDataUtils.getFoodTypes(requireContext().getApplicationContext());
                // Maps each food type id to its name, so each eaten item can be titled without
                // searching the type list.
                java.util.Map<Object, Object> typeMap = new java.util.HashMap<>();
                for (FoodTypeBean ft : foodTypes) {
                    typeMap.put(ft.id, ft.name);
                }

                List<ListItemBean> dietItems = new ArrayList<>();
                for (FoodEatBean eat : eats) {
                    String time = eat.getHour();
                    // An eat whose food id has no matching type is shown as "未知".
                    String title = (String) typeMap.getOrDefault(eat.getFoodId(), "未知");
                    String suffix = eat.getGrams() + "g";
                    dietItems.add(new ListItemBean(2, time, title, suffix, "", false, false, false, 0, eat));
                }
                if (dataAdapter != null) dataAdapter.setList(dietItems);
            } else if ("日待办".equals(moduleKey)) {
                List<TodoDayBean> todos = LocalDataUtils.queryTodoDaysWithTimes(requireContext().getApplicationContext(), date);
                List<ListItemBean> todoItems = new ArrayList<>();
                for (TodoDayBean todo : todos) {
                    todoItems.add(new ListItemBean(0, "", todo.getName(), "", "", true, todo.getStatus() == 1, todo.getPriority() != 0, 0, todo));
                }
                if (dataAdapter != null) dataAdapter.setList(todoItems);
            } else if ("待办".equals(moduleKey)) {
                List<TodoBean> todos = kotlin.reflect.w_2.searchTodosByDate(requireContext().getApplicationContext(), date);
                List<ListItemBean> todoItems = new ArrayList<>();
                for (TodoBean todo : todos) {
                    String memo = TextUtils.isEmpty(todo.getDescription()) ? "" : todo.getDescription();
                    boolean isFinished = todo.getStatus() == 2;
                    boolean isPriority = todo.getPriority() == 1;
                    todoItems.add(new ListItemBean(4, "", todo.getTitle(), memo, "", true, isFinished, isPriority, 0, todo));
                }
                if (dataAdapter != null) dataAdapter.setList(todoItems);
            } else if ("卡片笔记".equals(moduleKey)) {
                List<CardNoteBean> notes = LocalDataUtils.createDataSource(requireContext().getApplicationContext()).queryByDate(date);
                List<ListItemBean> noteItems = new ArrayList<>();
                for (CardNoteBean note : notes) {
                    // The note's author is shown as the memo, and an empty author becomes an empty
                    // string.
                    String memo = TextUtils.isEmpty(note.getAuthor()) ? "" : note.getAuthor();
                    noteItems.add(new ListItemBean(4, "", note.getContent(), memo, "", false, false, false, 0, note));
                }
                if (dataAdapter != null) dataAdapter.setList(noteItems);
            } else {
                // Any other key shows an empty list, so the list does not keep rows from an
                // earlier load.
                if (dataAdapter != null) dataAdapter.setList(Collections.emptyList());
            }
        }
    }


    /**
     * Returns the Monday of the week that contains date, in yyyy-MM-dd form. DAY_OF_WEEK counts
     * Sunday as 1 and Monday as 2, so (day - MONDAY + 7) % 7 is the number of days back to Monday.
     * A Wednesday (4) goes back 2 days, and a Sunday (1) goes back 6 days. A date that fails to
     * parse, including null or empty, returns the fragment's date field instead of the argument.
     */
    public final String getWeekStart(String date) {
        try {
            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            java.util.Calendar cal = java.util.Calendar.getInstance();
            cal.setTime(sdf.parse(date));
            int dayOfWeek = cal.get(java.util.Calendar.DAY_OF_WEEK);
            int daysToSubtract = (dayOfWeek - java.util.Calendar.MONDAY + 7) % 7;
            cal.add(java.util.Calendar.DAY_OF_MONTH, -daysToSubtract);
            return sdf.format(cal.getTime());
        } catch (Exception e) {
            return this.date;
        }
    }

    /**
     * Uses the same Monday-based formula as getWeekStart and returns 0 for Monday through 6 for
     * Sunday; a date that fails to parse gives DEFAULT_INDEX, which is also Monday's index.
     */
    public static int weekIndexOf(String date) {
        try {
            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            java.util.Calendar cal = java.util.Calendar.getInstance();
            cal.setTime(sdf.parse(date));
            int dayOfWeek = cal.get(java.util.Calendar.DAY_OF_WEEK);
            return (dayOfWeek - java.util.Calendar.MONDAY + 7) % 7;
        } catch (Exception e) {
            return DEFAULT_INDEX;
        }
    }

    // The names HabitClickListener calls these by.
    public final void updateDistributeTypeView() {
        updateTypeLabel();
    }

    public final void updateModeView() {
        updateTabBackground();
    }

    /**
     * Redraws the chart from whatever weekBeans and roleBeans hold at the moment; it loads nothing
     * itself.
     */
    public final void loadData() {
        refreshChart();
    }

    /**
     * 更新类型标签
     */
    public final void updateTypeLabel() {
        if (binding == null) return;
        // distributeType 0 and 1 get their own labels; any other value, not only 2, shows the
        // one-day label.
        if (distributeType == 0) {
            binding.tvDistributeType.setText("按占比");
        } else if (distributeType == 1) {
            binding.tvDistributeType.setText("按时间");
        } else {
            binding.tvDistributeType.setText("按一天");
        }
    }

    /**
     * 更新Tab背景
     */
    public final void updateTabBackground() {
        if (binding == null) return;
        // Exactly one tab gets the rounded background and the other becomes transparent, so the
        // backgrounds always match viewType.
        if (viewType == 0) {
            binding.tvDistributeDataType0.setBackground(requireContext().getDrawable(R.drawable.bg_blue_color_corner_30));
            binding.tvDistributeDataType1.setBackgroundColor(requireContext().getColor(R.color.color_translate));
        } else {
            binding.tvDistributeDataType0.setBackgroundColor(requireContext().getColor(R.color.color_translate));
            binding.tvDistributeDataType1.setBackground(requireContext().getDrawable(R.drawable.bg_blue_color_corner_30));
        }
    }

    /**
     * 根据当前视图模式刷新图表
     */
    public final void refreshChart() {
        if (binding == null) return;
        if (viewType == 0) {
            // Mode 0 hides the legend list, because the role colors come from the data itself.
            binding.recyclerViewDistribute.setVisibility(View.GONE);
            Map<String,Integer> roleMapColor = new HashMap<>();
            for (CalendarRoleBean role : roleBeans) {
                String name = role.getName();
                String hex = role.getColor();
                // Each role starts with the default blue and keeps it when the hex is empty or
                // Color.parseColor rejects it; a missing "#" is added first, so "ff0000" is read
                // as "#ff0000".
                int color = requireContext().getColor(R.color.color_blue);
                if (!TextUtils.isEmpty(hex)) {
                    try {
                        if (!hex.startsWith("#")) hex = "#" + hex;
                        color = Color.parseColor(hex);
                    } catch (Exception ignored) {}
                }
                roleMapColor.put(name, color);
            }

            ArrayList<ChartPoint> chartPoints = new ArrayList<>();
            for (CalendarWeekBean calendarWeekBean:weekBeans){
                // A week whose role has no entry in roleMapColor is drawn in black; when two roles
                // share a name, the later one's color wins.
                int color = roleMapColor.getOrDefault(calendarWeekBean.getRole(),
                        requireContext().getColor(R.color.black));
                for (CalendarWeekBean.PositionBean positionBean:calendarWeekBean.getPositions()){
                    if (positionBean.getWeek() == weekday){
                        // In this constructor the color comes first, followed by the start hour
                        // and the length in hours.
                        chartPoints.add(new ChartPoint(color,
                                positionBean.getHourPosition(),
                                positionBean.getHour()));
                    }
                }
            }
            ArrayList<ChartPoint> finalList;
            if (distributeType == 0) {
                // 按占比：按颜色汇总时长后排序
                java.util.Map<Integer, Double> totalByColor = new java.util.HashMap<>();
                for (ChartPoint p : chartPoints) {
                    // Sums block lengths by color, with p.index holding the color, so for example
                    // two blue blocks of 1.5 h and 0.5 h give blue a total of 2.0; the totals go
                    // to the comparator.
                    totalByColor.put(p.index, totalByColor.getOrDefault(p.index, 0.0) + p.y);
                }
                finalList = new ArrayList<>(chartPoints);
                finalList.sort(new SortComparator2(1, (java.util.HashMap<Integer, Double>) totalByColor));
                binding.timeBlockViewDistribute.setTimeBlocks(finalList);
            } else if (distributeType == 1) {
                // 按时间：排序后直接平铺
                finalList = new ArrayList<>(chartPoints);
                finalList.sort(Comparator.comparingDouble(new ProportionFieldGetter(19)));
                binding.timeBlockViewDistribute.setTimeBlocks(finalList);
            } else {
                // 按一天：补齐 0~24h 空白段
                ArrayList<ChartPoint> padded = new ArrayList<>();
                int cursor = 0; // 15 分钟格子索引
                // Walks the day in 96 quarter-hour slots. When a block starts exactly at the
                // cursor slot, it is added and the cursor jumps past its length. For example, x =
                // 9.5 and y = 1.5 start at slot 38 and move the cursor to 44. Otherwise a 0.25 h
                // filler block is added and the cursor moves one slot.
                while (cursor < (int) (24.0 * 4)) {
                    ChartPoint hit = null;
                    for (ChartPoint p : chartPoints) {
                        int startIdx = (int) (p.x * 4);
                        if (startIdx == cursor) {
                            hit = p;
                            break;
                        }
                    }
                    if (hit != null) {
                        padded.add(hit);
                        // Math.max keeps the loop moving when a block is shorter than a quarter
                        // hour. Blocks that start inside an earlier block, or off a quarter
                        // boundary, never match a cursor and are left out.
                        cursor += Math.max(1, (int) (hit.y * 4));
                    } else {
                        double hour = cursor / 4.0;
                        padded.add(new ChartPoint(-7829368, hour, 0.25));
                        cursor += 1;
                    }
                }
                binding.timeBlockViewDistribute.setTimeBlocks(padded);
            }
        } else {
            // The returned list serves as the color palette for the legend modes. Colors are
            // picked from it by index, so the order they are added in decides which names get
            // which colors.
            ArrayList<Integer> intArrayList = (ArrayList<Integer>) CommonHelper.setVisibilityAndNewList(binding.recyclerViewDistribute, 0);
            UiHelper.addParsedColors("#f5e0dc",
                    intArrayList, "#f2cdcd",
                    "#f5c2e7", "#cba6f7");
            UiHelper.addParsedColors("#f38ba8",
                    intArrayList, "#eba0ac",
                    "#fab387", "#f9e2af");
            UiHelper.addParsedColors("#a6e3a1",
                    intArrayList, "#94e2d5",
                    "#89dceb", "#74c7ec");
            intArrayList.add(Color.parseColor("#89b4fa"));
            intArrayList.add(Color.parseColor("#b4befe"));

            ArrayList<ChartPoint> timeBlocks = new ArrayList<>();
            if (distributeType == 0) {
                // 按占比：按名称汇总 15 分钟格子数并分配颜色
                java.util.Map<String, Integer> slotByName = new java.util.HashMap<>();
                for (CalendarWeekBean week : weekBeans) {
                    int slots = 0;
                    for (CalendarWeekBean.PositionBean p : week.getPositions()) {
                        if (p.getWeek() == weekday) {
                            // Turns each matching position into quarter-hour slots and adds them
                            // up for the week. The cast truncates at each step, so 1.5 h adds 6
                            // slots and 0.3 h adds 1.
                            slots = (int) (p.getHour() / 0.25 + slots);
                        }
                    }
                    // Weeks with no time on this weekday are skipped, so they get no legend row.
                    // Weeks that share a name have their slots added together.
                    if (slots > 0) {
                        slotByName.put(week.getName(), slotByName.getOrDefault(week.getName(), 0) + slots);
                    }
                }
                ArrayList<java.util.Map.Entry<String, Integer>> entryList = new ArrayList<>(slotByName.entrySet());
                entryList.sort(new SortComparator(28));
                // Spreads the colors evenly over the palette: with 14 colors and 3 names, step is
                // 4 and the names get colors 0, 4 and 8. When there are more names than colors,
                // step becomes 1 and names past the end of the palette get color 0.
                int step = entryList.isEmpty() ? 1 : (intArrayList.size() / entryList.size());
                if (step == 0) step = 1;
                int cursor = 0;
                for (java.util.Map.Entry<String, Integer> e : entryList) {
                    int color = cursor < intArrayList.size() ? intArrayList.get(cursor) : 0;
                    cursor += step;
                    String name = e.getKey();
                    // Turns the slot count back into hours, so 6 slots become 1.5 h. The block
                    // starts at 0.0 because this mode shows proportions, not clock time.
                    double hours = e.getValue() * 0.25;
                    timeBlocks.add(new ChartPoint(0.0, hours, color, name));
                }
                distributeAdapter.setList(timeBlocks);
                binding.timeBlockViewDistribute.setTimeBlocks(timeBlocks);
            } else if (distributeType == 1) {
                // 按时间：排序后直接平铺
                for (CalendarWeekBean week : weekBeans) {
                    for (CalendarWeekBean.PositionBean p : week.getPositions()) {
                        if (p.getWeek() == weekday) {
                            timeBlocks.add(new ChartPoint(p.getHourPosition(), p.getHour(), 0, week.getName()));
                        }
                    }
                }
                // Sorting comes before the dedupe below, so the first block seen for each name,
                // and therefore its legend row, follows the sort key.
                timeBlocks.sort(Comparator.comparingDouble(new ProportionFieldGetter(20)));
                ArrayList<ChartPoint> uniqueList = new ArrayList<>();
                ArrayList<String> nameList = new ArrayList<>();
                for (ChartPoint p : timeBlocks) {
                    // uniqueList holds the same ChartPoint objects as timeBlocks, so the colors
                    // set on timeBlocks below also reach the legend rows.
                    if (!nameList.contains(p.getLabel())) {
                        nameList.add(p.getLabel());
                        uniqueList.add(p);
                    }
                }
                java.util.Map<String, Integer> colorMap = new java.util.HashMap<>();
                // Uses the same even spread as the proportion mode, counting distinct names, and
                // colors are handed out in the order each name first appears in the sorted blocks.
                int step = uniqueList.isEmpty() ? 1 : (intArrayList.size() / uniqueList.size());
                if (step == 0) step = 1;
                int cursor = 0;
                for (ChartPoint item : timeBlocks) {
                    String name = item.getLabel();
                    if (!colorMap.containsKey(name)) {
                        int color = cursor < intArrayList.size() ? intArrayList.get(cursor) : 0;
                        cursor += step;
                        colorMap.put(name, color);
                    }
                    // Every block of a name gets the same color, stored in index, which the
                    // time-block view reads as the block's color.
                    item.index = colorMap.get(name);
                }
                distributeAdapter.setList(uniqueList);
                binding.timeBlockViewDistribute.setTimeBlocks(timeBlocks);
            } else {
                // 按一天：时间轴 0~24h 的彩色格子，无匹配项留灰色
                for (CalendarWeekBean week : weekBeans) {
                    for (CalendarWeekBean.PositionBean p : week.getPositions()) {
                        if (p.getWeek() == weekday) {
                            timeBlocks.add(new ChartPoint(p.getHourPosition(), p.getHour(), 0, week.getName()));
                        }
                    }
                }
                timeBlocks.sort(Comparator.comparingDouble(new ProportionFieldGetter(21)));
                ArrayList<ChartPoint> uniqueList = new ArrayList<>();
                ArrayList<String> nameList = new ArrayList<>();
                for (ChartPoint p : timeBlocks) {
                    if (!nameList.contains(p.getLabel())) {
                        nameList.add(p.getLabel());
                        uniqueList.add(p);
                    }
                }
                java.util.Map<String, Integer> colorMap = new java.util.HashMap<>();
                // Colors are assigned exactly as in the by-time mode, so a name keeps the same
                // color when you switch between these two modes.
                int step = uniqueList.isEmpty() ? 1 : (intArrayList.size() / uniqueList.size());
                if (step == 0) step = 1;
                int cursor = 0;
                for (ChartPoint item : timeBlocks) {
                    String name = item.getLabel();
                    if (!colorMap.containsKey(name)) {
                        int color = cursor < intArrayList.size() ? intArrayList.get(cursor) : 0;
                        cursor += step;
                        colorMap.put(name, color);
                    }
                    item.index = colorMap.get(name);
                }
                // 补齐空白时间段
                ArrayList<ChartPoint> padded = new ArrayList<>();
                double lastEnd = 0.0;
                // Adds a filler block for each gap between the end of the last block and the start
                // of the next. For example, blocks at 9–10 and 13–14 give fillers for 0–9, 10–13
                // and 14–24. lastEnd is reset after every block, so a block that ends inside an
                // earlier one can move it backwards.
                for (ChartPoint p : timeBlocks) {
                    if (p.x > lastEnd) {
                        padded.add(new ChartPoint(-7829368, lastEnd, p.x - lastEnd));
                    }
                    padded.add(p);
                    lastEnd = p.x + p.y;
                }
                // Fills the day out to hour 24 when the last block ends earlier; with no blocks at
                // all, one filler covers the whole day.
                if (lastEnd < 24.0) {
                    padded.add(new ChartPoint(-7829368, lastEnd, 24.0 - lastEnd));
                }
                // The legend lists only the real names, while the view also gets the filler
                // blocks.
                distributeAdapter.setList(uniqueList);
                binding.timeBlockViewDistribute.setTimeBlocks(padded);
            }
        }
        // Heights are reset after new content is set, so the views resize to their new rows and
        // blocks.
        resetWrapHeight(binding.distributeContent);
        resetWrapHeight(binding.timeBlockViewDistribute);
        resetWrapHeight(binding.recyclerViewDistribute);
    }

    /**
     * Changes the height only when layout params exist and are not already WRAP_CONTENT. Assigning
     * the params again with setLayoutParams makes the view lay itself out again.
     */
    public static void resetWrapHeight(View v) {
        if (v.getLayoutParams() != null && v.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            v.setLayoutParams(v.getLayoutParams());
        }
    }


    /**
     * The action is posted only while the fragment is added and has an activity; otherwise it is
     * dropped without running.
     */
    public static void runOnUi(ReviewModuleFragment fragment, Runnable action) {
        if (fragment.isAdded() && fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(action);
        }
    }

    /**
     * Splits decimal hours into whole hours and truncated minutes; 9.75 becomes "09:45" and 9.999
     * becomes "09:59". The fragment argument is not read.
     */
    public static String formatHour(ReviewModuleFragment fragment, double value) {
        Object[] args = new Object[2];
        int hours = (int) value;
        args[0] = Integer.valueOf(hours);
        args[1] = Integer.valueOf((int) ((value - hours) * 60));
        return String.format(Locale.getDefault(), "%02d:%02d", args);
    }

/**
 * Index weekIndexOf returns when the date cannot be parsed, the same index as Monday.
 */
public static final int DEFAULT_INDEX = 0;

}
