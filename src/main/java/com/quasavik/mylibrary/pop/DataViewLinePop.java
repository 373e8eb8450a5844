/*
 * Draws a saved statistic as a smoothed line chart. The bean's data string is parsed into a
 * label-to-value map, whose labels become x-axis text and whose values become points at x = 0, 1,
 * 2 and so on. All chart setup sits inside the size check, and the empty no-data text keeps the
 * chart blank when no data is set. The list icon's throttled tap goes to a handler given this
 * popup, code 28, the context and the bean.
 */
package com.quasavik.mylibrary.pop;

import static app.disposal.HabitUtils.clicksOf;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ChartAxisLabelFormatter;
import com.quasavik.mylibrary.bean.DataViewBean;
import app.localdata.LocalDataUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

/**
 * 数据统计折线图
 */
public class DataViewLinePop extends BasePopupWindow {
    public static final int NONE;
    /** The name androidx.media3.session.o0_2 reads (= NONE). */
    public static final int DEFAULT_FLAG = 0;

    static {
        NONE = 0;
    }

    public DataViewLinePop(Context context, DataViewBean bean) {
        super(context);
        setContentView(R.layout.pop_data_view_line);

        //名称
        ((TextView) findViewById(R.id.tv_name)).setText(bean.getName());
        //统计图展示
        LineChart lineChart = findViewById(R.id.line_chart);
        //默认提示，避免显示空的
        lineChart.setNoDataText("");

        //设置数据
        List<String> xLabels = new ArrayList<>();
        List<Double> data = new ArrayList<>();
        // The map's iteration order fixes both the label order and the x positions.
        for (Map.Entry<String, Double> entry : LocalDataUtils.parseKeyValueMap(bean.getData()).entrySet()) {
            xLabels.add(entry.getKey());
            data.add(entry.getValue());
        }

        lineChart.setExtraBottomOffset(15);
        // Both lists are filled in the same loop, so their sizes match. An empty map also enters
        // this branch, with zero entries.
        if (xLabels.size() == data.size()) {
            List<Entry> entries = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                // Index i becomes the x value, so pairs Jan=3.0 and Feb=5.0 become points (0,3)
                // and (1,5). Values are narrowed from double to float.
                entries.add(new Entry(i, data.get(i).floatValue()));
            }

            LineDataSet lineDataSet = new LineDataSet(entries, "");
            // Cubic Bézier mode smooths the line between points. The fill drawable set further
            // down paints the area under the line, and invalidate redraws the chart with it.
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            //线条宽度
            lineDataSet.setLineWidth(2f);
            //折线颜色
            lineDataSet.setColor(getContext().getColor(R.color.color_blue));
            //是否绘制面积底部的颜色
            lineDataSet.setDrawFilled(true);
            //面积底部的颜色
            lineDataSet.setValueTextColor(getContext().getColor(R.color.color_translate));
            //绑定数据
            LineData lineData = new LineData(new LineDataSet[]{lineDataSet});
            lineChart.setData(lineData);

            //禁用图例
            lineChart.getLegend().setEnabled(false);
            //禁用描述信息
            lineChart.getDescription().setEnabled(false);

            //底部x轴信息
            XAxis xAxis = lineChart.getXAxis();
            //标签文本
            xAxis.setValueFormatter(new ChartAxisLabelFormatter(this, xLabels, 11));
            // The formatter turns x positions back into xLabels text. A granularity of 1 stops
            // labels at fractional x such as 0.5, which has no label.
            xAxis.setGranularity(1f);
            //x轴显示在底部
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            //字体大小
            xAxis.setTextSize(14f);
            //标签角度
            xAxis.setLabelRotationAngle(-45f);
            //文本颜色
            xAxis.setTextColor(getContext().getColor(R.color.color_title_2));

            //左边y轴信息
            YAxis leftAxis = lineChart.getAxisLeft();
            //字体大小
            leftAxis.setTextSize(14f);
            //最小值
            leftAxis.setAxisMinimum(0f);
            //y轴颜色
            leftAxis.setTextColor(getContext().getColor(R.color.color_title_2));
            //显示4个标签
            leftAxis.setLabelCount(4);
            // Y starts at 0 and uses about 4 labels. Whole-number steps keep the labels free of
            // fractions.
            leftAxis.setGranularity(1f);

            //禁用右边y轴信息
            lineChart.getAxisRight().setEnabled(false);

            //设置面积底部颜色
            lineDataSet.setFillDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gradient_bill_analysis_blue));
            //刷新绑定数据
            lineChart.invalidate();
        }

        //切换
        clicksOf(findViewById(R.id.iv_list)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new androidx.media3.session.o0_2(this, 28, context, bean));
    }
}
