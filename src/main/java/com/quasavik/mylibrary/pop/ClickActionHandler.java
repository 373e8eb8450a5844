/*
 * Routes clicks from many unrelated pops, adapters and views through one View.OnClickListener. The
 * type passed at construction picks a branch, and that branch casts self and args to the exact
 * types it expects, so pairing a type with the wrong objects throws ClassCastException on click.
 * Most branches check what the user entered, show a toast and leave the pop open when a check
 * fails. When the checks pass, they hand the result to a host activity or fragment reached through
 * the pop's listener object and then dismiss. Branch 7 also writes a row to the med_records SQLite
 * table itself, and branch 10 opens a follow-up pop or loads month data for a habit calendar day.
 */
package com.quasavik.mylibrary.pop;

import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CalendarSelectionCallback;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.ContactDetailActivity;
import com.quasavik.mylibrary.activity.ContactScoreLineActivity;
import com.quasavik.mylibrary.activity.ContactScoreLineFinishTask;
import com.quasavik.mylibrary.activity.EmotionActivity;
import com.quasavik.mylibrary.activity.MainActivityHandler;
import com.quasavik.mylibrary.activity.MultiActionListener;
import com.quasavik.mylibrary.activity.MultiTypeItemAdapter;
import com.quasavik.mylibrary.activity.PictureClearActivity;
import com.quasavik.mylibrary.activity.TimePickerCallback;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.IconCalendarDayItem;
import com.quasavik.mylibrary.bean.IconCalendarIconBean;
import com.quasavik.mylibrary.bean.MedMedicineBean;
import com.quasavik.mylibrary.bean.MedicineExecutionRecord;
import com.quasavik.mylibrary.bean.ScheduleItem2;
import com.quasavik.mylibrary.data.ActionDispatcher;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.widget.CalendarView2;
import com.quasavik.mylibrary.widget.OutlineRingGraphView;
import com.lxj.xpopup.core.BasePopupView;

import app.contact.ContactFavorabilityFragment;
import app.adapter.HabitMonthAdapter;
import app.habit.ui.HabitDateCallback;
import app.habit.ui.HabitYearFragment;
import calendar.ui.IconCalendarYearFragment;
import app.medication.MedDetailFragment;
import app.dispatch.MultiTaskHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

// 点击回调的统一入口分发器

public final class ClickActionHandler implements View.OnClickListener {

    /**
     * 当前回调事件的类型标识
     * 用于在 onClick 中区分不同的回调行为
     */
    public final int type;

    /**
     * 持有事件源对象
     * 通常是触发回调的 UI 组件（如 View、Adapter、Pop 等）
     */
    public final Object self;

    /**
     * 携带的附加数据
     * 不同 type 对应不同含义
     */
    public final Object args;

    /**
     * 构造方法
     *
     * @param self 事件源对象（触发回调的主体）
     * @param args 附加参数（上下文数据）
     * @param type 当前回调的类型标识
     */
    public ClickActionHandler(Object self, Object args, int type) {
        // The fields are final, so a handler's branch and payload never change; a different action
        // needs a new instance.
        this.type = type;   // 保存回调类型，用于分支判断
        this.self = self;   // 保存事件源，用于获取当前 Pop/组件实例
        this.args = args;   // 保存扩展参数（如按钮、监听器等）
    }

