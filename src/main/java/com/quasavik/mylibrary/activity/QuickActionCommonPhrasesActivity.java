/*
 * Creates or edits a common-phrase quick action whose link carries the phrase text as a query
 * parameter, with an optional weekly or monthly schedule. onCreate checks the required views and
 * builds the binding, then initViews sets up the option grid, prefills from an optional
 * "quickBean" extra and wires throttled clicks. scheduleType takes the values 0, 1 and 2. Taps on
 * the type row cycle it, and it decides whether the adapter holds nothing, seven weekday labels or
 * days 1–31. saveAction reads the selected labels back into a comma-joined schedule value.
 * autoCopy, flipped by tempView, decides whether saving first places a copy=true link on the
 * clipboard.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.data.AppDataUtils;

import app.adapter.MultiTypeAdapter5;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import app.holder.QuickActionCommonPhrasesBinding;
import app.net.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class QuickActionCommonPhrasesActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    public QuickActionCommonPhrasesBinding binding;
    public QuickActionBean editingAction;
    /**
     * Starts true, so saving copies to the clipboard unless the user turns it off. The text color
     * of tempView shows the current state.
     */
    public boolean autoCopy = true;
    /**
     * Stays "" for a new action; in edit mode it takes the stored icon name and is written back
     * unchanged on save.
     */
    public String iconName = "";

    /**
     * 0 shows "长期" with no options, 1 shows the weekday options and 2 shows the month days. Edit
     * mode sets it from the stored value, and the type row cycles it.
     */
    public int scheduleType = 0;
    public MultiTypeAdapter5 optionAdapter;

    /**
     * The same nested lookup pattern as the combo screen, with missingId naming the first absent
     * view. iv_copy and iv_import are only checked for presence and are not kept in the binding.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        boolean isDarkMode = HabitUtils.isNightMode(getApplicationContext());
        immersionBar.statusBarDarkFont(!isDarkMode);
        immersionBar.init();
        View rootView = getLayoutInflater().inflate(R.layout.activity_quick_action_common_phrases, null, false);
        int missingId = R.id.et_content;
        EditText contentEdit = (EditText) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.et_content);
        if (contentEdit != null) {
            missingId = R.id.et_name;
            EditText nameEdit = (EditText) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.et_name);
            if (nameEdit != null) {
                missingId = R.id.fl_delete;
                FrameLayout deleteLayout = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.fl_delete);
                if (deleteLayout != null) {
                    missingId = R.id.iv_close;
                    ImageView closeIcon = (ImageView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.iv_close);
                    if (closeIcon != null) {
                        missingId = R.id.iv_copy;
                        if ((ImageView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.iv_copy) != null) {
                            missingId = R.id.iv_cover;
                            ImageView coverIcon = (ImageView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.iv_cover);
                            if (coverIcon != null) {
                                missingId = R.id.iv_import;
                                if ((ImageView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.iv_import) != null) {
                                    missingId = R.id.iv_save;
                                    ImageView saveIcon = (ImageView) org.slf4j.helpers.g_2.findDescendantById(rootView, R.id.iv_save);
                                    if (saveIcon != null) {
                                        missingId = R.id.ll_temp_type;
                                        LinearLayout tempTypeLayout = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(rootView,
                                                R.id.ll_temp_type);
                                        if (tempTypeLayout != null) {
                                            missingId = R.id.recycler_view;
                                            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(rootView,
                                                    R.id.recycler_view);
                                            if (recyclerView != null) {
                                                missingId = R.id.tv_activity_title;
                                                TextView titleView = (TextView) org.slf4j.helpers.g_2.findDescendantById(rootView,
                                                        R.id.tv_activity_title);
                                                if (titleView != null) {
                                                    missingId = R.id.tv_delete;
                                                    TextView deleteView = (TextView) org.slf4j.helpers.g_2.findDescendantById(rootView,
                                                            R.id.tv_delete);
                                                    if (deleteView != null) {
                                                        missingId = R.id.tv_temp;
                                                        TextView tempView = (TextView) org.slf4j.helpers.g_2.findDescendantById(rootView,
                                                                R.id.tv_temp);
                                                        if (tempView != null) {
                                                            missingId = R.id.tv_temp_type;
                                                            TextView tempTypeView = (TextView) org.slf4j.helpers.g_2.findDescendantById(rootView,
                                                                    R.id.tv_temp_type);
                                                            if (tempTypeView != null) {
                                                                missingId = R.id.view_temp_divider;
                                                                View tempDivider = org.slf4j.helpers.g_2.findDescendantById(rootView,
                                                                        R.id.view_temp_divider);
                                                                if (tempDivider != null) {
                                                                    LinearLayout root = (LinearLayout) rootView;
                                                                    binding = new QuickActionCommonPhrasesBinding(root, contentEdit,
                                                                            nameEdit, deleteLayout, closeIcon, coverIcon, saveIcon,
                                                                            tempTypeLayout, recyclerView, titleView, deleteView,
                                                                            tempView, tempTypeView, tempDivider, 1);
                                                                    // initViews must run after binding is set, since it
                                                                    // reads every view through it.
                                                                    setContentView(root);
                                                                    initViews();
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
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }

    /**
     * Wires the option grid, fills the form in edit mode and attaches all click handlers. Every
     * handler goes through throttleFirst, so only the first tap in each 300 ms window acts.
     */
    private void initViews() {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getApplicationContext());
        UiHelper.applyFlexSettings(flexboxLayoutManager, FlexDirection.ROW, FlexWrap.WRAP, JustifyContent.FLEX_START);
        MultiTypeAdapter5 create = UiHelper.setFlexLayoutAndCreate(binding.recyclerView, flexboxLayoutManager, 3);
        optionAdapter = create;
        // A tap flips that option and redraws its row.
        create.setOnItemClickListener((adapter, view, position) -> {
            // Only SelectionState items react; toggle flips the selection and notifyItemChanged
            // redraws just that cell.
            if (adapter.getData().get(position) instanceof SelectionState selection) {
                selection.toggle();
                create.notifyItemChanged(position);
            }
        });
        binding.recyclerView.setAdapter(optionAdapter);

        if (getIntent().hasExtra("quickBean")) {
            editingAction = (QuickActionBean) getIntent().getSerializableExtra("quickBean");
            binding.nameEdit.setText(editingAction.getName());
            UiHelper.moveCursorToEnd(binding.nameEdit);
            iconName = editingAction.getIconName();
            if (iconName.startsWith("android://")) {
                RequestOptions options = new RequestOptions().transform(new CenterCrop(),
                        new RoundedCorners(AppUtils.dpToPx(getApplicationContext(), 5.0F)));
                RequestManager requestManager = Glide.with(getApplicationContext());
                Context applicationContext = getApplicationContext();
                UiHelper.buildGlideRequest(iconName, 10, applicationContext, requestManager, options).into(binding.coverIcon);
            }
            // Copies every query parameter into a map; getQueryParameter decodes percent escapes,
            // so content=Hi%20there fills the editor with "Hi there".
            Uri uri = Uri.parse(editingAction.getActionLink());
            Map<String, String> params = new HashMap<>();
            for (String key : uri.getQueryParameterNames()) {
                params.put(key, uri.getQueryParameter(key));
            }
            try {
                String content = params.get("content");
                binding.contentEdit.setText(content);
                // Puts the cursor after the last character of the loaded phrase.
                binding.contentEdit.setSelection(binding.contentEdit.getText().toString().length());
            } catch (Exception unused) {
                AppDataUtils.showLongToast(getApplicationContext(), "获取数据错误");
                finish();
            }
            String type = editingAction.getScheduleType();
            if (!TextUtils.isEmpty(type)) {
                // 解析时间值并设置显示模式
                scheduleType = Integer.parseInt(type);
                String value = editingAction.getScheduleValue();
                if (scheduleType == 1) {
                    binding.tempTypeView.setText("周");
                    binding.tempDivider.setVisibility(View.VISIBLE);
                    // The returned list is filled here and handed to the adapter, which replaces
                    // the options shown.
                    ArrayList<SelectionState> tempList = CommonHelper.setVisibilityAndNewList(binding.recyclerView, View.VISIBLE);
                    List<String> timeValues = Arrays.asList("一", "二", "三", "四", "五", "六", "日");
                    List<String> selectedTimeValues = TextUtils.isEmpty(value) ? new ArrayList<>() : Arrays.asList(value.split(","));
                    for (String timeValue : timeValues) {
                        boolean isSelected = selectedTimeValues.contains(timeValue);
                        tempList.add(new SelectionState(timeValue, isSelected));
                    }
                    optionAdapter.setList(tempList);
                } else if (scheduleType == 2) {
                    binding.tempTypeView.setText("月");
                    binding.tempDivider.setVisibility(View.VISIBLE);
                    ArrayList<SelectionState> tempList = CommonHelper.setVisibilityAndNewList(binding.recyclerView, View.VISIBLE);
                    List<String> selectedTimeValues = TextUtils.isEmpty(value) ? new ArrayList<>() : Arrays.asList(value.split(","));
                    // Day labels are the strings "1" to "31"; a stored value of "1,15" preselects
                    // exactly those two days.
                    for (int i = 1; i < 32; i++) {
                        String day = (i + "");
                        boolean isSelected = selectedTimeValues.contains(day);
                        tempList.add(new SelectionState(day, isSelected));
                    }
                    optionAdapter.setList(tempList);
                }
            }
            // Only edit mode shows the delete area, so the delete handler runs only after
            // editingAction has been set.
            binding.deleteLayout.setVisibility(View.VISIBLE);
            binding.deleteView.getPaint().setFlags(binding.deleteView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); // 添加下划线
            binding.titleView.setText("编辑常用语快捷操作");
        }
        HabitUtils.clicks(binding.closeIcon).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(c -> finish());
        // Flips autoCopy and recolors the label to match: the dynamic color when on, gray when
        // off.
        HabitUtils.clicks(binding.tempView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(c -> {
            autoCopy = !autoCopy;
            if (autoCopy) {
                binding.tempView.setTextColor(getResources().getColor(R.color.dynamicColor, null));
            } else {
                binding.tempView.setTextColor(getResources().getColor(R.color.gray, null));
            }
        });
        HabitUtils.clicks(binding.saveIcon).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(c -> {
            saveAction();
        });
        // Marks the edited action as deleted; only a count above 0 backs up, returns RESULT_OK and
        // closes.
        HabitUtils.clicks(binding.deleteLayout).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(c -> {
            int mark = AppDataUtils.markQuickActiveDeleteActionById(getApplicationContext(), editingAction.getId());
            if (mark > 0) {
                AppDataUtils.asyncBackup();
                setResult(RESULT_OK);
                finish();
            } else {
                AppDataUtils.showShortToast(getApplicationContext(), "删除失败");
            }
        });
        HabitUtils.clicks(binding.tempTypeLayout).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(c -> {
            // Cycles 0→1→2→0, so a third tap returns to the no-schedule state. Switching type
            // rebuilds the options with every entry selected, discarding earlier choices.
            scheduleType = (scheduleType + 1) % 3;

            if (scheduleType == 0) {
                binding.tempTypeView.setText("长期");
                binding.tempDivider.setVisibility(View.GONE);
                CommonHelper.setVisibilityAndNewList(binding.recyclerView, View.GONE);
            } else if (scheduleType == 1) {
                binding.tempTypeView.setText("周");
                binding.tempDivider.setVisibility(View.VISIBLE);
                ArrayList<SelectionState> tempList = CommonHelper.setVisibilityAndNewList(binding.recyclerView, View.VISIBLE);
                List<String> timeValues = Arrays.asList("一", "二", "三", "四", "五", "六", "日");
                for (String timeValue : timeValues) {
                    boolean isSelected = true;// 默认选中
                    tempList.add(new SelectionState(timeValue, isSelected));
                }
                optionAdapter.setList(tempList);
            } else {
                binding.tempTypeView.setText("月");
                binding.tempDivider.setVisibility(View.VISIBLE);
                ArrayList<SelectionState> tempList = CommonHelper.setVisibilityAndNewList(binding.recyclerView, View.VISIBLE);
                for (int i = 1; i < 32; i++) {
                    String day = (i + "");
                    boolean isSelected = true;// 默认选中
                    tempList.add(new SelectionState(day, isSelected));
                }
                optionAdapter.setList(tempList);
            }
        });
        HabitUtils.clicks(binding.coverIcon).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(c -> {
            UiHelper.openCategoryPage(this, "", false);
        });
    }

    /**
     * Returns the adapter indices of the selected options. Items that are not SelectionState are
     * skipped but still count toward the indices.
     */
    public List<Integer> getSelectedPositions() {
        List<Integer> selectedPositions = new ArrayList<>();
        List<?> list = optionAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            Object item = list.get(i);
            if (item instanceof SelectionState && ((SelectionState) item).isSelected()) {
                selectedPositions.add(i);
            }
        }
        return selectedPositions;
    }

    /**
     * Requires a name and a phrase, optionally copies the link, then inserts or updates the
     * action. On success it backs up, returns RESULT_OK and closes.
     */
    private void saveAction() {
        String name = binding.nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            AppDataUtils.showLongToast(getApplicationContext(), "请输入动作名称");
            return;
        }
        String content = binding.contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            AppDataUtils.showLongToast(getApplicationContext(), "请输入常用语");
            return;
        }
        if (autoCopy) {
            // Uri.encode escapes the phrase for the query, so "a b" becomes "a%20b". This
            // clipboard link uses copy=true, while the stored link uses copy=false.
            String copyLink = "mylibrary://quick_action_commonPhrases?copy=true&content=" + Uri.encode(content);
            String errorMsg = AppDataUtils.copyTextToClipboard(getApplicationContext(), copyLink);
            // A non-empty message from the clipboard step stops the save before anything is
            // written.
            if (!TextUtils.isEmpty(errorMsg)) {
                AppDataUtils.showLongToast(getApplicationContext(), errorMsg);
                return;
            }
        }

        QuickActionBean quickAction;
        String id;
        // New actions get their id and create time from getCurrentTime; in edit mode the stored
        // row is reloaded and the edits are applied onto it.
        if (editingAction == null) {
            quickAction = new QuickActionBean();
            id = AppDataUtils.getCurrentTime(getApplicationContext());
            quickAction.setId(id);
            quickAction.setCreateTime(id);
        } else {
            id = editingAction.getId();
            quickAction = AppDataUtils.queryQuickActionById(getApplicationContext(), id);
        }
        quickAction.setName(name);
        quickAction.setActive(true);
        quickAction.setIconName(iconName);
        String actionLink = "mylibrary://quick_action_commonPhrases?copy=false&content=" + Uri.encode(content);
        quickAction.setActionLink(actionLink);
        quickAction.setScheduleType(String.valueOf(scheduleType));
        // Collects the labels of the selected options in list order. Month days 1 and 15 give
        // "1,15", and with nothing selected the value is "".
        if (scheduleType > 0) {
            List<SelectionState> list = optionAdapter.getData();
            List<String> selectedTimeValues = new ArrayList<>();
            for (Object selectionState : list) {
                if (selectionState instanceof SelectionState && ((SelectionState) selectionState).isSelected()) {
                    selectedTimeValues.add(((SelectionState) selectionState).getData());
                }
            }
            quickAction.setScheduleValue(String.join(",", selectedTimeValues));
        } else {
            quickAction.setScheduleValue("");
        }
        long updateQuickResult;
        // The result of queryActionById decides the path: a null result means insert, anything
        // else means update by id.
        if (AppDataUtils.queryActionById(getApplicationContext(), id) == null) { // 添加
            updateQuickResult = AppDataUtils.insertQuickAction(getApplicationContext(), quickAction);
        } else {
            updateQuickResult = AppDataUtils.updateQuickActionById(getApplicationContext(), quickAction);
        }

        // Any result above 0 counts as success; the toast wording depends on whether the phrase
        // was also copied.
        if (updateQuickResult > 0) {
            if (autoCopy) {
                AppDataUtils.showLongToast(getApplicationContext(), "点击保存置于剪贴板成功~");
            } else {
                AppDataUtils.showLongToast(getApplicationContext(), "保存成功");
            }
            AppDataUtils.asyncBackup();
            setResult(RESULT_OK);
            finish();
        } else {
            AppDataUtils.showLongToast(getApplicationContext(), "添加或保存失败");
        }
    }
}
