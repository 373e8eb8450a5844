/*
 * Builds the form for adding or editing a travel plan, with fields for name, traveller count,
 * place names, remark, dates and contacts. onCreate inflates the layout, checks each required view
 * and builds the binding. If the intent carries a "bean" extra, it fills the form from that
 * TravelPlanBean, renames the title, underlines one label and shows the delete control. Without
 * the extra, it focuses the name field and asks for the soft keyboard. Only after that are the
 * throttled click handlers (codes 0 to 5, to TravelPlanAddCallback) and the multi-place switch
 * listener attached. updateMultiPlaceVisibility keeps the places container in step with the
 * switch. plan and contacts are public and carry the loaded state.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.holder.ItemCardBinding;
import app.disposal.HabitUtils;
import app.travel.async.TravelRepository;
import toggle.SwitchCheckListener;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 新增/编辑旅游计划页面
 * <p>
 * 支持两种模式：
 * 1. 新增模式：创建新的旅游计划
 * 2. 编辑模式：修改已有旅游计划
 */
public class TravelPlanAddActivity extends AppCompatActivity {

    /**
     * Base for the TravelPlanAddCallback codes: NO_ID is close, +1 start date, +2 end date, +3
     * save, +4 contacts, +5 delete.
     */
    public static final int NO_ID = 0;

    // ==================== 成员变量 ====================

    /** 旅游计划数据 */
    public TravelPlanBean plan;

    /** 已选择的联系人列表 */
    public List<ContactBean> contacts = new ArrayList<>();

    /** ViewBinding */
    public ItemCardBinding binding;

    /**
     * Created in onCreate right after setContentView, so it stays null if the view check throws.
     */
    public TravelRepository database;

    // ==================== Activity 生命周期 ====================

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // In edit mode the form is filled before any listener exists, so loading values fires none
        // of this activity's handlers.
        super.onCreate(savedInstanceState);

