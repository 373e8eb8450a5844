/*
 * Holds final references to the fitness screen's views so each can be reached by field name
 * without further searches. The binding itself does no inflation or lookup. Whoever creates it
 * must find every view and pass it in, and the constructor stores each argument unchanged in the
 * field of the same name. The views form four parallel ArchTextView and DynamicArcProgressView
 * sets (all, carbon water, fat, protein), plus one RecyclerView and several ImageView and TextView
 * fields.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.quasavik.mylibrary.widget.ArchTextView;
import com.quasavik.mylibrary.widget.DynamicArcProgressView;

/**
 * View binding over R.layout.activity_fitness, as FitnessActivity builds and reads it.
 */
public final class ActivityFitnessBinding {
    /**
     * The constructor does not check that the other views lie under this root.
     */
    public final LinearLayout rootView;
    public final ArchTextView atvAll;
    public final ArchTextView atvCarbonWater;
    public final ArchTextView atvFat;
    public final ArchTextView atvProtein;
    public final DynamicArcProgressView dynamicArcProgressAll;
    public final DynamicArcProgressView dynamicArcProgressCarbonWater;
    public final DynamicArcProgressView dynamicArcProgressFat;
    public final DynamicArcProgressView dynamicArcProgressProtein;
    public final ImageView ivAdd;
    public final ImageView ivMonth;
    public final ImageView ivPlan;
    public final ImageView ivSnacks;
    public final ImageView ivWeight;
    public final RecyclerView recyclerViewFood;
    public final TextView tvPlan;
    public final TextView tvTitle;

    /**
     * Arguments come in the same order as the fields. Many neighbours share a type (four
     * ArchTextView, four DynamicArcProgressView, five ImageView), so swapping two of the same type
     * compiles but binds the wrong view. No argument is checked, so a null passed in stays null in
     * its field.
     */
    public ActivityFitnessBinding(LinearLayout rootView, ArchTextView atvAll, ArchTextView atvCarbonWater, ArchTextView atvFat, ArchTextView atvProtein, DynamicArcProgressView dynamicArcProgressAll, DynamicArcProgressView dynamicArcProgressCarbonWater, DynamicArcProgressView dynamicArcProgressFat, DynamicArcProgressView dynamicArcProgressProtein, ImageView ivAdd, ImageView ivMonth, ImageView ivPlan, ImageView ivSnacks, ImageView ivWeight, RecyclerView recyclerViewFood, TextView tvPlan, TextView tvTitle) {
        this.rootView = rootView;
        this.atvAll = atvAll;
        this.atvCarbonWater = atvCarbonWater;
        this.atvFat = atvFat;
        this.atvProtein = atvProtein;
        this.dynamicArcProgressAll = dynamicArcProgressAll;
        this.dynamicArcProgressCarbonWater = dynamicArcProgressCarbonWater;
        this.dynamicArcProgressFat = dynamicArcProgressFat;
        this.dynamicArcProgressProtein = dynamicArcProgressProtein;
        this.ivAdd = ivAdd;
        this.ivMonth = ivMonth;
        this.ivPlan = ivPlan;
        this.ivSnacks = ivSnacks;
        this.ivWeight = ivWeight;
        this.recyclerViewFood = recyclerViewFood;
        this.tvPlan = tvPlan;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns the rootView argument as given, typed as LinearLayout so callers need no cast.
     */
    public LinearLayout getRoot() {
        return rootView;
    }
}
