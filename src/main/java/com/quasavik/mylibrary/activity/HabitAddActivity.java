/*
 * Shows a form for creating a habit, or for editing one when a serialized "bean" extra is present.
 * The form covers title, description, display type, color, archive and multiple switches, and a
 * temporary-status rule. onCreate checks every required view, builds the binding and hands off to
 * initViews. initViews fills the form from the bean, or from QuickAddRouter prefill data when not
 * editing, then wires throttled clicks to HabitAddClickHandler by tags 0 to 5. The rule is held in
 * tempType: weekday or month-day chips listed through tempAdapter, or an overdue day count typed
 * into etOverdueDays, with updateTempVisibility choosing which control shows.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.graphics.Color;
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
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter5;
import app.disposal.HabitUtils;
import databinding.ActivityHabitAddBinding;
import app.dispatch.UiHelper;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.utils.QuickAddRouter;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HabitAddActivity extends AppCompatActivity {

  /**
   * Display-type labels are indexed by showType - 1, so showType 1 is 月视图 and 8 is 半年视图.
   */
  public static final List<String> viewTypeNames=Arrays.asList("月视图", "周视图", "月次数", "周次数", "日次数", "距离上次","季视图","半年视图");

  public ActivityHabitAddBinding binding;

  public MultiTypeAdapter5 tempAdapter;
  /**
   * Value from the "position" extra; it stays 1 when the intent carries none.
   */
  public int position = 1;

  // 临时状态类型：1 周 2 月 3 已过
  public int tempType = 0;

  // 编辑模式下的原始数据
  public HabitV2Bean editingHabit;

  /**
   * This launcher adds no bean extra, so screens opened through it start in create mode.
   */
  public static void start(FragmentActivity activity, int position) {
    Intent intent = new Intent(activity, HabitAddActivity.class);
    intent.putExtra("position", position);
    activity.startActivity(intent);
  }

  public final void updateTempVisibility() {
    // Only type 3 shows the overdue-days field; types 0, 1 and 2 show the chip list, even when
    // that list is empty.
    boolean isOverdue = tempType == 3;
    binding.flOverdueDays.setVisibility(isOverdue? View.VISIBLE : View.GONE);
    binding.recyclerView.setVisibility(isOverdue ? View.GONE : View.VISIBLE);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ImmersionBar immersionBar = ImmersionBar.with(this);
    immersionBar.statusBarDarkFont(HabitUtils.isNightMode(getApplicationContext())?false:true);
    immersionBar.init();

    // 初始化 ViewBinding，缺少必需的控件时抛出异常
    View view = getLayoutInflater().inflate(R.layout.activity_habit_add, null, false);
    // missingId is set before each lookup, so the exception names the first missing view. All
    // seventeen views must exist before initViews runs.
    int missingId = R.id.et_desc;
    EditText etDesc = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_desc);
    if (etDesc != null) {
      missingId = R.id.et_overdue_days;
      EditText etOverdueDays = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_overdue_days);
      if (etOverdueDays != null) {
        missingId = R.id.et_title;
        EditText etTitle = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_title);
        if (etTitle != null) {
          missingId = R.id.fl_delete;
          FrameLayout flDelete = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_delete);
          if (flDelete != null) {
            missingId = R.id.fl_overdue_days;
            FrameLayout flOverdueDays = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_overdue_days);
            if (flOverdueDays != null) {
              missingId = R.id.iv_close;
              ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
              if (ivClose != null) {
                missingId = R.id.iv_save;
                ImageView ivSave = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_save);
                if (ivSave != null) {
                  missingId = R.id.ll_show_type;
                  LinearLayout llShowType = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_show_type);
                  if (llShowType != null) {
                    missingId = R.id.ll_temp_type;
                    LinearLayout llTempType = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_temp_type);
                    if (llTempType != null) {
                      missingId = R.id.recycler_view;
                      RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                      if (recyclerView != null) {
                        missingId = R.id.switch_archive;
                        SwitchButton switchArchive = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view, R.id.switch_archive);
                        if (switchArchive != null) {
                          missingId = R.id.switch_multiple;
                          SwitchButton switchMultiple = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view, R.id.switch_multiple);
                          if (switchMultiple != null) {
                            missingId = R.id.tv_activity_title;
                            TextView tvActivityTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_activity_title);
                            if (tvActivityTitle != null) {
                              missingId = R.id.tv_color;
                              TextView tvColor = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_color);
                              if (tvColor != null) {
                                missingId = R.id.tv_delete;
                                TextView tvDelete = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_delete);
                                if (tvDelete != null) {
                                  missingId = R.id.tv_show_type;
                                  TextView tvShowType = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_show_type);
                                  if (tvShowType != null) {
                                    missingId = R.id.tv_temp_type;
                                    TextView tvTempType = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_temp_type);
                                    if (tvTempType != null) {
                                      LinearLayout root = (LinearLayout) view;
                                      binding = new ActivityHabitAddBinding(root, etDesc, etOverdueDays, etTitle,
                                              flDelete, flOverdueDays, ivClose, ivSave, llShowType,
                                              llTempType, recyclerView, switchArchive, switchMultiple, tvActivityTitle,
                                              tvColor, tvDelete, tvShowType, tvTempType);
                                      setContentView(root);
                                      // initViews runs after setContentView, so the views are
                                      // attached when focus is requested.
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
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
  }

  private void initViews() {
    // Requesting focus together with SOFT_INPUT_STATE_VISIBLE opens the keyboard on the title
    // field when the window appears.
    binding.etTitle.requestFocus();
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    // 1. 获取传递的 Bean
    if (getIntent().hasExtra("bean")) {
      editingHabit = (HabitV2Bean) getIntent().getSerializableExtra("bean");
      binding.tvActivityTitle.setText("编辑习惯");
      // OR-ing in the underline flag keeps the paint's existing flags.
      binding.tvDelete.getPaint().setFlags(binding.tvDelete.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
      binding.flDelete.setVisibility(View.VISIBLE);
    }

    FlexboxLayoutManager flexboxLayoutManager=new FlexboxLayoutManager(getApplicationContext());
    // 2. 应用通用设置
    UiHelper.applyFlexSettings(flexboxLayoutManager, 0, 1, 0);

    // 3. 绑定到 RecyclerView 并创建 Adapter
    tempAdapter = UiHelper.setFlexLayoutAndCreate(
            binding.recyclerView,
            flexboxLayoutManager,
            3
    );
    // Chip clicks go to an ImportCallback tagged 8 that is bound to this activity.
    tempAdapter.setOnItemClickListener(new ImportCallback(this,8));
    binding.recyclerView.setAdapter(tempAdapter);

    // 4. 回显默认值
    if (editingHabit != null) {

      // Each text field is filled and the cursor then moved to the end, so typing appends.
      binding.etTitle.setText(editingHabit.getTitle());
      binding.etTitle.setSelection(binding.etTitle.length());

      binding.etDesc.setText(editingHabit.getDescription());
      binding.etDesc.setSelection(binding.etDesc.length());

      // getShowTypeName clamps out-of-range values for the label, but showType keeps the raw
      // value.
      showType = editingHabit.getShowType();
      binding.tvShowType.setText(getShowTypeName(showType));

      // multiple is stored as an int, and only 1 counts as on.
      binding.switchMultiple.setChecked(editingHabit.getMultiple() == 1);
      binding.switchArchive.setChecked(editingHabit.isArchived());

      // 初始化颜色（确保与编辑对象同步）
      if (editingHabit != null) {
        this.color = editingHabit.getColor();
      }
      // parseColor is not wrapped in a try here, so the bean's color must be a form it accepts,
      // such as #RRGGBB. Otherwise it throws IllegalArgumentException.
      binding.tvColor.setTextColor(Color.parseColor(this.color));

      // 回显 Temp 逻辑
      tempType = editingHabit.getTempType();
      if (tempType == 1) {
        // tempValue must be non-null and is split on commas and matched by exact string. Example:
        // "一,三" selects the first and third of the seven weekday entries.
        ArrayList readonlyWeeks = UiHelper.setTextReturnEmptyList(binding.tvTempType,"周");
        List<String> weeks = Arrays.asList("一", "二", "三", "四", "五", "六", "日");
        List<String> current = Arrays.asList(editingHabit.getTempValue().split(","));
        for (String w : weeks) readonlyWeeks.add(new SelectionState(w, current.contains(w)));
        tempAdapter.setList(readonlyWeeks);
      } else if (tempType == 2) {
        ArrayList readonlyDays = UiHelper.setTextReturnEmptyList(binding.tvTempType,"月");
        List<String> current = Arrays.asList(editingHabit.getTempValue().split(","));
        // Days 1 to 31 are listed for every month and matched without zero padding: "1,15" selects
        // two entries, while "01" would select none.
        for (int i = 1; i < 32; i++) {
          String d=String.valueOf(i);
          readonlyDays.add(new SelectionState(d, current.contains(d)));
        }
        tempAdapter.setList(readonlyDays);
      } else if (tempType == 3) {
        // Type 3 keeps the day count as text in etOverdueDays instead of as chips.
        binding.tvTempType.setText("已过");
        binding.etOverdueDays.setText(editingHabit.getTempValue());
        binding.etOverdueDays.setSelection(binding.etOverdueDays.length());
        CommonHelper.resetList(tempAdapter);
      }
      // Called for every edit-mode type, so the overdue field and chip list match tempType,
      // including 0, which shows the list.
      updateTempVisibility();
    }

    // 5. 获取传递过来的参数
    if (getIntent().hasExtra("position")) {
      position = getIntent().getIntExtra("position", 1);
    }

    // 读取预填数据
    Map<String, String> prefillData = QuickAddRouter.getPrefill(getIntent());

    // 安全检查：防止数据为空导致崩溃
    if (prefillData != null && !prefillData.isEmpty() && editingHabit == null) {

      // 1. 回显标题
      if (!TextUtils.isEmpty(prefillData.get("title"))) {
        // Prefill applies only in create mode and only to keys with non-empty values; every other
        // field keeps its default.
        binding.etTitle.setText(prefillData.get("title"));
        binding.etTitle.setSelection(binding.etTitle.length());
      }

      // 2. 回显描述
      if (!TextUtils.isEmpty(prefillData.get("desc"))) {
        binding.etDesc.setText(prefillData.get("desc"));
        binding.etDesc.setSelection(binding.etDesc.length());
      }

      // 3. 回显展示类型 (showType)
      if (!TextUtils.isEmpty(prefillData.get("showType"))) {
        try {
          // A non-numeric showType is ignored, leaving the previous value (1 by default) and its
          // label.
          showType = Integer.parseInt(prefillData.get("showType"));
          binding.tvShowType.setText(getShowTypeName(showType));
        } catch (NumberFormatException e) { }
      }

      // 4. 回显颜色
      if (!TextUtils.isEmpty(prefillData.get("color"))) {
        // color is assigned before parsing, so an unparseable value is still kept in the field
        // while the text color stays unchanged.
        this.color = prefillData.get("color");
        try {
          binding.tvColor.setTextColor(Color.parseColor(color));
        } catch (Exception e) {}
      }

      // 5. 回显临时类型 (仅支持已过类型的预填)
      if (!TextUtils.isEmpty(prefillData.get("tempType")) && "3".equals(prefillData.get("tempType"))) {
        // 如果传进来的是"已过"类型
        if (!TextUtils.isEmpty(prefillData.get("overdue"))) {
          // Only the overdue rule can be prefilled, and only when tempType is "3" and overdue is
          // non-empty. Weekday or month-day rules from prefill are not applied.
          tempType = 3;
          binding.tvTempType.setText("已过");
          binding.etOverdueDays.setText(prefillData.get("overdue"));
          binding.etOverdueDays.setSelection(binding.etOverdueDays.length());
          tempAdapter.setList(new ArrayList<>());
          updateTempVisibility();
        }
      }
    }

    // 阻断连续点击
// 1) 返回
    HabitUtils.clicksOf(binding.ivClose)
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe(new HabitAddClickHandler(this, 0));

// 2) 临时状态类型
    HabitUtils.clicksOf(binding.llTempType)
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe(new HabitAddClickHandler(this, 1));

// 3) 保存
    HabitUtils.clicksOf(binding.ivSave)
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe(new HabitAddClickHandler(this, 2));

// 4) 删除
    HabitUtils.clicksOf(binding.flDelete)
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe(new HabitAddClickHandler(this, 3));

// 5) 选择颜色
    HabitUtils.clicksOf(binding.tvColor)
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe(new HabitAddClickHandler(this, 4));

// 6) 展示形式
    HabitUtils.clicksOf(binding.llShowType)
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe(new HabitAddClickHandler(this, 5));
  }

  public boolean multipleChoice = true;
  /**
   * These defaults are set at construction, before initViews may overwrite them from the bean or
   * prefill; showType 1 maps to the 月视图 label.
   */
  public int showType=1;
  /**
   * Kept when neither a bean nor prefill supplies a color.
   */
  public String color="#dc8a78";//颜色

  // 根据展示类型ID获取名称的辅助方法
  public static String getShowTypeName(int showType) {
    // Example: showType 3 gives index 2, which is 月次数. Values 0 and 9 are out of range and give
    // 月视图.
    int index = showType - 1;
    if (index < 0 || index >= viewTypeNames.size()) {
      index = 0; // 默认使用第一个
    }
    return viewTypeNames.get(index);
  }

}
