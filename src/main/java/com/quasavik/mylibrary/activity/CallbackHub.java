/*
 * Routes the results of data loads, saves, list taps and small popups back to the screen that
 * asked for them, with one class serving many listener interfaces. Each instance pairs a kind
 * number with a target object, and each callback switches on kind, casts target to the matching
 * activity or helper, then updates its views or adapters or finishes it. onSuccess passes
 * payload-free kinds to handleVoidSuccess and list kinds to handleListResult, while both error
 * entry points end in onError3, which mostly shows a toast. The largest branch, kind 23, turns one
 * list of water records into two line charts, two pie charts with legends and a stacked bar chart.
 */
package com.quasavik.mylibrary.activity;

import app.adapter.MultiTypeAdapter4;

import org.greenrobot.eventbus.EventBus;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.XPopup;
import com.chad.library.adapter.base.BaseQuickAdapter;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ChartLegendBean;
import com.quasavik.mylibrary.bean.CheckItemBean;
import com.quasavik.mylibrary.bean.EmptyMarker;
import com.quasavik.mylibrary.bean.SearchContentSortBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.bean.SupplementItemBean;
import com.quasavik.mylibrary.bean.TagBean;
import com.quasavik.mylibrary.bean.TextTemplateBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.bean.WaterTempBean;
import com.quasavik.mylibrary.bean.WorkGroupBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.QueryListener;
import com.quasavik.mylibrary.data.SyncListener;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.pop.TextTemplateUseBottomPop;
import com.quasavik.mylibrary.pop.TodoStatusPop;
import com.quasavik.mylibrary.pop.ValuePairListener;
import com.quasavik.mylibrary.service.MyAccessibilityService;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;

import app.adapter.MultiItemAdapter4;
import app.adapter.TodoListItem;
import app.adapter.TravelEventAdapter;
import app.cloud2.ResultCallback;
import app.dispatch.MultiTaskHandler;
import app.dispatch.UiHelper;
import app.supplement.SupplementCallback;
import app.sync.dispatch.TagCallback;
import app.travel.async.TravelCallback;
import app.work.ResultListener;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * One object can stand in for whichever listener a caller needs. The kind given at construction
 * must match the class of target, because every branch casts target without checking, and a wrong
 * pairing fails with ClassCastException. onItemChildClick, onValuesChanged, execute and validate
 * ignore kind and always cast target to a single fixed type.
 */
