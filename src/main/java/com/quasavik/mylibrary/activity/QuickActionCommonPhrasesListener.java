/*
 * Drives the editor for a common-phrase quick action, working on fields held by the activity: the
 * text fields, iconName, scheduleType, optionAdapter, editingAction and autoCopy. accept() picks a
 * branch by the constructor's code: close (0), insert a "{}" placeholder at the cursor (1), check
 * input and save (2), delete in two taps (3), show the schedule-type popup (4), or choose or reset
 * the icon (any other code). Saving builds a QuickActionBean whose link holds the URL-encoded
 * phrase, inserts it or updates it by id, posts a QuickActionEventBean and closes. onItemSelected
 * records a chosen icon, and onClick(type) rebuilds the schedule option list.
 */
package com.quasavik.mylibrary.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.message.QuickActionEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.HabitTempTypePop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.OnOptionSelectedListener;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.OptionItem;
import com.quasavik.mylibrary.utils.OptionSelectListener;
import org.greenrobot.eventbus.EventBus;
import function.ObjectConsumer;
import text.IntentBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * onItemSelected and onClick ignore action; only accept() branches on it.
 */
public final class QuickActionCommonPhrasesListener implements ObjectConsumer, OnOptionSelectedListener, OptionSelectListener {
    public final int action;
    public final QuickActionCommonPhrasesActivity activity;

    public QuickActionCommonPhrasesListener(QuickActionCommonPhrasesActivity quickActionCommonPhrasesActivity, int action) {
        this.action = action;
        this.activity = quickActionCommonPhrasesActivity;
    }

    @Override
    public void accept(Object obj) {
        switch (action) {
            case 0 -> {
                activity.finish();
            }
            case 1 -> {
                // 定义一个固定的占位符
                final String placeholder = "{}";

                // 获取当前完整的文本内容
                String currentText = activity.binding.contentEdit.getText().toString();

                // 检查文本是否已包含 "{" 或 "}" 字符
                if (currentText.contains("{") || currentText.contains("}")) {
                    // 如果包含，显示提示并直接返回，不做任何改变
                    AppDataUtils.showToast(activity.getApplicationContext(), "内容中已包含{}，请勿重复插入");
                    // Returning here also skips the focus request and the posted runnable at the
                    // end of this branch.
                    return;
                }

                // 获取当前光标位置
                int cursorPosition = activity.binding.contentEdit.getSelectionStart();

                // 检查光标位置是否有效（处于文本的开始、中间或结尾）
                if (cursorPosition >= 0 && cursorPosition <= currentText.length()) {

                    // 步骤1：检索子字符串并在它们之间插入占位符
                    String textBeforeCursor = currentText.substring(0, cursorPosition);
                    // Worked example: for "ab" with the cursor at 1, the text becomes "a{}b" and
                    // the new cursor is 1 + 2/2 = 2, between the braces.
                    String textAfterCursor = currentText.substring(cursorPosition);

                    String newText = textBeforeCursor + placeholder + textAfterCursor; // 在光标位置插入占位符
                    activity.binding.contentEdit.setText(newText); // 更新EditText的内容

                    // 步骤2：将光标定位在两个新括号的中间
                    // 新的光标位置 = 原始光标位置 + 占位符长度 / 2
                    int newCursorPosition = cursorPosition + (placeholder.length() / 2);
                    activity.binding.contentEdit.setSelection(newCursorPosition);
                } else {
                    // 如果光标位置无效，则将占位符添加到末尾并设置光标
                    activity.binding.contentEdit.setText(currentText + placeholder);
                    // 将光标放在新添加的占位符的中间
                    activity.binding.contentEdit.setSelection(activity.binding.contentEdit.getText().toString().length() - 1);
                }

                // 步骤3：获取焦点，并在 EditText 上延后执行后续操作
                activity.binding.contentEdit.requestFocus();
                // post() queues DelayedRunnable code 13 to run on the UI thread after the current
                // setText and focus work.
                activity.binding.contentEdit.post(new DelayedRunnable(activity, 13));
            }
            case 2 -> {
                // Both fields are trimmed, so a name of only spaces counts as empty: a toast is
                // shown and nothing is saved.
                String name = CommonHelper.getTrimmedText(activity.binding.nameEdit);
                if (TextUtils.isEmpty(name)) {
                    AppDataUtils.showToast(activity.getApplicationContext(), "请输入名称");
                    activity.binding.nameEdit.requestFocus();
                } else {
                    String content = CommonHelper.getTrimmedText(activity.binding.contentEdit);
                    if (TextUtils.isEmpty(content)) {
                        AppDataUtils.showToast(activity.getApplicationContext(), "请输入常用语");
                    } else {
                        // Uri.encode escapes the phrase for use as a query value, so "a b" is
                        // stored as "a%20b".
                        String encodedContent = app.store.StringUtils.concat("mylibrary://common_phrases?content=", Uri.encode(content));
                        // The same timestamp is used as the update time and, for a new action, as
                        // the creation time.
                        String strZ = AppUtils.now();
                        QuickActionBean quickActionBean = new QuickActionBean();
                        quickActionBean.setName(name);
                        quickActionBean.setActionLink(encodedContent);
                        quickActionBean.setIconName(activity.iconName);
                        quickActionBean.setUpdateTime(strZ);

                        QuickActionBean quickActionBean2 = activity.editingAction;
                        if (quickActionBean2 == null) {
                            // A new action gets a random UUID without hyphens, 32 hex characters.
                            quickActionBean.setId(UUID.randomUUID().toString().replace("-", ""));
                            quickActionBean.setCreateTime(strZ);
                        } else {
                            // In edit mode the existing id is kept, so the update further down
                            // targets the same record.
                            quickActionBean.setId(quickActionBean2.getId());
                        }

                        // The schedule type is stored as text, e.g. 1 becomes "1".
                        quickActionBean.setScheduleType(activity.scheduleType + "");
                        StringBuilder selectedValues = new StringBuilder();

                        // Checked option titles are joined with commas, e.g. checked "一" and "三"
                        // give "一,三"; nothing checked gives an empty string.
                        for (SelectionState optionItem : (List<SelectionState>) activity.optionAdapter.getData()) {
                            if (optionItem.checked) {
                                if (selectedValues.length() > 0) {
                                    selectedValues.append(",");
                                }
                                selectedValues.append(optionItem.title);
                            }
                        }

                        quickActionBean.setScheduleValue(selectedValues.toString());
                        // The same null check as above picks insert or update, so a new id always
                        // pairs with an insert.
                        if (activity.editingAction == null) {
                            com.quasavik.mylibrary.data.AppDataUtils.insertQuickAction(activity.getApplicationContext(), quickActionBean);
                            AppDataUtils.showToast(activity.getApplicationContext(), "添加成功");
                        } else {
                            com.quasavik.mylibrary.data.AppDataUtils.updateQuickActionById(activity.getApplicationContext(), quickActionBean);
                            AppDataUtils.showToast(activity.getApplicationContext(), "修改成功");
                        }
                        // The change event is posted before the screen closes, both after a save
                        // and after a delete.
                        EventBus.getDefault().post(new QuickActionEventBean());
                        activity.finish();
                    }
                }
            }
            case 3 -> {
                // Delete does nothing on a new action. While autoCopy is true, the first tap only
                // turns the button into a confirm prompt and clears the flag; the next tap
                // deletes.
                if (activity.editingAction != null) {
                    if (activity.autoCopy) {
                        activity.autoCopy = false;
                        activity.binding.deleteView.setText("是否删除");
                        // Setting the paint flags to 0 clears any text decoration flags on the
                        // button.
                        activity.binding.deleteView.getPaint().setFlags(0);
                        activity.binding.deleteView.setTextColor(activity.getColor(R.color.white));
                        activity.binding.deleteLayout.setBackgroundResource(R.drawable.bg_red_color_corner_8);
                    } else {
                        app.data2.AppDataUtils.deleteQuickAction(activity.getApplicationContext(), activity.editingAction.getId());
                        EventBus.getDefault().post(new QuickActionEventBean());
                        activity.finish();
                    }
                }
            }
            case 4 -> {
                activity.getClass();
                // The popup starts from the current schedule type and reports through a new
                // instance with code 6, anchored under the schedule label.
                new HabitTempTypePop(activity.getApplicationContext(), activity.scheduleType, new QuickActionCommonPhrasesListener(activity, 6)).showPopupWindow(activity.binding.tempTypeView);
            }
            default -> {
                // With no icon chosen, the icon picker runs with code 7 as its callback; otherwise
                // a confirm popup offers the default icon back, handled by MultiActionCallback
                // code 28.
                if (TextUtils.isEmpty(activity.iconName)) {
                    com.bumptech.glide.d_2.runWithCallback(activity, activity, new QuickActionCommonPhrasesListener(activity, 7));
                } else {
                    OkOrCancelPop pop = new OkOrCancelPop(activity.getApplicationContext(), "是否恢复默认图标?", "恢复");
                    pop.setOkCallback(new MultiActionCallback(activity, 28));
                    pop.showPopupWindow();
                }
            }
        }
    }

