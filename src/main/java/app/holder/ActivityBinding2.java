/*
 * Bundles the 25 views that ProgressVisualizationTaskAddActivity uses into final fields set once
 * by a single constructor: three EditTexts, four ImageViews, four inner LinearLayouts, three
 * RecyclerViews and eleven TextViews. getRoot returns the outer LinearLayout.
 */
package app.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/** View binding of ProgressVisualizationTaskAddActivity's layout. */
public final class ActivityBinding2 implements ViewBinding {
    public final LinearLayout root;
    /**
     * Three separate EditTexts; nothing here reads or validates their text.
     */
    public final EditText etKey;
    public final EditText etTarget;
    public final EditText etTitle;
    /**
     * The icons are held as plain ImageViews; the binding sets no click listeners on them.
     */
    public final ImageView ivClose;
    public final ImageView ivCopy;
    public final ImageView ivPoint;
    public final ImageView ivSave;
    public final LinearLayout llBill;
    public final LinearLayout llCalendar;
    public final LinearLayout llHabit;
    public final LinearLayout llKey;
    /**
     * Three separate lists. Each needs its own layout manager and adapter before it shows
     * anything.
     */
    public final RecyclerView recyclerPriority;
    public final RecyclerView recyclerViewMonth;
    public final RecyclerView recyclerViewValue;
    public final TextView tvActivityTitle;
    public final TextView tvBill;
    public final TextView tvCalendar;
    public final TextView tvDelete;
    public final TextView tvEndTime;
    public final TextView tvHabit;
    public final TextView tvMonth;
    public final TextView tvNone;
    public final TextView tvStartTime;
    public final TextView tvValue;
    public final TextView tvWeek;

    /**
     * The parameters follow the field order exactly. With eleven TextView parameters, and five
     * LinearLayout ones counting root, two swapped arguments of one type still compile but bind
     * the wrong views.
     */
    public ActivityBinding2(LinearLayout root, EditText etKey, EditText etTarget, EditText etTitle, ImageView ivClose, ImageView ivCopy, ImageView ivPoint, ImageView ivSave, LinearLayout llBill, LinearLayout llCalendar, LinearLayout llHabit, LinearLayout llKey, RecyclerView recyclerPriority, RecyclerView recyclerViewMonth, RecyclerView recyclerViewValue, TextView tvActivityTitle, TextView tvBill, TextView tvCalendar, TextView tvDelete, TextView tvEndTime, TextView tvHabit, TextView tvMonth, TextView tvNone, TextView tvStartTime, TextView tvValue, TextView tvWeek) {
        // The fields are final, so the set of views is fixed for this binding's lifetime; a
        // different layout needs a new instance.
        this.root = root;
        this.etKey = etKey;
        this.etTarget = etTarget;
        this.etTitle = etTitle;
        this.ivClose = ivClose;
        this.ivCopy = ivCopy;
        this.ivPoint = ivPoint;
        this.ivSave = ivSave;
        this.llBill = llBill;
        this.llCalendar = llCalendar;
        this.llHabit = llHabit;
        this.llKey = llKey;
        this.recyclerPriority = recyclerPriority;
        this.recyclerViewMonth = recyclerViewMonth;
        this.recyclerViewValue = recyclerViewValue;
        this.tvActivityTitle = tvActivityTitle;
        this.tvBill = tvBill;
        this.tvCalendar = tvCalendar;
        this.tvDelete = tvDelete;
        this.tvEndTime = tvEndTime;
        this.tvHabit = tvHabit;
        this.tvMonth = tvMonth;
        this.tvNone = tvNone;
        this.tvStartTime = tvStartTime;
        this.tvValue = tvValue;
        this.tvWeek = tvWeek;
    }

    @Override
    public View getRoot() {
        // Returns the root given to the constructor, as ViewBinding requires.
        return root;
    }
}
