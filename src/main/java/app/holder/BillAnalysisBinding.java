/*
 * Holds the widgets of one of seven layouts in one binding class: each constructor takes one
 * layout's widgets, records a layoutType from 0 to 6 and stores the widgets in shared fields, most
 * of them typed as plain View. The inflate(LayoutInflater, ViewGroup) factory builds type 0 from
 * activity_bill_analysis, checking every required id and throwing when one is missing. The
 * inflate(LayoutInflater) factory builds type 2 from activity_quick_action_bill_temp without
 * checks. getRoot chooses the top view from layoutType, so a field's concrete widget class depends
 * on which constructor ran, and callers must read layoutType before casting a field.
 */
package app.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.kyleduo.switchbutton.SwitchButton;

import androidx.viewbinding.ViewBinding;
import org.slf4j.helpers.g_2;

/** Merged view binding; layoutType tells which layout the fields were bound from. */
public final class BillAnalysisBinding implements ViewBinding {
    /**
     * Each of the seven constructors sets this to a different value from 0 to 6, and it never
     * changes afterwards. getRoot switches on it, and any cast of a View-typed field should test
     * it first: chart1, for example, is a LineChart in type 0, an EditText in types 1 and 2, an
     * ImageView in type 3, a NestedScrollView in type 4, a ConstraintLayout in type 5 and a
     * FrameLayout in type 6.
     */
    public final int layoutType;
    /**
     * Every constructor fills this with a LinearLayout. For types 0 to 3 and 5 it is also what
     * getRoot returns. For types 4 and 6 getRoot returns chart1 or closeView instead, so
     * rootLayout and getRoot() can be different views.
     */
    public final @NonNull LinearLayout rootLayout;
    /**
     * The fields from here to typeView are plain View because the class stored in each depends on
     * the constructor. pieChart, for example, is a PieChart in type 0, a TextView in types 1, 3
     * and 5, an ImageView in type 2, a LinearLayout in type 4 and a plain View in type 6.
     */
    public final View chart1;
    public final View chart2;
    public final View chart3;
    public final View chart4;
    /**
     * An ImageView in types 0 to 5. In type 6 it is a CoordinatorLayout, which getRoot casts and
     * returns as the root.
     */
    public final View closeView;
    public final View moreHelpView;
    public final View moreLayout;
    public final View pieChart;
    public final View pieChart2;
    public final View recyclerView;
    public final View recyclerView2;
    public final View showType0Layout;
    public final View showType1Layout;
    public final View showType2Layout;
    public final View title1View;
    public final View title2View;
    public final View topLayout;
    public final View typeView;
    /**
     * averageView, incomeExpenseBalanceView, moreView and showType0View receive a TextView from
     * all seven constructors, which is why these four can be declared as TextView.
     */
    public final TextView averageView;
    public final TextView incomeExpenseBalanceView;
    public final TextView moreView;
    public final TextView showType0View;
    /**
     * Declared as View because type 4 stores a RoundedCornerFrameLayout here and in showType2View;
     * the other six constructors pass TextViews.
     */
    public final View showType1View;
    public final View showType2View;

