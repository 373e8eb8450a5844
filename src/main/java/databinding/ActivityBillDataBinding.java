/*
 * Inflates R.layout.activity_bill_data and finds its views by id once, keeping them in final
 * fields. Both inflate overloads inflate without attaching, add the root to parent only when
 * attachToParent is true, and hand the root to bind, which runs the lookups.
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
import com.google.android.material.slider.Slider;
import com.quasavik.mylibrary.R;

/** View binding over R.layout.activity_bill_data: the views its callers read. */
public final class ActivityBillDataBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivClose;
    public final ImageView ivSave;
    public final EditText etIncome;
    public final EditText etExpenditure;
    public final Slider slider;
    public final TextView tvSavingsPercentage;
    public final TextView tvSavingsAmount;
    public final TextView tvResult;

    /**
     * findViewById returns null for an id the layout does not contain, so any of these fields can
     * be null if the layout and these ids stop matching.
     */
    private ActivityBillDataBinding(LinearLayout rootView) {
        this.rootView = rootView;
        ivClose = rootView.findViewById(R.id.iv_close);
        ivSave = rootView.findViewById(R.id.iv_save);
        etIncome = rootView.findViewById(R.id.et_income);
        etExpenditure = rootView.findViewById(R.id.et_expenditure);
        slider = rootView.findViewById(R.id.slider);
        tvSavingsPercentage = rootView.findViewById(R.id.tv_savings_percentage);
        tvSavingsAmount = rootView.findViewById(R.id.tv_savings_amount);
        tvResult = rootView.findViewById(R.id.tv_result);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityBillDataBinding inflate(LayoutInflater inflater) {
        // With a null parent the inflater has no parent to build layout params from, so the root's
        // layout_width and layout_height attributes are not applied.
        return inflate(inflater, null, false);
    }

    public static ActivityBillDataBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_bill_data, parent, false);
        // attachToParent true with a null parent throws a NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityBillDataBinding bind(View rootView) {
        // Throws ClassCastException if the given root is not a LinearLayout.
        return new ActivityBillDataBinding((LinearLayout) rootView);
    }
}
