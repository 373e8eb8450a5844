/*
 * Builds the screen for editing a drink quick-action template. It inflates the layout, checks that
 * each required child view exists, and wraps those views in a ViewStateBinder. When the intent
 * carries a "quickBean" extra, the fields are filled from that bean. The name, type and amount
 * come from the query string of its action link, and a weekly or monthly day grid is rebuilt from
 * its schedule fields. Clicks on the binder's views are throttled to 300 ms and routed to
 * QuickActionWaterHandler instances tagged 0 to 7. Screen state lives in the public fields
 * waterTempSelectedIndex, timeModel and selectedIconName.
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

import app.adapter.MultiTypeAdapter5;
import app.disposal.HabitUtils;
import app.holder.ViewStateBinder;
import app.dispatch.UiHelper;
import app.net.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.slf4j.helpers.g_2;

/**
 * 编辑饮水快捷操作模版的页面。
 * 从传入的{@link QuickActionBean}中读取名称、图标、饮品参数和提醒周期并显示。
 */
public class QuickActionWaterActivity extends AppCompatActivity {
    
    //默认类型索引
    public static final int DEFAULT_TYPE=0;
    //选中的饮品类型
    public int waterTempSelectedIndex=DEFAULT_TYPE;
    public boolean isActionButtonEnabled = true;
    public String selectedIconName = "";
    //提醒类型 0:默认|1:周|2:月
    public int timeModel = 0;
    //快速操作bean
    public QuickActionBean quickAction;
    //多类型适配器
    public MultiTypeAdapter5 adapter;

    //视图绑定类
    public ViewStateBinder binding;

    //更新类型标签背景颜色
    public void updateWaterLabelSelection() {
        // The three labels share one index, so at most one is highlighted. For example,
        // waterTempSelectedIndex = 1 paints viewR blue and viewP and viewH with color_translate.
        // Any value outside 0 to 2 leaves all three unhighlighted.
        binding.viewP.setBackgroundColor(waterTempSelectedIndex == 0 ? getColor(R.color.color_blue) : getColor(R.color.color_translate));
        binding.viewR.setBackgroundColor(waterTempSelectedIndex == 1 ? getColor(R.color.color_blue) : getColor(R.color.color_translate));
        binding.viewH.setBackgroundColor(waterTempSelectedIndex == 2 ? getColor(R.color.color_blue) : getColor(R.color.color_translate));
    }

