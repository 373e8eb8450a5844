/*
 * Drives the AI workout import screen in steps: copy a prompt describing a JSON plan format, paste
 * the reply back from the clipboard, review it, then import the selection. Pasting parses the
 * clipboard into the activity's plans list, flags actions whose names already exist and hands the
 * list to planAdapter. The result tab and the import both read that list, so pasting must come
 * first. Import turns each selected plan into a workout_plan_templates row and reuses or creates
 * workout_actions rows. It records a plan-action relation for each action, then posts a
 * RefreshMessage and closes.
 */
package com.quasavik.mylibrary.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.WorkoutAIActionBean;
import com.quasavik.mylibrary.bean.WorkoutAIPlanBean;
import com.quasavik.mylibrary.bean.WorkoutActionBean;
import com.quasavik.mylibrary.bean.WorkoutPlanActionRelationBean;
import com.quasavik.mylibrary.bean.WorkoutPlanBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import org.greenrobot.eventbus.EventBus;
import function.ObjectConsumer;
import kotlin.reflect.w_2;
import model.RefreshMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Mode selects the action: 0 closes, 1 goes back to the prompt tab, 2 shows the result tab
 * only once plans exist, 3 copies the prompt, 4 parses the clipboard, and any other value imports
 * the selected items.
 */
public final class WorkoutAIClickListener implements ObjectConsumer {
    public final int mode;
    public final WorkoutAIActivity activity;

