/*
 * Shows a bottom sheet that charts the wallet amount recorded with each bill as a smoothed, filled
 * line. onCreate picks the bill list and writes two dates into the time labels: the first bill's
 * and that of the entry StringUtils.getFromEnd returns. It then turns each bill into a chart point
 * keyed by its list index, styles the data set, chart and axes, and redraws. Callers set bills or
 * data before the popup is created, since onCreate reads them once.
 */
package com.quasavik.mylibrary.pop;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import app.store.StringUtils;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet.Mode;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

public class BillWalletChangeBottomPop extends BottomPopupView {
    /**
     * Bills to plot, each cast to BillPayBean, drawn left to right in list order.
     */
    public List bills;
    /** The bills as BillWalletClickListener hands them in; taken as bills when bills is unset. */
    public List data;

    public BillWalletChangeBottomPop(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_bill_wallet_change_bottom;
    }

    @Override
    public final void onCreate() {
        // bills wins when set; otherwise data is used, so setting either field is enough.
        if (bills == null) bills = data;
        // With zero or one bill the two time labels keep whatever the layout gives them. From two
        // bills on they show the first bill's date and the date of the entry getFromEnd picks at
        // offset 1.
        if (bills.size() > 1) {
            ((TextView) findViewById(R.id.tv_first_time)).setText("最初时间：" + ((BillPayBean) bills.get(0)).getDate());
            ((TextView) findViewById(R.id.tv_last_time)).setText("最后时间：" + ((BillPayBean) StringUtils.getFromEnd(bills, 1)).getDate());
        }

        LineChart lineChart = findViewById(R.id.line_chart);

        List entries = new ArrayList<>();
        List dates = new ArrayList<>();

        // 准备数据
        for (int i = 0; i < bills.size(); i++) {
            BillPayBean bill = (BillPayBean) bills.get(i);
            // x is the list position, not the date, so points are evenly spaced: amounts 10.5, 8
            // and 12 become (0,10.5), (1,8) and (2,12). The amount is narrowed to float because
            // Entry stores floats.
            entries.add(new Entry(i, (float) bill.getWalletAmount()));
            dates.add(bill.getDate());
        }

        LineDataSet lds = new LineDataSet(entries, "");

        // Cubic Bezier mode draws a curve through the points. The area under it is filled, and
        // value labels get the color_translate color.
        lds.setMode(Mode.CUBIC_BEZIER);
        lds.setLineWidth(2.0f);
        lds.setColor(getContext().getColor(R.color.color_blue));
        lds.setDrawFilled(true);
        lds.setValueTextColor(getContext().getColor(R.color.color_translate));

        LineData lineData = new LineData(lds);

        lineChart.setData(lineData);

        // 隐藏图例
        lineChart.getLegend().setEnabled(false);

        // 隐藏描述
        lineChart.getDescription().setEnabled(false);
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(true);
        lineChart.setDrawGridBackground(false);

        // 设置荧光线
        lineChart.setHighlightPerDragEnabled(true);


        // Animates the chart's phaseX from 0 to 1 over 1500 ms, redrawing each frame.
        lineChart.animateX(1500);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawLabels(false);
        xAxis.setPosition(XAxisPosition.BOTTOM);
        // A granularity of 1 keeps axis steps on whole indices to match the integer x values, even
        // while zoomed, although the labels themselves are hidden.
        xAxis.setGranularity(1f);

        ComponentBase yAxis = lineChart.getAxisLeft();
        yAxis.setTextSize(16f);
        yAxis.setTextColor(getContext().getColor(R.color.color_title_2));
        ComponentBase rightAxis = lineChart.getAxisRight();
        // Only the left axis is drawn, so values are labelled on a single side.
        rightAxis.setEnabled(false);


        //设置渐变为 y轴上变化
        Drawable drawable = getContext().getDrawable(R.drawable.gradient_bill_analysis_blue);
        // The fill is set after setData and still takes effect: lineData holds this same data set
        // object, and the chart reads it when it draws after invalidate.
        lds.setFillDrawable(drawable);

        // 刷新图表
        lineChart.invalidate();
    }
}
