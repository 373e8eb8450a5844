/*
 * Sets up a screen with two regions: a prompt region showing a fixed instruction text that asks
 * for workout plans as a JSON array, and a result region holding a RecyclerView of plans, switched
 * by two tab labels. onCreate inflates the layout and checks that every required view exists. It
 * then wraps the views in ActivityWorkoutAiBinding, fills the template, attaches the plan adapter
 * and subscribes throttled click streams for six views. The binding and planAdapter fields are
 * assigned only in onCreate, so switchToResultTab must not run before onCreate has built the
 * binding.
 */
package com.quasavik.mylibrary.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.UiHelper;
import app.adapter.MultiItemAdapter4;
import app.disposal.HabitUtils;
import app.zoom.ActivityWorkoutAiBinding;
import com.quasavik.mylibrary.R;

import java.util.List;
import com.quasavik.mylibrary.bean.WorkoutAIPlanBean;
import java.util.concurrent.TimeUnit;

public class WorkoutAIActivity extends androidx.appcompat.app.AppCompatActivity {
    public static final int DEFAULT_TAB = 0;

    public static final int TAB_PROMPT = 0;

    public ActivityWorkoutAiBinding binding;
    public MultiItemAdapter4 planAdapter;
    public List<WorkoutAIPlanBean> plans;

    /**
     * Hides the prompt region, shows the result region, then restyles the tab labels so the result
     * tab becomes blue and bold and the prompt tab takes color_title_3 at normal weight; it only
     * touches views, and it dereferences binding, so a call before onCreate throws
     * NullPointerException.
     */
    public final void switchToResultTab() {
        ((LinearLayout) binding.promptRegion).setVisibility(View.GONE);
        ((LinearLayout) binding.resultRegion).setVisibility(View.VISIBLE);
        ((TextView) binding.tabPromptText).setTextColor(getResources().getColor(R.color.color_title_3));
        ((TextView) binding.tabPromptText).setTypeface(null, Typeface.NORMAL);
        ((TextView) binding.tabResultText).setTextColor(getResources().getColor(R.color.color_blue));
        ((TextView) binding.tabResultText).setTypeface(null, Typeface.BOLD);
    }

