/*
 * Drives a form that creates, copies or edits one goods item. onCreate finds sixteen required
 * views, fills them from an incoming GoodsBean, from a class extra or from a prefill map read off
 * the intent, and then attaches nine click streams throttled to the first click per 300 ms. The
 * goods field sets the mode: it is non-null only when an existing item is edited, never for a copy
 * or a new item. myClass and subclass hold the chosen categories that refreshLabels shows, cover
 * holds the stored image name, and dirty decides whether back navigation posts change events.
 * EventBus subscribers write an incoming code and a computed unit value into their fields.
 */
package com.quasavik.mylibrary.activity;
import com.gyf.immersionbar.ImmersionBar;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import app.holder.ViewStateBinder;
import app.localdata.LocalDataUtils;
import com.bumptech.glide.Glide;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.QuickAddRouter;
import model.AmountRecord;
import model.FlagState;
import model.GoodsChangedEvent;
import model.TitleSubtitle;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class GoodsAddActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Assigned only once every view lookup in onCreate has succeeded; the event handlers cast some
     * of its view fields to EditText.
     */
    public ViewStateBinder binding;
    /**
     * Non-null only in edit mode. onCreate nulls it for a copy and leaves it null for a new item,
     * and prefill applies only while it is null.
     */
    public GoodsBean goods;
    /**
     * Starts as an empty string, so refreshLabels shows a blank label until a class comes from the
     * bean, an extra or prefill.
     */
    public String myClass = "";
    public String subclass = "";
    /**
     * Set only when the incoming bean has a non-empty cover. The value is a name that
     * getFileInFilesDir resolves to a file before Glide loads it.
     */
    public String cover = "";
    /**
     * Read by onBackPressed: when true, leaving by back posts GoodsChangedEvent and the flag
     * state.
     */
    public boolean dirty = false;
    public List cache = new ArrayList<>();

    /**
     * Applies only events whose value equals "add". The event key replaces the text in viewN, and
     * the cursor moves to the end of that text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TitleSubtitle event) {
        if (event.value.equals("add")) {
            EditText etCode = (EditText) binding.viewN;
            etCode.setText(event.key);
            etCode.setSelection(etCode.length());
        }
    }

    /**
     * Ignores records whose note is not goods_unit_value; putting the constant first means a null
     * note is simply ignored. The amount is turned into text by string concatenation and the
     * cursor is placed at the end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AmountRecord event) {
        if (!"goods_unit_value".equals(event.note)) {
            return;
        }
        EditText etUnitValue = (EditText) binding.viewR;
        etUnitValue.setText("" + event.amount);
        etUnitValue.setSelection(etUnitValue.length());
    }

    /**
     * Posts GoodsChangedEvent and then FlagState before finishing; in this document GoodsActivity
     * subscribes to GoodsChangedEvent and reloads the fragment it shows.
     */
    public static void finishWithEvents(GoodsAddActivity activity) {
        EventBus.getDefault().post(new GoodsChangedEvent());
        EventBus.getDefault().post(new FlagState());
        activity.finish();
    }

    /**
     * The bean travels as a Serializable extra that onCreate reads back with getSerializableExtra.
     * With isCopy true the form starts from the bean's values but is not tied to that item.
     */
    public static void start(Activity context, GoodsBean bean, boolean isCopy) {
        Intent intent = new Intent(context, GoodsAddActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("isCopy", isCopy);
        context.startActivity(intent);
    }

    /**
     * Passes the bean on with the application context, together with a BillSaveTask that carries
     * this activity, the name, the price, the database and the helper.
     */
    public final void saveGoods(GoodsBean bean, SQLiteDatabase db, AppDatabaseHelper helper, String name, double price) {
        org.slf4j.helpers.g_2.updateGoods(getApplicationContext(), bean, new BillSaveTask(this, name, price, db, helper));
    }

    /**
     * Either the input service or the focused view can be null, so the keyboard is hidden only
     * when both exist. Focus is then taken from viewH in every case.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        binding.viewH.clearFocus();
    }

    /**
     * The result does not come back as a return value; it arrives through a GoodsAddCallback bound
     * to this activity.
     */
    public final void loadCategories() {
        LocalDataUtils.loadGoodsCategories(getApplicationContext(), new GoodsAddCallback(this, 0));
    }

    /**
     * The labels are not bound to the fields, so this has to be called again after any change to
     * myClass or subclass.
     */
    public final void refreshLabels() {
        binding.viewF.setText(myClass);
        binding.viewG.setText(subclass);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // An unchanged form notifies nobody. Events are posted only when dirty is true, after
        // super.onBackPressed has run.
        if (dirty) {
            EventBus.getDefault().post(new GoodsChangedEvent());
            UiHelper.postFlagState(EventBus.getDefault());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        // Registers after the status-bar setup and before the views exist. The subscribers use
        // binding, so events that arrive before it is assigned would have no views to write to.
        EventBus.getDefault().register(this);
        View view = getLayoutInflater().inflate(R.layout.activity_goods_add, null, false);
        // missingId is updated before each lookup, so if a lookup returns null the exception at
        // the end names the first view that is missing.
        int missingId = R.id.et_code;
        EditText etCode = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_code);
        if (etCode != null) {
            missingId = R.id.et_expiration_time;
            EditText etExpirationTime = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_expiration_time);
            if (etExpirationTime != null) {
                missingId = R.id.et_name;
                EditText etName = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_name);
                if (etName != null) {
                    missingId = R.id.et_price;
                    EditText etPrice = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_price);
                    if (etPrice != null) {
                        missingId = R.id.et_remark;
                        EditText etRemark = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_remark);
                        if (etRemark != null) {
                            missingId = R.id.et_unit_value;
                            EditText etUnitValue = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_unit_value);
                            if (etUnitValue != null) {
                                missingId = R.id.iv_close;
                                ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
                                if (ivClose != null) {
                                    missingId = R.id.iv_copy;
                                    ImageView ivCopy = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_copy);
                                    if (ivCopy != null) {
                                        missingId = R.id.iv_cover;
                                        ImageView ivCover = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_cover);
                                        if (ivCover != null) {
                                            missingId = R.id.iv_save;
                                            ImageView ivSave = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_save);
                                            if (ivSave != null) {
                                                missingId = R.id.iv_scanner;
                                                ImageView ivScanner = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_scanner);
                                                if (ivScanner != null) {
                                                    missingId = R.id.iv_temp;
                                                    ImageView ivTemp = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_temp);
                                                    if (ivTemp != null) {
                                                        missingId = R.id.iv_unit_calc;
                                                        ImageView ivUnitCalc = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_unit_calc);
                                                        if (ivUnitCalc != null) {
                                                            missingId = R.id.tv_activity_title;
                                                            TextView tvActivityTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_activity_title);
                                                            if (tvActivityTitle != null) {
                                                                missingId = R.id.tv_class;
                                                                TextView tvClass = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_class);
                                                                if (tvClass != null) {
                                                                    missingId = R.id.tv_subclass;
                                                                    TextView tvSubclass = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_subclass);
                                                                    if (tvSubclass != null) {
                                                                        LinearLayout root = (LinearLayout) view;
                                                                        binding = new ViewStateBinder(root, etCode, etExpirationTime, etName,
                                                                                etPrice, etRemark, etUnitValue, ivClose, ivCopy,
                                                                                ivCover, ivSave, ivScanner, ivTemp, ivUnitCalc,
                                                                                tvActivityTitle, tvClass, tvSubclass);
                                                                        setContentView(root);

                                                                        // A bean extra takes priority over the myClass
                                                                        // extra, and every form field is filled from it.
                                                                        if (getIntent().hasExtra("bean")) {
                                                                            goods = (GoodsBean) getIntent().getSerializableExtra("bean");
                                                                            etName.setText(goods.getName());
                                                                            etName.setSelection(etName.length());
                                                                            etPrice.setText("" + goods.getPrice());
                                                                            etPrice.setSelection(etPrice.length());
                                                                            etRemark.setText(goods.getRemark());
                                                                            etRemark.setSelection(etRemark.length());
                                                                            // An expiration of -1 is shown as an empty field
                                                                            // rather than "-1"; any other value is shown as its
                                                                            // decimal text.
                                                                            etExpirationTime.setText(goods.getExpirationTime() == -1 ? "" : "" + goods.getExpirationTime());
                                                                            etExpirationTime.setSelection(etExpirationTime.length());
                                                                            // A unit value of 0 or less leaves the field blank.
                                                                            // Example: 0 shows nothing and 12 shows 12.
                                                                            etUnitValue.setText(goods.getUnitValue() > 0 ? "" + goods.getUnitValue() : "");
                                                                            etUnitValue.setSelection(etUnitValue.length());
                                                                            etCode.setText(goods.getCode());
                                                                            etCode.setSelection(etCode.length());
                                                                            myClass = goods.getMyClass();
                                                                            subclass = goods.getSubclass();
                                                                            // The cover is loaded only when the bean has a
                                                                            // non-empty cover name; otherwise the image view and
                                                                            // cover keep their defaults.
                                                                            if (!TextUtils.isEmpty(goods.getCover())) {
                                                                                cover = goods.getCover();
                                                                                Glide.with(getApplicationContext())
                                                                                        .load(com.quasavik.mylibrary.data.AppDataUtils.getFileInFilesDir(getApplicationContext(), goods.getCover()).getAbsolutePath())
                                                                                        .into(ivCover);
                                                                            }
                                                                            // hasExtra is checked first, so getBooleanExtra's
                                                                            // default of true is never what decides. When isCopy
                                                                            // is true, goods becomes null, the same state as a
                                                                            // new item, so the title stays unchanged and prefill
                                                                            // can apply. When isCopy is false, the screen is
                                                                            // titled as an edit.
                                                                            if (getIntent().hasExtra("isCopy") && getIntent().getBooleanExtra("isCopy", true)) {
                                                                                goods = null;
                                                                            } else {
                                                                                tvActivityTitle.setText("编辑物品");
                                                                            }
                                                                        } else if (getIntent().hasExtra("myClass")) {
                                                                            myClass = getIntent().getStringExtra("myClass");
                                                                            if (getIntent().hasExtra("code")) {
                                                                                etCode.setText(getIntent().getStringExtra("code"));
                                                                                etCode.setSelection(etCode.length());
                                                                            }
                                                                        }
                                                                        // Categories are requested after myClass may have
                                                                        // been set from extras, and refreshLabels shows the
                                                                        // current values right away without waiting for that
                                                                        // load.
                                                                        loadCategories();
                                                                        refreshLabels();
                                                                        Map<String, String> prefill = QuickAddRouter.getPrefill(getIntent());
                                                                        // Prefill runs only when goods is null (a new item
                                                                        // or a copy) and the map has entries. Each non-empty
                                                                        // value overwrites its field, so it wins over values
                                                                        // copied from a bean.
                                                                        if (prefill != null && !prefill.isEmpty() && goods == null) {
                                                                            if (!TextUtils.isEmpty(prefill.get("name"))) {
                                                                                etName.setText(prefill.get("name"));
                                                                                etName.setSelection(etName.length());
                                                                            }
                                                                            // Price, expiration and unit value are set without
                                                                            // moving the cursor, unlike name, remark and code.
                                                                            if (!TextUtils.isEmpty(prefill.get("price"))) {
                                                                                etPrice.setText(prefill.get("price"));
                                                                            }
                                                                            if (!TextUtils.isEmpty(prefill.get("expiration"))) {
                                                                                etExpirationTime.setText(prefill.get("expiration"));
                                                                            }
                                                                            if (!TextUtils.isEmpty(prefill.get("unitValue"))) {
                                                                                etUnitValue.setText(prefill.get("unitValue"));
                                                                            }
                                                                            if (!TextUtils.isEmpty(prefill.get("remark"))) {
                                                                                etRemark.setText(prefill.get("remark"));
                                                                                etRemark.setSelection(etRemark.length());
                                                                            }
                                                                            if (!TextUtils.isEmpty(prefill.get("code"))) {
                                                                                etCode.setText(prefill.get("code"));
                                                                                etCode.setSelection(etCode.length());
                                                                            }
                                                                            String className = prefill.get("class");
                                                                            String subclassName = prefill.get("subclass");
                                                                            // Class and subclass are taken only as a pair. A
                                                                            // class without a subclass leaves both myClass and
                                                                            // subclass unchanged.
                                                                            if (!TextUtils.isEmpty(className) && !TextUtils.isEmpty(subclassName)) {
                                                                                myClass = className;
                                                                                subclass = subclassName;
                                                                                refreshLabels();
                                                                            }
                                                                        }
                                                                        // 点击返回逻辑
                                                                        HabitUtils.clicks(binding.viewC).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new GoodsAddClickListener(this, 0));
                                                                        // 点击保存逻辑
                                                                        HabitUtils.clicks(binding.viewJ).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new GoodsAddClickListener(this, 2));
                                                                        // 点击扫描条码逻辑
                                                                        HabitUtils.clicks(binding.viewK).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new GoodsAddClickListener(this, 8));
                                                                        //选择分类逻辑
                                                                        HabitUtils.clicks(binding.viewF).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new GoodsAddClickListener(this, 3));
                                                                        //选择子分类逻辑
                                                                        HabitUtils.clicks(binding.viewG).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new GoodsAddClickListener(this, 4));
                                                                        // 复制按钮
                                                                        HabitUtils.clicks(binding.viewD).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new GoodsAddClickListener(this, 5));
                                                                        // 点击的封面图逻辑
                                                                        HabitUtils.clicks(binding.viewI).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new GoodsAddClickListener(this, 6));
                                                                        // 单位计算器的逻辑
                                                                        HabitUtils.clicks(binding.viewM).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new GoodsAddClickListener(this, 7));
                                                                        // 常用物品Icon 的点击逻辑
                                                                        HabitUtils.clicks(binding.viewL).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new GoodsAddClickListener(this, 1));
                                                                        // This is the only normal exit from onCreate, so the
                                                                        // click handlers are attached only when every view
                                                                        // exists.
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
        // getResourceName turns the recorded id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroy() {
        // Unregisters after super.onDestroy and posts nothing, unlike onBackPressed; the
        // isRegistered check skips unregistering when the activity is not registered.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
