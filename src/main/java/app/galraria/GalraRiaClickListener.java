/*
 * Serves several buttons of a ProgressController view through one listener, with the action chosen
 * by mode. Mode 0 opens CategoryEditActivity for rule templates with the controller's rule id,
 * mode 1 opens the rule editor with no rule, and mode 2 shows a popup for entering a new template.
 * Any other mode works only inside GrowthActivity: it swaps the center container to a
 * GalraRiaYearFragment for the current year, rebuilds the activity's breadcrumbs, hides its add
 * and more icons and flags pendingDetail.
 */
package app.galraria;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.media3.session.PopupPickCallback;

import app.localdata.LocalDataUtils;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CategoryEditActivity;
import com.quasavik.mylibrary.activity.GrowthActivity;
import com.quasavik.mylibrary.bean.GalraRia;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.pop.GalraRiaTemplateInputPop;

import java.util.ArrayList;
import java.util.Calendar;

import text.IntentBuilder;

public final class GalraRiaClickListener
        implements View.OnClickListener {
    public final int mode;

    public final ProgressController owner;

    public GalraRiaClickListener(ProgressController owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // This fallback is used when the rule is not found, which leaves the rule breadcrumb with
        // an empty name.
        String fallbackName = "";
        ProgressController controller = this.owner;
        switch (mode) {
            case 0: {
                FragmentActivity activity = controller.getActivity();
                String ruleId = String.valueOf(controller.ruleId);
                Intent intent = IntentBuilder.create(activity, CategoryEditActivity.class, "type", "life_rule_template");
                // The rule id is sent as a String under "extra", and "extra2" is always empty from
                // this path.
                intent.putExtra("extra", ruleId);
                intent.putExtra("extra2", "");
                activity.startActivity(intent);
                return;
            }
            case 1: {
                // Passing null to openRuleEditor asks for an editor with no existing rule.
                controller.openRuleEditor(null);
                return;
            }
            case 2: {
                GalraRiaTemplateInputPop pop = new GalraRiaTemplateInputPop(controller.getContext(),
                        "新增模板", null, null, null, true, false);
                // The popup starts with no values filled in, and its confirm action is a
                // PopupPickCallback bound to the controller with mode 6.
                pop.bindConfirm(new PopupPickCallback(controller, false, null, 6));
                pop.showPopupWindow();
                return;
            }
            default: {
                // When hosted by any other activity, this click does nothing.
                if (controller.getActivity() instanceof GrowthActivity) {
                    GalraRia rule = LocalDataUtils.getGalraRia(controller.getContext(), controller.ruleId);
                    String ruleName = rule != null ? rule.getName() : fallbackName;
                    GrowthActivity activity = (GrowthActivity) controller.getActivity();
                    int ruleId = controller.ruleId;
                    activity.pendingDetail = true;
                    int year = Calendar.getInstance().get(Calendar.YEAR);
                    activity.binding.ivAdd.setVisibility(View.GONE);
                    activity.binding.ivMore.setVisibility(View.GONE);
                    ArrayList breadcrumbs = activity.breadcrumbs;
                    // The trail is rebuilt from scratch with three entries: the life-rule root,
                    // the rule name and the current year.
                    breadcrumbs.clear();
                    breadcrumbs.add(new StringPair("life_rule", "人生规则"));
                    breadcrumbs.add(new StringPair("rule", ruleName));
                    breadcrumbs.add(new StringPair("year", String.valueOf(year)));
                    // The adapter receives a copy, so later edits to activity.breadcrumbs do not
                    // change the adapter's list directly.
                    activity.breadcrumbAdapter.setNewInstance(new ArrayList<>(breadcrumbs));
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                    Fragment fragment = new GalraRiaYearFragment();
                    Bundle bundle = new Bundle();
                    // GalraRiaYearFragment reads rule_id and year from these argument keys.
                    bundle.putInt("rule_id", ruleId);
                    bundle.putInt("year", year);
                    fragment.setArguments(bundle);
                    // replace() without addToBackStack means no back-stack entry is recorded for
                    // this switch.
                    transaction.replace(R.id.fl_center, fragment);
                    transaction.commit();
                }
                return;
            }
        }
    }
}
