/*
 * Keeps final references to the views of the week analysis screen, whose root is a LinearLayout.
 * The public constructor takes the root and fourteen children found beforehand and stores them as
 * given, without lookups or checks. Alongside ImageView, TextView, FrameLayout and two
 * RecyclerView fields, it holds a BarChart and a LineChart from the MPAndroidChart library.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

/** View binding of WeekAnalysisActivity's layout: the views it finds, in its order. */
public final class ActivityWeekAnalysisBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final BarChart barChart;
    public final FrameLayout flPermission;
    public final ImageView ivAdd;
    public final ImageView ivAppUsageDay;
    public final ImageView ivBillMore;
    public final ImageView ivCalendarMore;
    public final ImageView ivClose;
    public final LineChart lineChart;
    public final RecyclerView recyclerView;
    public final RecyclerView recyclerViewWeek;
    public final TextView tvActivityTitle;
    public final TextView tvBill;
    public final TextView tvPermission;
    public final TextView tvTodoDay;

    /**
     * The two RecyclerView parameters are adjacent and share a type, as do the five ImageView
     * parameters, so swapping them compiles but binds the wrong view.
     */
    public ActivityWeekAnalysisBinding(LinearLayout rootView, BarChart barChart, FrameLayout flPermission, ImageView ivAdd, ImageView ivAppUsageDay, ImageView ivBillMore, ImageView ivCalendarMore, ImageView ivClose, LineChart lineChart, RecyclerView recyclerView, RecyclerView recyclerViewWeek, TextView tvActivityTitle, TextView tvBill, TextView tvPermission, TextView tvTodoDay) {
        this.rootView = rootView;
        this.barChart = barChart;
        this.flPermission = flPermission;
        this.ivAdd = ivAdd;
        this.ivAppUsageDay = ivAppUsageDay;
        this.ivBillMore = ivBillMore;
        this.ivCalendarMore = ivCalendarMore;
        this.ivClose = ivClose;
        this.lineChart = lineChart;
        this.recyclerView = recyclerView;
        this.recyclerViewWeek = recyclerViewWeek;
        this.tvActivityTitle = tvActivityTitle;
        this.tvBill = tvBill;
        this.tvPermission = tvPermission;
        this.tvTodoDay = tvTodoDay;
    }

    /**
     * Returns the constructor's root, typed as LinearLayout.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
