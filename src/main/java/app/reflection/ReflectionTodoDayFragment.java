package app.reflection;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MultiItemAdapter;
import com.quasavik.mylibrary.bean.AnalysisItem;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.widget.CircleProgressView;

import app.dispatch.UiHelper;
import app.family.CallbackDispatcher;
import app.localdata.LocalDataUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ReflectionTodoDayFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;
    /**
     * year and month are the month shown. initialYear and initialMonth hold the month that was
     * current at view creation and decide which query path loadTodos takes.
     */
    public int year, month, initialYear, initialMonth;
    public MultiItemAdapter todoAdapter;
    public PieChart pieChart;
    public RecyclerView recyclerView;
    public CircleProgressView progressView;
    public TextView countText, rateText;

    /**
     * Gives the year, a hyphen and a two-digit month: month 3 becomes "03" and month 11 stays
     * "11".
     */
    public final String monthKey() {
        return year + "-" + (month < 10 ? "0" + month : month);
    }

    /**
     * Must run after onViewCreated, which binds every view written here. A status of 1 counts as
     * completed.
     */
    public final void loadTodos() {
        ArrayList<TodoDayBean> data;
        // The current month is read from its first day up to today, ordered by creation time and
        // then position. That order becomes the insertion order of the name maps below and decides
        // ties when sorting.
        if (year == initialYear && month == initialMonth) {
            AppDatabaseHelper helper = new AppDatabaseHelper(getContext());
            SQLiteDatabase db = helper.getReadableDatabase();
            String[] projection = {"id", "name", "status", "priority", "label", "create_time", "position"};
            String selection = "create_time >= ? AND create_time <= ?";
            Calendar cal = Calendar.getInstance();
            // Only the day moves; year and month stay at today's, which matches the initial month
            // this branch requires.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            String startDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
            String endDate = AppUtils.todayDate();
            String[] selectionArgs = {startDate, endDate};
            String sortOrder = "create_time ASC, position ASC";
            Cursor cursor = db.query("todo_day", projection, selection, selectionArgs, null, null, sortOrder);
            data = new ArrayList<>();
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                int priority = cursor.getInt(cursor.getColumnIndexOrThrow("priority"));
                int label = cursor.getInt(cursor.getColumnIndexOrThrow("label"));
                String createTime = cursor.getString(cursor.getColumnIndexOrThrow("create_time"));
                int position = cursor.getInt(cursor.getColumnIndexOrThrow("position"));

                data.add(new TodoDayBean(id, name, status, priority, label, createTime, position));
            }
            cursor.close();
            helper.close();
        } else {
            // Other months are fetched with the key from monthKey.
            data = LocalDataUtils.queryTodoDaysBasicByDate(getContext(), monthKey());
        }
        int total = data.size();
        int completed = (int) data.stream().filter(t -> t.getStatus() == 1).count();
        float ratio = total == 0 ? 0 : (completed * 100f / total);
        countText.setText("共有 " + total + " 个事项，完成 " + completed + " 个。");
        rateText.setText(total == 0 ? " 0%" : Math.round(completed * 100.0 / total) + "%");
        progressView.setProgress(ratio);

        // 分组：按name聚合，统计总数
        PieChart pie = pieChart;
        ArrayList<Object> result = new ArrayList<>();
        ArrayList<PieEntry> entries = new ArrayList<>();
        LinkedHashMap<String, Integer> nameCountMap = new LinkedHashMap<>();
        LinkedHashMap<String, Integer> nameDoneCountMap = new LinkedHashMap<>();
        for (TodoDayBean t : data) {
            String name = t.getName();
            int count = nameCountMap.getOrDefault(name, 0);
            nameCountMap.put(name, count + 1);
            if (t.getStatus() == 1) {
                int doneCount = nameDoneCountMap.getOrDefault(name, 0);
                nameDoneCountMap.put(name, doneCount + 1);
            }
        }

        if (!nameCountMap.isEmpty()) {
            // 对nameCountMap按总数降序排列
            LinkedHashMap<String, Integer> sortedNameCountMap = nameCountMap.entrySet()
                    .stream()
                    .sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                    .collect(Collectors.toMap(
                            Map.Entry::getKey,
                            Map.Entry::getValue,
                            (first, second) -> first,
                            LinkedHashMap::new
                    ));

            // 使用排序后的Map
            for (Map.Entry<String, Integer> entry : sortedNameCountMap.entrySet()) {
                String name = entry.getKey();
                float value = entry.getValue();
                // Only names seen more than once get a slice label; names that occur once get an
                // unlabeled slice.
                String label = entry.getValue() > 1 ? name : "";
                entries.add(new PieEntry(value, label));
            }

            // 使用排序后的数据创建数据集
            com.github.mikephil.charting.data.PieDataSet dataSet = new com.github.mikephil.charting.data.PieDataSet(entries, "");
            dataSet.setValueTextColor(this.getContext().getColor(R.color.color_title_2)); // 设置颜色
            dataSet.setValueTextSize(16f); // 设置文字大小
            // Slice values are hidden, so the value text color and size set above have no visible
            // effect while this stays false.
            dataSet.setDrawValues(false);

            int count = sortedNameCountMap.size();
            ArrayList<Integer> baseColors = new ArrayList<>();
            UiHelper.addParsedColors("#f5e0dc", baseColors, "#f2cdcd", "#f5c2e7", "#cba6f7");
            UiHelper.addParsedColors("#f38ba8", baseColors, "#eba0ac", "#fab387", "#f9e2af");
            UiHelper.addParsedColors("#a6e3a1", baseColors, "#94e2d5", "#89dceb", "#74c7ec");
            baseColors.add(Color.parseColor("#89b4fa"));
            baseColors.add(Color.parseColor("#b4befe"));

            // 按事项数量从基础色中取色，不够时用透明色补足
            List<Integer> colors = new ArrayList<>();
            // When there are no more names than base colors, the indices are spread evenly from
            // the first color to the last: with 10 base colors and 4 names the step is 3, giving
            // 0, 3, 6 and 9. With one name the step is an infinite double, 0 times it is NaN, and
            // Math.round(NaN) is 0, so the first color is used. Names beyond the base list get
            // transparent colors.
            if (count <= baseColors.size()) {
                // 等间隔取baseColors
                double step = (double) (baseColors.size() - 1) / (count - 1);
                for (int i = 0; i < count; i++) {
                    int idx = (int) Math.round(i * step);
                    colors.add(baseColors.get(idx));
                }
            } else {
                colors.addAll(baseColors);
                int transparent = Color.parseColor("#00000000");
                for (int i = baseColors.size(); i < count; i++) {
                    colors.add(transparent);
                }
            }
            dataSet.setColors(colors);

            // Stored in the order map, colors, done map; the list update below reads them back at
            // indices 0, 1 and 2.
            result.add(sortedNameCountMap); // 使用排序后的Map
            result.add(colors);
            result.add(nameDoneCountMap);

            // 设置数据集和样式
            com.github.mikephil.charting.data.PieData pieData = new com.github.mikephil.charting.data.PieData(dataSet);
            pie.setRotationEnabled(false); // 禁止旋转
            pie.setData(pieData);
            pie.setDrawHoleEnabled(false); // 不显示中心孔
            pie.setDrawCenterText(true);
            pie.setCenterText("");
            pie.setCenterTextSize(20f); // 设置中间文字的大小
            pie.setCenterTextColor(this.getContext().getColor(R.color.color_title_2));
            pie.getLegend().setEnabled(false); // 不显示图例
            pie.invalidate(); // 刷新图表
        } else {
            pie.clear();
            pie.setNoDataText("暂无数据");
            pie.setDrawCenterText(true);
            pie.setCenterText("");
            pie.getLegend().setEnabled(false); // 不显示图例
            pie.invalidate(); // 刷新图表
        }

        // 更新事项列表
        if (result.size() == 3) {
            ArrayList<AnalysisItem> items = new ArrayList<>();
            Map<String, Integer> nameCountMapData = (Map<String, Integer>) result.get(0);
            List<Integer> colorsData = (List<Integer>) result.get(1);
            Map<String, Integer> nameDoneCountMapData = (Map<String, Integer>) result.get(2);
            int index = 0;
            for (Map.Entry<String, Integer> entry : nameCountMapData.entrySet()) {
                String name = entry.getKey();
                int totalCount = entry.getValue();
                // index walks the sorted map in the same order the colors were assigned, so each
                // row matches its slice.
                int color = colorsData.get(index);
                String countStr;
                if (nameDoneCountMapData.containsKey(name)) {
                    int doneCount = nameDoneCountMapData.get(name);
                    countStr = doneCount + "/" + totalCount;
                } else {
                    countStr = "0/" + totalCount;
                }
                items.add(new AnalysisItem(name, countStr, color));
                index++;
            }
            todoAdapter.setList(items);
        } else {
            // 如果没有数据，清空事项列表
            todoAdapter.setList(new ArrayList<>());
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reflection_month_todo_day, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        LinearLayout llMonth = view.findViewById(R.id.ll_month);
        pieChart = view.findViewById(R.id.pie_chart);
        countText = view.findViewById(R.id.tv_count);
        rateText = view.findViewById(R.id.tv_completed_rate);
        recyclerView = view.findViewById(R.id.recycler_view);
        progressView = view.findViewById(R.id.circle_progress_completed);

        pieChart.setNoDataText("");                   // 禁止显示“无数据”文本
        pieChart.getDescription().setEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        todoAdapter = new MultiItemAdapter(14);
        todoAdapter.setOnItemClickListener(new CallbackDispatcher(this, 20));
        recyclerView.setAdapter(todoAdapter);

        // The shown month and the initial month both start as today's, so the first load takes the
        // direct database path.
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;
        initialYear = year;
        initialMonth = month;
        loadTodos();
    }
}
