/*
 * An activity for entering a drink amount on an on-screen digit pad, choosing one of three drink
 * types and, when an existing entry is edited, its time of day. onCreate reads Intent extras
 * ("temp", "bean" or "goods"), which decide the starting value, type, title and which rows are
 * visible. The fields value, type and unit are shared state: click handlers change them, and
 * updateProgress, applyTypeColors, onSave and confirmExit read them. Only a goods item is written
 * back, through AppDatabaseQueries. Saving posts RefreshCommand on EventBus and then finishes, and
 * deleting also posts FlagState.
 */
package com.quasavik.mylibrary.activity;
import app.disposal.HabitUtils;


import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.bean.WaterGoodsBean;
import com.quasavik.mylibrary.bean.WaterTempBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.widget.MyProgressView;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import org.greenrobot.eventbus.EventBus;
import app.holder.DrinkAddBinding;
import model.FlagState;
import model.RefreshCommand;
import app.data3.AppDatabaseQueries;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class DrinkAddActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Sends the entry with copy=true, so onCreate shows the add title and leaves editBean null,
     * which keeps the delete button and time row hidden.
     */
    public static void startWithCopy(Activity activity, int target, String date, WaterBean bean) {
        Intent intent = new Intent(activity, DrinkAddActivity.class);
        intent.putExtra("target",target);
        intent.putExtra("date",date);
        intent.putExtra("bean", bean);
        intent.putExtra("copy", true);
        activity.startActivity(intent);
    }

    public DrinkAddBinding binding;
    /**
     * time holds "HH:mm:ss" text and is set only when an existing entry is edited; the time picker
     * and tvTime read fixed character positions from it.
     */
    public String date,time;
    /**
     * value is built digit by digit from the pad, type 0, 1 or 2 picks the colour scheme, and unit
     * is the serving count that the minus button keeps at 1 or more.
     */
    public int target = 2000, value = DEFAULT_VALUE, type=0, unit = 1;
    public boolean editGoods = false;
    /**
     * The goods item's starting amount and type, kept as the baseline that confirmExit compares
     * against.
     */
    public int goodsValue=0, goodsType=0;
    /**
     * Without a goods item nothing is written and the screen just closes. With one, a positive
     * value is required, and result 1 from the query means success.
     */
    public final void onSave() {
        // 未搜索商品的，不用保存到预设，直接返回
        if(goodsBean==null){
            finish();
            return;
        }

        // 搜索的商品，保存到预设
        if (this.value <= 0) {
            AppDataUtils.showLongToast(getApplicationContext(), "请输入水量" );
            return;
        }

        AppDatabaseQueries.setWaterGoodsValue(getApplicationContext(), goodsBean, this.value, this.type, this.unit, (result) -> {
            if (result == 1) {
                EventBus.getDefault().post(new RefreshCommand());
                finish();
            } else {
                // On failure the screen stays open so the user can retry or leave.
                AppDataUtils.showLongToast(getApplicationContext(), "保存失败");
            }
        });
    }

    /**
     * Read from the Intent and used in onWindowFocusChanged to decide whether to raise the soft
     * keyboard.
     */
    public boolean showKeyboard = false;
    /**
     * Binds the layout, picks the start mode from the first extra found in the order temp, bean,
     * goods, then wires every button to the shared fields.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar uses dark icons only outside night mode.
        ImmersionBar.with(this).statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext())).init();

        // 使用 ViewBinding 初始化布局
        binding = DrinkAddBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 获取传入的数据
        target = getIntent().getIntExtra("target", 2000);
        editGoods = getIntent().getBooleanExtra("edit_goods", false);
        showKeyboard = getIntent().getBooleanExtra("show_keyboard", false);
        date = getIntent().getStringExtra("date");
        // A missing or empty date falls back to today's date in yyyy-MM-dd form.
        if (TextUtils.isEmpty(date)) {
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        }
        // 根据传入的数据设置界面
        if(getIntent().hasExtra("temp")) {
            // A template carries only its name and type; value is reset to 0 so the amount must be
            // typed, and the cursor goes to the end of the name.
            WaterTempBean waterTemp = (WaterTempBean) getIntent().getSerializableExtra("temp");
            this.value = DEFAULT_VALUE;
            this.type = waterTemp.getType();
            binding.etName.setText(waterTemp.getName());
            binding.etName.setSelection(waterTemp.getName().length());
        }else if (getIntent().hasExtra("bean")) {
            WaterBean bean = (WaterBean) getIntent().getSerializableExtra("bean");
            // Both a copied and an edited entry start from the entry's own amount and type.
            this.value = bean.getValue();
            this.type = bean.getType();
            binding.etName.setText(bean.getName());
            binding.etName.setSelection(bean.getName().length());

            // 复制时为添加已喝，否则为编辑已喝
            boolean isCopy = getIntent().getBooleanExtra("copy", false);
            if (isCopy) {
                binding.tvTitle.setText("添加已喝");
            } else {

                // 编辑已喝
                editBean = bean;

                binding.tvTitle.setText("编辑已喝");
                binding.ivDel.setVisibility(View.VISIBLE);
                binding.llTime.setVisibility(View.VISIBLE);

                // For a timestamp in yyyy-MM-dd HH:mm:ss form, characters 11 to 18 are the
                // HH:mm:ss part. Anything shorter than 19 characters falls back to the current
                // clock time.
                String timeStr = bean.getCreateTime();
                time = timeStr.length() >= 19 ? timeStr.substring(11, 19) : new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
                // Only hours and minutes are shown, for example "08:30" from "08:30:00".
                binding.tvTime.setText(time.substring(0, 5));
            }

        } else if (getIntent().hasExtra("goods")) {
            // A goods item locks the name field and hides search. It shows the servings row and
            // records goodsValue and goodsType before any edits.
            goodsBean = (WaterGoodsBean) getIntent().getSerializableExtra("goods");
            this.value = goodsBean.getValue();
            this.type = goodsBean.getType();
            this.goodsValue = goodsBean.getValue();
            this.goodsType = goodsBean.getType();
            binding.etName.setText(goodsBean.getGoodsName());
            binding.etName.setSelection(goodsBean.getGoodsName().length());
            binding.etName.setEnabled(false);
            binding.etName.setFocusable(false);
            binding.etName.setFocusableInTouchMode(false);
            binding.ivSearch.setVisibility(View.GONE);
            binding.tvTitle.setText(editGoods ? "编辑已喝" : "添加已喝");
            binding.llDeduct.setVisibility(View.VISIBLE);
            updateUnitText();
        }

        // Runs after every branch so the colours and wave match the starting type and value; with
        // no extra, type 0 and value 0 are used.
        applyTypeColors();

        updateProgress();
        // throttleFirst keeps only the first tap in each 300 ms window, so double taps don't run
        // the action twice.
        HabitUtils.clicks(binding.ivClose).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(v -> confirmExit());
        // editBean is set only in edit mode, the only mode where ivDel is made visible.
        HabitUtils.clicks(binding.ivDel).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(v ->
                AppDatabaseQueries.deleteWater(getApplicationContext(), editBean, result -> {
                    EventBus.getDefault().post(new RefreshCommand());
                    EventBus.getDefault().post(new FlagState());
                    finish();
                }));
        HabitUtils.clicks(binding.progressViewWater).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(v -> hideKeyboard());
        HabitUtils.clicks(binding.ivSearch).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(v -> hideKeyboard());
        // Each type button sets type and recolours the buttons and the wave together.
        HabitUtils.clicks(binding.rcfType1).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(v ->{
            type = 0;
            applyTypeColors();
        });
        HabitUtils.clicks(binding.rcfType2).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(v ->{
            type = 1;
            applyTypeColors();
        });
        HabitUtils.clicks(binding.rcfType3).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(v ->{
            type = 2;
            applyTypeColors();
        });

        // 点击时间选择框
        HabitUtils.clicks(binding.llTime).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(v -> {
            // Reads hour and minute from "HH:mm:ss", so "08:30:00" opens the picker at 8 and 30.
            // The row is clickable only in edit mode, where time has been set.
            int hour = Integer.parseInt(time.substring(0, 2));
            int minute = Integer.parseInt(time.substring(3, 5));
            new TimePickerDialog(this, (view, hourOfDay, min) -> {
                // The picker runs in 24-hour mode, and seconds are always stored as 00.
                this.time = String.format(Locale.getDefault(), "%02d:%02d:00", hourOfDay, min);
                binding.tvTime.setText(time.substring(0, 5));
            }, hour, minute, true).show();
        });
        HabitUtils.clicks(binding.tvSave).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(v -> onSave());

        // 设置编辑框的回车键监听
        binding.etName.setOnEditorActionListener((v, actionId, event) -> {
            // The Done key only hides the keyboard; any other action is left to the default
            // handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard();
                return true; // 返回 true 表示事件已被处理
            }
            return false;
        });

        // 数字键
        TextView[] textViews = {
                binding.tv1, binding.tv2, binding.tv3, binding.tv4, binding.tv5,
                binding.tv6, binding.tv7, binding.tv8, binding.tv9, binding.tv0
        };

        // All ten digit keys share one listener that reads the digit from the key's own label.
        for (TextView textView : textViews) {
            textView.setOnClickListener(view -> {
                hideKeyboard();

                int digit;
                try {
                    digit = Integer.parseInt(textView.getText().toString());
                } catch (NumberFormatException e) {
                    // A label that is not a number adds 0.
                    digit = 0;
                }

                // Appends the digit in decimal: with 25 showing, tapping 7 gives 257.
                this.value = this.value * 10 + digit;
                updateProgress();
            });
        }

        // 退格：单击删除一位，长按清零
        binding.tvDelete.setOnClickListener(v -> {
            // Integer division drops the last digit: 257 becomes 25, and a single digit such as 7
            // becomes 0.
            this.value = this.value / 10;
            updateProgress();
        });
        // Returning true consumes the long press, so the single-click delete does not also run.
        binding.tvDelete.setOnLongClickListener(v -> {
            this.value = 0;
            updateProgress();
            return true;
        });

        // 扣除份数
        HabitUtils.clicks(binding.tvDeductMinus).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(v ->{
            // The serving count never goes below 1.
            if(this.unit > 1){
                this.unit--;
            }
            updateUnitText();
        });
        HabitUtils.clicks(binding.tvDeductPlus).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(v -> {
            // No upper limit is applied to the serving count.
            this.unit++;

            updateUnitText();
        });

        // The system back action goes through confirmExit, so back and the close button follow the
        // same save prompt.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                confirmExit();
            }
        });
    }

    /**
     * The keyboard is raised only on request, and only when the screen is adding rather than
     * editing an entry or goods. It waits for window focus before asking the input method.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && showKeyboard && editBean==null && !editGoods) {
            binding.etName.requestFocus();
            ((InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(binding.etName, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The selected type gets its full colour with white text, while the other two get their 70
     * shades and title-coloured text; the wave gets the full colour and the 70 shade. A type
     * outside 0 to 2 changes nothing.
     */
    public final void applyTypeColors() {
        if (this.type == 0) {
            binding.rcfType1.setBackgroundColor(getColor(R.color.color_green));
            binding.rcfType2.setBackgroundColor(getColor(R.color.color_yellow_70));
            binding.rcfType3
                    .setBackgroundColor(getColor(R.color.color_red_70));
            binding.tvType1.setTextColor(getColor(R.color.white));
            binding.tvType2.setTextColor(getColor(R.color.color_title_2));
            binding.tvType3.setTextColor(getColor(R.color.color_title_2));

            binding.progressViewWater.setColors(R.color.color_green,R.color.color_green_70);
        } else if (this.type == 1) {
            binding.rcfType1.setBackgroundColor(getColor(R.color.color_green_70));
            binding.rcfType2.setBackgroundColor(getColor(R.color.color_yellow));
            binding.rcfType3
                    .setBackgroundColor(getColor(R.color.color_red_70));

            binding.tvType1.setTextColor(getColor(R.color.color_title_2));
            binding.tvType2.setTextColor(getColor(R.color.white));
            binding.tvType3.setTextColor(getColor(R.color.color_title_2));
            binding.progressViewWater.setColors(R.color.color_yellow,R.color.color_yellow_70);
        } else if (this.type == 2) {
            binding.rcfType1.setBackgroundColor(getColor(R.color.color_green_70));
            binding.rcfType2.setBackgroundColor(getColor(R.color.color_yellow_70));
            binding.rcfType3
                    .setBackgroundColor(getColor(R.color.color_red));
            binding.tvType1.setTextColor(getColor(R.color.color_title_2));
            binding.tvType2.setTextColor(getColor(R.color.color_title_2));
            binding.tvType3.setTextColor(getColor(R.color.white));
            binding.progressViewWater.setColors(R.color.color_red,R.color.color_red_70);
        }
    }

    /**
     * Above the target, the wave is drawn full and its shape is left unchanged. Otherwise it gets
     * a new random shape and the fill ratio value/target, for example 500 / 2000 = 0.25.
     */
    public final void updateProgress() {
        // 喝得值超过目标值
        if(this.value > target){
            binding.progressViewWater.setProgress(1.0f);
        }else{
            // 随机取正弦波振幅，与 2πx 周期
            Random random = new Random();
            int waveMin = 30;
            int waveMax = 10;
            int waveLen = 200;
            int waveLenMax = 50;
            // nextInt(11) returns 0 to 10, so the amplitude falls between 30 and 40.
            int amplitude = waveMin + random.nextInt(waveMax + 1); // 30 到 40
            int wavelength = waveLen + random.nextInt(waveLenMax + 1); // 200 到 250

            // 设置波形参数
            MyProgressView progressView = binding.progressViewWater;
            float waveLength = wavelength;
            progressView.waveAmplitude = amplitude;
            progressView.waveLength = waveLength;
            progressView.fillOffset = 0.0F;
            // The back wave is shifted a quarter wavelength from the fill wave, for example 50
            // when the wavelength is 200.
            progressView.backOffset = waveLength / 4.0F + 0.0F;
            progressView.invalidate();

            // 设置进度
            float progress = (float) (this.value / (this.target*1.0));
            binding.progressViewWater.setProgress(progress);
        }

        // The amount and target labels are updated in both branches.
        binding.tvValue.setText(value + "");
        binding.tvTargetValue.setText(" / "+target);
    }

    public final void updateUnitText(){
        binding.tvDeductValue.setText(unit+"");
    }

    /**
     * goodsBean is non-null only in goods mode, and editBean only when an existing entry is edited
     * rather than copied.
     */
    public WaterGoodsBean goodsBean;
    public WaterBean editBean;
    /**
     * Unlike onSave, this does not require a positive value, and the screen closes even when the
     * write fails. The goods path reaches finish only through onDeductResult.
     */
    public static void saveGoodsAndFinish(DrinkAddActivity activity){
        if (activity.goodsBean != null) {
            // The helper is passed to onDeductResult, which closes it once the write has reported
            // back.
            SQLiteOpenHelper helper = new AppDatabaseHelper(activity.getApplicationContext());
            SQLiteDatabase database = helper.getWritableDatabase();
            AppDatabaseQueries.setWaterGoodsValue(activity.getApplicationContext(), activity.goodsBean, activity.value, activity.type, activity.unit,
                    result -> onDeductResult(activity, (AppDatabaseHelper) helper, result == 1));
        } else {
            EventBus.getDefault().post(new RefreshCommand());
            EventBus.getDefault().post(new FlagState());
            activity.finish();
        }
    }

    /**
     * Uses the name field's window token, which also closes a keyboard opened from any other view
     * in the same window.
     */
    public final void hideKeyboard() {
        ((InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(binding.etName.getWindowToken(), 0);
    }
    /**
     * Closes the helper first, shows a toast only on failure, and then always refreshes listeners
     * and closes the screen.
     */
    public static void onDeductResult(DrinkAddActivity activity, AppDatabaseHelper helper, boolean success){
        helper.close();
        if (!success) {
            AppDataUtils.showLongToast(activity.getApplicationContext(), "扣除失败");
        }
        EventBus.getDefault().post(new RefreshCommand());
        EventBus.getDefault().post(new FlagState());
        activity.finish();
    }
    /**
     * Outside goods editing the screen just closes. When editing goods that have an id, a prompt
     * appears if the amount or type differs from the baseline. Goods without an id close without a
     * prompt.
     */
    public final void confirmExit(){
        // 判断是否为添加界面
        if(!editGoods) {
            finish();
        }else{
            int v = this.value;
            int t = this.type;
            WaterGoodsBean b = this.goodsBean;
            // 先判断值和类型是否发生改变
            if(b != null){
                // 不是编辑商品的不在乎值变化
                if(!TextUtils.isEmpty(b.getId())){
                    // 如果新保存数据的杯量为空时，只要仅保存扣除类型即可
                    if(v <= 0){
                        // With no amount entered, only a change of type counts as an edit.
                        if(t==goodsType) finish();
                        else{
                            OkOrCancelPop pop = new OkOrCancelPop(this,"物品值或类别已修改，是否保存？","保存", "不保存");
                            // OK saves through onSave, and cancel closes without saving.
                            pop.setOkCallback(() -> onSave());
                            pop.callback = () -> finish();
                            pop.showPopupWindow();
                        }
                    }
                    // 杯量不为空则按正常的修改逻辑判断
                    else{
                        // 先获取新值
                        int newValue = !(v <= 0) ? (unit > 1 ? v / unit : v) : 0;

                        if (newValue == goodsValue && t == goodsType) finish();
                        else{
                            // "Save" runs onSave, which may keep the screen open on a failed
                            // write, and "don't save" closes it.
                            OkOrCancelPop pop = new OkOrCancelPop(this,"物品值或类别已修改，是否保存？","保存", "不保存");
                            pop.setOkCallback(() -> onSave());
                            pop.callback = () -> finish();
                            pop.showPopupWindow();
                        }
                    }
                }
                else finish();
            }
            else finish();
        }
    }
}
