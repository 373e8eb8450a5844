/*
 * Runs a cloud upload dialog through a table-and-range selection view, a progress area and a
 * result view. populateTables builds one row and one ItemState for each table name. Its range
 * buttons call CloudUploadClickListener2 and its date fields call CloudUploadClickListener3, and
 * both work through selectRange and showDatePicker. The delete option toggles selectAll, which
 * swaps the plain OK button for a slide-to-confirm control. startUpload turns tableItems into
 * CloudUploadItem entries with start and end dates and passes them, with selectAll, to
 * listener.mark. showResult then switches the dialog to the result text.
 */
package com.quasavik.mylibrary.pop;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.DateSetHandler2;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.widget.SlideToConfirmView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import razerdp.basepopup.BasePopupWindow;

/**
 * 云端上传弹窗类
 * 负责管理云端数据上传流程，包括表选择、上传进度显示和结果展示
 */
public class CloudUploadPop extends BasePopupWindow {
    public static final int DEFAULT_FLAG = 0;

    public final TextView titleView;
    public final LinearLayout rangeContainer;
    public final LinearLayout tableList;
    public final ImageView deleteIcon;
    public final TextView deleteText;
    public final LinearLayout progressContainer;
    public final ProgressBar progressBar;
    public final TextView progressText;
    public final TextView resultText;
    public final TextView okButton;
    public final SlideToConfirmView slideConfirm;

    /**
     * Holds one ItemState per table, in the order given to populateTables; startUpload iterates
     * it, so populateTables must run first.
     */
    public final ArrayList<ItemState> tableItems = new ArrayList<>();
    /**
     * When true, the upload is started through the slider instead of the OK button, and the flag
     * is passed to the listener with the items.
     */
    public boolean selectAll;

    /**
     * Display strings are kept in mutable fields. slideLabel is read only in the constructor, so
     * changing it later does not update the slider hint. batchTitle, uploadPrefix and startLabel
     * are read on each populateTables call, and resultTitle on each showResult call.
     */
    public String uploadPrefix = "上传 ";
    public String batchTitle = "批量上传云端";
    public String startLabel = "开始上传";
    public String slideLabel = "滑动开始上传";
    public String uploadingPrefix = "正在上传 ";
    public String resultTitle = "上传结果";

    public MarkerInterface listener;

    /**
     * 构造函数 - 初始化上传弹窗界面
     *
     * @param context 上下文对象
     */
    public CloudUploadPop(Context context) {
        super(context);
        setContentView(R.layout.pop_cloud_upload);

        titleView = findViewById(R.id.tv_title);
        rangeContainer = findViewById(R.id.fl_range);
        tableList = findViewById(R.id.ll_table_list);
        LinearLayout deleteOption = findViewById(R.id.ll_delete_option);
        deleteIcon = findViewById(R.id.iv_delete_option);
        deleteText = findViewById(R.id.tv_delete_option);
        progressContainer = findViewById(R.id.ll_progress);
        progressBar = findViewById(R.id.progress_bar_horizontal);
        progressText = findViewById(R.id.tv_progress);
        resultText = findViewById(R.id.tv_result);
        okButton = findViewById(R.id.tv_ok);
        slideConfirm = findViewById(R.id.slide_confirm);

        // 删除选项点击事件
        deleteOption.setOnClickListener(new CloudUploadClickListener(this, 0));

        // 确定按钮点击事件
        okButton.setOnClickListener(new CloudUploadClickListener(this, 1));

        // 滑动确认组件设置
        slideConfirm.setHint(slideLabel);
        // The delete option and the OK button share CloudUploadClickListener, told apart by
        // indices 0 and 1; the slider confirmation goes to PopActionListener2 with index 6.
        slideConfirm.setOnConfirmListener(new PopActionListener2(this, 6));
    }

