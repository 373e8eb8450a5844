/*
 * Inflates R.layout.activity_bill_track_module_detail and finds its views by id once: a header
 * with back and more buttons, summary texts, a line chart, and month navigation above a calendar
 * list. inflate always inflates without attaching, adds the root to parent only when
 * attachToParent is true, and then calls bind, which builds the binding around that root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.github.mikephil.charting.charts.LineChart;
import com.quasavik.mylibrary.R;

/** View binding over R.layout.activity_bill_track_module_detail: the views its callers read. */
public final class ActivityBillTrackModuleDetailBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivBack;
    public final TextView tvTitle;
    public final ImageView ivMore;
    public final FrameLayout flTop;
    public final TextView tvHeaderName;
    public final TextView tvHeaderToday;
    public final TextView tvHeaderTotal;
    public final TextView tvHeaderCost;
    public final TextView tvHeaderFavorite;
    /**
     * A LineChart from the MPAndroidChart library, looked up like any other view.
     */
    public final LineChart lineChart;
    public final ImageView ivMonthPrev;
    public final TextView tvMonthTitle;
    public final ImageView ivMonthNext;
    public final RecyclerView recyclerCalendar;

    /**
     * Each lookup searches the whole tree under the root; an id missing from the layout leaves its
     * field null.
     */
    private ActivityBillTrackModuleDetailBinding(LinearLayout rootView) {
        this.rootView = rootView;
        ivBack = rootView.findViewById(R.id.iv_back);
        tvTitle = rootView.findViewById(R.id.tv_title);
        ivMore = rootView.findViewById(R.id.iv_more);
        flTop = rootView.findViewById(R.id.fl_top);
        tvHeaderName = rootView.findViewById(R.id.tv_header_name);
        tvHeaderToday = rootView.findViewById(R.id.tv_header_today);
        tvHeaderTotal = rootView.findViewById(R.id.tv_header_total);
        tvHeaderCost = rootView.findViewById(R.id.tv_header_cost);
        tvHeaderFavorite = rootView.findViewById(R.id.tv_header_favorite);
        lineChart = rootView.findViewById(R.id.line_chart);
        ivMonthPrev = rootView.findViewById(R.id.iv_month_prev);
        tvMonthTitle = rootView.findViewById(R.id.tv_month_title);
        ivMonthNext = rootView.findViewById(R.id.iv_month_next);
        recyclerCalendar = rootView.findViewById(R.id.recycler_calendar);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityBillTrackModuleDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityBillTrackModuleDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so the addView below is the only place
        // the root joins parent.
        View root = inflater.inflate(R.layout.activity_bill_track_module_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityBillTrackModuleDetailBinding bind(View rootView) {
        // Throws ClassCastException if the root view is not a LinearLayout.
        return new ActivityBillTrackModuleDetailBinding((LinearLayout) rootView);
    }
}