    @Override
    public void onItemSelected(OptionItem optionItem) {
        activity.getClass();
        // The option's text becomes the saved icon name, and its description is the image source
        // that Glide loads into the preview.
        activity.iconName = optionItem.text;
        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        new com.bumptech.glide.load.resource.bitmap.RoundedCorners(app.net.AppUtils.dpToPx(activity.getApplicationContext(), 5.0F)));
        com.bumptech.glide.Glide.with(activity.getApplicationContext()).load(optionItem.description).apply(requestOptions).into(activity.binding.coverIcon);
    }

    @Override
    public void onClick(int type) {
        // Choosing the type already set returns at once, so the current checked options are kept.
        if (activity.scheduleType != type) {
            activity.scheduleType = type;
            // Type 0 means no schedule: the list is reset and hidden with its divider. Types other
            // than 0, 1 and 2 update scheduleType but leave the UI as it was.
            if (type == 0) {
                activity.binding.tempTypeView.setText("无");
                CommonHelper.resetList(activity.optionAdapter);
                activity.binding.recyclerView.setVisibility(View.GONE);
                activity.binding.tempDivider.setVisibility(View.GONE);
            } else if (type == 1) {
                ArrayList list = app.dispatch.UiHelper.setTextReturnEmptyList(activity.binding.tempTypeView, "周");
                // Weekly mode fills seven unchecked entries, Monday to Sunday.
                for (String day : Arrays.asList("一", "二", "三", "四", "五", "六", "日")) {
                    CommonHelper.addHabitBean(day, false, list);
                }
                activity.optionAdapter.setList(list);
                activity.binding.recyclerView.setVisibility(View.VISIBLE);
                activity.binding.tempDivider.setVisibility(View.VISIBLE);
            } else if (type == 2) {
                ArrayList list = app.dispatch.UiHelper.setTextReturnEmptyList(activity.binding.tempTypeView, "月");
                // Monthly mode fills 31 unchecked entries, "1" to "31".
                for (int day = 1; day < 32; day++) {
                    list.add(new SelectionState((day + ""), false));
                }
                activity.optionAdapter.setList(list);
                activity.binding.recyclerView.setVisibility(View.VISIBLE);
                activity.binding.tempDivider.setVisibility(View.VISIBLE);
            }
        }
    }
}