    /**
     * Builds the view tree by hand instead of through setContentView(int), so each required view
     * can be checked first. Any view that is not found aborts creation with a NullPointerException
     * naming that view's resource.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext())).init();
        // Inflated without a parent and with attachToRoot false. The tree is attached to the
        // window only by setContentView, once every lookup has succeeded.
        View view = getLayoutInflater().inflate(R.layout.activity_quick_action_water, null, false);
        // 逐个查找必需的子视图，缺失时抛出异常
        int missingId = R.id.et_drink_name;
        // missingId is set just before each lookup. When a lookup returns null, control falls out
        // of the nested ifs to the throw at the end, and missingId still names the view that was
        // not found.
        EditText etDrinkName = (EditText) g_2.findDescendantById(view, R.id.et_drink_name);
        if (etDrinkName != null) {
            missingId = R.id.et_name;
            EditText etName = (EditText) g_2.findDescendantById(view, R.id.et_name);
            if (etName != null) {
                missingId = R.id.et_value;
                EditText etValue = (EditText) g_2.findDescendantById(view, R.id.et_value);
                if (etValue != null) {
                    missingId = R.id.fl_delete;
                    FrameLayout flDelete = (FrameLayout) g_2.findDescendantById(view, R.id.fl_delete);
                    if (flDelete != null) {
                        missingId = R.id.iv_close;
                        ImageView ivClose = (ImageView) g_2.findDescendantById(view, R.id.iv_close);
                        if (ivClose != null) {
                            missingId = R.id.iv_cover;
                            ImageView ivCover = (ImageView) g_2.findDescendantById(view, R.id.iv_cover);
                            if (ivCover != null) {
                                missingId = R.id.iv_save;
                                ImageView ivSave = (ImageView) g_2.findDescendantById(view, R.id.iv_save);
                                if (ivSave != null) {
                                    missingId = R.id.ll_temp_type;
                                    LinearLayout llTempType = (LinearLayout) g_2.findDescendantById(view, R.id.ll_temp_type);
                                    if (llTempType != null) {
                                        missingId = R.id.recycler_view;
                                        RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_view);
                                        if (recyclerView != null) {
                                            missingId = R.id.tv_activity_title;
                                            TextView tvActivityTitle = (TextView) g_2.findDescendantById(view, R.id.tv_activity_title);
                                            if (tvActivityTitle != null) {
                                                missingId = R.id.tv_delete;
                                                TextView tvDelete = (TextView) g_2.findDescendantById(view, R.id.tv_delete);
                                                if (tvDelete != null) {
                                                    missingId = R.id.tv_temp_type;
                                                    TextView tvTempType = (TextView) g_2.findDescendantById(view, R.id.tv_temp_type);
                                                    if (tvTempType != null) {
                                                        missingId = R.id.tv_type_sugar_free;
                                                        TextView tvTypeSugarFree = (TextView) g_2.findDescendantById(view, R.id.tv_type_sugar_free);
                                                        if (tvTypeSugarFree != null) {
                                                            missingId = R.id.tv_type_sugary;
                                                            TextView tvTypeSugary = (TextView) g_2.findDescendantById(view, R.id.tv_type_sugary);
                                                            if (tvTypeSugary != null) {
                                                                missingId = R.id.tv_type_water;
                                                                TextView tvTypeWater = (TextView) g_2.findDescendantById(view, R.id.tv_type_water);
                                                                if (tvTypeWater != null) {
                                                                    missingId = R.id.view_temp_divider;
                                                                    View viewTempDivider = g_2.findDescendantById(view, R.id.view_temp_divider);
                                                                    if (viewTempDivider != null) {
                                                                        // The layout's root must be a LinearLayout, or this
                                                                        // cast fails after every lookup has already
                                                                        // succeeded.
                                                                        LinearLayout root = (LinearLayout) view;
                                                                        // The sixteen child views are passed in a fixed
                                                                        // order that must match the ViewStateBinder
                                                                        // constructor. Swapping two arguments of the same
                                                                        // type would compile but bind the wrong views.
                                                                        binding = new ViewStateBinder(root, etDrinkName, etName, etValue,
                                                                                flDelete, ivClose, ivCover, ivSave, llTempType,
                                                                                recyclerView, tvActivityTitle, tvDelete, tvTempType,
                                                                                tvTypeSugarFree, tvTypeSugary, tvTypeWater, viewTempDivider);
                                                                        // The content view is set only after the binder
                                                                        // exists, so later steps can rely on every bound
                                                                        // view being present.
                                                                        setContentView(root);
                                                                        // 初始化 RecyclerView
                                                                        FlexboxLayoutManager fbm = new FlexboxLayoutManager(getApplicationContext());
                                                                        // Row direction with wrapping, packed toward the
                                                                        // start, so the day chips flow left to right and
                                                                        // continue on a new line when a row fills.
                                                                        UiHelper.applyFlexSettings(fbm,FlexDirection.ROW,FlexWrap.WRAP,JustifyContent.FLEX_START);
                                                                        // binding.viewO is used as the RecyclerView here and
                                                                        // in both schedule branches below. It receives the
                                                                        // flex layout manager, and the helper returns the
                                                                        // adapter used for the day chips.
                                                                        adapter = UiHelper.setFlexLayoutAndCreate((androidx.recyclerview.widget.RecyclerView) binding.viewO, fbm, 3);
                                                                        // Item clicks on the chips go to
                                                                        // CallbackDispatcher6, tagged 1 and holding this
                                                                        // activity.
                                                                        adapter.setOnItemClickListener(new CallbackDispatcher6(this,1));
                                                                        ((RecyclerView) binding.viewO).setAdapter(adapter);
                                                                        // Without the "quickBean" extra, this whole block is
                                                                        // skipped. The fields keep their defaults, no label
                                                                        // highlight is applied, the delete control keeps its
                                                                        // layout visibility, and the title text is left
                                                                        // unchanged.
                                                                        if(getIntent().hasExtra("quickBean")) {
                                                                            // The extra must be a serialized QuickActionBean, or
                                                                            // this cast throws ClassCastException.
                                                                            quickAction=(QuickActionBean)getIntent().getSerializableExtra("quickBean");
                                                                            ((TextView) binding.viewK).setText(quickAction.getName());
                                                                            // Moves the cursor to the end so that typing
                                                                            // continues after the prefilled name.
                                                                            UiHelper.moveCursorToEnd((android.widget.EditText) binding.viewK);
                                                                            selectedIconName=quickAction.getIconName();
                                                                            if (selectedIconName.startsWith("android://")) {
                                                                                // Center crop runs first, then the 5 dp rounded
                                                                                // corners. This way the corners are cut on the
                                                                                // cropped bounds rather than on the source image.
                                                                                RequestOptions options = new RequestOptions().transform(
                                                                                        new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                                                                        new RoundedCorners(AppUtils.dpToPx(getApplicationContext(), 5.0F)));
                                                                                // Glide is tied to the application context, so the
                                                                                // request is not bound to this activity's lifecycle.
                                                                                RequestManager requestManager = Glide.with(getApplicationContext());
                                                                                Context applicationContext = getApplicationContext();
                                                                                // The helper builds the request from the icon name,
                                                                                // the value 10, the context, the request manager and
                                                                                // the options. The result is loaded into
                                                                                // binding.viewD.
                                                                                UiHelper.buildGlideRequest(selectedIconName, 10, applicationContext, requestManager, options)
                                                                                        .into(binding.viewD);
                                                                            }
                                                                            // The template's own values are carried in the
                                                                            // link's query string. For example, a query of
                                                                            // name=Tea&type=1&value=250 sets viewJ to "Tea", the
                                                                            // index to 1 and viewL to "250". The link must be a
                                                                            // hierarchical URI, because Android's
                                                                            // getQueryParameterNames throws
                                                                            // UnsupportedOperationException for opaque ones.
                                                                            Uri uri=Uri.parse(quickAction.getActionLink());
                                                                            // The names come back as a set, so a repeated key is
                                                                            // visited once, and getQueryParameter returns its
                                                                            // first value.
                                                                            Set<String> qry=uri.getQueryParameterNames();
                                                                            for(String key:qry){
                                                                                String value=uri.getQueryParameter(key);
                                                                                // Keys other than name, type and value are ignored.
                                                                                if("name".equals(key)){
                                                                                    ((TextView) binding.viewJ).setText(value);
                                                                                    UiHelper.moveCursorToEnd((android.widget.EditText) binding.viewJ);
                                                                                }else if("type".equals(key)){
                                                                                    // The type must be integer text, or parseInt throws
                                                                                    // NumberFormatException. A link with no type key
                                                                                    // leaves the index at DEFAULT_TYPE (0).
                                                                                    waterTempSelectedIndex = Integer.parseInt(value);
                                                                                }else if("value".equals(key)){
                                                                                    ((TextView) binding.viewL).setText(value);
                                                                                    UiHelper.moveCursorToEnd((android.widget.EditText) binding.viewL);
                                                                                }
                                                                            }
                                                                            // Called after the whole query has been read, so the
                                                                            // highlight reflects the parsed type and not the
                                                                            // default.
                                                                            updateWaterLabelSelection();

                                                                            // The delete control is shown only on this edit
                                                                            // path.
                                                                            binding.viewM.setVisibility(View.VISIBLE);
                                                                            // A null or empty schedule type skips the day grid
                                                                            // entirely, and timeModel stays 0.
                                                                            String scheduleType=quickAction.getScheduleType();
                                                                            if(!TextUtils.isEmpty(scheduleType)) {
                                                                                // The schedule type must be integer text, or
                                                                                // parseInt throws NumberFormatException.
                                                                                timeModel = Integer.parseInt(scheduleType);
                                                                                // The same variable now holds the schedule value, a
                                                                                // comma-separated list of the selected day labels.
                                                                                scheduleType= quickAction.getScheduleValue();
                                                                                // 1 builds a seven-entry weekly grid and 2 builds a
                                                                                // 31-entry monthly grid. Any other number sets
                                                                                // timeModel but leaves the grid untouched.
                                                                                if(timeModel==1) {
                                                                                    binding.viewG.setText("周");
                                                                                    binding.viewQ.setVisibility(View.VISIBLE);
                                                                                    // Makes binding.viewO visible and returns the list
                                                                                    // that is filled below and handed to the adapter.
                                                                                    ArrayList<SelectionState> weekList = CommonHelper.setVisibilityAndNewList((androidx.recyclerview.widget.RecyclerView) binding.viewO,View.VISIBLE);
                                                                                    // The order of these labels is the order the chips
                                                                                    // appear in.
                                                                                    List<String> ll = Arrays.asList("一", "二", "三", "四", "五", "六", "日");
                                                                                    // Split on "," with no trimming. A value of "一,三"
                                                                                    // selects exactly those two chips, while "一, 三"
                                                                                    // would select only "一" because " 三" matches no
                                                                                    // label.
                                                                                    List<String> selectedDays = TextUtils.isEmpty(scheduleType) ? new ArrayList<>() : Arrays.asList(scheduleType.split(","));
                                                                                    for (String day : ll) {
                                                                                        // Stored labels that match no entry in ll are
                                                                                        // dropped, since selection is looked up per label.
                                                                                        boolean isSelected = selectedDays.contains(day);
                                                                                        weekList.add(new SelectionState(day, isSelected));  // 使用对象列表
                                                                                    }
                                                                                    // Replaces the adapter's data with the rebuilt
                                                                                    // weekly list.
                                                                                    adapter.setList(weekList);
                                                                                }else if(timeModel==2) {
                                                                                    binding.viewG.setText("月");
                                                                                    binding.viewQ.setVisibility(View.VISIBLE);
                                                                                    ArrayList<SelectionState> monthList = CommonHelper.setVisibilityAndNewList((androidx.recyclerview.widget.RecyclerView) binding.viewO,View.VISIBLE);
                                                                                    List<String> selectedDays = TextUtils.isEmpty(scheduleType) ? new ArrayList<>() : Arrays.asList(scheduleType.split(","));
                                                                                    // Runs for i = 1 to 31, so every month shows 31
                                                                                    // chips regardless of its real length. A stored
                                                                                    // value of "1,15" marks entries "1" and "15" as
                                                                                    // selected.
                                                                                    for (int i = 1; i < 32; i++) {
                                                                                        String dayStr = String.valueOf(i);
                                                                                        boolean isSelected = selectedDays.contains(dayStr);
                                                                                        monthList.add(new SelectionState(dayStr, isSelected));
                                                                                    }
                                                                                    // Replaces the adapter's data with the rebuilt
                                                                                    // monthly list.
                                                                                    adapter.setList(monthList);
                                                                                }
                                                                            }

                                                                            // setFlags adds the underline flag to the paint's
                                                                            // existing flag set.
                                                                            binding.viewF.getPaint().setFlags(binding.viewF.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                                                            // The edit title is set only on this path. Without a
                                                                            // bean, the layout's own title remains.
                                                                            binding.viewE.setText("编辑饮水模版");
                                                                        }
                                                                        // 关闭页面
                                                                        HabitUtils.clicks(binding.viewC)
                                                                                .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                                                .subscribe(new QuickActionWaterHandler(this, 0));

                                                                        // 保存模版
                                                                        HabitUtils.clicks(binding.viewI)
                                                                                .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                                                .subscribe(new QuickActionWaterHandler(this, 1));

                                                                        // 选择类型 0
                                                                        HabitUtils.clicks(binding.viewP)
                                                                                .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                                                .subscribe(new QuickActionWaterHandler(this, 2));

                                                                        // 选择类型 1
                                                                        HabitUtils.clicks(binding.viewR)
                                                                                .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                                                .subscribe(new QuickActionWaterHandler(this, 3));

                                                                        // 选择类型 2
                                                                        HabitUtils.clicks(binding.viewH)
                                                                                .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                                                .subscribe(new QuickActionWaterHandler(this, 4));

                                                                        // 删除
                                                                        HabitUtils.clicks(binding.viewM)
                                                                                .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                                                .subscribe(new QuickActionWaterHandler(this, 5));

                                                                        // 选择图标
                                                                        HabitUtils.clicks(binding.viewD)
                                                                                .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                                                .subscribe(new QuickActionWaterHandler(this, 6));

                                                                        // 选择提醒周期
                                                                        HabitUtils.clicks(binding.viewN)
                                                                                .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                                                .subscribe(new QuickActionWaterHandler(this, 7));
                                                                        // Reached only when every view was found and wired.
                                                                        // It skips the throw below.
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
        // getResourceName gives the full package:type/entry name of the first view that was not
        // found, which makes the message point at the layout entry.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        // Throwing from onCreate ends the activity's creation instead of letting it run with a
        // partial binding.
        throw new NullPointerException(message);
    }

}
