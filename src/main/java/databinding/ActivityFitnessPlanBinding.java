/*
 * Connects the fitness plan layout to typed fields. inflate builds the view tree from
 * R.layout.activity_fitness_plan, bind wraps an existing tree, and both end in the private
 * constructor, which looks up each child by id and keeps the result in a final field. Because
 * calls run from inflate to bind to the constructor, each lookup happens once per binding. The
 * tree supplies seven EditText fields, three ImageView fields and thirteen TextView fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.quasavik.mylibrary.R;

/** View binding over R.layout.activity_fitness_plan (the views its screen reads). */
public final class ActivityFitnessPlanBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final EditText etAge;
    public final EditText etAnaerobicExercise;
    public final EditText etHeight;
    public final EditText etProportion1;
    public final EditText etProportion2;
    public final EditText etProportion3;
    public final EditText etWeight;
    public final ImageView ivCalc;
    public final ImageView ivClose;
    public final ImageView ivSave;
    public final TextView tvAerobicExercise;
    public final TextView tvBuildMuscles;
    public final TextView tvFemale;
    public final TextView tvMale;
    public final TextView tvResultA;
    public final TextView tvResultB;
    public final TextView tvResultF1;
    public final TextView tvResultF2;
    public final TextView tvResultG1;
    public final TextView tvResultG2;
    public final TextView tvResultH1;
    public final TextView tvResultH2;
    public final TextView tvWeightLoss;

    /**
     * Private, so every instance comes through bind. Each findViewById searches the root and its
     * descendants and returns null when no view has that id, and nothing here checks for null. A
     * view whose class does not match its field makes the assignment throw ClassCastException.
     */
    private ActivityFitnessPlanBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.etAge = rootView.findViewById(R.id.et_age);
        this.etAnaerobicExercise = rootView.findViewById(R.id.et_anaerobic_exercise);
        this.etHeight = rootView.findViewById(R.id.et_height);
        this.etProportion1 = rootView.findViewById(R.id.et_proportion1);
        this.etProportion2 = rootView.findViewById(R.id.et_proportion2);
        this.etProportion3 = rootView.findViewById(R.id.et_proportion3);
        this.etWeight = rootView.findViewById(R.id.et_weight);
        this.ivCalc = rootView.findViewById(R.id.iv_calc);
        this.ivClose = rootView.findViewById(R.id.iv_close);
        this.ivSave = rootView.findViewById(R.id.iv_save);
        this.tvAerobicExercise = rootView.findViewById(R.id.tv_aerobic_exercise);
        this.tvBuildMuscles = rootView.findViewById(R.id.tv_build_muscles);
        this.tvFemale = rootView.findViewById(R.id.tv_female);
        this.tvMale = rootView.findViewById(R.id.tv_male);
        this.tvResultA = rootView.findViewById(R.id.tv_result_a);
        this.tvResultB = rootView.findViewById(R.id.tv_result_b);
        this.tvResultF1 = rootView.findViewById(R.id.tv_result_f1);
        this.tvResultF2 = rootView.findViewById(R.id.tv_result_f2);
        this.tvResultG1 = rootView.findViewById(R.id.tv_result_g1);
        this.tvResultG2 = rootView.findViewById(R.id.tv_result_g2);
        this.tvResultH1 = rootView.findViewById(R.id.tv_result_h1);
        this.tvResultH2 = rootView.findViewById(R.id.tv_result_h2);
        this.tvWeightLoss = rootView.findViewById(R.id.tv_weight_loss);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and attaches nothing. The root therefore gets no layout params from
     * a parent, and the caller must place getRoot() itself.
     */
    public static ActivityFitnessPlanBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityFitnessPlanBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false even when attaching. This makes the inflater return the
        // layout's own root rather than the parent, which is what bind needs for its LinearLayout
        // cast. A non-null parent still supplies layout params for the root.
        View root = inflater.inflate(R.layout.activity_fitness_plan, parent, false);
        // If attachToParent is true, parent must be non-null; otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityFitnessPlanBinding bind(View rootView) {
        // Throws ClassCastException if rootView is not a LinearLayout, that is, if it is not the
        // root of this layout.
        return new ActivityFitnessPlanBinding((LinearLayout) rootView);
    }
}