    /**
     * Type 0, the binding that inflate(LayoutInflater, ViewGroup) returns. chart1 to chart4 are
     * LineCharts, pieChart and pieChart2 are PieCharts, recyclerView and recyclerView2 are
     * RecyclerViews, closeView and moreHelpView are ImageViews, the five layout fields are
     * LinearLayouts and the remaining nine are TextViews.
     */
    public BillAnalysisBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView closeView,
            @NonNull ImageView moreHelpView, @NonNull LineChart chart1, @NonNull LineChart chart2,
            @NonNull LineChart chart3, @NonNull LineChart chart4, @NonNull LinearLayout moreLayout,
            @NonNull LinearLayout showType0Layout, @NonNull LinearLayout showType1Layout,
            @NonNull LinearLayout showType2Layout, @NonNull LinearLayout topLayout,
            @NonNull PieChart pieChart, @NonNull PieChart pieChart2,
            @NonNull RecyclerView recyclerView, @NonNull RecyclerView recyclerView2,
            @NonNull TextView averageView, @NonNull TextView incomeExpenseBalanceView,
            @NonNull TextView moreView, @NonNull TextView showType0View,
            @NonNull TextView showType1View, @NonNull TextView showType2View,
            @NonNull TextView title1View, @NonNull TextView title2View, @NonNull TextView typeView) {
        this.layoutType = 0;
        this.rootLayout = rootLayout;
        this.closeView = closeView;
        this.moreHelpView = moreHelpView;
        this.chart1 = chart1;
        this.chart2 = chart2;
        this.chart3 = chart3;
        this.chart4 = chart4;
        this.moreLayout = moreLayout;
        this.showType0Layout = showType0Layout;
        this.showType1Layout = showType1Layout;
        this.showType2Layout = showType2Layout;
        this.topLayout = topLayout;
        this.pieChart = pieChart;
        this.pieChart2 = pieChart2;
        this.recyclerView = recyclerView;
        this.recyclerView2 = recyclerView2;
        this.averageView = averageView;
        this.incomeExpenseBalanceView = incomeExpenseBalanceView;
        this.moreView = moreView;
        this.showType0View = showType0View;
        this.showType1View = showType1View;
        this.showType2View = showType2View;
        this.title1View = title1View;
        this.title2View = title2View;
        this.typeView = typeView;
    }

    /**
     * Type 1: seven EditTexts go to moreLayout, the three showType layouts, topLayout, chart1 and
     * chart2. chart3 is a third ImageView beside closeView and moreHelpView. chart4, both pie
     * fields and both recycler fields receive TextViews, so code that treats these as charts or
     * lists would throw ClassCastException on a type 1 binding.
     */
    public BillAnalysisBinding(@NonNull LinearLayout rootLayout, @NonNull EditText moreLayout,
            @NonNull EditText showType0Layout, @NonNull EditText showType1Layout,
            @NonNull EditText showType2Layout, @NonNull EditText topLayout,
            @NonNull EditText chart1, @NonNull EditText chart2, @NonNull ImageView closeView,
            @NonNull ImageView moreHelpView, @NonNull ImageView chart3,
            @NonNull TextView averageView, @NonNull TextView incomeExpenseBalanceView,
            @NonNull TextView moreView, @NonNull TextView showType0View,
            @NonNull TextView showType1View, @NonNull TextView showType2View,
            @NonNull TextView title1View, @NonNull TextView title2View, @NonNull TextView typeView,
            @NonNull TextView chart4, @NonNull TextView pieChart,
            @NonNull TextView pieChart2, @NonNull TextView recyclerView,
            @NonNull TextView recyclerView2) {
        this.layoutType = 1;
        this.rootLayout = rootLayout;
        this.moreLayout = moreLayout;
        this.showType0Layout = showType0Layout;
        this.showType1Layout = showType1Layout;
        this.showType2Layout = showType2Layout;
        this.topLayout = topLayout;
        this.chart1 = chart1;
        this.chart2 = chart2;
        this.closeView = closeView;
        this.moreHelpView = moreHelpView;
        this.chart3 = chart3;
        this.averageView = averageView;
        this.incomeExpenseBalanceView = incomeExpenseBalanceView;
        this.moreView = moreView;
        this.showType0View = showType0View;
        this.showType1View = showType1View;
        this.showType2View = showType2View;
        this.title1View = title1View;
        this.title2View = title2View;
        this.typeView = typeView;
        this.chart4 = chart4;
        this.pieChart = pieChart;
        this.pieChart2 = pieChart2;
        this.recyclerView = recyclerView;
        this.recyclerView2 = recyclerView2;
    }

    /**
     * Type 2, filled by inflate(LayoutInflater). Most slots hold a different class than in type 0:
     * chart2 holds a FrameLayout, pieChart2 a SwitchButton and recyclerView2 a plain View. A cast
     * that works on a type 0 binding therefore throws ClassCastException here.
     */
    public BillAnalysisBinding(@NonNull LinearLayout rootLayout, @NonNull EditText showType2Layout,
            @NonNull EditText topLayout, @NonNull EditText chart1, @NonNull FrameLayout chart2,
            @NonNull ImageView closeView, @NonNull ImageView moreHelpView,
            @NonNull ImageView chart3, @NonNull ImageView chart4, @NonNull ImageView pieChart,
            @NonNull LinearLayout moreLayout, @NonNull LinearLayout showType0Layout,
            @NonNull LinearLayout showType1Layout, @NonNull RecyclerView recyclerView,
            @NonNull SwitchButton pieChart2, @NonNull TextView averageView,
            @NonNull TextView incomeExpenseBalanceView, @NonNull TextView moreView,
            @NonNull TextView showType0View, @NonNull TextView showType1View,
            @NonNull TextView showType2View, @NonNull TextView title1View,
            @NonNull TextView title2View, @NonNull TextView typeView,
            @NonNull View recyclerView2) {
        this.layoutType = 2;
        this.rootLayout = rootLayout;
        this.showType2Layout = showType2Layout;
        this.topLayout = topLayout;
        this.chart1 = chart1;
        this.chart2 = chart2;
        this.closeView = closeView;
        this.moreHelpView = moreHelpView;
        this.chart3 = chart3;
        this.chart4 = chart4;
        this.pieChart = pieChart;
        this.moreLayout = moreLayout;
        this.showType0Layout = showType0Layout;
        this.showType1Layout = showType1Layout;
        this.recyclerView = recyclerView;
        this.pieChart2 = pieChart2;
        this.averageView = averageView;
        this.incomeExpenseBalanceView = incomeExpenseBalanceView;
        this.moreView = moreView;
        this.showType0View = showType0View;
        this.showType1View = showType1View;
        this.showType2View = showType2View;
        this.title1View = title1View;
        this.title2View = title2View;
        this.typeView = typeView;
        this.recyclerView2 = recyclerView2;
    }

    /**
     * Type 3: topLayout is the only EditText, chart1 to chart3 are ImageViews and chart4 is a
     * NestedScrollView. Both recycler fields hold RecyclerViews and both pie fields hold
     * TextViews, and getRoot still returns rootLayout.
     */
    public BillAnalysisBinding(@NonNull LinearLayout rootLayout, @NonNull EditText topLayout,
            @NonNull ImageView closeView, @NonNull ImageView moreHelpView,
            @NonNull ImageView chart1, @NonNull ImageView chart2, @NonNull ImageView chart3,
            @NonNull LinearLayout moreLayout, @NonNull LinearLayout showType0Layout,
            @NonNull LinearLayout showType1Layout, @NonNull LinearLayout showType2Layout,
            @NonNull RecyclerView recyclerView, @NonNull RecyclerView recyclerView2,
            @NonNull NestedScrollView chart4, @NonNull TextView averageView,
            @NonNull TextView incomeExpenseBalanceView, @NonNull TextView moreView,
            @NonNull TextView showType0View, @NonNull TextView showType1View,
            @NonNull TextView showType2View, @NonNull TextView title1View,
            @NonNull TextView title2View, @NonNull TextView typeView,
            @NonNull TextView pieChart, @NonNull TextView pieChart2) {
        this.layoutType = 3;
        this.rootLayout = rootLayout;
        this.topLayout = topLayout;
        this.closeView = closeView;
        this.moreHelpView = moreHelpView;
        this.chart1 = chart1;
        this.chart2 = chart2;
        this.chart3 = chart3;
        this.moreLayout = moreLayout;
        this.showType0Layout = showType0Layout;
        this.showType1Layout = showType1Layout;
        this.showType2Layout = showType2Layout;
        this.recyclerView = recyclerView;
        this.recyclerView2 = recyclerView2;
        this.chart4 = chart4;
        this.averageView = averageView;
        this.incomeExpenseBalanceView = incomeExpenseBalanceView;
        this.moreView = moreView;
        this.showType0View = showType0View;
        this.showType1View = showType1View;
        this.showType2View = showType2View;
        this.title1View = title1View;
        this.title2View = title2View;
        this.typeView = typeView;
        this.pieChart = pieChart;
        this.pieChart2 = pieChart2;
    }

    /**
     * Type 4 is one of the two types whose root is not rootLayout: the NestedScrollView passed
     * first is stored in chart1, and getRoot casts chart1 back to NestedScrollView. Four
     * RoundedCornerFrameLayouts go to pieChart2, showType1View, showType2View and title1View. Four
     * RecyclerViews go to recyclerView, recyclerView2, title2View and typeView.
     */
    public BillAnalysisBinding(@NonNull NestedScrollView chart1, @NonNull ImageView closeView,
            @NonNull ImageView moreHelpView, @NonNull ImageView chart2,
            @NonNull ImageView chart3, @NonNull LinearLayout rootLayout,
            @NonNull LinearLayout moreLayout, @NonNull LinearLayout showType0Layout,
            @NonNull LinearLayout showType1Layout, @NonNull LinearLayout showType2Layout,
            @NonNull LinearLayout topLayout, @NonNull LinearLayout chart4,
            @NonNull LinearLayout pieChart, @NonNull RoundedCornerFrameLayout pieChart2,
            @NonNull RoundedCornerFrameLayout showType1View,
            @NonNull RoundedCornerFrameLayout showType2View,
            @NonNull RoundedCornerFrameLayout title1View,
            @NonNull RecyclerView recyclerView, @NonNull RecyclerView recyclerView2,
            @NonNull RecyclerView title2View, @NonNull RecyclerView typeView,
            @NonNull TextView averageView, @NonNull TextView incomeExpenseBalanceView,
            @NonNull TextView moreView, @NonNull TextView showType0View) {
        this.layoutType = 4;
        this.chart1 = chart1;
        this.closeView = closeView;
        this.moreHelpView = moreHelpView;
        this.chart2 = chart2;
        this.chart3 = chart3;
        this.rootLayout = rootLayout;
        this.moreLayout = moreLayout;
        this.showType0Layout = showType0Layout;
        this.showType1Layout = showType1Layout;
        this.showType2Layout = showType2Layout;
        this.topLayout = topLayout;
        this.chart4 = chart4;
        this.pieChart = pieChart;
        this.pieChart2 = pieChart2;
        this.showType1View = showType1View;
        this.showType2View = showType2View;
        this.title1View = title1View;
        this.recyclerView = recyclerView;
        this.recyclerView2 = recyclerView2;
        this.title2View = title2View;
        this.typeView = typeView;
        this.averageView = averageView;
        this.incomeExpenseBalanceView = incomeExpenseBalanceView;
        this.moreView = moreView;
        this.showType0View = showType0View;
    }

    /**
     * Type 5: six ConstraintLayouts fill showType2Layout, topLayout, moreHelpView and chart1 to
     * chart3, and chart4 is a FrameLayout. As in type 1, the pie and recycler fields all hold
     * TextViews.
     */
    public BillAnalysisBinding(@NonNull LinearLayout rootLayout,
            @NonNull ConstraintLayout showType2Layout, @NonNull ConstraintLayout topLayout,
            @NonNull ConstraintLayout moreHelpView, @NonNull ConstraintLayout chart1,
            @NonNull ConstraintLayout chart2, @NonNull ConstraintLayout chart3,
            @NonNull ImageView closeView, @NonNull LinearLayout moreLayout,
            @NonNull FrameLayout chart4, @NonNull LinearLayout showType0Layout,
            @NonNull LinearLayout showType1Layout, @NonNull TextView averageView,
            @NonNull TextView incomeExpenseBalanceView, @NonNull TextView moreView,
            @NonNull TextView showType0View, @NonNull TextView showType1View,
            @NonNull TextView showType2View, @NonNull TextView title1View,
            @NonNull TextView title2View, @NonNull TextView typeView,
            @NonNull TextView pieChart, @NonNull TextView pieChart2,
            @NonNull TextView recyclerView, @NonNull TextView recyclerView2) {
        this.layoutType = 5;
        this.rootLayout = rootLayout;
        this.showType2Layout = showType2Layout;
        this.topLayout = topLayout;
        this.moreHelpView = moreHelpView;
        this.chart1 = chart1;
        this.chart2 = chart2;
        this.chart3 = chart3;
        this.closeView = closeView;
        this.moreLayout = moreLayout;
        this.chart4 = chart4;
        this.showType0Layout = showType0Layout;
        this.showType1Layout = showType1Layout;
        this.averageView = averageView;
        this.incomeExpenseBalanceView = incomeExpenseBalanceView;
        this.moreView = moreView;
        this.showType0View = showType0View;
        this.showType1View = showType1View;
        this.showType2View = showType2View;
        this.title1View = title1View;
        this.title2View = title2View;
        this.typeView = typeView;
        this.pieChart = pieChart;
        this.pieChart2 = pieChart2;
        this.recyclerView = recyclerView;
        this.recyclerView2 = recyclerView2;
    }

    /**
     * Type 6: the CoordinatorLayout passed first is stored in closeView and is the root that
     * getRoot returns through its default branch. moreHelpView is a RoundedCornerFrameLayout,
     * chart1 a FrameLayout, chart2 a RecyclerView, chart3 and chart4 TextViews, and both pie
     * fields plain Views.
     */
    public BillAnalysisBinding(@NonNull CoordinatorLayout closeView,
            @NonNull RoundedCornerFrameLayout moreHelpView, @NonNull FrameLayout chart1,
            @NonNull LinearLayout rootLayout, @NonNull LinearLayout moreLayout,
            @NonNull LinearLayout showType0Layout, @NonNull LinearLayout showType1Layout,
            @NonNull LinearLayout showType2Layout, @NonNull LinearLayout topLayout,
            @NonNull RecyclerView recyclerView, @NonNull RecyclerView recyclerView2,
            @NonNull RecyclerView chart2, @NonNull TextView averageView,
            @NonNull TextView incomeExpenseBalanceView, @NonNull TextView moreView,
            @NonNull TextView showType0View, @NonNull TextView showType1View,
            @NonNull TextView showType2View, @NonNull TextView title1View,
            @NonNull TextView title2View, @NonNull TextView typeView,
            @NonNull TextView chart3, @NonNull TextView chart4,
            @NonNull View pieChart, @NonNull View pieChart2) {
        this.layoutType = 6;
        this.closeView = closeView;
        this.moreHelpView = moreHelpView;
        this.chart1 = chart1;
        this.rootLayout = rootLayout;
        this.moreLayout = moreLayout;
        this.showType0Layout = showType0Layout;
        this.showType1Layout = showType1Layout;
        this.showType2Layout = showType2Layout;
        this.topLayout = topLayout;
        this.recyclerView = recyclerView;
        this.recyclerView2 = recyclerView2;
        this.chart2 = chart2;
        this.averageView = averageView;
        this.incomeExpenseBalanceView = incomeExpenseBalanceView;
        this.moreView = moreView;
        this.showType0View = showType0View;
        this.showType1View = showType1View;
        this.showType2View = showType2View;
        this.title1View = title1View;
        this.title2View = title2View;
        this.typeView = typeView;
        this.chart3 = chart3;
        this.chart4 = chart4;
        this.pieChart = pieChart;
        this.pieChart2 = pieChart2;
    }

    /**
     * Picks the top-level view from layoutType. Types 0 to 3 and 5 return rootLayout, and type 4
     * returns chart1. Any other value, which among the shown constructors can only be type 6,
     * returns closeView. The two casts match the classes that the type 4 and type 6 constructors
     * store in those fields.
     */
    @NonNull
    @Override
    public View getRoot() {
        return switch (this.layoutType) {
            case 0 -> this.rootLayout;
            case 1 -> this.rootLayout;
            case 2 -> this.rootLayout;
            case 3 -> this.rootLayout;
            // The type 4 constructor takes chart1 as a NestedScrollView, so this cast matches the
            // stored object.
            case 4 -> (NestedScrollView) this.chart1;
            case 5 -> this.rootLayout;
            // Reached by type 6, the only value the cases above leave out; its constructor stores
            // a CoordinatorLayout in closeView.
            default -> (CoordinatorLayout) this.closeView;
        };
    }

    /**
     * Inflates activity_bill_analysis with attachToRoot false, so the root is not added to parent
     * even when parent is non-null. parent only supplies the root's layout parameters, and the
     * caller must add getRoot() itself. The 24 required ids are then looked up in a fixed order,
     * and a type 0 binding is returned only when all of them are found.
     */
    @NonNull
    public static BillAnalysisBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent) {
        View root = inflater.inflate(R.layout.activity_bill_analysis, parent, false);
        // id is reassigned before every lookup. When a lookup returns null and control falls out
        // of the nesting, id still holds the id that was missing, and the exception at the end
        // reads it.
        int id;
        id = R.id.iv_close;
        // Every lookup casts its result to the expected widget class. A view found under the right
        // id but of another class throws ClassCastException here rather than the
        // NullPointerException at the end.
        ImageView closeView = (ImageView) g_2.findDescendantById(root, id);
        if (closeView != null) {
            id = R.id.iv_more_help;
            ImageView moreHelpView = (ImageView) g_2.findDescendantById(root, id);
            if (moreHelpView != null) {
                id = R.id.lineChart;
                LineChart chart1 = (LineChart) g_2.findDescendantById(root, id);
                if (chart1 != null) {
                    id = R.id.lineChart_2;
                    LineChart chart2 = (LineChart) g_2.findDescendantById(root, id);
                    if (chart2 != null) {
                        id = R.id.lineChart_3;
                        LineChart chart3 = (LineChart) g_2.findDescendantById(root, id);
                        if (chart3 != null) {
                            id = R.id.lineChart_4;
                            LineChart chart4 = (LineChart) g_2.findDescendantById(root, id);
                            if (chart4 != null) {
                                id = R.id.ll_more;
                                LinearLayout moreLayout = (LinearLayout) g_2.findDescendantById(root, id);
                                if (moreLayout != null) {
                                    id = R.id.ll_show_type_0;
                                    LinearLayout showType0Layout = (LinearLayout) g_2.findDescendantById(root, id);
                                    if (showType0Layout != null) {
                                        id = R.id.ll_show_type_1;
                                        LinearLayout showType1Layout = (LinearLayout) g_2.findDescendantById(root, id);
                                        if (showType1Layout != null) {
                                            id = R.id.ll_show_type_2;
                                            LinearLayout showType2Layout = (LinearLayout) g_2.findDescendantById(root, id);
                                            if (showType2Layout != null) {
                                                id = R.id.ll_top;
                                                LinearLayout topLayout = (LinearLayout) g_2.findDescendantById(root, id);
                                                if (topLayout != null) {
                                                    // For example, if pie_chart is absent, the checks
                                                    // from iv_close through ll_top pass and pieChart is
                                                    // null. id stays R.id.pie_chart, control leaves
                                                    // every enclosing block, and the thrown message
                                                    // names pie_chart.
                                                    id = R.id.pie_chart;
                                                    PieChart pieChart = (PieChart) g_2.findDescendantById(root, id);
                                                    if (pieChart != null) {
                                                        id = R.id.pie_chart_2;
                                                        PieChart pieChart2 = (PieChart) g_2.findDescendantById(root, id);
                                                        if (pieChart2 != null) {
                                                            id = R.id.recycler_view;
                                                            RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(root, id);
                                                            if (recyclerView != null) {
                                                                id = R.id.recycler_view_2;
                                                                RecyclerView recyclerView2 = (RecyclerView) g_2.findDescendantById(root, id);
                                                                if (recyclerView2 != null) {
                                                                    id = R.id.tv_average;
                                                                    TextView averageView = (TextView) g_2.findDescendantById(root, id);
                                                                    if (averageView != null) {
                                                                        id = R.id.tv_income_expense_balance;
                                                                        TextView incomeExpenseBalanceView = (TextView) g_2.findDescendantById(root, id);
                                                                        if (incomeExpenseBalanceView != null) {
                                                                            id = R.id.tv_more;
                                                                            TextView moreView = (TextView) g_2.findDescendantById(root, id);
                                                                            if (moreView != null) {
                                                                                id = R.id.tv_show_type_0;
                                                                                TextView showType0View = (TextView) g_2.findDescendantById(root, id);
                                                                                if (showType0View != null) {
                                                                                    id = R.id.tv_show_type_1;
                                                                                    TextView showType1View = (TextView) g_2.findDescendantById(root, id);
                                                                                    if (showType1View != null) {
                                                                                        id = R.id.tv_show_type_2;
                                                                                        TextView showType2View = (TextView) g_2.findDescendantById(root, id);
                                                                                        if (showType2View != null) {
                                                                                            id = R.id.tv_title_1;
                                                                                            TextView title1View = (TextView) g_2.findDescendantById(root, id);
                                                                                            if (title1View != null) {
                                                                                                id = R.id.tv_title_2;
                                                                                                TextView title2View = (TextView) g_2.findDescendantById(root, id);
                                                                                                if (title2View != null) {
                                                                                                    id = R.id.tv_type;
                                                                                                    TextView typeView = (TextView) g_2.findDescendantById(root, id);
                                                                                                    if (typeView != null) {
                                                                                                        // Reached only when all 24 lookups returned
                                                                                                        // non-null. The inflated root is cast to
                                                                                                        // LinearLayout, so a layout whose top element is
                                                                                                        // another class would throw ClassCastException. The
                                                                                                        // other views are passed in the parameter order that
                                                                                                        // type 0's constructor declares.
                                                                                                        return new BillAnalysisBinding(
                                                                                                                (LinearLayout) root, closeView,
                                                                                                                moreHelpView, chart1, chart2, chart3, chart4,
                                                                                                                moreLayout, showType0Layout,
                                                                                                                showType1Layout, showType2Layout,
                                                                                                                topLayout, pieChart, pieChart2,
                                                                                                                recyclerView, recyclerView2,
                                                                                                                averageView,
                                                                                                                incomeExpenseBalanceView,
                                                                                                                moreView, showType0View,
                                                                                                                showType1View, showType2View,
                                                                                                                title1View, title2View,
                                                                                                                typeView);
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
            }
        }
        // Every null lookup ends here. getResourceName turns the numeric id into its full resource
        // name for the message, so the failure names the missing view rather than a bare integer.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    /** Builds a type 2 binding over activity_quick_action_bill_temp, the bill quick-action template form. */
    @NonNull
    public static BillAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent, so the root is not attached and takes no layout parameters
        // from a parent. The caller supplies both when it adds getRoot() to a hierarchy.
        View root = inflater.inflate(R.layout.activity_quick_action_bill_temp, null, false);
        // Uses plain findViewById with no null checks, so an id absent from the layout leaves a
        // null in that field instead of throwing. Ids map to type 2 slots by position: et_name to
        // showType2Layout, et_price to topLayout, fl_delete to chart2, sb_not_calculate to
        // pieChart2, rv_schedule to recyclerView and view_schedule_value to recyclerView2.
        return new BillAnalysisBinding((LinearLayout) root,
                (EditText) root.findViewById(R.id.et_name),
                (EditText) root.findViewById(R.id.et_price),
                (EditText) root.findViewById(R.id.et_remark),
                (FrameLayout) root.findViewById(R.id.fl_delete),
                (ImageView) root.findViewById(R.id.iv_close),
                (ImageView) root.findViewById(R.id.iv_class_arrow),
                (ImageView) root.findViewById(R.id.iv_icon),
                (ImageView) root.findViewById(R.id.iv_subclass_arrow),
                (ImageView) root.findViewById(R.id.iv_save),
                (LinearLayout) root.findViewById(R.id.ll_class),
                (LinearLayout) root.findViewById(R.id.ll_subclass),
                (LinearLayout) root.findViewById(R.id.ll_schedule_type),
                (RecyclerView) root.findViewById(R.id.rv_schedule),
                (SwitchButton) root.findViewById(R.id.sb_not_calculate),
                (TextView) root.findViewById(R.id.tv_account),
                (TextView) root.findViewById(R.id.tv_activity_title),
                (TextView) root.findViewById(R.id.tv_book),
                (TextView) root.findViewById(R.id.tv_class),
                (TextView) root.findViewById(R.id.tv_delete),
                (TextView) root.findViewById(R.id.tv_type_expense),
                (TextView) root.findViewById(R.id.tv_type_income),
                (TextView) root.findViewById(R.id.tv_subclass),
                (TextView) root.findViewById(R.id.tv_schedule_type),
                root.findViewById(R.id.view_schedule_value));
    }

    /**
     * Returns rootLayout whatever the layoutType; for types 4 and 6 this is not the view getRoot
     * returns.
     */
    public final @NonNull LinearLayout getRootLayout() {
        return this.rootLayout;
    }
}