    public WorkoutAIClickListener(WorkoutAIActivity workoutAIActivity, int mode) {
        this.mode = mode;
        this.activity = workoutAIActivity;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        ArrayList<WorkoutActionBean> allActions;
        // These are shared by the paste and import branches; content stays null unless the
        // clipboard holds a bracketed span.
        HashSet<String> existingSet = new HashSet<>();
        int importedCount = 0;
        String content = null;
        switch (this.mode) {
            case 0:
                int defaultTab = WorkoutAIActivity.DEFAULT_TAB;
                this.activity.finish();
                return;
            // Shows the prompt region and styles its tab as active (blue, bold) and the result tab
            // as inactive.
            case 1:
                ((LinearLayout) this.activity.binding.promptRegion).setVisibility(View.VISIBLE);
                ((LinearLayout) this.activity.binding.resultRegion).setVisibility(View.GONE);
                ((TextView) this.activity.binding.tabPromptText).setTextColor(this.activity.getResources().getColor(R.color.color_blue));
                ((TextView) this.activity.binding.tabPromptText).setTypeface(null, Typeface.BOLD);
                ((TextView) this.activity.binding.tabResultText).setTextColor(this.activity.getResources().getColor(R.color.color_title_3));
                ((TextView) this.activity.binding.tabResultText).setTypeface(null, Typeface.NORMAL);
                return;
            case 2:
                List<WorkoutAIPlanBean> planList = this.activity.plans;
                // With no parsed plans there is nothing to review, so the tab switch is refused.
                if (planList == null || planList.isEmpty()) {
                    AppDataUtils.showLongToast(this.activity, "请先导入数据");
                    return;
                } else {
                    this.activity.switchToResultTab();
                    return;
                }
            case 3:
                int copyTab = WorkoutAIActivity.DEFAULT_TAB;
                StringBuilder promptBuilder = new StringBuilder();
                promptBuilder.append("请按以下JSON格式输出锻炼计划：\n");
                // This schema must match what the import expects: type 0, 1 or 2 indexes the
                // day/week/month names, and a weekly value lists weekday numbers 1 to 7.
                promptBuilder.append("[{\"planName\":\"计划名称\",\"type\":1,\"value\":\"1,3,5\",\"actions\":[{\"name\":\"动作名\",\"weight\":0,\"reps\":0,\"sets\":0,\"bodyPart\":\"部位\",\"equipment\":\"器械\"}]}]\n");
                promptBuilder.append("字段说明：\n");
                promptBuilder.append("- type: 0=每日, 1=每周, 2=每月\n");
                promptBuilder.append("- value: type=1时填周几(1=周一,2=周二,...,7=周日)，多个用逗号分隔；type=2时填日期(1-31)；type=0时留空\n");
                promptBuilder.append("- bodyPart: 锻炼部位(如:胸、背、腿、肩、手臂、核心)，可选\n");
                promptBuilder.append("- equipment: 器械(如:杠铃、哑铃、器械、自重)，可选\n");
                promptBuilder.append("- weight: 重量(kg), reps: 每组个数, sets: 组数\n");
                // The finished prompt goes to the clipboard as plain text so it can be pasted
                // elsewhere.
                promptBuilder.append("请根据我的需求生成锻炼计划。");
                ((ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("prompt", promptBuilder.toString()));
                AppDataUtils.showLongToast(this.activity, "已复制到剪贴板");
                return;
            case 4:
                int pasteTab = WorkoutAIActivity.DEFAULT_TAB;
                ClipboardManager clipboard = (ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // These checks guard getItemAt(0): no clip, a null clip and a clip with zero items
                // all end in the same toast.
                if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClip() != null && clipboard.getPrimaryClip().getItemCount() != 0) {
                    // getText is null when the item holds no text, such as a bare URI or intent.
                    CharSequence cs = clipboard.getPrimaryClip().getItemAt(0).getText();
                    if (cs == null || cs.toString().trim().isEmpty()) {
                        AppDataUtils.showLongToast(this.activity, "剪贴板内容为空");
                        return;
                    }
                    String fullContent = cs.toString().trim();

                    // Everything from the first '[' to the last ']' is kept, so text around the
                    // array is dropped: "Here:\n[{...}]\nDone" yields "[{...}]". With no '[', or
                    // with a ']' only before it, content stays null.
                    int start = fullContent.indexOf('[');
                    int end = fullContent.lastIndexOf(']');
                    if (start >= 0 && end > start) {
                        content = fullContent.substring(start, end + 1);
                    }
                    String jsonStr = content;

                    if (jsonStr == null) {
                        AppDataUtils.showLongToast(this.activity, "未找到有效的JSON数据");
                        return;
                    }
                    List<WorkoutAIPlanBean> parsedPlans = null;
                    try {
                        // The anonymous TypeToken keeps the element type so Gson builds
                        // WorkoutAIPlanBean objects. plans is assigned only after fromJson
                        // returns, so a parse error leaves the earlier plans in place.
                        parsedPlans = new Gson().fromJson(jsonStr, new TypeToken<List<WorkoutAIPlanBean>>() {
                        }.getType());
                        this.activity.plans = parsedPlans;
                    } catch (Exception e) {
                        AppDataUtils.showLongToast(this.activity, "JSON格式错误");
                        return;
                    }
                    // A pasted "[]" parses to an empty list, which is stored yet rejected here, so
                    // the result tab is not shown.
                    if (parsedPlans == null || parsedPlans.isEmpty()) {
                        AppDataUtils.showLongToast(this.activity, "未解析到计划数据");
                        return;
                    }
                    // Names are compared exactly, so a name differing only in case or spacing
                    // counts as new.
                    allActions = w_2.getAllWorkoutActions(this.activity);
                    for (WorkoutActionBean existingAction : allActions) {
                        existingSet.add(existingAction.getName());
                    }
                    for (WorkoutAIPlanBean p : this.activity.plans) {
                        if (p.getActions() != null) {
                            for (WorkoutAIActionBean aiAction : p.getActions()) {
                                if (existingSet.contains(aiAction.getName())) {
                                    // The flag lets the import reuse the stored action instead of
                                    // inserting a duplicate.
                                    aiAction.setExisting(true);
                                }
                            }
                        }
                    }
                    this.activity.planAdapter.setList(this.activity.plans);
                    this.activity.switchToResultTab();
                    return;
                } else {
                    AppDataUtils.showLongToast(this.activity, "剪贴板为空");
                    return;
                }
            default:
                // Without parsed plans, the import returns without closing the screen.
                if (this.activity.plans == null) {
                    return;
                }
                // Indexed by the numeric type: 0 day, 1 week, 2 month.
                String[] typeDatabase = {"day", "week", "month"};
                // Index 0 is blank so weekday numbers 1 to 7 index the names directly.
                String[] weekNames = {"", "一", "二", "三", "四", "五", "六", "日"};
                // Maps stored action names to ids and grows as actions are inserted, so a name
                // repeated across plans in one import is inserted once.
                HashMap<String, Integer> actionIndex = new HashMap<>();
                allActions = w_2.getAllWorkoutActions(this.activity);
                for (WorkoutActionBean existingAction : allActions) {
                    actionIndex.put(existingAction.getName(), existingAction.getId());
                }
                for (WorkoutAIPlanBean plan : this.activity.plans) {
                    // Unselected plans, plans without actions and, below, plans with no selected
                    // action are skipped, so no empty template row is created.
                    if (!plan.isSelected() || plan.getActions() == null || plan.getActions().isEmpty()) {
                        continue;
                    }
                    boolean hasSelectedAction = false;
                    for (WorkoutAIActionBean candidate : plan.getActions()) {
                        if (candidate.isSelected()) {
                            hasSelectedAction = true;
                            break;
                        }
                    }
                    if (!hasSelectedAction) {
                        continue;
                    }
                    WorkoutPlanBean newPlan = new WorkoutPlanBean();
                    newPlan.setName(plan.getPlanName());
                    int typeVal = -1;
                    // A numeric type in range is mapped to its name, so "2" becomes "month". A
                    // non-numeric or out-of-range type is stored as given, so "5" stays "5", and
                    // an empty one becomes "day".
                    String typeStr = plan.getType();
                    try {
                        typeVal = Integer.parseInt(typeStr);
                    } catch (NumberFormatException ignored) {
                    }
                    if (typeVal >= 0 && typeVal < typeDatabase.length) {
                        newPlan.setType(typeDatabase[typeVal]);
                    } else {
                        newPlan.setType(typeStr.isEmpty() ? "day" : typeStr);
                    }
                    String valStr = plan.getValue();
                    // Only numeric type 1 converts the value, and entries outside 1 to 7 or not
                    // numeric are dropped. So "1, 8,x,7" becomes "一,日", and a value with no valid
                    // entry becomes empty.
                    if (typeVal == 1 && !valStr.isEmpty()) {
                        StringBuilder chinese = new StringBuilder();
                        String[] parts = valStr.split(",");
                        for (String part : parts) {
                            try {
                                int dayNum = Integer.parseInt(part.trim());
                                if (dayNum >= 1 && dayNum <= 7) {
                                    if (chinese.length() > 0) chinese.append(",");
                                    chinese.append(weekNames[dayNum]);
                                }
                            } catch (NumberFormatException ignored) {
                            }
                        }
                        valStr = chinese.toString();
                    }
                    newPlan.setValue(valStr);
                    newPlan.setIsActive(1);

                    AppDatabaseHelper helper = new AppDatabaseHelper(this.activity);
                    SQLiteDatabase db = helper.getWritableDatabase();
                    ContentValues cv = w_2.planToContentValues(newPlan);
                    // insert returns the new row id, which links the plan to its actions below.
                    long planId = db.insert("workout_plan_templates", null, cv);
                    helper.close();

                    // Counts only selected actions, giving consecutive orders 0, 1, 2 in list
                    // order.
                    int sortOrder = 0;
                    for (WorkoutAIActionBean action : plan.getActions()) {
                        if (!action.isSelected()) continue;

                        int actionId;
                        // Existing flags were set at paste time but the index is rebuilt here. So
                        // a flagged action whose name is no longer stored has no id and is
                        // skipped.
                        if (action.isExisting() || actionIndex.containsKey(action.getName())) {
                            Integer id = actionIndex.get(action.getName());
                            if (id == null) continue;
                            actionId = id;
                        } else {
                            WorkoutActionBean newAction = new WorkoutActionBean();
                            newAction.setName(action.getName());
                            newAction.setTargetWeight(action.getWeight());
                            newAction.setTargetReps(action.getReps());
                            newAction.setTargetSets(action.getSets());
                            newAction.setBodyPart(action.getBodyPart());
                            newAction.setEquipment(action.getEquipment());

                            AppDatabaseHelper actionHelper = new AppDatabaseHelper(this.activity);
                            SQLiteDatabase actionDb = actionHelper.getWritableDatabase();
                            ContentValues actionCv = w_2.actionToContentValues(newAction);
                            actionId = (int) actionDb.insert("workout_actions", null, actionCv);
                            actionHelper.close();
                            // Recorded so a later plan naming the same action links to this row.
                            actionIndex.put(action.getName(), actionId);
                        }

                        WorkoutPlanActionRelationBean relation = new WorkoutPlanActionRelationBean();
                        relation.setPlanId((int) planId);
                        relation.setActionId(actionId);
                        relation.setSortOrder(sortOrder++);
                        w_2.insertPlanActionRelation(this.activity, relation);
                        // Counts links created, not plans; this is the number shown in the toast.
                        importedCount++;
                    }
                }
                // RESULT_OK and the refresh event are sent only when something was imported; the
                // screen closes either way.
                if (importedCount > 0) {
                    AppDataUtils.showLongToast(this.activity, "成功导入" + importedCount + "个动作");
                    this.activity.setResult(android.app.Activity.RESULT_OK);
                    EventBus.getDefault().post(new RefreshMessage());
                } else {
                    AppDataUtils.showLongToast(this.activity, "未选择可导入的项目");
                }
                this.activity.finish();
                return;
        }
    }
}
