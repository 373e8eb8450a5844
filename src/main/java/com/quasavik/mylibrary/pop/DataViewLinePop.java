package com.quasavik.mylibrary.pop;

import static app.disposal.HabitUtils.clicksOf;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import chart.component.XAxis;
import chart.component.YAxis;
import chartdata.LineData;
import chartdata.LineDataSet;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis$XAxisPosition;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet$Mode;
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

    static {
        NONE = 0;
    }

    public DataViewLinePop(Context context, DataViewBean bean) {
        super(context);
        o(R.layout.pop_data_view_line);

        //名称
        ((TextView) f(R.id.tv_name)).setText(bean.getName());
        //统计图展示
        LineChart lineChart = f(R.id.line_chart);
        //默认提示，避免显示空的
        lineChart.setNoDataText("");

        //设置数据
        List<String> xLabels = new ArrayList<>();
        List<Double> data = new ArrayList<>();
        // The map's iteration order decides each label's x position. Labels and values are
        // appended in pairs.
        for (Map.Entry<String, Double> entry : LocalDataUtils.parseKeyValueMap(bean.getData()).entrySet()) {
            xLabels.add(entry.getKey());
            data.add(entry.getValue());
        }

        lineChart.setExtraBottomOffset(15);
        // The two lists are filled together, so their sizes match. An empty map still passes and
        // yields a data set with no entries.
        if (xLabels.size() == data.size()) {
            List<Entry> entries = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                // x is the position, not the key. The third key is plotted at x=2, and the
                // formatter maps the index back to its label. A null value would throw on
                // unboxing, and doubles are narrowed to float.
                entries.add(new Entry(i, data.get(i).floatValue()));
            }

            LineDataSet lineDataSet = new LineDataSet(entries, "");
            // Points are joined by a smooth curve rather than straight segments.
            lineDataSet.C = LineDataSet$Mode.CUBIC_BEZIER;
            //线条宽度
            lineDataSet.p(2f);
            //折线颜色
            lineDataSet.l(R.color.color_blue);
            //是否绘制面积底部的颜色
            lineDataSet.B = true;
            //面积底部的颜色
            lineDataSet.n(d.getColor(R.color.color_translate));
            //绑定数据
            LineData lineData = new LineData(new LineDataSet[]{lineDataSet});
            // Data is bound before the axes are configured. invalidate at the end redraws with the
            // final settings.
            lineChart.setData(lineData);

            //禁用图例
            lineChart.getLegend().a = false;
            //禁用描述信息
            lineChart.getDescription().a = false;

            //底部x轴信息
            XAxis xAxis = lineChart.getXAxis();
            //标签文本
            xAxis.f = new ChartAxisLabelFormatter(this, xLabels, 11);
            xAxis.i();
            //x轴显示在底部
            xAxis.J = XAxis$XAxisPosition.BOTTOM;
            //字体大小
            xAxis.a(14f);
            //标签角度
            xAxis.H = -45f;
            //文本颜色
            xAxis.e = d.getColor(R.color.color_title_2);

            //左边y轴信息
            YAxis leftAxis = lineChart.getAxisLeft();
            //字体大小
            leftAxis.a(14f);
            //最小值
            leftAxis.h(0f);
            //y轴颜色
            leftAxis.e = d.getColor(R.color.color_title_2);
            //显示4个标签
            leftAxis.j(4);
            leftAxis.i();

            //禁用右边y轴信息
            lineChart.getAxisRight().a = false;

            //设置面积底部颜色
            lineDataSet.y = ContextCompat.getDrawable(d, R.drawable.gradient_bill_analysis_blue);
            //刷新绑定数据
            lineChart.invalidate();
        }

        //切换
        clicksOf(f(R.id.iv_list)).d(300, TimeUnit.MILLISECONDS)
                .a(new androidx.media3.session.ViewSwitchAction(this, 28, context, bean));
    }
}