    /**
     * Builds the whole screen; a missing view ends it with a NullPointerException before any
     * content or listener is set, while the normal path returns early from inside the innermost
     * check.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        com.gyf.immersionbar.ImmersionBar immersionBar = com.gyf.immersionbar.ImmersionBar.with(this);
        // Status bar icons are dark in day mode and light in night mode, and init applies that
        // setting to this activity.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        // Inflated with a null parent and no attach; the root is attached later by setContentView,
        // and it must be a LinearLayout because it is cast to one when the binding is built.
        View view = getLayoutInflater().inflate(R.layout.activity_workout_ai, null, false);
        // Look up every required view; the first one missing is reported below
        int id = R.id.iv_close;
        ImageView closeButton = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
        if (closeButton != null) {
            id = R.id.ll_prompt_region;
            LinearLayout promptRegion = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_prompt_region);
            if (promptRegion != null) {
                id = R.id.ll_result_region;
                LinearLayout resultRegion = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_result_region);
                if (resultRegion != null) {
                    id = R.id.rv_plans;
                    RecyclerView plansRecycler = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rv_plans);
                    if (plansRecycler != null) {
                        id = R.id.tv_confirm_import;
                        TextView confirmImportButton = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_confirm_import);
                        if (confirmImportButton != null) {
                            id = R.id.tv_copy_prompt;
                            TextView copyPromptButton = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_copy_prompt);
                            if (copyPromptButton != null) {
                                id = R.id.tv_import;
                                TextView importButton = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_import);
                                if (importButton != null) {
                                    id = R.id.tv_prompt_template;
                                    TextView promptTemplateText = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_prompt_template);
                                    if (promptTemplateText != null) {
                                        id = R.id.tv_tab_prompt;
                                        TextView tabPromptText = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_tab_prompt);
                                        if (tabPromptText != null) {
                                            id = R.id.tv_tab_result;
                                            TextView tabResultText = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_tab_result);
                                            if (tabResultText != null) {
                                                // Reached only when all ten lookups returned
                                                // non-null, so the binding never holds a null view;
                                                // the root cast throws ClassCastException if the
                                                // layout's top view is of another type.
                                                binding = new ActivityWorkoutAiBinding((LinearLayout) view, closeButton,
                                                        promptRegion, resultRegion, plansRecycler, confirmImportButton,
                                                        copyPromptButton, importButton, promptTemplateText, tabPromptText,
                                                        tabResultText, 19);
                                                // The root shown here is the view inflated above.
                                                // The template set next tells the user the expected
                                                // reply: a JSON array of plans, each with planName,
                                                // a type code (0 daily, 1 weekly, 2 monthly), a
                                                // value holding comma-separated weekdays 1–7 for
                                                // weekly or month days 1–31 for monthly and left
                                                // empty for daily, and an actions list with name,
                                                // weight in kg, reps, sets and optional bodyPart and
                                                // equipment.
                                                setContentView(binding.getRoot());

                                                ((TextView) binding.promptTemplateText).setText(
                                                        "请按以下JSON格式输出锻炼计划：\n" +
                                                        "[{\"planName\":\"计划名称\",\"type\":1,\"value\":\"1,3,5\",\"actions\":[{\"name\":\"动作名\",\"weight\":0,\"reps\":0,\"sets\":0,\"bodyPart\":\"部位\",\"equipment\":\"器械\"}]}]\n" +
                                                        "字段说明：\n" +
                                                        "- type: 0=每日, 1=每周, 2=每月\n" +
                                                        "- value: type=1时填周几(1=周一,2=周二,...,7=周日)，多个用逗号分隔；type=2时填日期(1-31)；type=0时留空\n" +
                                                        "- bodyPart: 锻炼部位(如:胸、背、腿、肩、手臂、核心)，可选\n" +
                                                        "- equipment: 器械(如:杠铃、哑铃、器械、自重)，可选\n" +
                                                        "- weight: 重量(kg), reps: 每组个数, sets: 组数\n" +
                                                        "请根据我的需求生成锻炼计划。"
                                                );
                                                // Kept in a field so code outside onCreate reaches
                                                // the same adapter instance that is attached to
                                                // plansRecycler.
                                                planAdapter = new MultiItemAdapter4(20);
                                                UiHelper.setLinearLayout(1, (RecyclerView) binding.plansRecycler);
                                                ((RecyclerView) binding.plansRecycler).setAdapter(planAdapter);

                                                // Each click stream keeps the first tap and drops
                                                // further taps for 300 ms, so a double tap fires
                                                // once; e.g. taps at 0, 120 and 350 ms deliver only
                                                // those at 0 and 350. Every view gets its own
                                                // WorkoutAIClickListener built with this activity
                                                // and a distinct integer from 0 to 5.
                                                HabitUtils.clicksOf((ImageView) binding.closeButton).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new WorkoutAIClickListener(this, 0));
                                                HabitUtils.clicksOf((TextView) binding.tabPromptText).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new WorkoutAIClickListener(this, 1));
                                                HabitUtils.clicksOf((TextView) binding.tabResultText).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new WorkoutAIClickListener(this, 2));
                                                HabitUtils.clicksOf((TextView) binding.copyPromptButton).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new WorkoutAIClickListener(this, 3));
                                                HabitUtils.clicksOf((TextView) binding.importButton).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new WorkoutAIClickListener(this, 4));
                                                HabitUtils.clicksOf((TextView) binding.confirmImportButton).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new WorkoutAIClickListener(this, 5));
                                                // Returning here skips the error path below, which
                                                // is reached only when one of the lookups failed.
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives "package:type/entry", e.g. "com.quasavik.mylibrary:id/iv_close" when
        // the close button is missing.
        String resourceName = view.getResources().getResourceName(id);
        // Throwing stops onCreate with no content view set, so no half-built screen is shown.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
