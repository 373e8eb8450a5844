/*
 * Gathers the views of a workout screen into final fields: a coordinator root, an add button, a
 * step content frame, three numbered step headers with two lines, lists for action choice, plans
 * and the workout log, and several count, confirm, empty and select-all texts. The constructor
 * only copies its 25 arguments into the fields of the same names, so the caller supplies every
 * view. getRoot returns the coordinator root.
 */
package app.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import androidx.viewbinding.ViewBinding;

/** View binding of WorkoutFragment's layout. */
public final class FragmentWorkoutBinding implements ViewBinding {
    public final CoordinatorLayout root;
    public final RoundedCornerFrameLayout fabAdd;
    public final FrameLayout flStepContent;
    public final LinearLayout llAction;
    public final LinearLayout llBottomBar;
    public final LinearLayout llPlan;
    /**
     * The step fields are grouped by number: llStep1, tvStep1Num and tvStep1Label go together, and
     * steps 2 and 3 follow the same pattern.
     */
    public final LinearLayout llStep1;
    public final LinearLayout llStep2;
    public final LinearLayout llStep3;
    public final RecyclerView rvActionSelect;
    public final RecyclerView rvPlans;
    public final RecyclerView rvWorkoutLog;
    public final TextView tvActionCount;
    public final TextView tvConfirm;
    public final TextView tvEmpty;
    public final TextView tvPlanCount;
    public final TextView tvSelectAll;
    public final TextView tvStep1Label;
    public final TextView tvStep1Num;
    public final TextView tvStep2Label;
    public final TextView tvStep2Num;
    public final TextView tvStep3Label;
    public final TextView tvStep3Num;
    public final View vLine1;
    public final View vLine2;

    /**
     * No argument is checked, so a null argument leaves its field null, and it fails only where
     * that field is later used.
     */
    public FragmentWorkoutBinding(CoordinatorLayout root, RoundedCornerFrameLayout fabAdd, FrameLayout flStepContent, LinearLayout llAction, LinearLayout llBottomBar, LinearLayout llPlan, LinearLayout llStep1, LinearLayout llStep2, LinearLayout llStep3, RecyclerView rvActionSelect, RecyclerView rvPlans, RecyclerView rvWorkoutLog, TextView tvActionCount, TextView tvConfirm, TextView tvEmpty, TextView tvPlanCount, TextView tvSelectAll, TextView tvStep1Label, TextView tvStep1Num, TextView tvStep2Label, TextView tvStep2Num, TextView tvStep3Label, TextView tvStep3Num, View vLine1, View vLine2) {
        this.root = root;
        this.fabAdd = fabAdd;
        this.flStepContent = flStepContent;
        this.llAction = llAction;
        this.llBottomBar = llBottomBar;
        this.llPlan = llPlan;
        this.llStep1 = llStep1;
        this.llStep2 = llStep2;
        this.llStep3 = llStep3;
        this.rvActionSelect = rvActionSelect;
        this.rvPlans = rvPlans;
        this.rvWorkoutLog = rvWorkoutLog;
        this.tvActionCount = tvActionCount;
        this.tvConfirm = tvConfirm;
        this.tvEmpty = tvEmpty;
        this.tvPlanCount = tvPlanCount;
        this.tvSelectAll = tvSelectAll;
        this.tvStep1Label = tvStep1Label;
        this.tvStep1Num = tvStep1Num;
        this.tvStep2Label = tvStep2Label;
        this.tvStep2Num = tvStep2Num;
        this.tvStep3Label = tvStep3Label;
        this.tvStep3Num = tvStep3Num;
        this.vLine1 = vLine1;
        this.vLine2 = vLine2;
    }

    /**
     * Returns the CoordinatorLayout passed as root, which ViewBinding callers treat as the
     * layout's top view.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
