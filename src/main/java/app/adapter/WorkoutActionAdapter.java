/*
 * Binds each workout action row: its name, a summary of body part, equipment, weight, reps and
 * sets, and a check box that mirrors the action's selected flag. Existing actions are drawn at 40%
 * opacity with a disabled box. Check changes go to a SwitchCheckListener of kind 6, and row taps
 * go to a DispatchingClickListener of kind 25, which also gets the check box.
 */
package app.adapter;

import android.widget.CheckBox;
import android.widget.LinearLayout;

import toggle.SwitchCheckListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.DispatchingClickListener;
import com.quasavik.mylibrary.bean.WorkoutAIActionBean;

import java.util.List;

public final class WorkoutActionAdapter extends BaseQuickAdapter {
    public WorkoutActionAdapter(int layoutResId, List list) {
        super(layoutResId, list);
    }

    @Override
    public final void convert(BaseViewHolder baseViewHolder, Object obj) {
        WorkoutAIActionBean workoutAIActionBean = (WorkoutAIActionBean) obj;
        int nameId = R.id.tv_action_name;
        baseViewHolder.setText(nameId, workoutAIActionBean.getName());
        // Builds the prefix; e.g. body part "胸", equipment "哑铃", weight 20.0, reps 12 and sets 3
        // give "胸 · 哑铃 | 20kg 12个 3组".
        StringBuilder sb = new StringBuilder();
        if (!workoutAIActionBean.getBodyPart().isEmpty()) {
            sb.append(workoutAIActionBean.getBodyPart());
        }
        if (!workoutAIActionBean.getEquipment().isEmpty()) {
            // The dot separator is added only when a body part came first, so equipment alone has
            // no leading dot.
            if (sb.length() > 0) sb.append(" · ");
            sb.append(workoutAIActionBean.getEquipment());
        }
        if (sb.length() > 0) sb.append(" | ");
        StringBuilder sb2 = new StringBuilder();
        sb2.append((CharSequence) sb);
        // Only positive numbers are shown; e.g. 22.5 prints as "22.5kg" while 20.0 prints as
        // "20kg".
        if (workoutAIActionBean.getWeight() > 0) {
            // Whole weights are shown without a decimal part
            sb2.append(workoutAIActionBean.getWeight() == ((int) workoutAIActionBean.getWeight()) ? String.valueOf((int) workoutAIActionBean.getWeight()) : String.valueOf(workoutAIActionBean.getWeight()));
            sb2.append("kg ");
        }
        if (workoutAIActionBean.getReps() > 0) {
            sb2.append(workoutAIActionBean.getReps());
            sb2.append("个 ");
        }
        if (workoutAIActionBean.getSets() > 0) {
            sb2.append(workoutAIActionBean.getSets());
            sb2.append("组");
        }
        // trim drops the trailing space left by "kg " or "个 " when no later part follows.
        baseViewHolder.setText(R.id.tv_action_info, sb2.toString().trim());

        CheckBox checkBox = (CheckBox) baseViewHolder.getView(R.id.cb_action);
        // The old listener is detached first; otherwise setChecked on a recycled view would fire
        // the listener bound to the row's previous action and change that action's state.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(workoutAIActionBean.isSelected());

        LinearLayout linearLayout = (LinearLayout) baseViewHolder.getView(R.id.ll_action_item);
        // Only the check box is disabled; the row click listener is still attached below.
        if (workoutAIActionBean.isExisting()) {
            checkBox.setEnabled(false);
            linearLayout.setAlpha(0.4f);
        } else {
            checkBox.setEnabled(true);
            linearLayout.setAlpha(1.0f);
        }

        // Attached only after the box holds this action's state, so the binding itself never fires
        // it.
        checkBox.setOnCheckedChangeListener(new SwitchCheckListener(workoutAIActionBean, 6));

        baseViewHolder.getView(R.id.ll_action_item).setOnClickListener(new DispatchingClickListener(workoutAIActionBean, checkBox, 25));
    }

    /** The plan's check box changed its actions' selection (CheckedChangeListener kind 1): every row redraws. */
    public final void refresh() {
        notifyDataSetChanged();
    }
}