public final class CallbackHub implements com.chad.library.adapter.base.listener.OnItemClickListener, Resettable, ResultCallback, StringValidator,
        SupplementCallback, app.tagsync.ResultCallback,
        TagCallback, com.chad.library.adapter.base.listener.OnItemChildClickListener, TravelCallback, QueryListener, ValuePairListener, SyncListener,
        ResultListener {
    /**
     * Selects the branch in onSuccess, onError3, onItemClick and the two handle methods. A kind
     * that is not listed falls to each switch's default, and the defaults differ: an unknown kind
     * finishes a WorkTaskDetailHandler's activity in handleVoidSuccess but updates a
     * TravelEventTimeActivity in onItemClick.
     */
    public final int kind;
    /**
     * The screen or dispatcher the callbacks act on. Some kinds reach the activity one or two
     * levels down; for example, kind 20 goes through CallbackDispatcher2.target and then
     * ActionDispatcher.host.
     */
    public final Object target;

    /**
     * The constructor takes target first and kind second, the reverse of the field order.
     */
    public CallbackHub(Object t, int k) {
        kind = k;
        target = t;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter,
                  View view,
                  int position) {
        TodoLabelActivity self = (TodoLabelActivity) target;
        // Rows of view type 1 are skipped before any view id is checked.
        if (self.adapter.getItemViewType(position) == 1) return;

        // The status icon and the status text both open the same popup.
        if (view.getId() == R.id.iv_status || view.getId() == R.id.tv_status) {
            TodoListItem item = self.adapter.getData().get(position);
            TodoStatusPop pop = new TodoStatusPop(self.getApplication(), item.todo.getStatus());
            // The popup's listener is a MultiTaskHandler given this hub, the tapped position, the
            // adapter and the number 22. What it does with a pick is defined in that class.
            pop.listener = new MultiTaskHandler(this, position, adapter, 22);
            pop.setPopupGravity(Gravity.BOTTOM);
            pop.showPopupWindow(view);
        }
    }

    /**
     * Handles completions that carry no payload. onSuccess routes kinds 4, 9, 14, 19, 20 and 27
     * here, along with any unlisted kind, and casts data to Void, so those kinds are expected to
     * deliver null.
     */
    public void handleVoidSuccess(Void data) {
        switch (kind) {
            // Kinds 4 and 14 do nothing on success; only their error path acts.
            case 4, 14 -> {
            }
            case 9 -> {
                SupplementRequirementEditActivity act = (SupplementRequirementEditActivity) target;
                // Skips finish when the activity is already closing or gone, so a late callback
                // does not act on a dead screen.
                if (!act.isFinishing() && !act.isDestroyed()) act.finish();
            }
            case 19 -> {
                // The refresh event is posted before the add screen closes. That screen is reached
                // through the CallbackDispatcher2 wrapper.
                EventBus.getDefault().post(new model.TokenHolder("refreshList"));
                ((TravelPlanAddActivity) ((CallbackDispatcher2) target).target).finish();
            }
            // Reloads the plan on the browse screen, which sits two wrappers below target.
            case 20 -> ((TravelPlanBrowseActivity) ((ActionDispatcher) ((CallbackDispatcher2) target).target).host).loadPlan();
            case 27 -> {
                // Posts an EmptyMarker event, then closes the stage add screen.
                EventBus.getDefault().post(new EmptyMarker());
                ((WorkStageAddActivity) target).finish();
            }
            // Any other kind assumes target is a WorkTaskDetailHandler and finishes its activity.
            default -> ((WorkTaskDetailHandler) target).activity.finish();
        }
    }

    /**
     * Handles list payloads by kind. onSuccess sends kinds 7, 11, 21, 22, 23 and 28 here, and kind
     * 28 lands in the default branch.
     */
    public void handleListResult(List data) {
        switch (kind) {
            case 7 -> {
                SupplementEditCallback2 h = (SupplementEditCallback2) target;
                // Does not touch the nutrient adapter once its activity has begun closing or is
                // destroyed.
                if (!h.activity.isFinishing() && !h.activity.isDestroyed())
                    h.activity.nutrientAdapter.setList(data);
            }
            case 11 -> {
                TodoAddActivity act = (TodoAddActivity) target;
                // tagNames is rebuilt from scratch on each load, so repeated loads never duplicate
                // names.
                act.tagNames.clear();
                for (Object o : data) {
                    TagBean bean = (TagBean) o;
                    act.tagNames.add(bean.getName());
                }
                // tagItems may still be null. In that case only tagNames is refreshed, and neither
                // the adapter nor the tag list visibility changes.
                if (act.tagItems != null) {
                    act.tagItems.clear();
                    for (String s : act.tagNames) {
                        // Each name is appended to tagItems through CommonHelper.addHabitBean,
                        // with false as its second argument.
                        CommonHelper.addHabitBean(s, false, act.tagItems);
                    }
                    // The tag list is hidden when it has no entries; an empty result sets it to
                    // GONE.
                    act.tagAdapter.setList(act.tagItems);
                    ((RecyclerView) act.binding.recyclerTag).setVisibility(act.tagItems.isEmpty() ? View.GONE : View.VISIBLE);
                }
            }
            case 21 -> {
                // Searches the fresh list for the plan now shown, matching by id, so the detail
                // screen picks up the newest copy.
                boolean found = false;
                for (Object o : data) {
                    TravelPlanBean b = (TravelPlanBean) o;
                    // TextUtils.equals also counts two null ids as equal.
                    if (TextUtils.equals(b.getId(), ((TravelPlanDetailActivity) target).travelPlan.getId())) {
                        ((TravelPlanDetailActivity) target).travelPlan = b;
                        found = true;
                        break;
                    }
                }
                // There are three outcomes. If the plan is still present, the fragments refresh.
                // If the list is empty, the screen closes. Otherwise the screen switches to the
                // plan whose id is stored as the last plan id in the travel plan config.
                if (found) {
                    TravelPlanDetailActivity.refreshFragments((TravelPlanDetailActivity) target);
                } else if (data.isEmpty()) {
                    ((TravelPlanDetailActivity) target).finish();
                } else {
                    // findPlanById looks up the stored last plan id in the same list. What it
                    // returns when that id is also absent is decided inside AppDataUtils.
                    TravelPlanBean bean = com.quasavik.mylibrary.data.AppDataUtils.findPlanById(AppPreferences.getTravelPlanConfig(((TravelPlanDetailActivity) target).getApplicationContext()).getLastPlanId(), data);
                    ((TravelPlanDetailActivity) target).travelPlan = bean;
                    TravelPlanDetailActivity.refreshFragments((TravelPlanDetailActivity) target);
                }
            }
            case 22 -> {
                TravelPlanEntryActivity act = (TravelPlanEntryActivity) target;
                // Keeps the full list in infoBeans and copies into items only the entries whose
                // link is neither null nor empty. A null list leaves items as a new empty list.
                act.infoBeans = data;
                act.items = new ArrayList<>();
                if (act.infoBeans != null) {
                    for (TravelPlanInfoBean bean : (List<TravelPlanInfoBean>) act.infoBeans) {
                        if (!TextUtils.isEmpty(bean.getLink())) {
                            act.items.add(bean);
                        }
                    }
                }
                // Runs after items is rebuilt, so the empty state matches the filtered list.
                act.updateEmptyView();
            }
            case 23 -> {
                // Builds five charts from the same records: an hourly average line, a weekday
                // total line, a pie by type, a pie by name and a stacked bar per weekday split by
                // type.
                WaterAnalysisActivity act = (WaterAnalysisActivity) target;
                act.dataList = data;
                Calendar calendar = Calendar.getInstance();
                int current1 = calendar.get(Calendar.DAY_OF_WEEK);
                // Counts the days elapsed in the current week, with Monday as day 1. Calendar
                // numbers Sunday 1 and Monday 2, so Wednesday (4) becomes 3 and Sunday becomes 7.
                int current2 = current1 == Calendar.SUNDAY ? 7 : current1 - 1;
                // 初始化所有时间段的默认值,并按事件添加到时间段内
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Map<Integer, Integer> hourly = new LinkedHashMap<>();
                // Seeds all 24 hours with 0 in ascending key order, so every hour has a slot
                // before merging and the map stays ordered by hour.
                for (int i = 0; i < 24; i++) hourly.put(i, 0);
                for (WaterBean item : (List<WaterBean>) act.dataList) {
                    Date date;
                    try {
                        // A createTime that does not match this pattern drops that record from the
                        // hourly chart only.
                        date = format.parse(item.getCreateTime());
                    } catch (ParseException e) {
                        continue;
                    }
                    calendar.setTime(date);
                    // Sums values by hour of day across all records, whatever date they fall on.
                    hourly.merge(calendar.get(Calendar.HOUR_OF_DAY), item.getValue(), Integer::sum);
                }
                // Integer division turns totals into per-day averages and truncates them; for
                // example, 500 over 3 days gives 166. A total smaller than the day count becomes 0
                // and counts as an empty hour in the trimming below.
                hourly.replaceAll((hour, value) -> value / current2);
                // 第一条有效数据(value不为 0)的小时，用于删除左侧多余的空时间
                int startHour = -1;
                // The first non-zero hour in key order becomes startHour. If every hour is 0,
                // startHour stays -1.
                for (Map.Entry<Integer, Integer> entry : hourly.entrySet()) {
                    if (entry.getValue() != 0) {
                        startHour = entry.getKey();
                        break;
                    }
                }
                // 找到最后一条有效数据的小时，用于删除右侧多余的空时间
                int endHour = -1;
                // Scans every hour and keeps the last non-zero one as endHour.
                for (Map.Entry<Integer, Integer> entry : hourly.entrySet()) {
                    if (entry.getValue() != 0) {
                        endHour = entry.getKey();
                    }
                }
                // 删除起始小时之前的所有数据
                if (startHour != -1) {
                    // Keys ascend, so the loop can stop at the first hour that is not before
                    // startHour. If all hours are 0, neither trim runs and the chart shows 24 flat
                    // points.
                    Iterator<Map.Entry<Integer, Integer>> iterator = hourly.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<Integer, Integer> entry = iterator.next();
                        if (entry.getKey() < startHour) {
                            iterator.remove();
                        } else {
                            break;
                        }
                    }
                }
                // 删除结束小时之后的所有数据
                if (endHour != -1) {
                    // This loop cannot stop early because the hours to drop sit at the end. With
                    // values only at hours 8 and 20, hours 8 through 20 remain, including the zero
                    // hours between them.
                    Iterator<Map.Entry<Integer, Integer>> iterator = hourly.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<Integer, Integer> entry = iterator.next();
                        if (entry.getKey() > endHour) {
                            iterator.remove();
                        }
                    }
                }
                // binding.e is used as the hourly line chart.
                LineChart chart = (LineChart) act.binding.e;
                List<Entry> list = new ArrayList<>();
                for (Map.Entry<Integer, Integer> entry : hourly.entrySet()) {
                    float x = entry.getKey();
                    float y = entry.getValue();
                    list.add(new Entry(x, y));
                }
                // 确保坐标点有序
                list.sort(Comparator.comparingDouble(Entry::getX));
                com.github.mikephil.charting.data.LineDataSet set = new com.github.mikephil.charting.data.LineDataSet(list, "");
                set.setMode(LineDataSet.Mode.CUBIC_BEZIER); // 曲线模式
                set.setLineWidth(2.0F);
                set.setColor(act.getColor(R.color.color_blue));
                set.setDrawFilled(true);
                set.setValueTextColor(act.getColor(R.color.color_translate));
                com.github.mikephil.charting.data.LineData data2 = new com.github.mikephil.charting.data.LineData(new com.github.mikephil.charting.data.LineDataSet[]{set});
                chart.setData(data2);
                // 隐藏图例和描述
                chart.getLegend().setEnabled(false);
                chart.getDescription().setEnabled(false);
                // 设置 X 轴
                com.github.mikephil.charting.components.XAxis xAxis = chart.getXAxis();
                xAxis.setGranularity(1f);
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setTextSize(16.0F);
                xAxis.setLabelRotationAngle(-45.0F);
                xAxis.setTextColor(act.getColor(R.color.color_title_2));
                // 设置 Y 轴
                com.github.mikephil.charting.components.YAxis yAxis = chart.getAxisLeft();
                yAxis.setTextSize(16.0F);
                yAxis.setTextColor(act.getColor(R.color.color_title_2));
                yAxis.setAxisMinimum(0.0F);
                chart.getAxisRight().setEnabled(false);
                // The fill drawable is set after setData and takes effect on the redraw triggered
                // by invalidate.
                set.setFillDrawable(androidx.core.content.ContextCompat.getDrawable(act.getApplicationContext(), R.drawable.gradient_bill_analysis_blue));
                chart.invalidate(); // 刷新图表
                // --- 新图表初始化和填充 ---
                WaterAnalysisActivity act2 = (WaterAnalysisActivity) target;
                // 初始化一个包含所有星期的 Map，默认值为 0
                Map<String, Integer> dailyUsageMap = new LinkedHashMap<>();
                // Inserting Monday to Sunday in order fixes each weekday's x index, from 0 for 周一
                // to 6 for 周日. This matches the label array given to the axis formatter below.
                dailyUsageMap.put("周一", 0);
                dailyUsageMap.put("周二", 0);
                dailyUsageMap.put("周三", 0);
                dailyUsageMap.put("周四", 0);
                dailyUsageMap.put("周五", 0);
                dailyUsageMap.put("周六", 0);
                dailyUsageMap.put("周日", 0);
                // 使用 SimpleDateFormat 解析日期字符串
                SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                // 将每条用水记录中的日期解析为星期几，并累加到对应星期的用水量中
                Map<String, String> cacheMap = new LinkedHashMap<>(); // 缓存已解析过的日期
                // Unlike the hourly chart, this sums raw values per weekday without averaging them
                // by days elapsed.
                for (WaterBean item : (List<WaterBean>) act2.dataList) {
                    try {
                        // 获取原始日期字段
                        String time = item.getCreateTime();
                        String dayOfWeek;
                        // 尝试从缓存中获取已解析的星期几，如果不存在则解析并缓存
                        if (cacheMap.containsKey(time))
                            dayOfWeek = cacheMap.get(time);
                        else {
                            // Only time strings not seen before are parsed; a repeated timestamp
                            // reuses its cached weekday.
                            Date date = dateFormatter.parse(time);
                            Calendar calendar1 = Calendar.getInstance();
                            calendar1.setTime(date);
                            // 获取星期几并映射到对应的中文名称
                            dayOfWeek = switch (calendar1.get(Calendar.DAY_OF_WEEK)) {
                                case Calendar.MONDAY -> "周一";
                                case Calendar.TUESDAY -> "周二";
                                case Calendar.WEDNESDAY -> "周三";
                                case Calendar.THURSDAY -> "周四";
                                case Calendar.FRIDAY -> "周五";
                                case Calendar.SATURDAY -> "周六";
                                case Calendar.SUNDAY -> "周日";
                                default -> null;
                            };
                            // 缓存解析结果
                            cacheMap.put(time, dayOfWeek);
                        }
                        // A parse failure is caught below, printed, and that record is skipped.
                        if (dayOfWeek != null)
                            dailyUsageMap.put(dayOfWeek, dailyUsageMap.get(dayOfWeek) + item.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // 将数据转换为适合图表展示的格式
                LineChart chart2 = (LineChart) act2.binding.f;
                List<Entry> entries = new ArrayList<>();
                int index2 = 0; // 初始化索引，从0开始
                for (Map.Entry<String, Integer> entry : dailyUsageMap.entrySet()) {
                    float y = entry.getValue(); // 使用累加后的用水量
                    // x is the record's position in dailyUsageMap, not a date value.
                    entries.add(new Entry(index2, y)); // 使用 index 作为 x 坐标
                    index2++; // 增加索引
                }
                // 确保坐标点有序
                entries.sort(Comparator.comparingDouble(Entry::getX));
                com.github.mikephil.charting.data.LineDataSet dataSet = new com.github.mikephil.charting.data.LineDataSet(entries, "");
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER); // 曲线模式
                dataSet.setLineWidth(2.0F);
                dataSet.setColor(act2.getColor(R.color.color_blue));
                dataSet.setDrawFilled(true);
                dataSet.setValueTextColor(act2.getColor(R.color.color_translate));
                com.github.mikephil.charting.data.LineData data3 = new com.github.mikephil.charting.data.LineData(new com.github.mikephil.charting.data.LineDataSet[]{dataSet});
                chart2.setData(data3);
                // 隐藏图例和描述
                chart2.getLegend().setEnabled(false);
                chart2.getDescription().setEnabled(false);
                // 设置 X 轴
                com.github.mikephil.charting.components.XAxis xAxis2 = chart2.getXAxis();
                // The formatter turns x indices 0 to 6 back into the weekday labels.
                com.github.mikephil.charting.formatter.IndexAxisValueFormatter formatter = new com.github.mikephil.charting.formatter.IndexAxisValueFormatter(new String[]{
                        "周一", "周二", "周三", "周四", "周五", "周六", "周日"
                });
                xAxis2.setValueFormatter(formatter); // 设置 X 轴文本格式化器
                xAxis2.setGranularity(1f);
                xAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis2.setTextSize(16.0F);
                xAxis2.setLabelRotationAngle(-45.0F);
                xAxis2.setTextColor(act2.getColor(R.color.color_title_2));
                // 设置 Y 轴
                com.github.mikephil.charting.components.YAxis yAxis2 = chart2.getAxisLeft();
                yAxis2.setTextSize(16.0F);
                yAxis2.setTextColor(act2.getColor(R.color.color_title_2));
                yAxis2.setAxisMinimum(0.0F);
                chart2.getAxisRight().setEnabled(false);
                dataSet.setFillDrawable(androidx.core.content.ContextCompat.getDrawable(act2.getApplicationContext(), R.drawable.gradient_bill_analysis_blue));
                chart2.invalidate(); // 刷新图表
                // --- 饼图初始化和填充 ---
                WaterAnalysisActivity act3 = (WaterAnalysisActivity) target;
                // binding.g holds the pie chart of totals by drink type.
                PieChart pieChart = (PieChart) act3.binding.g;
                List<WaterBean> beans = (List<WaterBean>) act3.dataList;
                List n = new ArrayList<>();
                List<PieEntry> pieEntries = new ArrayList<>();
                // 统计每种饮品类型的总量
                Map<String, BigDecimal> typeMap = new LinkedHashMap<>();
                for (WaterBean bean1 : beans) {
                    // Totals are grouped by getTypeString and kept as BigDecimal so the sums are
                    // exact.
                    typeMap.merge(bean1.getTypeString(), BigDecimal.valueOf(bean1.getValue()), BigDecimal::add);
                }
                // 手动排序确保生成的饼图顺序
                List<String> fixedOrder = Arrays.asList("纯净水", "无糖饮料", "含糖饮料");
                Map<String, BigDecimal> orderedTypeMap = new LinkedHashMap<>();
                for (String type : fixedOrder) {
                    orderedTypeMap.put(type, typeMap.getOrDefault(type, BigDecimal.ZERO));
                }
                // 构建饼图数据
                for (Map.Entry<String, BigDecimal> entry : orderedTypeMap.entrySet()) {
                    // The raw total is the slice value; the pie chart works out each slice's share
                    // itself.
                    float percentage = entry.getValue().floatValue();
                    String label = entry.getKey();
                    pieEntries.add(new PieEntry(percentage, label));
                }
                com.github.mikephil.charting.data.PieDataSet dataSetByUse = new com.github.mikephil.charting.data.PieDataSet(pieEntries, "");
                dataSetByUse.setValueTextColor(act3.getColor(R.color.color_title_2));
                dataSetByUse.setValueTextSize(16.0F);
                dataSetByUse.setDrawValues(false);
                // 手动分配颜色
                List<Integer> colors = new ArrayList<>();
                colors.add(act3.getColor(R.color.color_green)); // 纯净水 - 绿色
                colors.add(act3.getColor(R.color.color_yellow)); // 无糖饮料 - 黄色
                colors.add(act3.getColor(R.color.color_red)); // 含糖饮料 - 红色
                // Colors match slices by index, so this list must keep the same order as
                // fixedOrder.
                dataSetByUse.setColors(colors);
                // n carries the totals and the colors to the legend block below, which reads them
                // back at positions 0 and 1.
                n.add(orderedTypeMap);
                n.add(colors);
                com.github.mikephil.charting.data.PieData data4 = new com.github.mikephil.charting.data.PieData(dataSetByUse);
                pieChart.setRotationEnabled(false);
                pieChart.setData(data4);
                pieChart.setDrawHoleEnabled(true);
                pieChart.setHoleColor(Color.TRANSPARENT);
                // A hole radius of 80 percent of the pie radius draws the pie as a thin ring.
                pieChart.setHoleRadius(80f);
                pieChart.setDrawEntryLabels(false);
                pieChart.setDrawCenterText(false);
                // 隐藏图例
                pieChart.getLegend().setEnabled(false);
                pieChart.invalidate(); // 刷新饼图
                // 饼图说明
                if (n.size() == 2) {
                    List<ChartLegendBean> itemsByUse = new ArrayList<>();
                    act3.getApplicationContext();
                    // The legend list in binding.i gets a new vertical layout manager and a new
                    // adapter on every load.
                    LinearLayoutManager manager = new LinearLayoutManager(act3.getApplicationContext());
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    ((RecyclerView) act3.binding.i).setLayoutManager(manager);
                    Map<String, BigDecimal> dataMap = (Map<String, BigDecimal>) n.get(0);
                    List<Integer> colors2 = (List<Integer>) n.get(1);
                    int i = 0;
                    for (Map.Entry<String, BigDecimal> entry : dataMap.entrySet()) {
                        String label = entry.getKey();
                        BigDecimal amount = entry.getValue();
                        // Each legend row holds the type label, the total as BigDecimal text and
                        // the color at the same index as its slice.
                        itemsByUse.add(new ChartLegendBean(label, amount.toString(), colors2.get(i)));
                        i++;
                    }
                    // MultiItemAdapter4 is created with the number 13 for these legend rows.
                    MultiItemAdapter4 adapter2 = new MultiItemAdapter4(13);
                    adapter2.setList(itemsByUse);
                    ((RecyclerView) act3.binding.i).setAdapter(adapter2);
                }
                // --- 饼图初始化和填充 ---
                PieChart pieChart2 = (PieChart) act3.binding.h;
                // The second pie groups the same records by getName instead of by type.
                List<WaterBean> beans2 = (List<WaterBean>) act3.dataList;
                List n2 = new ArrayList<>();
                List<PieEntry> entries2 = new ArrayList<>();
                // 统计每种饮品的总量
                Map<String, BigDecimal> nameMap = new LinkedHashMap<>();
                for (WaterBean bean : beans2)
                    nameMap.merge(bean.getName(), BigDecimal.valueOf(bean.getValue()), BigDecimal::add);
                // 排序 Map
                if (!nameMap.isEmpty()) {
                    Map<String, BigDecimal> sortedAmountMap;
                    // Sorts names by total, largest first. Keys are already unique, so the toMap
                    // merge function never combines anything, and LinkedHashMap keeps the sorted
                    // order.
                    sortedAmountMap = nameMap.entrySet().stream()
                            .sorted(Map.Entry.<String, BigDecimal>comparingByValue().reversed())
                            .collect(Collectors.toMap(
                                    Map.Entry::getKey,
                                    Map.Entry::getValue,
                                    BigDecimal::add,
                                    LinkedHashMap::new
                            ));
                    // 构建饼图数据
                    for (Map.Entry<String, BigDecimal> entry : sortedAmountMap.entrySet()) {
                        float percentage = entry.getValue().floatValue();
                        String label = entry.getKey();
                        entries2.add(new PieEntry(percentage, label));
                    }
                    com.github.mikephil.charting.data.PieDataSet dataSetByBill2 = new com.github.mikephil.charting.data.PieDataSet(entries2, "");
                    dataSetByBill2.setValueTextColor(act3.getColor(R.color.color_title_2));
                    dataSetByBill2.setValueTextSize(16.0F);
                    dataSetByBill2.setDrawValues(false);
                    // 动态颜色生成
                    List<Integer> colors3 = new ArrayList<>();
                    // One color is needed per name.
                    int n1 = sortedAmountMap.size();
                    // Fourteen fixed hex colors form the palette.
                    String[] mochaColors = {
                            "#f5e0dc", "#f2cdcd", "#f5c2e7", "#cba6f7", "#f38ba8",
                            "#eba0ac", "#fab387", "#f9e2af", "#a6e3a1", "#94e2d5",
                            "#89dceb", "#74c7ec", "#89b4fa", "#b4befe"
                    };

                    // 将字符串颜色值转换为整数并存入列表
                    List<Integer> palette = new ArrayList<>();
                    for (String mochaColor : mochaColors) {
                        palette.add(Color.parseColor(mochaColor));
                    }

                    // Up to 14 names get colors spread evenly across the palette, with step equal
                    // to 13 divided by (n1 - 1). For 3 names, the indices are 0, 7 (6.5 rounded)
                    // and 13. For a single name, step is infinite, 0 times infinity is NaN, and
                    // Math.round(NaN) returns 0, so the first color is used.
                    if (n1 <= palette.size()) {
                        // 如果需求的颜色数量小于等于调色板的颜色数量，均匀选取颜色
                        double step = (double) (palette.size() - 1) / (n1 - 1);
                        for (int i = 0; i < n1; i++) {
                            int index = (int) Math.round(i * step);
                            colors3.add(palette.get(index));
                        }
                    } else {
                        // 如果需求的颜色数量大于调色板的颜色数量
                        // 先添加所有调色板颜色
                        colors3.addAll(palette);
                        // 剩余的用透明色填充
                        int transParentColor = Color.parseColor("#00000000");
                        // With more than 14 names, every extra slice gets a transparent color; 16
                        // names leave the last two slices invisible.
                        for (int i = palette.size(); i < n1; i++) {
                            colors3.add(transParentColor);
                        }
                    }
                    dataSetByBill2.setColors(colors3);
                    // n2 is filled only when at least one name exists. An empty record list
                    // therefore skips both the second pie and its legend and leaves them as they
                    // were.
                    n2.add(sortedAmountMap);
                    n2.add(colors3);
                    com.github.mikephil.charting.data.PieData data5 = new com.github.mikephil.charting.data.PieData(dataSetByBill2);
                    pieChart2.setRotationEnabled(false);
                    pieChart2.setData(data5);
                    pieChart2.setDrawHoleEnabled(true);
                    pieChart2.setHoleColor(Color.TRANSPARENT);
                    pieChart2.setHoleRadius(80f);
                    pieChart2.setDrawEntryLabels(false);
                    pieChart2.setDrawCenterText(false);
                    // 隐藏图例
                    pieChart2.getLegend().setEnabled(false);
                    pieChart2.invalidate(); // 刷新饼图
                }
                // Builds the same kind of legend as the first pie, into binding.j.
                if (n2.size() == 2) {
                    List<ChartLegendBean> itemsByBill2 = new ArrayList<>();
                    act3.getApplicationContext();
                    LinearLayoutManager manager = new LinearLayoutManager(act3.getApplicationContext());
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    ((RecyclerView) act3.binding.j).setLayoutManager(manager);
                    Map<String, BigDecimal> dataMap = (Map<String, BigDecimal>) n2.get(0);
                    List<Integer> colors2 = (List<Integer>) n2.get(1);
                    int i = 0;
                    for (Map.Entry<String, BigDecimal> entry : dataMap.entrySet()) {
                        String label = entry.getKey();
                        BigDecimal amount = entry.getValue();
                        itemsByBill2.add(new ChartLegendBean(label, amount.toString(), colors2.get(i)));
                        i++;
                    }
                    MultiItemAdapter4 adapter2 = new MultiItemAdapter4(13);
                    adapter2.setList(itemsByBill2);
                    ((RecyclerView) act3.binding.j).setAdapter(adapter2);
                }
                // 柱形图
                WaterAnalysisActivity act5 = (WaterAnalysisActivity) target;
                ((BarChart) act5.binding.c).setFitBars(true); // make the x-axis fit exactly all bars
                // 初始化数据
                List<String> weekDays = Arrays.asList("周一", "周二", "周三", "周四", "周五", "周六", "周日");
                // 使用 SimpleDateFormat 解析日期字符串
                DateFormat dateFormatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                // Formats the full Chinese weekday name, such as 星期一, which the switch below maps
                // to the short keys used in weekDays.
                DateFormat dayOfWeekFormatter = new SimpleDateFormat("EEEE", Locale.CHINA); // 获取中文周几
                // 为每种类型创建一个 Map，键是周几，值是总量
                Map<String, BigDecimal>[] typeMapByUse = new Map[3];
                // Three maps, one each for types 0, 1 and 2, each seeded with 0 for all seven days
                // so every lookup below finds a value.
                for (int i = 0; i < 3; i++) {
                    typeMapByUse[i] = new HashMap<>();
                    for (String day : weekDays) {
                        typeMapByUse[i].put(day, BigDecimal.ZERO); // 初始化为零
                    }
                }
                // 遍历每一条记录
                for (WaterBean use : (List<WaterBean>) act5.dataList) {
                    try {
                        // 解析日期并获取周几
                        Date date = dateFormatter2.parse(use.getCreateTime());
                        String day = dayOfWeekFormatter.format(date);

                        // 将中文星期名称映射回你的键名格式
                        day = switch (day) {
                            case "星期一" -> "周一";
                            case "星期二" -> "周二";
                            case "星期三" -> "周三";
                            case "星期四" -> "周四";
                            case "星期五" -> "周五";
                            case "星期六" -> "周六";
                            case "星期日" -> "周日";
                            default -> "";
                        };
                        // Any weekday text outside the switch maps to an empty string, and the
                        // record is skipped.
                        if (!weekDays.contains(day)) continue;
                        BigDecimal value = BigDecimal.valueOf(use.getValue());
                        // 根据类型将数值累加到对应的周几
                        int type = use.getType();
                        // Types outside 0 to 2 are clamped; -1 counts as type 0 and 5 counts as
                        // type 2.
                        if (type < 0) type = 0; // 如果类型小于0则设为0
                        if (type > 2) type = 2; // 如果类型大于2则设为2
                        // Only ParseException is caught here, while the weekday line chart catches
                        // any exception.
                        typeMapByUse[type].put(day, typeMapByUse[type].get(day).add(value));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // 准备数据集
                List<BarEntry> entries3 = new ArrayList<>();
                for (int i = 0; i < weekDays.size(); i++) {
                    String day = weekDays.get(i);
                    float[] values = new float[3];
                    for (int j = 0; j < 3; j++) {
                        values[j] = typeMapByUse[j].get(day).floatValue();
                    }
                    // Adds one stacked bar per weekday at x positions 0 to 6, with the three type
                    // totals as stack values in the order 0, 1, 2.
                    entries3.add(new BarEntry(i, values));
                }
                com.github.mikephil.charting.data.BarDataSet dataSet2 = new com.github.mikephil.charting.data.BarDataSet(entries3, "Water Usage");
                // 设置颜色（绿、黄、红）
                dataSet2.setColors(
                        act5.getColor(R.color.color_green),
                        act5.getColor(R.color.color_yellow),
                        act5.getColor(R.color.color_red)
                );
                // The stack labels and the three colors set above line up with the stack index, so
                // type 0 takes the first color.
                dataSet2.setStackLabels(new String[]{"Type 0", "Type 1", "Type 2"});
                dataSet2.setValueTextColor(act5.getColor(R.color.white));
                dataSet2.setValueTextSize(14.0F);
                // Value labels on the bars are formatted by BillInvestPercentFormatter, built with
                // this activity and 1.
                dataSet2.setValueFormatter(new BillInvestPercentFormatter(act5, 1));
                com.github.mikephil.charting.data.BarData barData = new com.github.mikephil.charting.data.BarData(new com.github.mikephil.charting.data.BarDataSet[]{dataSet2});
                ((BarChart) act5.binding.c).setData(barData);
                // 自定义描述、图例和坐标轴
                ((BarChart) act5.binding.c).getDescription().setEnabled(false);
                com.github.mikephil.charting.components.XAxis xAxis3 = ((BarChart) act5.binding.c).getXAxis();
                // Maps x indices 0 to 6 to the weekDays labels.
                xAxis3.setValueFormatter(new com.github.mikephil.charting.formatter.IndexAxisValueFormatter(weekDays)); // 设置自定义x轴标签
                xAxis3.setGranularity(1f);
                xAxis3.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis3.setTextSize(14.0F);
                xAxis3.setLabelRotationAngle(-45.0F);
                xAxis3.setTextColor(act5.getColor(R.color.color_title_2));
                // 自定义y轴设置
                com.github.mikephil.charting.components.YAxis leftAxis = ((BarChart) act5.binding.c).getAxisLeft();
                leftAxis.setTextSize(14.0F);
                leftAxis.setTextColor(act5.getColor(R.color.color_title_2));
                leftAxis.setAxisMinimum(0.0F);
                ((BarChart) act5.binding.c).getAxisRight().setEnabled(false);
                ((BarChart) act5.binding.c).getLegend().setEnabled(false);
                ((BarChart) act5.binding.c).invalidate();
            }
            default -> {
                // The default list handler, reached by kind 28, fills the stage edit adapter
                // unless the activity is closing or destroyed.
                WorkStageEditActivity self = (WorkStageEditActivity) target;
                if (!self.isFinishing() && !self.isDestroyed())
                    self.adapter.setList(data);
            }
        }
    }

    /**
     * Entry point for successful results. Payload-free kinds go to handleVoidSuccess and list
     * kinds to handleListResult, while kinds 8, 18, 25 and 26 take a single object and are handled
     * inline.
     */
    @Override
    public void onSuccess(Object data) {
        switch (kind) {
            case 4 -> handleVoidSuccess((Void) data);
            case 7 -> handleListResult((List) data);
            case 8 -> {
                SupplementItemBean bean = (SupplementItemBean) data;
                // The returned item is not read; the edit screen reloads its supplement through
                // its own static loader.
                SupplementEditActivity.loadSupplement((SupplementEditActivity) target);
            }
            case 9 -> handleVoidSuccess((Void) data);
            case 11 -> handleListResult((List) data);
            case 14 -> handleVoidSuccess((Void) data);
            case 18 -> {
                // For kind 18, success and failure both run the Runnable stored in
                // RecordingController.value.
                TravelPlanBean bean = (TravelPlanBean) data;
                ((Runnable) ((RecordingController) target).value).run();
            }
            case 19 -> handleVoidSuccess((Void) data);
            case 20 -> handleVoidSuccess((Void) data);
            case 21 -> handleListResult((List) data);
            case 22 -> handleListResult((List) data);
            case 23 -> handleListResult((List) data);
            case 25 -> {
                WaterTempBean bean = (WaterTempBean) data;
                // Redraws only the settings row at the dispatcher's position, then posts a
                // flag-state event through UiHelper.
                CallbackDispatcher self = (CallbackDispatcher) target;
                ((WaterSettingCallback) self.target).activity.adapter.notifyItemChanged(self.position);
                UiHelper.postFlagState(EventBus.getDefault());
            }
            case 26 -> {
                WorkGroupBean bean = (WorkGroupBean) data;
                WorkActivity self = (WorkActivity) target;
                // A null group, or a screen that is closing, leaves the list unchanged.
                if (!self.isFinishing() && !self.isDestroyed() && bean != null) {
                    List<StringPair> items = (List) self.items;
                    // Changes only the first row, and only when its key is project, putting the
                    // group name in as its shown value. A copy of the list is passed so the
                    // adapter receives a new instance.
                    if (!items.isEmpty() && "project".equals(items.get(0).first)) {
                        items.get(0).second = bean.getName();
                        self.adapter.setNewInstance(new ArrayList<>(items));
                    }
                }
            }
            case 27 -> handleVoidSuccess((Void) data);
            case 28 -> handleListResult((List) data);
            // Unknown kinds are treated as successes without a payload.
            default -> handleVoidSuccess((Void) data);
        }
    }

    /**
     * Errors from either interface end in onError3, so both are reported the same way.
     */
    @Override
    public void onError(String msg) {
        onError3(msg);
    }

    @Override
    public void onError3(String msg) {
        // Shows the message as a long toast on the screen tied to the kind. Some kinds add a fixed
        // prefix, kind 20 shows fixed text without the message, and kinds 21 and 22 stay silent.
        switch (kind) {
            case 4 ->
                AppDataUtils.showLongToast((ReviewTodayActivity) ((RecordingController) target).target, msg);
            case 7 ->
                AppDataUtils.showLongToast(((SupplementEditCallback2) target).activity.getApplicationContext(), msg);
            case 8 ->
                AppDataUtils.showLongToast(((SupplementEditActivity) target).getApplicationContext(), msg);
            case 9 ->
                AppDataUtils.showLongToast(((SupplementRequirementEditActivity) target).getApplicationContext(), msg);
            case 11 ->
                AppDataUtils.showLongToast(((TodoAddActivity) target).getApplicationContext(), msg);
            case 14 ->
                AppDataUtils.showLongToast(((TodoDayTagEditActivity) target).getApplicationContext(), msg);
            case 18 ->
                ((Runnable) ((RecordingController) target).value).run();
            case 19 ->
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((TravelPlanAddActivity) ((CallbackDispatcher2) target).target).getApplicationContext(), "删除失败: " + msg);
            case 20 ->
                AppDataUtils.showLongToast(((TravelPlanBrowseActivity) ((ActionDispatcher) ((CallbackDispatcher2) target).target).host).getApplicationContext(), "删除失败");
            case 21, 22 -> {
            }
            case 23 ->
                AppDataUtils.showLongToast(((WaterAnalysisActivity) target).getApplicationContext(), msg);
            case 25 ->
                AppDataUtils.showLongToast(((WaterSettingCallback) ((CallbackDispatcher) target).target).activity.getApplicationContext(), msg);
            case 26 ->
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((WorkActivity) target).getApplicationContext(), "读取项目失败: " + msg);
            case 27 ->
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((WorkStageAddActivity) target).getApplicationContext(), "删除失败: " + msg);
            case 28 ->
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((WorkStageEditActivity) target).getApplicationContext(), "读取阶段失败: " + msg);
            // The default branch both shows a toast and closes the task detail screen, so a
            // failure still leaves that screen.
            default -> {
                WorkTaskDetailHandler h = (WorkTaskDetailHandler) target;
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(h.activity.getApplicationContext(), "删除任务动态失败: " + msg);
                h.activity.finish();
            }
        }
    }

    /**
     * Toggles or selects list items depending on kind. Each branch reads the clicked item from its
     * screen's own adapter, except kind 15, which uses the adapter passed in.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (kind) {
            case 0 -> {
                // Flips the checked flag of a SelectionState row and redraws just that row; kind 2
                // does the same on scheduleAdapter.
                QuickActionHabitActivity activity = (QuickActionHabitActivity) target;
                ((SelectionState) activity.adapter.getData().get(position)).checked = !((SelectionState) activity.adapter.getData().get(position)).checked;
                activity.adapter.notifyItemChanged(position);
            }
            case 2 -> {
                QuickActionSupplementActivity activity = (QuickActionSupplementActivity) target;
                ((SelectionState) activity.scheduleAdapter.getData().get(position)).checked = !((SelectionState) activity.scheduleAdapter.getData().get(position)).checked;
                activity.scheduleAdapter.notifyItemChanged(position);
            }
            case 5 -> {
                SearchContentSortActivity activity = (SearchContentSortActivity) target;
                ((SearchContentSortBean) activity.searchAdapter.getData().get(position))
                        .setSelected(!((SearchContentSortBean) activity.searchAdapter.getData().get(position)).isSelected());
                activity.searchAdapter.notifyItemChanged(position);
            }
            case 10 -> {
                TextTemplateListActivity activity = (TextTemplateListActivity) target;
                // A null template does nothing.
                if (activity.adapter.getData().get(position) == null) return;
                XPopup.Builder builder2 = new XPopup.Builder();
                // Popup options: a shadowed background, destroyed on dismiss, and closable with
                // back.
                Boolean bool = Boolean.TRUE;
                PopupInfo options = builder2.popupInfo;
                options.hasShadowBg = bool;
                options.isDestroyOnDismiss = true;
                options.isDismissOnBackPressed = bool;
                // The popup gets the tapped template and the options built above.
                TextTemplateUseBottomPop bottomPop = new TextTemplateUseBottomPop(activity, (TextTemplateBean) activity.adapter.getData().get(position));
                bottomPop.popupInfo = options;
                bottomPop.show();
            }
            case 12 -> {
                ((TodoDayAIGenerateActivity) target).adapter.getData().get(position).isLine();
            }
            case 13 -> {
                TodoDayTagBatchActivity activity = (TodoDayTagBatchActivity) target;
                TodoDayBean bean = (TodoDayBean) activity.listAdapter.getData().get(position);
                // Null rows are ignored; otherwise the row's selection flips and only that row is
                // redrawn.
                if (bean == null) return;
                bean.setSelected(!bean.isSelected());
                activity.listAdapter.notifyItemChanged(position);
            }
            case 15 -> {
                // Single choice: unchecks every checked row, redrawing only the rows that changed,
                // then checks the tapped one. Tapping the row that is already checked leaves it
                // checked.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (((CheckItemBean) adapter.getData().get(i)).checked) {
                        ((CheckItemBean) adapter.getData().get(i)).checked = false;
                        adapter.notifyItemChanged(i);
                    }
                }
                ((CheckItemBean) adapter.getData().get(position)).checked = true;
                adapter.notifyItemChanged(position);
            }
            default -> {
                // Default branch: marks the tapped travel event as selected by its id. The id also
                // becomes the adapter's keyword, with a null id stored as an empty string, and the
                // whole list is redrawn because any row may change.
                TravelEventTimeActivity activity = (TravelEventTimeActivity) target;
                TravelEventBean bean = (TravelEventBean) activity.adapter.getData().get(position);
                if (bean == null) return;
                String tag = bean.getId();
                activity.selectedEventId = tag;
                MultiTypeAdapter4 eventAdapter = activity.adapter;
                eventAdapter.keyword = tag == null ? "" : tag;
                activity.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Whatever the kind, passes both values to WaterSettingActivity.saveBindGoodsClass, using the
     * settings activity reached through AdapterItemListener and then WaterSettingCallback.
     */
    @Override
    public void onValuesChanged(String a, String b) {
        WaterSettingActivity.saveBindGoodsClass(((WaterSettingCallback) ((AdapterItemListener) target).target).activity, a, b);
    }

    /**
     * Whatever the kind, clears the chosen icon name and shows the default water icon in viewD.
     */
    @Override
    public void execute() {
        QuickActionWaterActivity target = (QuickActionWaterActivity) this.target;
        target.selectedIconName = "";
        target.binding.viewD.setImageResource(R.drawable.icon_water);
    }

    /**
     * Parses the delay text, clamps it to the range 0 to 10000, saves it, copies it to
     * MyAccessibilityService.delayTime and shows it, returning true. For example, 12000 becomes
     * 10000 and -5 becomes 0. Text that is not an integer shows a toast and returns false.
     */
    @Override
    public boolean validate(String input) {
        SettingActivity self = (SettingActivity) target;
        try {
            int v = Integer.parseInt(input);
            if (v < 0) v = 0;
            if (v > 10000) v = 10000;
            // The clamped value is saved under accessibilityServiceDelayTime first and then copied
            // to the service's static delayTime.
            PrefsStore.getInstance(self.getApplicationContext())
                    .putInt(v, "accessibilityServiceDelayTime");
            if (v < 0) MyAccessibilityService.delayTime = 2000;
            else MyAccessibilityService.delayTime = Math.min(v, 10000);
            AppDataUtils.showLongToast(self.getApplicationContext(), "设置成功");
            // The text shows the clamped value, not the raw input.
            self.binding.tvAccessibilityServiceDelayTime.setText("" + v);
            return true;
        } catch (Exception e) {
            AppDataUtils.showLongToast(self.getApplicationContext(), "请输入整数");
        }
        return false;
    }
}
