/*
 * Bottom sheet that sums up how the time for the `week` value is split across calendar entries, as
 * a minutes text and as a strip of coloured time blocks. `weekBeans`, `week` and `mode` are public
 * fields that are never assigned here, so callers set them before showing. `onShow` binds the
 * views and writes the minutes text. It then wires three throttled click targets, loads the saved
 * `distributeType` and finally calls `updateTimeBlocks`, which is the only path that fills the
 * block view and list. `mode` 0 draws only the strip; any other `mode` also fills the list and
 * colours entries from a fixed fourteen-colour palette. `distributeType` 0 totals time, 1 keeps
 * single blocks in sorted order, and 2 lays blocks over a full 24-hour day with gray fillers.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.HourValueFunction;
import com.quasavik.mylibrary.activity.SortByCountComparator;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.widget.TimeBlock;
import com.quasavik.mylibrary.widget.TimeBlockView;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import adapters.CalendarDistributeAdapter;
import data.SettingsStore;
import util.AppUtils;

public class CalendarDistributeBottomPop extends BottomPopupView {
    public static final int DEFAULT_VALUE;
    public RecyclerView recyclerView;
    public CalendarDistributeAdapter adapter;
    public TimeBlockView timeBlockView;
    public FrameLayout typeLayout;
    public TextView typeText;
    public TextView dataType0Text;
    public TextView dataType1Text;
    /**
     * Read as `CalendarWeekBean` entries. `onShow` iterates it without a null check, so it must be
     * set before the popup is shown.
     */
    public List weekBeans;
    public ArrayList itemList;
    /**
     * 0 shows only the block strip and hides the list; any other value also shows the list with
     * per-name colours.
     */
    public int mode;
    /**
     * Compared with each position's `getWeek()`. Only matching positions count toward the text
     * summary and the non-zero `mode` branches.
     */
    public int week;
    /**
     * Loaded from settings in `onShow`. A stored value other than 0, 1 or 2 gets the third label
     * but matches no branch in `updateTimeBlocks`, so the blocks stay as they were.
     */
    public int distributeType;

    static {
        DEFAULT_VALUE = 0;
    }

    public CalendarDistributeBottomPop(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_calendar_distribute_bottom;
    }

    /**
     * All binding happens here, so it reruns whenever `onShow` runs, creating a new adapter and
     * new click subscriptions each time.
     */
    @Override
    public final void onShow() {
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CalendarDistributeAdapter(9, 0);
        recyclerView.setAdapter(adapter);
        // Builds one name, minutes entry per bean that has time on `week`. For example, positions
        // of 1.5 h and 0.25 h sum to 1.75 h.
        StringBuilder dataTimeBuilder = new StringBuilder();
        for (CalendarWeekBean weekBean : (List<CalendarWeekBean>) weekBeans) {
            double weekCount = 0.0;
            for (CalendarWeekBean.PositionBean position : weekBean.getPositions()) {
                if (position.getWeek() == week) {
                    weekCount = weekCount + position.getHour();
                }
            }
            // Zero totals are skipped, so the text is empty when nothing matches. Beans sharing a
            // name are listed separately here, unlike the merged totals in `updateTimeBlocks`.
            if (weekCount > 0) {
                dataTimeBuilder.append(weekBean.getName());
                dataTimeBuilder.append("：");
                // Hours become minutes by truncation, not rounding: 1.75 h gives 105, and 0.33 h
                // gives `(int) 19.8` = 19.
                dataTimeBuilder.append((int) (weekCount * 60));
                dataTimeBuilder.append("分钟；");
            }
        }
        TextView textView = findViewById(R.id.tv_text);
        textView.setText(dataTimeBuilder.toString());
        timeBlockView = findViewById(R.id.time_block_view);
        typeLayout = findViewById(R.id.fl_type);
        typeText = findViewById(R.id.tv_type);
        dataType0Text = findViewById(R.id.tv_data_type_0);
        dataType1Text = findViewById(R.id.tv_data_type_1);
        // `throttleFirst` keeps only the first click in each 300 ms window. The integers 0, 1 and
        // 2 distinguish the three subscriptions that share one listener class.
        app.disposal.HabitUtils.clicks(typeLayout).throttleFirst(300,TimeUnit.MILLISECONDS).subscribe(new CalendarDistributeClickListener(this,0));
        app.disposal.HabitUtils.clicks(dataType0Text).throttleFirst(300,TimeUnit.MILLISECONDS).subscribe(new CalendarDistributeClickListener(this,1));
        app.disposal.HabitUtils.clicks(dataType1Text).throttleFirst(300,TimeUnit.MILLISECONDS).subscribe(new CalendarDistributeClickListener(this,2));
        itemList = AppUtils.loadItems(getContext());
        // Saved choice under `calendarDistributeType`, 0 when absent. It picks both the label
        // below and the branch in `updateTimeBlocks`.
        distributeType = SettingsStore.getInstance(getContext()).getInt("calendarDistributeType",0);
        if (distributeType == 0) {
            typeText.setText("按占比");
        } else if (distributeType == 1) {
            typeText.setText("按时间");
        } else {
            typeText.setText("按一天");
        }
        // Called last because it reads `recyclerView`, `timeBlockView` and `distributeType`, all
        // assigned above.
        updateTimeBlocks();
    }

    //更新时间块
    public final void updateTimeBlocks() {
        // Depends on `onShow` having run, since `recyclerView` and `timeBlockView` are only
        // assigned there.
        if (mode == 0) {
            recyclerView.setVisibility(View.GONE);
            // Flattens `weekBeans` through the given stream function into one list; the branches
            // below cast its elements to `TimeBlock`.
            List allBlocks = (List) weekBeans.stream().flatMap(new com.google.common.collect.c4_2(this, 2)).collect(Collectors.toList());
            if (distributeType == 0) {
                // Totals the values from `HourValueFunction(4)` per key from `BlockNameFunction`.
                // The map is handed to `SortByCountComparator`, which orders the flattened blocks.
                Map nameHoursMap = (Map) allBlocks.stream()
                        .collect(Collectors.groupingBy(new BlockNameFunction(0), Collectors.summingDouble(new HourValueFunction(4))));
                List sortedBlocks = (List) allBlocks.stream()
                        .sorted(new SortByCountComparator(1, nameHoursMap))
                        .collect(Collectors.toList());
                timeBlockView.setTimeBlocks(sortedBlocks);
            } else if (distributeType == 1) {
                // Single blocks ordered ascending by the double that `HourValueFunction(5)`
                // extracts.
                List sortedBlocks = (List) allBlocks.stream()
                        .sorted(Comparator.comparingDouble(new HourValueFunction(5)))
                        .collect(Collectors.toList());
                timeBlockView.setTimeBlocks(sortedBlocks);
            } else if (distributeType == 2) {
                // Walks the 96 quarter-hour slots of a day (96 × 0.25 h = 24 h). Each slot takes
                // the first block `QuarterStartFilter` accepts for it, else a 0.25 h gray block
                // starting at slot / 4 hours (slot 10 gives 2.5).
                List<TimeBlock> fullDayBlocks = new ArrayList<>();
                for (int i = 0; i < 96; i++) {
                    int finalI = i;
                    TimeBlock block = (TimeBlock) allBlocks.stream()
                            .filter(new QuarterStartFilter(finalI))
                            .findFirst()
                            .orElse(new TimeBlock(Color.GRAY, (double) finalI / 4, 0.25));
                    // Then `i` skips the block's quarters: a 1.5 h block at slot 8 sets `i` to 8 +
                    // 6 - 1 = 13, and `i++` makes 14. Durations under 0.25 h truncate to 0 and are
                    // raised to 1, so the walk always advances.
                    fullDayBlocks.add(block);
                    // skip the quarter hours covered by this block
                    i = Math.max((int) (block.duration * 4), 1) - 1 + i;
                }
                timeBlockView.setTimeBlocks(fullDayBlocks);
            }
        } else {
            // Non-zero `mode` shows the list too; each branch below colours blocks by name from
            // this palette.
            recyclerView.setVisibility(View.VISIBLE);
            List<Integer> colorList = new ArrayList<>();
            colorList.add(Color.parseColor("#f5e0dc"));
            colorList.add(Color.parseColor("#f2cdcd"));
            colorList.add(Color.parseColor("#f5c2e7"));
            colorList.add(Color.parseColor("#cba6f7"));
            colorList.add(Color.parseColor("#f38ba8"));
            colorList.add(Color.parseColor("#eba0ac"));
            colorList.add(Color.parseColor("#fab387"));
            colorList.add(Color.parseColor("#f9e2af"));
            colorList.add(Color.parseColor("#a6e3a1"));
            colorList.add(Color.parseColor("#94e2d5"));
            colorList.add(Color.parseColor("#89dceb"));
            colorList.add(Color.parseColor("#74c7ec"));
            colorList.add(Color.parseColor("#89b4fa"));
            colorList.add(Color.parseColor("#b4befe"));
            List<TimeBlock> blocks = new ArrayList<>();
            if (distributeType == 0) {
                // Totals are kept as quarter-hour counts per name, merging beans with the same
                // name. Each position adds hour / 0.25 and the running sum is truncated, so 1.0 h
                // then 0.3 h gives 4, then `(int)(4 + 1.2)` = 5, shown as 1.25 h.
                Map<String, Integer> nameCountMap = new HashMap<>();
                for (int i = 0; i < weekBeans.size(); i++) {
                    int count = 0;
                    for (int j = 0; j < ((CalendarWeekBean) weekBeans.get(i)).getPositions().size(); j++) {
                        if (((CalendarWeekBean) weekBeans.get(i)).getPositions().get(j).getWeek() == week) {
                            count = (int) ((count + (((CalendarWeekBean) weekBeans.get(i)).getPositions().get(j).getHour() / 0.25)));
                        }
                    }
                    if (count > 0) {
                        if (nameCountMap.containsKey(((CalendarWeekBean) weekBeans.get(i)).getName())) {
                            nameCountMap.put(((CalendarWeekBean) weekBeans.get(i)).getName(), nameCountMap.get(((CalendarWeekBean) weekBeans.get(i)).getName()) + count);
                        } else {
                            nameCountMap.put(((CalendarWeekBean) weekBeans.get(i)).getName(), count);
                        }
                    }
                }
                // Largest count first, so the busiest name gets the first palette colour.
                List<Map.Entry<String, Integer>> sortedNameCounts = nameCountMap.entrySet().stream()
                        .sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                        .collect(Collectors.toList());
                int colorIndex = 0;
                int gap;
                // `gap` spreads colours over the palette: 3 names give 14 / 3 = 4, i.e. indices 0,
                // 4, 8. More than 14 names give a quotient of 0, so `gap` falls back to 1, and an
                // empty list also takes 1 instead of dividing by zero.
                if (!sortedNameCounts.isEmpty() && colorList.size() / sortedNameCounts.size() != 0) {
                    gap = colorList.size() / sortedNameCounts.size();
                } else {
                    gap = 1;
                }
                for (Map.Entry<String, Integer> entry : sortedNameCounts) {
                    int color;
                    // Indices past the palette end get colour 0; with `gap` 1 this starts at the
                    // fifteenth name.
                    if (colorIndex < colorList.size()) {
                        color = colorList.get(colorIndex);
                    } else {
                        color = 0;
                    }
                    colorIndex = colorIndex + gap;
                    String name = entry.getKey();
                    int count = entry.getValue();
                    // Each summary block starts at 0 and lasts count quarter hours, so a count of
                    // 5 becomes 1.25.
                    TimeBlock block = new TimeBlock(0, (count * 0.25), color, name);
                    blocks.add(block);
                }
                // The list and the strip receive the same summary blocks.
                adapter.N(blocks);
                timeBlockView.setTimeBlocks(blocks);
            } else if (distributeType == 1) {
                // One block per matching position, keeping its own start and length; the colour is
                // filled in further down.
                for (int i = 0; i < weekBeans.size(); i++) {
                    for (int j = 0; j < ((CalendarWeekBean) weekBeans.get(i)).getPositions().size(); j++) {
                        if (((CalendarWeekBean) weekBeans.get(i)).getPositions().get(j).getWeek() == week) {
                            String name = ((CalendarWeekBean) weekBeans.get(i)).getName();
                            double position = ((CalendarWeekBean) weekBeans.get(i)).getPositions().get(j).getHourPosition();
                            double hour = ((CalendarWeekBean) weekBeans.get(i)).getPositions().get(j).getHour();
                            TimeBlock block = new TimeBlock(position, hour, 0, name);
                            blocks.add(block);
                        }
                    }
                }
                Map<String, Integer> colorMap = new HashMap<>();
                blocks.sort(Comparator.comparingDouble(new HourValueFunction(6)));
                // The first block met for each name, in sorted order, becomes that name's single
                // list row.
                List<TimeBlock> nameList = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (TimeBlock block : blocks) {
                    if (!names.contains(block.getName())) {
                        names.add(block.getName());
                        nameList.add(block);
                    }
                }
                int colorIndex = 0;
                int gap;
                // Same `gap` rule as in the summary branch.
                if (!nameList.isEmpty() && colorList.size() / nameList.size() != 0) {
                    gap = colorList.size() / nameList.size();

                } else {
                    gap = 1;
                }
                // Colours go to names in order of first appearance. `nameList` holds these same
                // block objects, so its rows get their colours here even though the list was built
                // earlier.
                for (TimeBlock block : blocks) {
                    String name = block.getName();
                    if (!colorMap.containsKey(name)) {
                        int color;
                        if (colorIndex < colorList.size()) {
                            color = colorList.get(colorIndex);
                        } else {
                            color = 0;
                        }
                        colorIndex = colorIndex + gap;
                        colorMap.put(name, color);
                    }
                    block.color = colorMap.get(name);
                }
                adapter.N(nameList);
                timeBlockView.setTimeBlocks(blocks);
            } else if (distributeType == 2) {
                // Same block building and colouring as `distributeType` 1, with a different sort
                // key and gray fillers added afterwards.
                for (int i = 0; i < weekBeans.size(); i++) {
                    for (int j = 0; j < ((CalendarWeekBean) weekBeans.get(i)).getPositions().size(); j++) {
                        if (((CalendarWeekBean) weekBeans.get(i)).getPositions().get(j).getWeek() == week) {
                            String name = ((CalendarWeekBean) weekBeans.get(i)).getName();
                            double position = ((CalendarWeekBean) weekBeans.get(i)).getPositions().get(j).getHourPosition();
                            double hour = ((CalendarWeekBean) weekBeans.get(i)).getPositions().get(j).getHour();
                            TimeBlock block = new TimeBlock(position, hour, 0, name);
                            blocks.add(block);
                        }
                    }
                }
                Map<String, Integer> colorMap = new HashMap<>();
                blocks.sort(Comparator.comparingDouble(new HourValueFunction(7)));
                List<TimeBlock> nameList = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (TimeBlock block : blocks) {
                    if (!names.contains(block.getName())) {
                        names.add(block.getName());
                        nameList.add(block);
                    }
                }
                int colorIndex = 0;
                int gap;
                if (!nameList.isEmpty() && colorList.size() / nameList.size() != 0) {
                    gap = colorList.size() / nameList.size();

                } else {
                    gap = 1;
                }
                for (TimeBlock block : blocks) {
                    String name = block.getName();
                    if (!colorMap.containsKey(name)) {
                        int color;
                        if (colorIndex < colorList.size()) {
                            color = colorList.get(colorIndex);
                        } else {
                            color = 0;
                        }
                        colorIndex = colorIndex + gap;
                        colorMap.put(name, color);
                    }
                    block.color = colorMap.get(name);
                }
                // Fills gaps with gray blocks, expecting ascending start order. Blocks at 8–9 and
                // 10–11.5 give gray 0–8, block, gray 9–10, block, gray 11.5–24. A block starting
                // at or before the previous end gets no filler, and `currentEndTime` becomes its
                // own end.
                double currentEndTime = 0;
                List<TimeBlock> totalBlocks = new ArrayList<>();
                for (TimeBlock block : blocks) {
                    double start = block.startHour;
                    if (start > currentEndTime) {
                        totalBlocks.add(new TimeBlock(Color.GRAY, currentEndTime, start - currentEndTime));
                    }
                    totalBlocks.add(block);
                    currentEndTime = block.startHour + block.duration;
                }
                // Tail filler up to hour 24; with no blocks at all this is one gray 0–24 block.
                if (currentEndTime < 24) {
                    totalBlocks.add(new TimeBlock(Color.GRAY, currentEndTime, 24 - currentEndTime));
                }
                // The list gets one block per name while the view gets the whole day, fillers
                // included.
                adapter.N(nameList);
                timeBlockView.setTimeBlocks(totalBlocks);
            }
        }
    }
}
