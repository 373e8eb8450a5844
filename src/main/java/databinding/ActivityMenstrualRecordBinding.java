/*
 * Ties R.layout.activity_menstrual_record to typed fields. inflate creates the tree, bind casts
 * its root to LinearLayout, and the private constructor looks each child up by id once and keeps
 * it in a final field. After ivLast, tvTitle, tvDate, ivNext, a RecyclerView and tvTotal, most
 * fields are numbered TextView sets indexed from 0: five flow, four pain, seven color, eleven
 * symptom and four mood entries. The list ends with a remark TextView.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.quasavik.mylibrary.R;

/** View binding over R.layout.activity_menstrual_record: the views its callers read. */
public final class ActivityMenstrualRecordBinding implements ViewBinding {
    /**
     * Kept private; getRoot is the only way out, typed as LinearLayout.
     */
    private final LinearLayout rootView;
    public final ImageView ivLast;
    public final TextView tvTitle;
    public final TextView tvDate;
    public final ImageView ivNext;
    public final RecyclerView recyclerView;
    public final TextView tvTotal;
    public final TextView tvFlow0;
    public final TextView tvFlow1;
    public final TextView tvFlow2;
    public final TextView tvFlow3;
    public final TextView tvFlow4;
    public final TextView tvPain0;
    public final TextView tvPain1;
    public final TextView tvPain2;
    public final TextView tvPain3;
    public final TextView tvColor0;
    public final TextView tvColor1;
    public final TextView tvColor2;
    public final TextView tvColor3;
    public final TextView tvColor4;
    public final TextView tvColor5;
    public final TextView tvColor6;
    public final TextView tvSymptom0;
    public final TextView tvSymptom1;
    public final TextView tvSymptom2;
    public final TextView tvSymptom3;
    public final TextView tvSymptom4;
    public final TextView tvSymptom5;
    public final TextView tvSymptom6;
    public final TextView tvSymptom7;
    public final TextView tvSymptom8;
    public final TextView tvSymptom9;
    /**
     * The symptom set runs from 0 to 10, so it has eleven entries and its last index is 10, not 9.
     */
    public final TextView tvSymptom10;
    public final TextView tvMood0;
    public final TextView tvMood1;
    public final TextView tvMood2;
    public final TextView tvMood3;
    public final TextView tvRemark;

    /**
     * Each numbered entry is its own field with its own id, such as tv_flow0 through tv_flow4. The
     * binding offers no indexed access to a set, so a new option in the layout also needs a field
     * and a lookup here. An id missing from the layout leaves its field null, and a view of the
     * wrong class throws ClassCastException.
     */
    private ActivityMenstrualRecordBinding(LinearLayout rootView) {
        this.rootView = rootView;
        ivLast = rootView.findViewById(R.id.iv_last);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvDate = rootView.findViewById(R.id.tv_date);
        ivNext = rootView.findViewById(R.id.iv_next);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        tvTotal = rootView.findViewById(R.id.tv_total);
        tvFlow0 = rootView.findViewById(R.id.tv_flow0);
        tvFlow1 = rootView.findViewById(R.id.tv_flow1);
        tvFlow2 = rootView.findViewById(R.id.tv_flow2);
        tvFlow3 = rootView.findViewById(R.id.tv_flow3);
        tvFlow4 = rootView.findViewById(R.id.tv_flow4);
        tvPain0 = rootView.findViewById(R.id.tv_pain0);
        tvPain1 = rootView.findViewById(R.id.tv_pain1);
        tvPain2 = rootView.findViewById(R.id.tv_pain2);
        tvPain3 = rootView.findViewById(R.id.tv_pain3);
        tvColor0 = rootView.findViewById(R.id.tv_color0);
        tvColor1 = rootView.findViewById(R.id.tv_color1);
        tvColor2 = rootView.findViewById(R.id.tv_color2);
        tvColor3 = rootView.findViewById(R.id.tv_color3);
        tvColor4 = rootView.findViewById(R.id.tv_color4);
        tvColor5 = rootView.findViewById(R.id.tv_color5);
        tvColor6 = rootView.findViewById(R.id.tv_color6);
        tvSymptom0 = rootView.findViewById(R.id.tv_symptom0);
        tvSymptom1 = rootView.findViewById(R.id.tv_symptom1);
        tvSymptom2 = rootView.findViewById(R.id.tv_symptom2);
        tvSymptom3 = rootView.findViewById(R.id.tv_symptom3);
        tvSymptom4 = rootView.findViewById(R.id.tv_symptom4);
        tvSymptom5 = rootView.findViewById(R.id.tv_symptom5);
        tvSymptom6 = rootView.findViewById(R.id.tv_symptom6);
        tvSymptom7 = rootView.findViewById(R.id.tv_symptom7);
        tvSymptom8 = rootView.findViewById(R.id.tv_symptom8);
        tvSymptom9 = rootView.findViewById(R.id.tv_symptom9);
        tvSymptom10 = rootView.findViewById(R.id.tv_symptom10);
        tvMood0 = rootView.findViewById(R.id.tv_mood0);
        tvMood1 = rootView.findViewById(R.id.tv_mood1);
        tvMood2 = rootView.findViewById(R.id.tv_mood2);
        tvMood3 = rootView.findViewById(R.id.tv_mood3);
        tvRemark = rootView.findViewById(R.id.tv_remark);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached, with no parent for layout params; the caller attaches getRoot().
     */
    public static ActivityMenstrualRecordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMenstrualRecordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the returned view is the layout's LinearLayout root
        // and not the parent. Any attaching is done just below.
        View root = inflater.inflate(R.layout.activity_menstrual_record, parent, false);
        // A true flag with a null parent fails with NullPointerException in addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The cast throws ClassCastException unless rootView is this layout's LinearLayout root.
     */
    public static ActivityMenstrualRecordBinding bind(View rootView) {
        return new ActivityMenstrualRecordBinding((LinearLayout) rootView);
    }
}