    /**
     * 点击事件统一入口（核心方法）
     *
     * 根据 {@link #type} 分发到不同处理逻辑。
     *
     * @param v 当前触发点击事件的 View
     */
    @Override
    public final void onClick(View v) {

        // 获取当前回调类型
        int actionType = type;

        // 取出事件源对象
        Object selfObj = self;

        // 读取扩展参数，不同 type 对应不同含义
        Object obj = args;

        // Any type outside 0 to 12 falls through to the default branch, which does nothing.
        switch (actionType) {

            // Tag filter. Nothing happens, and the pop stays open, unless the pop has a callback.
            // With one, the pop is dismissed first, then the host activity is switched to show
            // only images with the clicked tag.
            case 0:
                EmotionDetailCenterPop emotionPop = (EmotionDetailCenterPop) selfObj;

                // 被点击的标签
                String selectedTag = (String) obj;

                if (emotionPop.callback != null) {
                    // 关闭弹窗
                    emotionPop.dismiss(true);

                    // 按标签筛选并重新加载
                    EmotionActivity emotionActivity = emotionPop.callback.activity;
                    // tagName must be set before the StringPair below is built, because the pair
                    // reads it back from the activity.
                    emotionActivity.tagName = selectedTag;
                    emotionActivity.enableSearch = false;
                    // Collections.singletonList is immutable, so it is copied into an ArrayList to
                    // give the adapter a list it can change.
                    emotionActivity.tagAdapter.setNewInstance(new ArrayList<>(Collections.singletonList(
                            new StringPair("tag", emotionActivity.tagName))));
                    // Runs last so the reload sees the new tag and the disabled search flag.
                    emotionActivity.loadMonthImages();
                }
                break;


            // Food amount. Only one of four fields is checked: the first non-empty one in the
            // order content, carbWater, protein, fat.
            case 1:

                // 取出当前 Pop 实例
                FoodEatGramsPop foodPop = (FoodEatGramsPop) selfObj;

                // 获取校验器（用于校验输入合法性）
                IntStringChecker checker = (IntStringChecker) obj;

                // 第一个输入框
                EditText contentEdit = foodPop.contentEdit;

                // ---------------- 输入框优先级处理 ----------------
                // 依次取第一个非空的输入框，editType 为其序号
                int editType = 0;
                // Example: content empty, carbWater "12" and protein "30" give editType 1 and text
                // "12"; protein and fat are never read.
                String text = contentEdit.getText().toString();

                if (text.isEmpty()) {
                    editType = 1;
                    text = foodPop.carbWaterEdit.getText().toString();
                }

                if (text.isEmpty()) {
                    editType = 2;
                    text = foodPop.proteinEdit.getText().toString();
                }

                // If fat is empty too, every field was empty and the first field gets focus.
                // Otherwise the checker decides, and only a true result closes the pop, so any
                // feedback for a rejected value is left to the checker.
                if (text.isEmpty()) {
                    editType = 3;
                    text = foodPop.fatEdit.getText().toString();
                }

                // ---------------- 输入校验 ----------------

                if (text.isEmpty()) {
                    // 全部为空
                    contentEdit.requestFocus();
                } else if (checker.check(editType, text)) {
                    // 校验通过，关闭弹窗
                    foodPop.dismiss(true);
                }

                break;

            // Icon record. An icon must be selected; the remark is optional and is saved trimmed.
            case 2:

                // 取出当前 Pop 实例
                IconCalendarRecordEditPop self2 = (IconCalendarRecordEditPop) selfObj;

                // 获取备注输入框
                EditText remarkEdit = (EditText) obj;

                IconCalendarIconBean selectedIcon = self2.selectedIcon;

                // ---------------- 校验：未选择图标 ----------------
                if (selectedIcon == null) {
                    AppDataUtils.showLongToast(self2.getContext(), "请选择图标");
                } else {

                    // ---------------- 回调点击结果 ----------------
                    if (self2.iconClickListener != null) {

                        // 获取备注内容（带 trim）
                        String trimmedText = CommonHelper.getTrimmedText(remarkEdit);

                        // The listener must be an ActionDispatcher whose target is an
                        // IconCalendarYearFragment and whose payload is the IconCalendarDayItem
                        // being edited. The record is saved for that item's date.
                        ActionDispatcher dispatcher = (ActionDispatcher) self2.iconClickListener;
                        IconCalendarYearFragment iconFragment = (IconCalendarYearFragment) dispatcher.target;
                        IconCalendarDayItem dayItem = (IconCalendarDayItem) dispatcher.payload;
                        iconFragment.saveRecord(selectedIcon, dayItem.date, trimmedText);
                    }
                    // Dismisses once an icon is selected, even when no listener is set and nothing
                    // was saved.
                    self2.dismiss();
                }
                break;

            // Card note import. The confirmation switch must be on before the import callback
            // runs.
            case 3:

                // 取出当前 Pop 实例
                ImportCardNotePop self3 = (ImportCardNotePop) selfObj;

                // 取出回调
                MultiActionListener callback4 = (MultiActionListener) obj;

                // ---------------- 校验开关 ----------------

                // 若未勾选“我已知晓”
                if (!self3.switchButton.isChecked()) {
                    // 提示用户先勾选
                    Toast.makeText(self3.getContext(), "请先勾选「我已知晓」", Toast.LENGTH_SHORT).show();
                } else {

                    // 执行回调逻辑
                    self3.dismiss(true);
                    // Runs after dismiss(true) has been called, so the import starts with the pop
                    // already closing. With the switch off it never runs.
                    callback4.execute();
                }

                break;

            // Same confirmation gate as branch 3, but the callback here is a MainActivityHandler.
            case 4:

                // 取出当前弹窗实例
                ImportPop self4 = (ImportPop) selfObj;

                // 取出回调
                MainActivityHandler callback2 = (MainActivityHandler) obj;

                // ---------------- 校验开关 ----------------

                // 若未勾选“我已知晓”
                if (!self4.switchButton.isChecked()) {
                    // 提示用户先勾选
                    Toast.makeText(self4.getContext(), "请先勾选「我已知晓」", Toast.LENGTH_SHORT).show();
                } else {

                    // 执行回调逻辑
                    self4.dismiss(true);
                    callback2.execute();
                }

                break;

            // Two-step confirm on one button. mEdited lives on the pop, so the first click only
            // arms the button, and a later click on the same pop performs the action.
            case 5:

                // 取出当前 Pop 实例
                MarkdownNotePop self5 = (MarkdownNotePop) selfObj;

                // 取出按钮 View
                TextView actionButton = (TextView) obj;

                // ---------------- 逻辑说明 ----------------
                // 第一次点击：将按钮改为白字红底
                // 第二次点击：触发回调并关闭弹窗

                if (!self5.mEdited) {

                    // Nothing here resets the flag, so every later click on this pop takes the
                    // else path.
                    self5.mEdited = true;

                    // 修改按钮文字颜色
                    int whiteColor = self5.getContext().getColor(R.color.white);
                    actionButton.setTextColor(whiteColor);

                    // 修改按钮背景
                    actionButton.setBackgroundResource(R.drawable.bg_red_color_corner_8);

                }
                // 第二次点击
                else {

                    // 获取回调监听器
                    MultiActionListener listener = (MultiActionListener) self5.listener;

                    // Option 1 is sent to the pop's listener, which must be a MultiActionListener.
                    listener.onOptionSelected(1);

                    // 关闭弹窗
                    self5.dismiss();
                }

                break;

            // Time picker. Opens a 24-hour TimePickerDialog preset to the pop's current time; the
            // picked value is handled by a TimePickerCallback built with the pop and the clicked
            // TextView.
            case 6:

                // 取出当前 Pop 实例
                MedRecordEditPop self6 = (MedRecordEditPop) selfObj;

                // 取出触发点击的时间控件（TextView）
                TextView timeView = (TextView) obj;

                // ---------------- 解析当前时间 ----------------
                String[] split = self6.formatTime(self6.time).split(":");

                // 默认时间：09:00（防止解析失败）
                int hour = 9;
                // The 09:00 fallback applies when the formatted time has fewer than two colon
                // parts, or when its first part is not a number.
                int minute = 0;

                // 解析出小时和分钟
                if (split.length >= 2) {
                    try {
                        // Example: "14:30" gives 14:30, and "ab:30" fails on the hour and keeps
                        // 09:00. "14:xx" sets the hour and then fails on the minute, giving 14:00.
                        hour = Integer.parseInt(split[0]);
                        minute = Integer.parseInt(split[1]);
                    } catch (NumberFormatException ignored) {
                    }
                }

                new TimePickerDialog(
                        self6.getContext(),
                        new TimePickerCallback(self6, timeView, 2),
                        hour,
                        minute,
                        true
                ).show();
                break;

            // Record save. A non-blank time is required; after that the pop is dismissed whether
            // or not a row was written.
            case 7:

                // 取出当前 Pop 实例
                MedRecordEditPop self7 = (MedRecordEditPop) selfObj;

                // 获取备注输入框
                EditText remarkEdit2 = (EditText) obj;

                // ---------------- 校验 ----------------
                // 校验 time 是否存在
                if (self7.time == null || self7.time.trim().isEmpty()) {
                    AppDataUtils.showLongToast(self7.getContext(), "请选择时间");
                } else {
                    if (self7.saveListener != null) {
                        // 当前选择时间
                        String selectedTime = self7.time.trim();

                        // 备注
                        String remark = CommonHelper.getTrimmedText(remarkEdit2);
                        String coverPaths = self7.joinCoverPaths();

                        androidx.media3.session.o0_2 saveTask = (androidx.media3.session.o0_2) self7.saveListener;
                        MedDetailFragment executionFragment = (MedDetailFragment) saveTask.b;
                        MedMedicineBean firstArg = (MedMedicineBean) saveTask.c;
                        MedicineExecutionRecord medicineExecutionRecord = (MedicineExecutionRecord) saveTask.d;

                        // 校验时间格式
                        Date recordDate = executionFragment.parseTodayTime(selectedTime);
                        // A null from parseTodayTime means the time text could not be read; a
                        // toast is shown and nothing is written.
                        if (recordDate == null) {
                            AppDataUtils.showLongToast(executionFragment.requireContext(), "时间格式不正确");
                        } else {
                            // A new helper and writable database are opened for each save. The
                            // finally block closes the database even if a put or the write throws.
                            AppDatabaseHelper databaseHelper = new AppDatabaseHelper(executionFragment.requireContext());
                            SQLiteDatabase db = databaseHelper.getWritableDatabase();
                            int recordId;
                            try {
                                ContentValues values = new ContentValues();
                                values.put("user_id", executionFragment.disease.getUserId());
                                values.put("medicine_id", firstArg.getId());
                                values.put("take_count", medicineExecutionRecord.takeCount);
                                values.put("dosage", 1.0);
                                // TextUtils.isEmpty covers both null and "", so a medicine without
                                // a unit is stored with the unit "次".
                                values.put("dosage_unit", TextUtils.isEmpty(firstArg.getUnit()) ? "次" : firstArg.getUnit());
                                // The date from parseTodayTime is formatted back with the
                                // fragment's dateTimeFormat before it is stored.
                                values.put("record_time", executionFragment.dateTimeFormat.format(recordDate));
                                values.put("remark", remark);
                                values.put("cover", coverPaths);

                                // id > 0 为已有记录，更新；否则新增
                                recordId = medicineExecutionRecord.recordId;
                                // A recordId above 0 updates that row by id; 0 or any negative
                                // value inserts a new row.
                                if (recordId > 0) {
                                    db.update("med_records", values, "id = ?", new String[]{String.valueOf(recordId)});
                                } else {
                                    db.insert("med_records", null, values);
                                }
                            } finally {
                                db.close();
                            }

                            // Reuses recordId so the toast matches the branch taken, then
                            // loadSchedule refreshes the fragment.
                            AppDataUtils.showLongToast(executionFragment.requireContext(), recordId > 0 ? "已更新记录" : "已添加记录");
                            executionFragment.loadSchedule();
                        }
                    }
                    self7.dismiss();
                }

                break;

            // Picture date pick. Items with a count of 0 or less, or an empty path, are ignored
            // and the pop stays open.
            case 8:

                // 取出当前 Adapter
                MultiTypeItemAdapter adapter1 = (MultiTypeItemAdapter) selfObj;

                // 取出当前点击的数据对象
                MediaChoice mediaData = (MediaChoice) obj;

                // ---------------- 校验是否需要处理点击 ----------------
                // 条件：
                // 1. count > 0
                // 2. path 不能为空
                if (mediaData.count > 0 && !TextUtils.isEmpty(mediaData.path)) {

                    // 取出当前页面回调
                    CalendarSelectionCallback callback3 = ((PictureClearCalendarBottomPop) adapter1.payload).callback;

                    // Without a callback no selection changes, but the pop is still dismissed
                    // below.
                    if (callback3 != null) {

                        // 当前点击的路径
                        String selectedPath = mediaData.path;

                        PictureClearActivity activity = callback3.activity;

                        // selectedPath is known to be non-empty here, so equals is called on it,
                        // and a null activity.selectedPath simply compares unequal. Example: with
                        // "/a.jpg" selected, tapping "/a.jpg" clears the selection to "", and
                        // tapping "/b.jpg" selects "/b.jpg".
                        if (selectedPath.equals(activity.selectedPath)) {
                            // 情况1：点击的是已选中的项 → 取消选择

                            activity.clearSelected();

                            // 清空已选路径
                            activity.selectedPath = "";

                            activity.refresh(true);

                        } else {
                            // 情况2：选择新的项

                            activity.clearSelected();
                            // Both paths call clearSelected before the path changes and then
                            // refresh(true), so the old highlight is always removed first.
                            activity.selectedPath = selectedPath;

                            activity.refresh(true);
                        }
                    }

                    // 关闭弹窗
                    ((PictureClearCalendarBottomPop) adapter1.payload).dismiss();
                }

                break;

            // Apply-to-all toggle. Flips the pop's applyAll flag and swaps the checkbox icon to
            // match. The one-element array only holds the flipped value until it is written back;
            // for example, false becomes true and shows icon_select_yes_3.
            case 9:

                // 取出当前 Pop 实例
                WorkoutSetEditBottomPop self8 = (WorkoutSetEditBottomPop) selfObj;

                // 取出当前按钮 View
                ImageView imageView = (ImageView) obj;

                // ---------------- 初始化当前状态 ----------------
                // true -> 应用到全部
                final boolean[] applyAll = {self8.applyAll};

                // ---------------- 处理点击逻辑 ----------------

                // 切换状态
                applyAll[0] = !applyAll[0];

                // ---------------- 更新 UI 显示 ----------------

                if (applyAll[0]) {
                    // 选中状态
                    imageView.setImageResource(R.drawable.icon_select_yes_3);
                } else {
                    // 未选中状态
                    imageView.setImageResource(R.drawable.icon_select_no_3);
                }

                // ---------------- 更新业务状态 ----------------

                self8.applyAll = applyAll[0];
                break;

            // Habit calendar day tap. Nothing happens without a dayTapListener, or for a cell
            // whose title is empty.
            case 10:

                // 取出当前 CalendarView 实例
                CalendarView2 self9 = (CalendarView2) selfObj;

                // 取出当前点击的日期项
                ScheduleItem2 item = (ScheduleItem2) obj;

                // ---------------- 先判空 ----------------

                // 若点击监听为空，直接返回
                if (self9.dayTapListener == null) {
                    return;
                }

                // The listener is a CallbackDispatcher whose target is the HabitMonthAdapter and
                // whose payload is the view holder of the month row holding this calendar.
                app.adapter.CallbackDispatcher callback5 = (app.adapter.CallbackDispatcher) self9.dayTapListener;

                // ---------------- 解析原始数据 ----------------

                // 原始日期字符串（如 "8"、"28"）
                String dayStr = item.title;

                // ---------------- 校验数据是否存在 ----------------
                final CharSequence emptyTitle = dayStr;

                if (!android.text.TextUtils.isEmpty(emptyTitle)) {

                    app.family.CallbackDispatcher familyClickListener = ((HabitMonthAdapter) callback5.target).dayClickListener;

                    // 当前条目位置
                    BaseViewHolder viewHolder = (BaseViewHolder) callback5.payload;
                    // The layout position indexes the month's HabitMonthBean in the fragment's
                    // yearAdapter data.
                    int position = viewHolder.getLayoutPosition();

                    // ---------------- 日期补零 ----------------
                    // 如 "8" -> "08"
                    if (dayStr.length() == 1) {
                        // Padding keeps the day key two digits wide, so "8" becomes "08"; longer
                        // titles pass unchanged.
                        dayStr = "0" + dayStr;
                    }

                    HabitYearFragment fragment = (HabitYearFragment) familyClickListener.target;

                    // When the habit's multiple equals 1, existing entries for the day are looked
                    // up first. Any other value goes straight to loadHabitMonth.
                    if (fragment.habit.getMultiple() == 1) {

                        // ---------------- 先查找当天已有记录 ----------------

                        // 构建日期前缀（如 "08 "）
                        String searchDateStr = dayStr + " ";
                        ArrayList<String> tempList;

                        // 用于存储所有匹配记录
                        ArrayList<String> orig = new ArrayList<>();

                        // The prefix includes the trailing space, so only entries that begin with
                        // exactly this padded day match. "08 " matches "08 x" but not "08x", and
                        // an unpadded "8" could never match here.
                        for (String dateStr : ((HabitMonthBean) fragment.yearAdapter.getData().get(position)).getDates()) {
                            if (dateStr.startsWith(searchDateStr)) {
                                orig.add(dateStr);
                            }
                        }
                        // 去掉日期前缀后的内容
                        tempList = new ArrayList<>();
                        for (String str : orig) {
                            // substring(3) drops the two-digit day and the space. An entry of
                            // exactly three characters stays in orig but adds nothing here, so the
                            // two lists can differ in length.
                            if (str.length() > 3) {
                                tempList.add(str.substring(3));
                            }
                        }

                        // When there are matching entries, GetStringAndDelPop lists the stripped
                        // strings. MultiTaskHandler gets the full entries, and HabitDateCallback
                        // gets the padded day.
                        if (!orig.isEmpty()) {

                            // ---------------- 已存在记录 → 弹出选择框 ----------------
                            MultiTaskHandler callback = new MultiTaskHandler(familyClickListener,
                                    position, orig, 28);
                            HabitDateCallback callback1 = new HabitDateCallback(familyClickListener,
                                    position, dayStr);
                            new GetStringAndDelPop(fragment.getActivity(),
                                    tempList, callback, callback1, false).showPopupWindow();
                        } else {
                            // ---------------- 不存在记录 ----------------

                            com.bumptech.glide.c_2.t(fragment.requireContext().getApplicationContext())
                                    .loadHabitMonth(((HabitMonthBean) fragment.yearAdapter.getData().get(position)).getHabitId(),
                                            ((HabitMonthBean) fragment.yearAdapter.getData().get(position)).getYear(),
                                            ((HabitMonthBean) fragment.yearAdapter.getData().get(position)).getMonth(),
                                            new HabitDateCallback(familyClickListener, dayStr, position, 0));
                        }

                    } else {

                        // The HabitDateCallback here takes the same listener, day and position as
                        // the other loadHabitMonth call and differs only in its last argument.
                        com.bumptech.glide.c_2.t(fragment.requireContext().getApplicationContext())
                                .loadHabitMonth(((HabitMonthBean) fragment.yearAdapter.getData().get(position)).getHabitId(),
                                        ((HabitMonthBean) fragment.yearAdapter.getData().get(position)).getYear(),
                                        ((HabitMonthBean) fragment.yearAdapter.getData().get(position)).getMonth(),
                                        new HabitDateCallback(familyClickListener, dayStr, position, 2));
                    }
                }

                break;

            // Contact ring tap. With a listener set, opens the contact's detail screen from the
            // listener's ContactScoreLineActivity; without one the click is ignored.
            case 12:
                // 获取当前实例
                OutlineRingGraphView outlineRingGraphView = (OutlineRingGraphView) selfObj;
                // 获取当前联系人对象
                ContactBean contactBean2 = (ContactBean) obj;

                if (outlineRingGraphView.contactClickListener != null) {
                    // The listener must be a ContactScoreLineFinishTask, or this cast throws.
                    ContactScoreLineFinishTask finishTask = (ContactScoreLineFinishTask) outlineRingGraphView.contactClickListener;
                    ContactScoreLineActivity scoreLineActivity = finishTask.activity;
                    ContactDetailActivity.startActivityById(scoreLineActivity, contactBean2.getId());
                }
                break;

            default:
                // The list popups' own item click belongs to the XPopup library.
                break;
        }
    }

}
