/*
 * Draws a saved statistic as a ring chart whose centre shows the sum of all values. Parsed
 * label/value pairs become slices, sorted with SortComparator(1) and coloured by
 * BillAnalysisActivity.buildColors for the slice count. With no pairs the chart is cleared
 * instead. The list icon's throttled tap goes to PopTaskConsumer with this popup, the context and
 * the bean.
 */
package com.quasavik.mylibrary.pop;

import static app.disposal.HabitUtils.clicksOf;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieData;
import com.quasavik.mylibrary.activity.BillAnalysisActivity;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.DataViewBean;
import app.localdata.LocalDataUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

/**
 * 饼状图
 */
public class DataViewPiePop extends BasePopupWindow {
    public static final int NONE;

    static {
        NONE = 0;
    }

    public DataViewPiePop(Context context, DataViewBean bean) {
        super(context);
        setContentView(R.layout.pop_data_view_pie);

        //名称
        ((TextView) findViewById(R.id.tv_name)).setText(bean.getName());

        //统计图展示
        PieChart pieChart = findViewById(R.id.pie_chart);
        //默认提示，避免显示空的
        pieChart.setNoDataText("");
        //禁用描述信息
        pieChart.getDescription().setEnabled(false);

        //设置数据
        List<String> entryLabels = new ArrayList<>();
        List<Double> data = new ArrayList<>();
        for (Map.Entry<String, Double> entry : LocalDataUtils.parseKeyValueMap(bean.getData()).entrySet()) {
            entryLabels.add(entry.getKey());
            data.add(entry.getValue());
        }
        //可以绘制
        if (entryLabels.size() == data.size() && !entryLabels.isEmpty()) {
            List<PieEntry> entries = new ArrayList<>();
            BigDecimal totalData = BigDecimal.ZERO;
            for (int i = 0; i < entryLabels.size(); i++) {
                String label = entryLabels.get(i);

                Double d = data.get(i);
                // A null value counts as 0, so it adds nothing to the total but still gets a
                // slice.
                d = d != null ? d : 0d;
                // BigDecimal.valueOf uses the double's shortest decimal text, so summing 0.1 and
                // 0.2 gives 0.3 exactly.
                BigDecimal addData = BigDecimal.valueOf(d);
                totalData = totalData.add(addData);

                entries.add(new PieEntry(addData.floatValue(), label));
            }

            // Sorting happens after the total is taken, so it changes only slice order and which
            // colour each slice gets.
            Collections.sort(entries, new SortComparator(1));

            PieDataSet pieDataSetWrapper = new PieDataSet(entries, "");
            //设置标签颜色
            pieDataSetWrapper.setValueTextColor(getContext().getColor(R.color.color_title_2));
            //设置标签大小
            pieDataSetWrapper.setValueTextSize(16f);
            // Slice values are not drawn; the only text is the centre total.
            pieDataSetWrapper.setDrawValues(false);
            //着色
            pieDataSetWrapper.setColors(BillAnalysisActivity.buildColors(entries.size()));

            PieData pieDataWrapper = new PieData(pieDataSetWrapper);
            //禁用旋转
            pieChart.setRotationEnabled(false);
            // Hole radius 80 leaves a thin ring. The centre text is the BigDecimal sum, so values
            // 3.0 and 4.5 show 7.5.
            pieChart.setData(pieDataWrapper);
            //设置为环形
            pieChart.setDrawHoleEnabled(true);
            //设置环形的颜色
            pieChart.setHoleColor(Color.TRANSPARENT);
            //设置环形的半径
            pieChart.setHoleRadius(80f);
            //是否绘制饼图上的文字
            pieChart.setDrawEntryLabels(false);
            //绘制中心文本
            pieChart.setDrawCenterText(true);
            //中心文本为总数
            pieChart.setCenterText(totalData.toString());
            //设置字体大小
            pieChart.setCenterTextSize(20f);
            //颜色
            pieChart.setCenterTextColor(getContext().getColor(R.color.color_title_2));
            //禁用图例
            pieChart.getLegend().setEnabled(false);

            //刷新绑定数据
            pieChart.invalidate();
        } else {
            //没有数据
            pieChart.clear();
            //刷新绑定数据
            pieChart.invalidate();
        }

        //切换
        clicksOf(findViewById(R.id.iv_list)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new PopTaskConsumer(this, 0, context, bean));
    }
}