        // 设置状态栏
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // The status bar is set up before inflation, so it applies even when the layout check
        // fails.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // 逐个查找布局中的视图，缺少任一视图时抛出异常
        View root = getLayoutInflater().inflate(R.layout.activity_travel_plan_add, null, false);
        // missingId names the view currently being looked up. If a lookup is null, the nested ifs
        // are exited with it still set, and the code after the nest builds the error message from
        // it.
        int missingId = R.id.et_count;
        EditText etCount = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, R.id.et_count);
        if (etCount != null) {
            missingId = R.id.et_name;
            EditText etName = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, R.id.et_name);
            if (etName != null) {
                missingId = R.id.et_places;
                EditText etPlaces = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, R.id.et_places);
                if (etPlaces != null) {
                    missingId = R.id.et_remark;
                    EditText etRemark = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, R.id.et_remark);
                    if (etRemark != null) {
                        missingId = R.id.fl_delete;
                        FrameLayout flDelete = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(root, R.id.fl_delete);
                        if (flDelete != null) {
                            missingId = R.id.iv_close;
                            ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_close);
                            if (ivClose != null) {
                                missingId = R.id.iv_save;
                                ImageView ivSave = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_save);
                                if (ivSave != null) {
                                    missingId = R.id.ll_places;
                                    LinearLayout llPlaces = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(root,
                                            R.id.ll_places);
                                    if (llPlaces != null) {
                                        missingId = R.id.switch_multi_place;
                                        SwitchButton switchMultiPlace = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(root,
                                                R.id.switch_multi_place);
                                        if (switchMultiPlace != null) {
                                            missingId = R.id.tv_activity_title;
                                            TextView tvActivityTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(root,
                                                    R.id.tv_activity_title);
                                            if (tvActivityTitle != null) {
                                                missingId = R.id.tv_contact;
                                                TextView tvContact = (TextView) org.slf4j.helpers.g_2.findDescendantById(root,
                                                        R.id.tv_contact);
                                                if (tvContact != null) {
                                                    missingId = R.id.tv_delete;
                                                    TextView tvDelete = (TextView) org.slf4j.helpers.g_2.findDescendantById(root,
                                                            R.id.tv_delete);
                                                    if (tvDelete != null) {
                                                        missingId = R.id.tv_end_date;
                                                        TextView tvEndDate = (TextView) org.slf4j.helpers.g_2.findDescendantById(root,
                                                                R.id.tv_end_date);
                                                        if (tvEndDate != null) {
                                                            missingId = R.id.tv_start_date;
                                                            TextView tvStartDate = (TextView) org.slf4j.helpers.g_2.findDescendantById(
                                                                    root, R.id.tv_start_date);
                                                            if (tvStartDate != null) {
                                                                // The layout root must be a LinearLayout, or the
                                                                // cast throws.
                                                                LinearLayout rootLayout = (LinearLayout) root;
                                                                // Views go in positionally and must follow the
                                                                // ItemCardBinding constructor's parameter order.
                                                                binding = new ItemCardBinding(rootLayout, etCount,
                                                                        etName, etPlaces, etRemark, flDelete, ivClose,
                                                                        ivSave, llPlaces, switchMultiPlace,
                                                                        tvActivityTitle, tvContact, tvDelete,
                                                                        tvEndDate, tvStartDate);
                                                                // The root is inflated without a parent, so this
                                                                // call is what shows the form.
                                                                setContentView(rootLayout);

                                                                // Built from the application context so it does not
                                                                // hold a reference to this activity.
                                                                database = HabitUtils.createTravelPlanService(
                                                                        getApplicationContext());

                                                                // 处理传入数据
                                                                Intent intent = getIntent();
                                                                // The mere presence of "bean" selects edit mode. If
                                                                // its value is null, neither branch fills the form:
                                                                // the keyboard is not requested and
                                                                // updateMultiPlaceVisibility is not called.
                                                                if (intent.hasExtra("bean")) {
                                                                    // 编辑模式：加载已有数据
                                                                    plan = (TravelPlanBean) intent.getSerializableExtra("bean");
                                                                    // Name and remark must be non-null here, because
                                                                    // their length() is taken to place the cursor at the
                                                                    // end of the text.
                                                                    if (plan != null) {
                                                                        // 设置名称
                                                                        ((EditText) binding.headerLayout)
                                                                                .setText(plan.getName());
                                                                        ((EditText) binding.headerLayout)
                                                                                .setSelection(plan.getName().length());

                                                                        // 设置多地点数据
                                                                        ((SwitchButton) binding.extraView)
                                                                                .setChecked(plan.isMultiPlaceEnabled());
                                                                        ((EditText) binding.leftView)
                                                                                .setText(plan.getPlaceNames());
                                                                        ((EditText) binding.leftView).setSelection(
                                                                                ((EditText) binding.leftView)
                                                                                        .getText().toString().length());
                                                                        // The switch listener is attached only later, so
                                                                        // setChecked above triggers none of this activity's
                                                                        // handlers. This explicit call is what syncs the
                                                                        // places container to the loaded flag.
                                                                        updateMultiPlaceVisibility();

                                                                        // 设置日期
                                                                        ((TextView) binding.titleView)
                                                                                .setText(plan.getStartDate());
                                                                        ((TextView) binding.switchView)
                                                                                .setText(plan.getEndDate());

                                                                        // 设置备注
                                                                        ((EditText) binding.rightView)
                                                                                .setText(plan.getRemark());
                                                                        ((EditText) binding.rightView)
                                                                                .setSelection(plan.getRemark().length());

                                                                        // Only a positive count is written. Zero or a
                                                                        // negative count leaves the field empty. For
                                                                        // example, a count of 3 gives the text "3" with the
                                                                        // cursor at position 1.
                                                                        if (plan.getCount() > 0) {
                                                                            ((EditText) binding.frameLayout)
                                                                                    .setText(String.valueOf(plan.getCount()));
                                                                            ((EditText) binding.frameLayout)
                                                                                    .setSelection(String.valueOf(plan.getCount())
                                                                                            .length());
                                                                        }

                                                                        // 更新 UI 状态
                                                                        binding.actionView.setText("编辑计划");
                                                                        ((TextView) binding.footerView).getPaint()
                                                                                .setFlags(((TextView) binding.footerView).getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); // 添加下划线
                                                                        ((FrameLayout) binding.subtitleView)
                                                                                .setVisibility(View.VISIBLE);

                                                                        // 设置已选联系人
                                                                        if (!TextUtils.isEmpty(plan.getContactId())) {
                                                                            // This replaces the initial empty list with the
                                                                            // plan's contacts, but only when the plan has a
                                                                            // non-empty contact id.
                                                                            contacts = plan.getContactBeans();
                                                                            // The builder joins the contact names with commas
                                                                            // for the contact label.
                                                                            StringBuilder sb = new StringBuilder();
                                                                            for (ContactBean contact : contacts) {
                                                                                // The separator depends on whether the builder is
                                                                                // still empty, not on the loop index. Names A, B and
                                                                                // C give "A,B,C", but an empty first name lets the
                                                                                // next name go in without a leading comma.
                                                                                if (TextUtils.isEmpty(sb.toString())) {
                                                                                    sb.append(contact.getName());
                                                                                } else {
                                                                                    sb.append(",");
                                                                                    sb.append(contact.getName());
                                                                                }
                                                                            }
                                                                            ((TextView) binding.buttonView)
                                                                                    .setText(sb.toString());
                                                                        }
                                                                    }
                                                                } else {
                                                                    // 新增模式：请求焦点并显示键盘
                                                                    ((EditText) binding.headerLayout).requestFocus();
                                                                    // Together with requestFocus on the name field, this
                                                                    // asks for the keyboard to show as soon as the
                                                                    // window gets focus.
                                                                    getWindow().setSoftInputMode(
                                                                            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                                                                    // A new plan has no saved flag, so the container
                                                                    // follows the switch's initial state from the
                                                                    // layout.
                                                                    updateMultiPlaceVisibility();
                                                                }

                                                                // 关闭按钮
                                                                HabitUtils.clicksOf((ImageView) binding.iconView)
                                                                        .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(
                                                                        new TravelPlanAddCallback(this, NO_ID)
                                                                );
                                                                // 多地点开关
                                                                ((SwitchButton) binding.extraView)
                                                                        .setOnCheckedChangeListener(
                                                                        new SwitchCheckListener(this, 4)
                                                                );
                                                                // 开始日期
                                                                HabitUtils.clicksOf((TextView) binding.titleView)
                                                                        .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(
                                                                        new TravelPlanAddCallback(this, NO_ID + 1)
                                                                );
                                                                // 结束日期
                                                                HabitUtils.clicksOf((TextView) binding.switchView)
                                                                        .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(
                                                                        new TravelPlanAddCallback(this, NO_ID + 2)
                                                                );
                                                                // 保存按钮
                                                                HabitUtils.clicksOf((ImageView) binding.valueView)
                                                                        .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(
                                                                        new TravelPlanAddCallback(this, NO_ID + 3)
                                                                );
                                                                // 选择联系人
                                                                HabitUtils.clicksOf((TextView) binding.buttonView)
                                                                        .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(
                                                                        new TravelPlanAddCallback(this, NO_ID + 4)
                                                                );
                                                                // 删除按钮
                                                                HabitUtils.clicksOf((FrameLayout) binding.subtitleView)
                                                                        .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(
                                                                        new TravelPlanAddCallback(this, NO_ID + 5)
                                                                );
                                                                // Returning here skips the error path after every
                                                                // handler has been attached.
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
        // getResourceName turns the missing id into its full resource name and throws if the id is
        // unknown.
        String message = "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId));
        // Throwing inside onCreate aborts the activity instead of leaving binding null for later
        // handlers.
        throw new NullPointerException(message);
    }

    /**
     * Shows the places container when the switch is checked and removes it from layout (GONE) when
     * it is not. It dereferences binding, so it must not run before onCreate has built it.
     */
    public final void updateMultiPlaceVisibility() {
        ((LinearLayout) binding.cardView).setVisibility(
                ((SwitchButton) binding.extraView).isChecked() ? View.VISIBLE : View.GONE);
    }
}
