package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.view.View;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.SupplementItemBean;
import com.quasavik.mylibrary.bean.message.QuickActionEventBean;
import com.quasavik.mylibrary.pop.GetListPop;
import com.quasavik.mylibrary.pop.HabitTempTypePop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.UUID;

import app.dispatch.UiHelper;

/**
 * 快捷操作（保健品）页面的回调，按 type 区分具体操作
 */
public final class QuickActionSupplementCallback implements
        function.ObjectConsumer,
        com.quasavik.mylibrary.pop.OnOptionSelectedListener,
        com.quasavik.mylibrary.pop.TextSelectCallback,
        com.quasavik.mylibrary.utils.OptionSelectListener,
        com.quasavik.mylibrary.pop.Resettable {

    /**
     * Selects the accept branch. Values 0 to 6 have their own cases, and any other value falls to
     * the repeat-mode picker.
     */
    public final int type;
    /**
     * Activity whose fields and views every method here reads and writes.
     */
    public final QuickActionSupplementActivity activity;

    public QuickActionSupplementCallback(QuickActionSupplementActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        // Every branch casts obj to kotlin.Unit without using it, so accept must only receive that
        // type or the cast throws.
        switch (type) {
            case 0:
                // 返回
                kotlin.Unit t = (kotlin.Unit) obj;
                int defaultValue = QuickActionSupplementActivity.DEFAULT_VALUE;
                QuickActionSupplementActivity activity = this.activity;
                activity.finish();
                return;
            case 1:
                // 选择每日单次的保健品
                kotlin.Unit t1 = (kotlin.Unit) obj;
                int defaultValue1 = QuickActionSupplementActivity.DEFAULT_VALUE;
                QuickActionSupplementActivity activity1 = this.activity;
                ArrayList<String> names = new ArrayList<>();
                // Only supplements that are daily and taken once a day are offered. A daily one
                // with frequency 2, or any non-daily one, is left out.
                for (SupplementItemBean supplement : activity1.supplements) {
                    // 每日单次保健品
                    if ("daily".equals(supplement.getScheduleType()) && supplement.getFrequency() == 1) {
                        names.add(supplement.getName());
                    }
                }

                // When nothing qualifies, a toast appears and no popup opens, so
                // selectedSupplement keeps its previous value.
                if (names.isEmpty()) {
                    com.quasavik.mylibrary.data.AppDataUtils.showLongToast(activity1.getApplicationContext(), "暂无每日单次的保健品");
                } else {
                    GetListPop getListPop = new GetListPop(activity1.getApplicationContext(), names);
                    // A new instance becomes the popup's item listener. The interface methods
                    // below ignore type, so the 9 has no effect there.
                    getListPop.itemListener = new QuickActionSupplementCallback(activity1, 9);
                    getListPop.showPopupWindow();
                }
                return;
            case 2:
                // 保存
                kotlin.Unit t3 = (kotlin.Unit) obj;
                QuickActionSupplementActivity activity3 = this.activity;
                // The name is trimmed first, so whitespace-only input counts as empty and is
                // refused, with focus moved back to the field.
                String name = CommonHelper.getTrimmedText(activity3.binding.etName);
                if (TextUtils.isEmpty(name)) {
                    com.quasavik.mylibrary.data.AppDataUtils.showLongToast(activity3.getApplicationContext(), "请输入名称");
                    activity3.binding.etName.requestFocus();
                } else if (activity3.selectedSupplement == null) {
                    com.quasavik.mylibrary.data.AppDataUtils.showLongToast(activity3.getApplicationContext(), "请选择保健品");
                } else {
                    StringBuilder sb = new StringBuilder("mylibrary://");
                    sb.append("supplement_record");
                    sb.append("?id=");
                    sb.append(activity3.selectedSupplement.getId());

                    String param = "&completedAction=";
                    sb.append(param);
                    int completedAction = activity3.completedAction;
                    sb.append(completedAction == 0 ? "notify" : "cancel");

                    // One timestamp serves as updateTime and, for a new action, also as
                    // createTime, so for new records both values are equal.
                    String nowStr = com.quasavik.mylibrary.utils.AppUtils.now();
                    com.quasavik.mylibrary.bean.QuickActionBean actionBean = new com.quasavik.mylibrary.bean.QuickActionBean();
                    actionBean.setName(name);
                    actionBean.setActionLink(sb.toString());
                    actionBean.setIconName(activity3.iconName);
                    actionBean.setUpdateTime(nowStr);
                    QuickActionBean quickActionBean1 = activity3.quickAction;
                    // A new action gets a 32-character hex id from a random UUID with its dashes
                    // removed. An edit copies id, sort order, category, combo id and creation time
                    // from the loaded action so the update keeps them.
                    if (quickActionBean1 == null) {
                        actionBean.setId(UUID.randomUUID().toString().replace("-", ""));
                        actionBean.setCreateTime(nowStr);
                    } else {
                        actionBean.setId(quickActionBean1.getId());
                        actionBean.setSortOrder(activity3.quickAction.getSortOrder());
                        actionBean.setCategory(activity3.quickAction.getCategory());
                        actionBean.setComboId(activity3.quickAction.getComboId());
                        actionBean.setCreateTime(activity3.quickAction.getCreateTime());
                    }
                    // scheduleType is stored as text, so mode 1 is saved as 1 in string form.
                    actionBean.setScheduleType(activity3.scheduleType + "");
                    // Joins the titles of checked schedule entries with commas, in adapter order.
                    // For example, checked 一 and 三 give 一,三, and no checked entry gives an empty
                    // string.
                    StringBuilder sb1 = new StringBuilder();
                    for (SelectionState baseSelectBean : (java.util.List<SelectionState>) activity3.scheduleAdapter.getData()) {
                        if (baseSelectBean.checked) {
                            if (sb1.length() > 0) {
                                sb1.append(",");
                            }
                            sb1.append(baseSelectBean.title);
                        }
                    }

                    actionBean.setScheduleValue(sb1.toString());
                    // Insert or update is decided by the same quickAction null check that chose
                    // the id above.
                    if (activity3.quickAction == null) {
                        com.quasavik.mylibrary.data.AppDataUtils.insertQuickAction(activity3.getApplicationContext(), actionBean);
                        com.quasavik.mylibrary.data.AppDataUtils.showLongToast(activity3.getApplicationContext(), "添加成功");
                    } else {
                        com.quasavik.mylibrary.data.AppDataUtils.updateQuickActionById(activity3.getApplicationContext(), actionBean);
                        com.quasavik.mylibrary.data.AppDataUtils.showLongToast(activity3.getApplicationContext(), "修改成功");
                    }
                    // The event is posted on the default EventBus after the write and before
                    // finish.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new QuickActionEventBean());

                    activity3.finish();
                }
                return;
            case 3:
                // 完成后的操作切换为 notify
                kotlin.Unit t4 = (kotlin.Unit) obj;
                QuickActionSupplementActivity activity4 = this.activity;
                int current = activity4.completedAction;
                // Only a real change triggers refreshActionViews; tapping the option that is
                // already active does nothing.
                if (current != 0) {
                    activity4.completedAction = 0;
                    activity4.refreshActionViews();
                }
                return;
            case 4:
                // 完成后的操作切换为 cancel
                kotlin.Unit t5 = (kotlin.Unit) obj;
                QuickActionSupplementActivity activity5 = this.activity;
                int current1 = activity5.completedAction;
                // Same rule as the branch above, but targeting value 1.
                int target = 1;
                if (current1 != 1) {
                    activity5.completedAction = target;
                    activity5.refreshActionViews();
                }
                return;
            case 5:
                // 删除：第一次点击先提示，再次点击才删除
                kotlin.Unit t6 = (kotlin.Unit) obj;
                QuickActionSupplementActivity activity6 = this.activity;
                QuickActionBean quickActionBean = activity6.quickAction;
                // Deleting needs a loaded action, so on a new, unsaved one this tap does nothing.
                if (quickActionBean != null) {
                    // The first tap only switches the button into a confirm state: the label
                    // changes, paint flags are reset to 0, and white text appears on a red
                    // background. The flag is then false, so the next tap deletes by id, posts the
                    // event and closes.
                    if (activity6.firstDeleteClick) {
                        activity6.firstDeleteClick = false;
                        activity6.binding.tvDelete.setText("是否删除");
                        activity6.binding.tvDelete.getPaint().setFlags(0);
                        activity6.binding.tvDelete.setTextColor(activity6.getColor(R.color.white));
                        activity6.binding.layoutDelete.setBackgroundResource(R.drawable.bg_red_color_corner_8);
                    } else {
                        app.data2.AppDataUtils.deleteQuickAction(activity6.getApplicationContext(), quickActionBean.getId());
                        org.greenrobot.eventbus.EventBus.getDefault().post(new QuickActionEventBean());
                        activity6.finish();
                    }
                }
                return;
            case 6:
                // 点击图标：选择图标或恢复默认图标
                kotlin.Unit t7 = (kotlin.Unit) obj;
                QuickActionSupplementActivity activity7 = this.activity;
                String icon = activity7.iconName;
                // With no custom icon, the icon picker starts and reports to a new instance.
                // Otherwise a confirm popup offers to restore the default icon, and its OK goes to
                // another new instance.
                if (TextUtils.isEmpty(icon)) {
                    com.bumptech.glide.d_2.runWithCallback(activity7, activity7, new QuickActionSupplementCallback(activity7, 10));
                } else {
                    OkOrCancelPop okOrCancelPop = new OkOrCancelPop(activity7.getApplicationContext(), "是否恢复默认图标?", "恢复");
                    okOrCancelPop.setOkCallback(new QuickActionSupplementCallback(activity7, 11));
                    okOrCancelPop.showPopupWindow();
                }
                return;
            default:
                // 选择重复方式
                kotlin.Unit t9 = (kotlin.Unit) obj;
                int defaultValue9 = QuickActionSupplementActivity.DEFAULT_VALUE;
                QuickActionSupplementActivity activity8 = this.activity;
                // The popup is anchored to the repeat-mode label and starts from the current
                // scheduleType; the pick comes back to a new instance.
                new HabitTempTypePop(activity8.getApplicationContext(), activity8.scheduleType, new QuickActionSupplementCallback(activity8, 8)).showPopupWindow(activity8.binding.tvScheduleType);
                return;
        }
    }

    @Override
    public final void onText(String text) {
        // 选中保健品
        QuickActionSupplementActivity thisAct = activity;

        // Takes the first supplement whose name equals text exactly. If none matches,
        // selectedSupplement keeps its old value, although the label below still shows text.
        Iterator<SupplementItemBean> iterator = thisAct.supplements.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            SupplementItemBean next = iterator.next();
            if (next.getName().equals(text)) {
                thisAct.selectedSupplement = next;
                break;
            }
        }
        thisAct.binding.tvSupplement.setText(text);
        // A name the user typed is kept; only an empty or whitespace-only field is filled with the
        // supplement name.
        if (TextUtils.isEmpty(thisAct.binding.etName.getText().toString().trim())) {
            thisAct.binding.etName.setText(text);
        }
        // The completed-action and schedule sections stay hidden until a supplement has been
        // picked.
        thisAct.binding.layoutCompletedAction.setVisibility(View.VISIBLE);
        thisAct.binding.layoutSchedule.setVisibility(View.VISIBLE);
        thisAct.refreshActionViews();
    }

    @Override
    public final void execute() {
        // 恢复默认图标
        QuickActionSupplementActivity thisAct = activity;
        // Clearing iconName means save stores an empty icon name and the next icon tap opens the
        // picker again instead of the restore prompt.
        thisAct.iconName = "";
        thisAct.binding.ivIcon.setImageResource(R.drawable.icon_med);
    }

    @Override
    public final void onItemSelected(com.quasavik.mylibrary.utils.OptionItem item) {
        // 选择图标完成
        QuickActionSupplementActivity thisAct = activity;
        // The item's text becomes the stored icon name, while its description is what Glide loads,
        // center-cropped with 5 dp rounded corners.
        thisAct.iconName = item.text;
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        new com.bumptech.glide.load.resource.bitmap.RoundedCorners(app.net.AppUtils.dpToPx(thisAct.getApplicationContext(), 5f)));
        com.bumptech.glide.Glide.with(thisAct.getApplicationContext()).load(item.description).apply(options).into(thisAct.binding.ivIcon);
    }

    @Override
    public final void onClick(int position) {
        // 重复方式：0 无，1 每周，2 每月
        QuickActionSupplementActivity thisAct = activity;
        // Picking the current mode again is ignored, so checked days survive reopening the picker.
        // A position other than 0, 1 or 2 still updates scheduleType but changes no views.
        if (thisAct.scheduleType != position) {
            thisAct.scheduleType = position;
            if (position == 0) {
                //无
                thisAct.binding.tvScheduleType.setText("无");
                // Mode 0 resets the adapter's list and hides the day selector, so save then joins
                // whatever the reset list holds.
                CommonHelper.resetList(thisAct.scheduleAdapter);
                thisAct.binding.rvScheduleValue.setVisibility(View.GONE);
                thisAct.binding.layoutScheduleValue.setVisibility(View.GONE);
            } else if (position == 1) {
                //周
                ArrayList<SelectionState> weekDays = UiHelper.setTextReturnEmptyList(thisAct.binding.tvScheduleType, "周");
                // Week mode lists seven unchecked entries from Monday to Sunday; these titles are
                // what save joins into the schedule value.
                for (String day : Arrays.asList("一", "二", "三", "四", "五", "六", "日")) {
                    CommonHelper.addHabitBean(day, false, weekDays);
                }

                thisAct.scheduleAdapter.setList(weekDays);
                thisAct.binding.rvScheduleValue.setVisibility(View.VISIBLE);
                thisAct.binding.layoutScheduleValue.setVisibility(View.VISIBLE);
            } else if (position == 2) {
                //月
                ArrayList<SelectionState> monthDays = UiHelper.setTextReturnEmptyList(thisAct.binding.tvScheduleType, "月");
                // Month mode lists days 1 to 31, all unchecked; the bound i < 32 includes 31.
                for (int i = 1; i < 32; i++) {
                    monthDays.add(new SelectionState((i + ""), false));
                }
                thisAct.scheduleAdapter.setList(monthDays);
                thisAct.binding.rvScheduleValue.setVisibility(View.VISIBLE);
                thisAct.binding.layoutScheduleValue.setVisibility(View.VISIBLE);
            }
        }
    }
}