    /**
     * 填充上传表列表
     *
     * @param tables 需要上传的表名列表
     */
    public final void populateTables(ArrayList<String> tables) {
        // 设置标题
        String title = tables.size() > 1
                ? batchTitle
                : uploadPrefix + tables.get(0);
        // More than one table gives batchTitle, and exactly one gives uploadPrefix plus its name,
        // e.g. "上传 " + "notes". An empty list reaches tables.get(0) and throws
        // IndexOutOfBoundsException, so callers must pass at least one table.
        titleView.setText(title);

        // 显示范围容器，隐藏进度和结果
        rangeContainer.setVisibility(View.VISIBLE);
        progressContainer.setVisibility(View.GONE);
        resultText.setVisibility(View.GONE);

        // 清除已有表项
        tableList.removeAllViews();
        // Clearing both the views and tableItems keeps each row matched to its state when
        // populateTables is called again.
        tableItems.clear();

        // 创建表项视图
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Each table yields exactly one ItemState and one inflated row, added in the same order.
        for (String table : tables) {
            ItemState state = new ItemState(table);
            tableItems.add(state);

            // The row is inflated with attachToRoot false, so it takes tableList's layout params
            // while being added explicitly by addView at the end of the loop.
            View itemView = inflater.inflate(R.layout.item_cloud_upload_table, tableList, false);
            TextView nameText = itemView.findViewById(R.id.tv_table_name);
            LinearLayout rangeLayout = itemView.findViewById(R.id.ll_range_select);
            TextView fixedText = itemView.findViewById(R.id.tv_range_fixed);
            TextView lastMonthText = itemView.findViewById(R.id.tv_range_last_month);
            TextView thisMonthText = itemView.findViewById(R.id.tv_range_this_month);
            TextView allText = itemView.findViewById(R.id.tv_range_all);
            TextView customText = itemView.findViewById(R.id.tv_range_custom);
            LinearLayout customRange = itemView.findViewById(R.id.ll_custom_range);
            TextView startDate = itemView.findViewById(R.id.tv_start_date);
            TextView endDate = itemView.findViewById(R.id.tv_end_date);

            // 设置表名
            nameText.setText(state.key);

            // 根据是否支持范围选择显示不同控件
            boolean builtIn = state.builtIn;
            // Tables with builtIn set get the range buttons; other tables show the fixed text
            // instead, and startUpload ignores their range.
            rangeLayout.setVisibility(builtIn ? View.VISIBLE : View.GONE);
            fixedText.setVisibility(builtIn ? View.GONE : View.VISIBLE);

            // 范围选择点击事件
            lastMonthText.setOnClickListener(new CloudUploadClickListener2(this, state, lastMonthText, thisMonthText, allText, customText, customRange, 0));
            // Every range listener gets all four buttons and the custom layout, so selectRange can
            // re-highlight the whole group; the trailing index tells the four buttons apart.
            thisMonthText.setOnClickListener(new CloudUploadClickListener2(this, state, lastMonthText, thisMonthText, allText, customText, customRange, 1));
            allText.setOnClickListener(new CloudUploadClickListener2(this, state, lastMonthText, thisMonthText, allText, customText, customRange, 2));
            customText.setOnClickListener(new CloudUploadClickListener2(this, state, lastMonthText, thisMonthText, allText, customText, customRange, 3));

            // 日期选择点击事件
            startDate.setOnClickListener(new CloudUploadClickListener3(this, startDate, state, 0));
            endDate.setOnClickListener(new CloudUploadClickListener3(this, endDate, state, 1));

            tableList.addView(itemView);
        }

        // 重置删除选项
        setSelectAll(false);

        // 设置确定按钮文本
        okButton.setText(startLabel);
        // setSelectAll(false) has already shown the OK button and hidden the slider, so each
        // population starts with the delete option off; these lines repeat that state explicitly.
        okButton.setVisibility(View.VISIBLE);
        slideConfirm.setVisibility(View.GONE);
    }

    /**
     * 显示上传结果
     *
     * @param result 上传结果文本
     */
    public final void showResult(String result) {
        // 设置标题
        titleView.setText(resultTitle);

        // 隐藏范围容器和进度条，显示结果
        rangeContainer.setVisibility(View.GONE);
        progressContainer.setVisibility(View.GONE);
        resultText.setVisibility(View.VISIBLE);
        resultText.setText(result);

        // 显示确认按钮
        okButton.setText("我知道了");
        okButton.setVisibility(View.VISIBLE);
        slideConfirm.setVisibility(View.GONE);
        // This replaces the constructor's listener, so after the result is shown the OK button
        // reports index 2 instead of 1.
        okButton.setOnClickListener(new CloudUploadClickListener(this, 2));
    }

    /**
     * 设置范围选择文本的高亮状态
     *
     * @param text      要设置的TextView
     * @param highlight 是否高亮
     */
    public final void setRangeHighlight(TextView text, boolean highlight) {
        // A highlighted option gets the rounded bg1 background and white text; an unhighlighted
        // one gets the color_translate background and color_title_3 text.
        if (highlight) {
            text.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            text.setTextColor(getContext().getColor(R.color.white));
        } else {
            text.setBackgroundColor(getContext().getColor(R.color.color_translate));
            text.setTextColor(getContext().getColor(R.color.color_title_3));
        }
    }

