/*
 * Holds the views of a screen with a bar chart, a pie chart, a list, two icons and a title, all
 * passed at once to the constructor. getRoot returns the LinearLayout root that ViewBinding
 * requires.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;

/** View binding of CalendarAnalysisActivity's layout: the views it finds, in its order. */
public final class ActivityViewBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final BarChart barChartView;
    public final ImageView ivAdd;
    public final ImageView ivClose;
    public final PieChart pieChart;
    public final RecyclerView recyclerView;
    public final TextView titleView;
    /**
     * Stored as given; nothing in this class reads it.
     */
    public final int layoutType;

    /**
     * The constructor only stores each argument in the field of the same role; it performs no
     * lookup or check.
     */
    public ActivityViewBinding(LinearLayout rootView, BarChart barChartView, ImageView ivAdd, ImageView ivClose, PieChart pieChart, RecyclerView recyclerView, TextView titleView, int layoutType) {
        this.rootView = rootView;
        this.barChartView = barChartView;
        this.ivAdd = ivAdd;
        this.ivClose = ivClose;
        this.pieChart = pieChart;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
        this.layoutType = layoutType;
    }

    /**
     * Returns the LinearLayout type rather than View, so callers get the root without a cast.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