    /**
     * 开始上传处理
     */
    public final void startUpload() {
        // 构建上传项列表
        List<CloudUploadItem> uploadItems = new ArrayList<>();
        // Items are built in tableItems order. Tables without builtIn, and the ALL range, keep
        // null start and end dates.
        for (ItemState state : tableItems) {
            String start = null;
            String end = null;

            if (state.builtIn) {
                // 支持范围选择的表计算日期范围
                if (state.range == Range.CUSTOM) {
                    // A custom range needs both label (used as start) and note (used as end). If
                    // any table lacks either, a toast names that table and the whole upload
                    // returns before the listener is called.
                    if (TextUtils.isEmpty(state.label) || TextUtils.isEmpty(state.note)) {
                        AppDataUtils.showLongToast(getContext(), "请先选择 " + state.key + " 的起止日期");
                        return;
                    }
                    start = state.label;
                    end = state.note;
                } else if (state.range != Range.ALL) {
                    // Any range other than LAST_MONTH is treated as this month here, including a
                    // range that was never set and is still null.
                    Range dr = state.range == Range.LAST_MONTH
                            ? Range.LAST_MONTH
                            : Range.THIS_MONTH;
                    if (dr != null && dr != Range.ALL) {
                        Calendar c = Calendar.getInstance();
                        if (dr == Range.LAST_MONTH) {
                            // The month is stepped back before the day is set, so January rolls
                            // over to December of the previous year. Calendar months are
                            // zero-based, which is why the format adds 1; a month index of 1
                            // prints as 02.
                            c.add(Calendar.MONTH, -1);
                        }
                        c.set(Calendar.DAY_OF_MONTH, 1);
                        start = String.format(Locale.getDefault(), "%04d-%02d-%02d",
                                c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
                        // getActualMaximum returns the real last day of the month that c now
                        // points to, e.g. 30 for April or 28 or 29 for February, so end covers the
                        // whole month.
                        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
                        end = String.format(Locale.getDefault(), "%04d-%02d-%02d",
                                c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
                    }
                }
            }
            // Every table contributes an item, even when its dates stay null.
            uploadItems.add(new CloudUploadItem(state.key, start, end));
        }

        // 触发监听器回调
        if (null != listener) {
            // Without a listener the built list is discarded and nothing else happens.
            listener.mark(uploadItems, selectAll);
        }
    }

    /**
     * 选择范围选项
     *
     * @param state        表状态对象
     * @param range        选择的范围
     * @param lastMonth    上月按钮
     * @param thisMonth    本月按钮
     * @param allData      全部按钮
     * @param customBtn    自定义按钮
     * @param customLayout 自定义范围布局
     */
    public final void selectRange(ItemState state, Range range,
                             TextView lastMonth, TextView thisMonth, TextView allData,
                             TextView customBtn, LinearLayout customLayout) {
        // The range is stored on the state first so startUpload reads it. Only the matching button
        // is highlighted, and the custom date row is visible only for CUSTOM.
        state.range = range;
        setRangeHighlight(lastMonth, range == Range.LAST_MONTH);
        setRangeHighlight(thisMonth, range == Range.THIS_MONTH);
        setRangeHighlight(allData, range == Range.ALL);
        setRangeHighlight(customBtn, range == Range.CUSTOM);
        customLayout.setVisibility(range == Range.CUSTOM ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置删除选项状态
     *
     * @param select 是否选中删除选项
     */
    public final void setSelectAll(boolean select) {
        this.selectAll = select;

        // 更新删除选项图标
        deleteIcon.setImageResource(select ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);

        // 根据删除选项状态切换确定按钮和滑动确认组件
        if (select) {
            // The slider's reset() is called each time it becomes visible, so a slide made before
            // the option was switched off does not carry over.
            okButton.setVisibility(View.GONE);
            slideConfirm.setVisibility(View.VISIBLE);
            slideConfirm.reset();
        } else {
            okButton.setVisibility(View.VISIBLE);
            slideConfirm.setVisibility(View.GONE);
        }
    }

    /**
     * 显示日期选择器对话框
     *
     * @param dateText  日期文本框
     * @param itemState 日期选定后的回调
     */
    public final void showDatePicker(TextView dateText, PriceClickAction itemState) {
        // The picker opens on the date already in the text view, or on today when the text is
        // empty or unparsable. The chosen date is handled by a DateSetHandler2 that receives the
        // text view, the callback and index 5.
        Calendar c = Calendar.getInstance();

        // 解析现有日期文本
        String txt = dateText.getText().toString();
        // Only text with exactly three '-' separated parts is parsed. If a part fails to parse,
        // the fields set before it keep their parsed values and the rest keep today's values.
        if (!TextUtils.isEmpty(txt)) {
            String[] parts = txt.split("-");
            if (parts.length == 3) {
                try {
                    c.set(Calendar.YEAR, Integer.parseInt(parts[0]));
                    // The month text is one-based while Calendar.MONTH is zero-based, so "03"
                    // becomes 2.
                    c.set(Calendar.MONTH, Integer.parseInt(parts[1]) - 1);
                    c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(parts[2]));
                } catch (Exception ignored) {
                }
            }
        }

        // 创建并显示日期选择器
        new DatePickerDialog(getContext(),
                new DateSetHandler2(dateText, itemState, 5),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 日期范围枚举
     */
    public enum Range {
        /**
         * These are the four range options offered for each builtIn table; CUSTOM is the only one
         * that uses the start and end date fields.
         */
        LAST_MONTH, THIS_MONTH, ALL, CUSTOM
    }

}
