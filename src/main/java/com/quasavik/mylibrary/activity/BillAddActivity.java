/*
 * Lets the user enter or edit one bill (price typed on an on-screen keypad, type, class and
 * subclass, account, date and time, remark, original price, refund and image) and writes it
 * through the static saveBill, which updates the bill_pay, bill_class and bill_wallet tables, may
 * sync to the cloud, and then posts change events. onCreate binds the layout and fills the fields
 * in a fixed order: from a passed bean or from defaults and hourly class recommendations, then
 * from intent extras, automatic class matching and QuickAddRouter prefill. It then wires throttled
 * click streams that UiHelper.subscribeBillAdd dispatches by numeric code. The public fields hold
 * the screen state shared by the EventBus handlers, the update* view methods and submitBill. bean
 * stays non-null only while an existing bill with an id is being edited, and that is what makes
 * submitBill update a row instead of inserting one.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.ImageViewCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.BillRemarkPointPop;
import com.quasavik.mylibrary.pop.BillRemarkSavePop;
import com.quasavik.mylibrary.pop.FlowLayoutPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.utils.QuickAddRouter;
import com.kyleduo.switchbutton.SwitchButton;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.ThreadMode;

import app.adapter.MultiTypeAdapter2;
import app.bill.cloud.BillPayApi;
import callback.DateFormatter;
import model.AmountRecord;
import model.BillDataChangedEvent;
import model.CoordinatePair;
import model.DoubleHolder;
import model.ValueEntry;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.disposal.HabitUtils;
import app.holder.SettingsRowBinder;
import app.localdata.LocalDataUtils;
import app.sync.CloudRepository;
import app.task.SwitchTask;
import app.dispatch.UiHelper;
import app.bill.ui.BillWalletFragment;

public class BillAddActivity extends AppCompatActivity {
    public static final int DEFAULT_TYPE = 0;
    /** The value utils.QuickAddRouter reads (class initialisation) before it starts this screen. */
    public static final int initialValue = 0;
    /**
     * Built in onCreate from the looked-up views and null before that; every update* method and
     * event handler reads it, so none of them may run before onCreate has assigned it.
     */
    public SettingsRowBinder binding;
    public boolean modified;
    /**
     * Non-null only when the intent carried a bean with a non-empty id (edit mode); onCreate
     * clears it for id-less beans, so submitBill treats null as "insert" and passes a non-null
     * value to saveBill as the old row for the wallet difference.
     */
    public BillPayBean bean;
    public FlowLayoutPop pop_point;
    /**
     * Can be null when no wallet row matches the shown account name; saveBill receives it as
     * walletBean, and a null there makes saveBill insert a new bill_wallet row instead of
     * adjusting an existing one.
     */
    public BillWalletBean wallet; // 当前选择的钱包
    /**
     * Created only for new bills, so it stays null while an existing bill is edited; whether its
     * data is empty decides if the recommendation icon extraG0 is shown.
     */
    public MultiTypeAdapter2 recommendAdapter; // 类型推荐
    /**
     * Filled from the bean, matchClassByRemark or the QuickAddRouter prefill; submitBill refuses
     * to save while it is empty unless type is 2.
     */
    public String myClass = "";
    public String subclass = "";
    /**
     * Read by updateTypeViews and updateRefundVisibility, and saved as the string "0", "1" or "2";
     * refunds are only kept for 0, and type 2 saves no class checks, account or wallet change.
     */
    public int type = 0; // 记录类型：0=支出，1=收入，2=人情
    public boolean firstLoad = true;
    /**
     * Set only when the intent carries isMatch=false; after a successful save, a non-empty value
     * that is not yet stored as a remark opens BillRemarkSavePop before onFinished runs.
     */
    public String pendingRemark = ""; // 用于存放待处理的备注
    /**
     * Read from the billSavingsPercentage preference; 0 leaves the percentage label blank and
     * keeps rowG hidden when the screen opens as income.
     */
    public int savingsPercentage = 0; // 储蓄百分比
    /**
     * The amount saved so far; updateSavings adds this bill's share to it to get savedTotal.
     */
    public float savingsAmount = 0.0F; // 储蓄金额
    /**
     * Recomputed by updateSavings and passed to saveBill as its z text only while the savings
     * switch is checked; if updateSavings never ran it stays zero, and saveBill then stores
     * nothing because the value is not above 0.
     */
    public BigDecimal savedTotal = BigDecimal.ZERO; // 当前累计储蓄
    /**
     * Forced to true when a picked wallet has a non-zero type, toggled by the user, and saved as
     * not_calculate 1 or 0.
     */
    public boolean notCalculate = false;
    /**
     * Empty means no attached image; updateImageTint tints the image button blue whenever this is
     * non-empty.
     */
    public String image = "";
    /**
     * Zero or less means no original price; updateOriginalPriceView compares it with the typed
     * price.
     */
    public double originalPrice = 0.0;
    /**
     * Only kept for expenses (type 0): submitBill rejects a refund above the price and saves 0 for
     * any other type.
     */
    public double refundPrice = 0.0;
    /**
     * Both invite fields default to "" when the extra is missing; only when both are non-empty
     * does persistBill send the share link after an insert.
     */
    public String inviteMessageId = "";
    public String inviteLink = "";
    public boolean saved = false;

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the refund text can be set here
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DoubleHolder event) {
        this.refundPrice = event.value;
        updateRefundPriceView();
    }

    /**
     * latitude becomes the original price and longitude the current price; a negative longitude
     * leaves the price field as it is. With latitude 120 and longitude 99.5 the price shows 99.5
     * and the original-price field shows the 20.5 difference.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CoordinatePair event) {
        originalPrice = event.latitude;
        double b = event.longitude;
        if (b >= 0) {
            ((TextView) binding.extraI).setText(AppUtils.formatPrice(b));
        }
        updateOriginalPriceView();
    }

    /**
     * Only events whose note equals "bill_price" fill the price field; any other note is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AmountRecord event) {
        if (Objects.equals(event.note, "bill_price")) ((TextView) binding.extraI).setText(AppUtils.formatPlainDecimal(event.amount));
    }

    /**
     * Events with enabled false are ignored; when no stored wallet has that title, an in-memory
     * wallet is built from the event's title and amount and later reaches saveBill as a non-null
     * walletBean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ValueEntry event) {
        if (event.enabled) {
            BillWalletBean t = AppDataUtils.findBillWalletByName(getApplicationContext(), event.title);
            if (t == null) t = new BillWalletBean(event.title, event.amount);
            wallet = t;
            ((TextView) binding.viewW).setText(event.title);
            updateAccountLogo();
            // A wallet whose type is not 0 switches notCalculate on; nothing here switches it back
            // off for a type 0 wallet.
            if (wallet.getType() != 0) {
                notCalculate = true;
                updateNotCalculateView();
            }
        }
    }

    /**
     * Matches the register call in onCreate; without it the bus would keep this destroyed activity
     * and its handlers would keep touching its views.
     */
    @Override
    public final void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 保存/更新账单
     */
    public static void saveBill(Context context, BillPayBean bean, BillPayBean oldBean, BillWalletBean walletBean, boolean isInsert, boolean y, String z) {
        // Opens its own helper and closes it after all writes and before the events are posted, so
        // callers need no open database.
        AppDatabaseHelper dbOpenHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // One value set serves both insert and update, so a column added here is written on both
        // paths.
        ContentValues values = new ContentValues();

        // Put common fields for both insert and update
        if (bean.getType().equals("2")) {
            // Type "2" rows always store empty class, subclass and account, whatever the bean
            // holds.
            values.put("class", "");
            values.put("subclass", "");
            values.put("account", "");
        } else {
            values.put("class", bean.getMyClass());
            values.put("subclass", bean.getSubclass());
            values.put("account", bean.getAccount());
        }
        values.put("price", bean.getPrice());
        values.put("remark", bean.getRemark());
        values.put("type", bean.getType());
        values.put("book", bean.getBook());
        values.put("date", bean.getDate());
        // The boolean is stored as the integer 1 or 0.
        values.put("not_calculate", bean.isNotCalculate() ? 1 : 0);
        values.put("actual_time", bean.getActualTime());
        values.put("image", bean.getImage());
        values.put("original_price", bean.getOriginalPrice());
        values.put("refund_price", bean.getRefundPrice());

        // isInsert chooses between a new row and an update keyed by the bean's id; for updates the
        // id must already be set.
        if (isInsert) {
            // For inserts, we need to generate and set an ID if one doesn't exist.
            if (TextUtils.isEmpty(bean.getId())) {
                // The generated id is written back into the bean, which is how persistBill later
                // reads the new bill's id for the invite link.
                bean.setId(CommonHelper.randomUuidReplace("-", ""));
            }
            values.put("id", bean.getId());
            db.insert("bill_pay", null, values);
        } else {
            // For updates, just use the existing ID.
            db.update("bill_pay", values, "id = ?", new String[]{bean.getId()});
        }

        // Cloud sync runs only when the bill feature is on and a cloud user id is configured; any
        // exception is logged and swallowed, so the local write above stands either way.
        try {
            if (AppPreferences.isBillFeatureEnabled(context) && !TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(context).userId)) {
                BillPayApi cache = AppDataUtils.createCacheStore(context);
                if (isInsert) {
                    cache.savePay(bean, new DateFormatter(8));
                } else {
                    cache.updatePay(bean, new com.google.common.reflect.r_2(8));
                }
            }
        } catch (Exception e) {
            HabitUtils.logError("云端记账保存异常: " + e.getMessage());
        }

        // Only an income bill ("1") with y true stores z as the new billSavingsAmount, and only
        // when z parses to a float above 0. From persistBill z is savedTotal, so a z of "130.00"
        // stores 130.0, while "" or "0" changes nothing.
        if (bean.getType().equals("1") && y && !TextUtils.isEmpty(z)) {
            try {
                float savings = Float.parseFloat(z.toString());
                if (savings > 0) {
                    PrefsStore.getInstance(context).putFloat("billSavingsAmount", savings);
                }
            } catch (Exception ignored) {
            }
        }

        // Adds the class, subclass and type combination to bill_class unless the hasBillClass
        // check returns true, so a new combination typed here becomes a stored class.
        if (!TextUtils.isEmpty(bean.getMyClass())) {
            if (!kotlin.reflect.w_2.hasBillClass(context, bean.getMyClass(), bean.getSubclass(), bean.getType())) {
                ContentValues classValues = new ContentValues();
                classValues.put("class", bean.getMyClass());
                classValues.put("subclass", bean.getSubclass());
                classValues.put("type", bean.getType());
                db.insert("bill_class", null, classValues);
            }
        }
        // --- Difference calculation for wallet ---
        if (!TextUtils.isEmpty(bean.getAccount())) {
            ContentValues walletCv = new ContentValues();
            // With no stored wallet, a new bill_wallet row is created whose balance is just this
            // bill's impact, rounded to two places with HALF_UP.
            if (walletBean == null) {
                walletCv.put("name", bean.getAccount());
                walletCv.put("amount", BigDecimal.valueOf(bean.getWalletImpactAmount()).setScale(2, RoundingMode.HALF_UP).doubleValue());
                // No logo, as the wallet form stores one without a picked logo (the wallet list reads it).
                walletCv.put("logo", "");
                db.insert("bill_wallet", null, walletCv);
            } else {
                // For an insert the impact is added to the balance held in the walletBean object
                // rather than one read back from the table; a balance of 200.00 and an impact of
                // -40 stores 160.00.
                if (isInsert) {
                    walletCv.put("amount", BigDecimal.valueOf(walletBean.getAmount()).add(BigDecimal.valueOf(bean.getWalletImpactAmount())).setScale(2, RoundingMode.HALF_UP).doubleValue());
                    db.update("bill_wallet", walletCv, "name = ?", new String[]{bean.getAccount()});
                } else {
                    // For an update the wallet changes only when type, account, price or refund
                    // differ from the old bill; oldBean must be non-null here. A remark-only edit
                    // leaves every balance unchanged.
                    if (!bean.getType().equals(oldBean.getType()) || !bean.getAccount().equals(oldBean.getAccount()) || Double.compare(bean.getPrice(), oldBean.getPrice()) != 0 || Double.compare(bean.getRefundPrice(), oldBean.getRefundPrice()) != 0) {
                        String account = bean.getAccount();
                        double newChange = bean.getPrice();
                        double newRefund = bean.getRefundPrice();
                        String newType = bean.getType();

                        String oldAccount = oldBean.getAccount();
                        double oldWalletImpact = oldBean.getWalletImpactAmount();

                        // The new impact is worked out here: an expense of 100 with refund 30
                        // gives -70, an income of 100 gives +100, and type "2" gives 0.
                        double newWalletImpact = 0;
                        if ("0".equals(newType)) { // 支出
                            newWalletImpact = -(newChange - newRefund);
                        } else if ("1".equals(newType)) { // 收入
                            newWalletImpact = newChange;
                        } // Other types have no impact on the wallet.

                        // A changed account reverses the old impact on the old wallet and applies
                        // the new one to the new wallet: old -70 on A and new -50 on B gives A +70
                        // and B -50. With the same account only the difference is applied: old
                        // -70, new -50 gives +20.
                        if (!oldAccount.equals(account)) {
                            // Account has changed. Revert old wallet, apply to new wallet.
                            updateWalletAmount(db, oldAccount, -oldWalletImpact);
                            updateWalletAmount(db, account, newWalletImpact);
                        } else {
                            // Account is the same. Apply the difference.
                            double difference = newWalletImpact - oldWalletImpact;
                            // Note: The helper method expects a positive number to increase and negative to decrease,
                            // which matches the logic of 'difference'.
                            updateWalletAmount(db, oldAccount, difference);
                        }
                    }
                }
            }
        }

        // The events are posted only after every write above has run, so subscribers that reload
        // see the new rows and balances.
        dbOpenHelper.close();
        // Post event to update UI
        EventBus.getDefault().post(new BillDataChangedEvent());
        UiHelper.postFlagState(EventBus.getDefault());
    }

    /**
     * 安全地更新钱包金额的辅助方法
     * @param db 数据库实例
     * @param walletName 钱包名称
     * @param changeAmount 金额变化量（可正可负）
     */
    public static void updateWalletAmount(SQLiteDatabase db, String walletName, double changeAmount) {
        // Reads the balance through the same open database, adds the change and rounds to two
        // decimals; an empty name or a name with no wallet row makes this a no-op. A balance of
        // 160.00 and a change of +20 store 180.0.
        ContentValues cv = new ContentValues();
        if (!TextUtils.isEmpty(walletName)) {
            BillWalletBean currentWallet = AppDataUtils.findBillWalletInDb(db, walletName);
            if (currentWallet != null) {
                double newAmount = currentWallet.getAmount() + changeAmount;
                cv.put("amount", AppUtils.roundToTwoDecimals(newAmount));
                db.update("bill_wallet", cv, "name = ?", new String[]{walletName});
            }
        }
    }


    /** A quick action's bill with no price (app.home.QuickActionHandler): as start. */
    public static void launchBill(Activity activity, BillPayBean bean) {
        start(activity, bean);
    }

    /** A quick action's priced bill (app.home.QuickActionHandler): as saveBill. */
    public static void savePayBean(Context context, BillPayBean bean, BillPayBean oldBean, BillWalletBean walletBean, boolean isInsert, boolean y, String z) {
        saveBill(context, bean, oldBean, walletBean, isInsert, y, z);
    }

    /**
     * The bean travels as a Serializable extra under "bean"; onCreate treats that key as edit mode
     * when the bean's id is non-empty and as a prefilled new bill when it is empty.
     */
    public static void start(Activity activity, BillPayBean bean) {
        Intent intent = new Intent(activity, BillAddActivity.class);
        intent.putExtra("bean", (Serializable) bean);
        activity.startActivity(intent);
    }

    /**
     * With isMatch false, onCreate keeps the bean's remark as pendingRemark so that a remark-save
     * prompt follows the save.
     */
    public static void startForMatch(Activity activity, BillPayBean bean, boolean isMatch) {
        Intent intent = new Intent(activity, BillAddActivity.class);
        intent.putExtra("bean", (Serializable) bean);
        intent.putExtra("isMatch", isMatch);
        activity.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Dark status-bar text is used only outside night mode.
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // Inflated with no parent and not attached; setContentView attaches it once the binding
        // exists.
        View view = getLayoutInflater().inflate(R.layout.activity_bill_add, null, false);
        int id;
        // Each required view is looked up in turn; the first one missing breaks out of this block
        // with id still holding its resource id, which leaves binding null so the exception below
        // can name it.
        missingId:
        {
            id = R.id.btnClear;
            TextView btnClear = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (btnClear == null) {
                break missingId;
            }
            id = R.id.btnDel;
            TextView btnDel = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (btnDel == null) {
                break missingId;
            }
            id = R.id.btnEight;
            TextView btnEight = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (btnEight == null) {
                break missingId;
            }
            id = R.id.btnEquals;
            TextView btnEquals = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (btnEquals == null) {
                break missingId;
            }
            id = R.id.btnFive;
            TextView btnFive = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (btnFive == null) {
                break missingId;
            }
            id = R.id.btnFour;
            TextView btnFour = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (btnFour == null) {
                break missingId;
            }
            id = R.id.btnNine;
            TextView btnNine = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (btnNine == null) {
                break missingId;
            }
            id = R.id.btnOne;
            TextView btnOne = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (btnOne == null) {
                break missingId;
            }
            id = R.id.btnPoint;
            TextView btnPoint = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (btnPoint == null) {
                break missingId;
            }
            id = R.id.btnSave;
            TextView btnSave = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (btnSave == null) {
                break missingId;
            }
            id = R.id.btnSeven;
            TextView btnSeven = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (btnSeven == null) {
                break missingId;
            }
            id = R.id.btnSix;
            TextView btnSix = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (btnSix == null) {
                break missingId;
            }
            id = R.id.btnThree;
            TextView btnThree = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (btnThree == null) {
                break missingId;
            }
            id = R.id.btnTwo;
            TextView btnTwo = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (btnTwo == null) {
                break missingId;
            }
            id = R.id.btnZero;
            TextView btnZero = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (btnZero == null) {
                break missingId;
            }
            id = R.id.et_remark;
            EditText etRemark = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (etRemark == null) {
                break missingId;
            }
            id = R.id.iv_account_logo;
            ImageView ivAccountLogo = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (ivAccountLogo == null) {
                break missingId;
            }
            id = R.id.iv_close;
            ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (ivClose == null) {
                break missingId;
            }
            id = R.id.iv_copy;
            ImageView ivCopy = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (ivCopy == null) {
                break missingId;
            }
            id = R.id.iv_image;
            ImageView ivImage = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (ivImage == null) {
                break missingId;
            }
            id = R.id.iv_point_remark;
            ImageView ivPointRemark = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (ivPointRemark == null) {
                break missingId;
            }
            id = R.id.iv_recommend;
            ImageView ivRecommend = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (ivRecommend == null) {
                break missingId;
            }
            id = R.id.iv_save;
            ImageView ivSave = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (ivSave == null) {
                break missingId;
            }
            id = R.id.ll_account;
            LinearLayout llAccount = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (llAccount == null) {
                break missingId;
            }
            id = R.id.ll_bottom;
            // ll_bottom is only checked for presence; it is not passed to the binding.
            if ((LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, id) == null) {
                break missingId;
            }
            id = R.id.ll_class;
            LinearLayout llClass = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (llClass == null) {
                break missingId;
            }
            id = R.id.ll_save_money;
            LinearLayout llSaveMoney = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (llSaveMoney == null) {
                break missingId;
            }
            id = R.id.switch_save_money;
            SwitchButton switchSaveMoney = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (switchSaveMoney == null) {
                break missingId;
            }
            id = R.id.tv_account;
            TextView tvAccount = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvAccount == null) {
                break missingId;
            }
            id = R.id.tv_activity_title;
            TextView tvActivityTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvActivityTitle == null) {
                break missingId;
            }
            id = R.id.tv_actual_time;
            TextView tvActualTime = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvActualTime == null) {
                break missingId;
            }
            id = R.id.tv_class;
            TextView tvClass = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvClass == null) {
                break missingId;
            }
            id = R.id.tv_date;
            TextView tvDate = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvDate == null) {
                break missingId;
            }
            id = R.id.tv_expenditure;
            TextView tvExpenditure = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvExpenditure == null) {
                break missingId;
            }
            id = R.id.tv_hour;
            TextView tvHour = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvHour == null) {
                break missingId;
            }
            id = R.id.tv_income;
            TextView tvIncome = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvIncome == null) {
                break missingId;
            }
            id = R.id.tv_interpersonal;
            TextView tvInterpersonal = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvInterpersonal == null) {
                break missingId;
            }
            id = R.id.tv_not_calculate;
            TextView tvNotCalculate = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvNotCalculate == null) {
                break missingId;
            }
            id = R.id.tv_original_price;
            TextView tvOriginalPrice = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvOriginalPrice == null) {
                break missingId;
            }
            id = R.id.tv_other;
            TextView tvOther = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvOther == null) {
                break missingId;
            }
            id = R.id.tv_price;
            TextView tvPrice = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvPrice == null) {
                break missingId;
            }
            id = R.id.tv_refund_price;
            TextView tvRefundPrice = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvRefundPrice == null) {
                break missingId;
            }
            id = R.id.tv_save_money_current;
            TextView tvSaveMoneyCurrent = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvSaveMoneyCurrent == null) {
                break missingId;
            }
            id = R.id.tv_save_money_percentage;
            TextView tvSaveMoneyPercentage = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvSaveMoneyPercentage == null) {
                break missingId;
            }
            id = R.id.tv_save_money_price_add;
            TextView tvSaveMoneyPriceAdd = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvSaveMoneyPriceAdd == null) {
                break missingId;
            }
            id = R.id.tv_subclass;
            TextView tvSubclass = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvSubclass == null) {
                break missingId;
            }
            // The layout root must be a FrameLayout, or this cast fails.
            FrameLayout root = (FrameLayout) view;
            binding = new SettingsRowBinder(root, btnClear, btnDel, btnEight, btnEquals, btnFive, btnFour, btnNine,
                    btnOne, btnPoint, btnSave, btnSeven, btnSix, btnThree, btnTwo, btnZero, etRemark,
                    ivAccountLogo, ivClose, ivCopy, ivImage, ivPointRemark, ivRecommend, ivSave,
                    llAccount, llClass, llSaveMoney, switchSaveMoney, tvAccount, tvActivityTitle,
                    tvActualTime, tvClass, tvDate, tvExpenditure, tvHour, tvIncome, tvInterpersonal,
                    tvNotCalculate, tvOriginalPrice, tvOther, tvPrice, tvRefundPrice,
                    tvSaveMoneyCurrent, tvSaveMoneyPercentage, tvSaveMoneyPriceAdd, tvSubclass);
        }
        // binding can only still be null here when the block above broke out early, so the
        // exception always names the missing view.
        if (binding == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        setContentView(binding.root);
        // Registration comes after setContentView because every subscriber method writes to
        // binding views.
        EventBus.getDefault().register(this);

        // 初始化储蓄比例
        savingsPercentage = PrefsStore.getInstance(getApplicationContext()).prefs.getInt("billSavingsPercentage", 0);
        ((TextView) binding.extraL).setText(savingsPercentage == 0 ? "" : "（" + savingsPercentage + "%）");
        // Together with the percentage read just above, which the label shows as "（N%）" or blank
        // at 0, this stored amount is the base that updateSavings adds this bill's share to.
        savingsAmount = AppPreferences.getBillSavingsAmount(getApplicationContext());

        // Missing invite extras become "" so later isEmpty checks never see null.
        inviteMessageId = getIntent().getStringExtra("inviteMessageId");
        if (inviteMessageId == null) {
            inviteMessageId = "";
        }
        this.inviteLink = getIntent().getStringExtra("inviteLink");
        if (this.inviteLink == null) {
            this.inviteLink = "";
        }

        // 判断是否是修改数据 或者新增数据
        if (getIntent().hasExtra("bean")) {
            // 修改
            bean = (BillPayBean) getIntent().getSerializableExtra("bean");
            // A price of 0 or less leaves the price field empty rather than showing 0.
            if (bean.getPrice() > 0)
                ((TextView) binding.extraI).setText(AppUtils.formatPlainDecimal(bean.getPrice()));
            binding.editor.setText(bean.getRemark());
            ((TextView) binding.viewW).setText(bean.getAccount());
            // May yield null when the bill's account no longer exists; updateAccountLogo then
            // hides the logo.
            wallet = AppDataUtils.findBillWalletByName(getApplicationContext(), bean.getAccount());
            updateAccountLogo();
            // The actual-time chip is grey and empty when the bean has no actual time, and blue
            // with the text when it has one.
            if (TextUtils.isEmpty(bean.getActualTime())) {
                ((TextView) binding.viewY).setText("");
                ((TextView) binding.viewY).setBackgroundResource(R.drawable.bg_bg2_color_corner_30);
            } else {
                ((TextView) binding.viewY).setText(bean.getActualTime());
                ((TextView) binding.viewY).setBackgroundResource(R.drawable.bg_blue_color_corner_30);
            }
            image = bean.getImage();
            updateImageTint();
            originalPrice = bean.getOriginalPrice();
            refundPrice = bean.getRefundPrice();

            // Type strings other than "0", "1" and "2" leave type at its default 0; type "2" also
            // hides rowG, rowE and rowF, which only apply to priced bills.
            if (bean.getType().equals("0")) {
                type = 0;
            } else if (bean.getType().equals("1")) {
                type = 1;
            } else if (bean.getType().equals("2")) {
                type = 2;
                binding.rowG.setVisibility(View.GONE);
                binding.rowE.setVisibility(View.GONE);
                binding.rowF.setVisibility(View.GONE);
            }
            updateTypeViews();

            myClass = bean.getMyClass();
            subclass = bean.getSubclass();
            ((TextView) binding.viewZ).setText(myClass);
            ((TextView) binding.extraN).setText(subclass);
            // Keeps the stored flag and restyles its chip to match.
            notCalculate = bean.isNotCalculate();
            updateNotCalculateView();
            // A stored date longer than 16 characters is split into characters 0 to 9 as the date
            // and 11 to 15 as hour and minute, the layout submitBill writes; shorter values fall
            // back to the current date and time.
            if (bean.getDate().length() > 16) {
                ((TextView) binding.extraA).setText(bean.getDate().substring(0, 10));
                ((TextView) binding.extraC).setText(bean.getDate().substring(11, 16));
            } else {
                Calendar currentDate = Calendar.getInstance();
                int hour = currentDate.get(Calendar.HOUR_OF_DAY);
                int minute = currentDate.get(Calendar.MINUTE);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                ((TextView) binding.extraA).setText(sdf.format(currentDate.getTime()));
                ((TextView) binding.extraC).setText(String.format("%02d:%02d", hour, minute));
            }
            // The type-2 toggle extraE stays visible only for a type "2" bean, and the new-bill
            // branch below hides it as well.
            if (!bean.getType().equals("2")) {
                ((TextView) binding.extraE).setVisibility(View.GONE);
            }
            updateOriginalPriceView();
            updateRefundPriceView();
            updateRefundVisibility();
            // A non-empty id means a stored bill: the title changes, extraX is shown and extraH
            // becomes a red delete button.
            if (!bean.getId().isEmpty()) {
                ((TextView) binding.viewX).setText("编辑账本");
                ((ImageView) binding.extraX).setVisibility(View.VISIBLE);
                ((TextView) binding.extraH).setText("删除");
                ((TextView) binding.extraH).setTextColor(getColor(R.color.color_red));
            }
        } else {
            // A new bill starts at the current date and minute.
            Calendar currentDate = Calendar.getInstance();
            int hour = currentDate.get(Calendar.HOUR_OF_DAY);
            int minute = currentDate.get(Calendar.MINUTE);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            ((TextView) binding.extraA).setText(sdf.format(currentDate.getTime()));
            ((TextView) binding.extraC).setText(String.format("%02d:%02d", hour, minute));

            // An empty default-account preference leaves the account field and wallet empty.
            String defaultWallet = AppPreferences.getBillDefaultAccount(getApplicationContext());
            if (!defaultWallet.isEmpty()) {
                ((TextView) binding.viewW).setText(defaultWallet);
                wallet = AppDataUtils.findBillWalletByName(getApplicationContext(), defaultWallet);
            }
            updateAccountLogo();

            // 初始化类型推荐
            recommendAdapter = new MultiTypeAdapter2(7, 0);
            // Two formats are read: slot entries like "00:A|B,03:C|D", or a plain "A|B" list from
            // the older format.
            String recommendData = PrefsStore.getInstance(getApplicationContext()).prefs.getString("billClassRecommend", "");
            if (!TextUtils.isEmpty(recommendData)) {
                if (recommendData.contains(":")) {
                    // 分小时格式: "00:A|B,03:C|D..."
                    try {
                        String[] timeSlotItems = recommendData.split(",");
                        // Hours are grouped into 3-hour slots, so 14:xx gives slot 12 and only the
                        // entry "12:..." is used. Entries that do not split into exactly two parts
                        // are skipped, and when no entry matches no list is set at all.
                        int currentTimeSlot = (currentDate.get(Calendar.HOUR_OF_DAY) / 3) * 3;
                        for (String item : timeSlotItems) {
                            String[] parts = item.split(":");
                            if (parts.length == 2 && Integer.parseInt(parts[0]) == currentTimeSlot) {
                                ArrayList<String> list = new ArrayList<>(Arrays.asList(parts[1].split("\\|")));
                                recommendAdapter.setList(list);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        // A slot key that is not a number lands here and clears the
                        // recommendations instead of stopping the screen.
                        e.printStackTrace();
                        recommendAdapter.setList(new ArrayList<>());
                    }
                } else {
                    // 兼容旧格式（非3小时分组）
                    ArrayList<String> list = new ArrayList<>(Arrays.asList(recommendData.split("\\|")));
                    // Older format: the whole stored string is the list, the same for every hour.
                    recommendAdapter.setList(list);
                }
            } else {
                recommendAdapter.setList(new ArrayList<>());
            }

            ((ImageView) binding.extraG0).setVisibility(recommendAdapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
            // 根据推荐按钮是否显示调整小类文本的右侧内边距
            final float rightPaddingDp = ((ImageView) binding.extraG0).getVisibility() == View.VISIBLE ? 6.0F : 16.0F;
            // The subclass text keeps 6dp of end padding next to the visible recommendation icon
            // and 16dp without it; dpToPx turns 6dp at density 3 into 18px.
            int paddingEnd = dpToPx(rightPaddingDp);
            ((TextView) binding.extraN).setPaddingRelative(((TextView) binding.extraN).getPaddingStart(), ((TextView) binding.extraN).getPaddingTop(), paddingEnd, ((TextView) binding.extraN).getPaddingBottom());

            ((TextView) binding.extraE).setVisibility(View.GONE);
        }

        // 如果是收入页面跳转过来 则设置为收入
        if (getIntent().hasExtra("type") && getIntent().getIntExtra("type", 0) == 1) {
            // Applies after the bean branch, so a type=1 extra overrides the bean's type; rowG
            // appears only when a savings percentage is set.
            type = 1;
            updateTypeViews();
            if (savingsPercentage > 0) {
                binding.rowG.setVisibility(View.VISIBLE);
            }
        }

        // 设置预填日期
        if (getIntent().hasExtra("date")) {
            ((TextView) binding.extraA).setText(getIntent().getStringExtra("date"));
        }

        // 设置预填备注
        if (getIntent().hasExtra("remark")) {
            // Overrides any bean remark, and the cursor is placed at the end so typing continues
            // after the text.
            binding.editor.setText(getIntent().getStringExtra("remark"));
            CommonHelper.moveCursorToEnd(binding.editor);
        }

        // 如果是新记账且有备注但没有分类，尝试进行匹配
        if (bean != null && bean.getId().isEmpty()) {
            // Only id-less beans reach here; a remark with no class triggers matching against
            // earlier bills of the current type. In both branches bean is set to null so
            // submitBill inserts.
            String remark = bean.getRemark();
            if (TextUtils.isEmpty(bean.getMyClass()) && !TextUtils.isEmpty(remark)) {
                // 明确标记为未匹配时，记下备注以便保存后询问
                if (getIntent().hasExtra("isMatch") && !getIntent().getBooleanExtra("isMatch", false)) {
                    // Only an explicit isMatch=false records the remark; a missing extra or true
                    // leaves pendingRemark empty.
                    pendingRemark = remark;
                }
                // 加载当前类型的所有分类
                ArrayList<BillClassBean> billClasses = kotlin.reflect.w_2.getBillClasses(getApplicationContext(), "" + type);
                // With no stored classes for this type, matching is skipped and the class fields
                // stay empty.
                if (!billClasses.isEmpty()) {
                    ArrayList queriedBills = LocalDataUtils.queryBillPays(getApplicationContext(), String.valueOf(type), remark, true);
                    matchClassByRemark(remark, queriedBills, billClasses);
                }
                // Cleared after matching so that submitBill inserts and runs its duplicate check.
                bean = null;
            } else {
                bean = null;
            }
        }

        // 顺便初始化一下金额和退款
        updateOriginalPriceView();
        updateRefundPriceView();
        updateRefundVisibility();

        // 处理 QuickAddRouter 动态预填
        Map<String, String> prefill = QuickAddRouter.getPrefill(getIntent());
        // Prefill applies only to new bills. Each key is optional, and a value that fails to parse
        // is ignored while the earlier value stays.
        if (prefill != null && !prefill.isEmpty() && this.bean == null) {
            // 预填 type
            if (!TextUtils.isEmpty(prefill.get("type"))) {
                // A non-numeric type leaves type unchanged; a numeric one is taken as is and the
                // toggles are restyled.
                try { type = Integer.parseInt(prefill.get("type")); updateTypeViews(); } catch (NumberFormatException ignored) {}
            }
            // 预填 price
            if (!TextUtils.isEmpty(prefill.get("price"))) {
                ((TextView) binding.extraI).setText(prefill.get("price"));
            }
            // 预填 class
            if (!TextUtils.isEmpty(prefill.get("class"))) {
                myClass = prefill.get("class");
                ((TextView) binding.viewZ).setText(prefill.get("class"));
            }
            // 预填 subclass
            if (!TextUtils.isEmpty(prefill.get("subclass"))) {
                subclass = prefill.get("subclass");
                ((TextView) binding.extraN).setText(prefill.get("subclass"));
            }
            // 预填 account
            if (!TextUtils.isEmpty(prefill.get("account"))) {
                ((TextView) binding.viewW).setText(prefill.get("account"));
                wallet = AppDataUtils.findBillWalletByName(getApplicationContext(), prefill.get("account"));
                updateAccountLogo();
            }
            // 预填 date
            if (!TextUtils.isEmpty(prefill.get("date"))) {
                // Only the date part is used: a value of 10 or more characters is cut to its first
                // 10, so a "yyyy-MM-dd HH:mm:ss" value keeps its date and the time field stays at
                // its earlier value.
                String dateStr = prefill.get("date");
                ((TextView) binding.extraA).setText(dateStr.length() >= 10 ? dateStr.substring(0, 10) : dateStr);
            }
            // 预填 remark
            if (!TextUtils.isEmpty(prefill.get("remark"))) {
                binding.editor.setText(prefill.get("remark"));
                CommonHelper.moveCursorToEnd(binding.editor);
            }
            // 预填 originalPrice
            if (!TextUtils.isEmpty(prefill.get("originalPrice"))) {
                try { originalPrice = Double.parseDouble(prefill.get("originalPrice")); } catch (NumberFormatException ignored) {}
            }
            // 预填 refundPrice
            if (!TextUtils.isEmpty(prefill.get("refundPrice"))) {
                try { refundPrice = Double.parseDouble(prefill.get("refundPrice")); } catch (NumberFormatException ignored) {}
            }
            // 预填 noCalc
            if ("1".equals(prefill.get("noCalc"))) {
                // Only "1" turns the flag on; any other value leaves it as it was.
                notCalculate = true;
            }
            updateOriginalPriceView();
            updateRefundPriceView();
            updateRefundVisibility();
            updateNotCalculateView();
        }

        // 设置点击事件
        UiHelper.subscribeBillAdd(this, 0, HabitUtils.clicks((ImageView) binding.extraQ).throttleFirst(300L, TimeUnit.MILLISECONDS));
        // Every click stream here keeps just the first click in each 300 ms window, so a fast
        // double tap is delivered once; the integer selects which handler
        // UiHelper.subscribeBillAdd attaches for that view.
        UiHelper.subscribeBillAdd(this, 11, HabitUtils.clicks((ImageView) binding.extraG0).throttleFirst(300L, TimeUnit.MILLISECONDS));
        UiHelper.subscribeBillAdd(this, 15, HabitUtils.clicks((ImageView) binding.extraH0).throttleFirst(300L, TimeUnit.MILLISECONDS));
        UiHelper.subscribeBillAdd(this, 16, HabitUtils.clicks(binding.labelQ).throttleFirst(300L, TimeUnit.MILLISECONDS));
        UiHelper.subscribeBillAdd(this, 17, HabitUtils.clicks((TextView) binding.extraI).throttleFirst(300L, TimeUnit.MILLISECONDS));
        UiHelper.subscribeBillAdd(this, 18, HabitUtils.clicks((TextView) binding.extraB).throttleFirst(300L, TimeUnit.MILLISECONDS));
        UiHelper.subscribeBillAdd(this, 19, HabitUtils.clicks((TextView) binding.extraD).throttleFirst(300L, TimeUnit.MILLISECONDS));
        UiHelper.subscribeBillAdd(this, 20, HabitUtils.clicks((TextView) binding.extraE).throttleFirst(300L, TimeUnit.MILLISECONDS));
        UiHelper.subscribeBillAdd(this, 21, HabitUtils.clicks(binding.rowE).throttleFirst(300L, TimeUnit.MILLISECONDS));
        UiHelper.subscribeBillAdd(this, 22, HabitUtils.clicks((TextView) binding.extraA).throttleFirst(300L, TimeUnit.MILLISECONDS));
        UiHelper.subscribeBillAdd(this, 1, HabitUtils.clicks((TextView) binding.extraC).throttleFirst(300L, TimeUnit.MILLISECONDS));
        UiHelper.subscribeBillAdd(this, 2, HabitUtils.clicks((TextView) binding.extraN).throttleFirst(300L, TimeUnit.MILLISECONDS));
        UiHelper.subscribeBillAdd(this, 3, HabitUtils.clicks((TextView) binding.extraG).throttleFirst(300L, TimeUnit.MILLISECONDS));
        UiHelper.subscribeBillAdd(this, 4, HabitUtils.clicks((TextView) binding.extraJ).throttleFirst(300L, TimeUnit.MILLISECONDS));
        UiHelper.subscribeBillAdd(this, 5, HabitUtils.clicks((ImageView) binding.extraZ).throttleFirst(300L, TimeUnit.MILLISECONDS));
        UiHelper.subscribeBillAdd(this, 6, HabitUtils.clicks((ImageView) binding.extraX).throttleFirst(300L, TimeUnit.MILLISECONDS));
        UiHelper.subscribeBillAdd(this, 7, HabitUtils.clicks((TextView) binding.extraH).throttleFirst(300L, TimeUnit.MILLISECONDS));
        UiHelper.subscribeBillAdd(this, 8, HabitUtils.clicks((TextView) binding.viewZ).throttleFirst(300L, TimeUnit.MILLISECONDS));
        UiHelper.subscribeBillAdd(this, 9, HabitUtils.clicks((TextView) binding.extraF).throttleFirst(300L, TimeUnit.MILLISECONDS));
        UiHelper.subscribeBillAdd(this, 10, HabitUtils.clicks((ImageView) binding.extraY).throttleFirst(300L, TimeUnit.MILLISECONDS));
        ((SwitchButton) binding.extraI0).setOnCheckedChangeListener(new CheckedChangeHandler(this, 1));
        UiHelper.subscribeBillAdd(this, 12, HabitUtils.clicks((TextView) binding.viewY).throttleFirst(300L, TimeUnit.MILLISECONDS));
        UiHelper.subscribeBillAdd(this, 13, HabitUtils.clicks(binding.labelK).throttleFirst(300L, TimeUnit.MILLISECONDS));
        // 绑定键盘点击事件
        int[] btnIds = {R.id.btnZero, R.id.btnOne, R.id.btnTwo, R.id.btnThree, R.id.btnFour, R.id.btnFive, R.id.btnSix, R.id.btnSeven, R.id.btnEight, R.id.btnNine, R.id.btnPoint};
        // One listener instance in mode 0 serves all the digit keys and the point key; backspace
        // gets its own instance in mode 1.
        BillAddKeyClickListener keypadListener = new BillAddKeyClickListener(this, 0);
        for (int btnId : btnIds) {
            // The keys are found by id on the content view; each id exists because the binding
            // step above would have thrown otherwise.
            findViewById(btnId).setOnClickListener(keypadListener);
        }

        // 退格点击事件
        binding.labelI.setOnClickListener(new BillAddKeyClickListener(this, 1));
        UiHelper.subscribeBillAdd(this, 14, HabitUtils.clicks(binding.labelH).throttleFirst(300L, TimeUnit.MILLISECONDS));

        // 备注输入事件
        binding.editor.addTextChangedListener(new MentionTextWatcher(this, 0));
        binding.editor.setOnEditorActionListener(new androidx.appcompat.widget.KeyboardActionListener(this, 2));

        // A global-layout listener on the content view lets KeyboardVisibilityListener track the
        // soft keyboard and report to BillAddCallbacks.
        findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(new com.quasavik.mylibrary.utils.KeyboardVisibilityListener(findViewById(android.R.id.content), new BillAddCallbacks(this)));
    }

    public final boolean matchClassByRemark(String s, ArrayList bills, ArrayList billClasses) {
        Context ctx = getApplicationContext();
        // parsePoints reduces the remark and the earlier bills to a set of candidate keys, with
        // filtering switched by the billRemarkPointFilter preference.
        Set filtered = BillRemarkPointPop.parsePoints(s, bills, PrefsStore.getInstance(ctx).prefs.getBoolean("billRemarkPointFilter", false));

        // Exactly one candidate is matched against subclass names; the first class holding that
        // subclass wins. Zero, several or an unknown candidate fall through to the statistics
        // below.
        if (filtered.size() == 1) {
            String key = (String) filtered.iterator().next();
            for (BillClassBean beanT : (ArrayList<BillClassBean>) billClasses) {
                if (beanT.getSubclass().equals(key)) {
                    this.myClass = beanT.getMyClass();
                    this.subclass = key;
                    ((TextView) binding.viewZ).setText(this.myClass);
                    ((TextView) binding.extraN).setText(this.subclass);
                    return true;
                }
            }
        }

        // 超过 10 条时按时间段统计
        if (bills.size() > 10) {
            // The hour comes from the "HH:mm" time field, and only bills within one hour either
            // side are kept: at 14:xx that is 13 to 15, and at hour 0 the range is -1 to 1.
            int currentHour = Integer.parseInt(((TextView) binding.extraC).getText().toString().split(":")[0]);

            // 时间段过滤 [x-1, x+1]
            List timeFiltered = (List) bills.stream()
                .filter(new BillHourPredicate(currentHour - 1, currentHour + 1))
                .collect(Collectors.toList());

            // 分组与点数聚合
            Map hourScores = (Map) timeFiltered.stream()
                .collect(Collectors.groupingBy(new MappingFunction(1), Collectors.summingInt(new ScoreFunction(0))));

            // 最优解选择
            PairKey bestKey = (PairKey) hourScores.entrySet().stream()
                .max(Map.Entry.comparingByValue())
                .map(new MappingFunction(2))
                .orElse(null);

            // The best-scoring class and subclass pair is taken when its score reaches half the
            // filtered count, rounded down by integer division: with 7 bills in the window the
            // threshold is 3.
            if (bestKey != null && ((Integer) hourScores.getOrDefault(bestKey, 0)).intValue() >= timeFiltered.size() / 2) {
                this.myClass = bestKey.first;
                this.subclass = bestKey.second;
                ((TextView) binding.viewZ).setText(this.myClass);
                ((TextView) binding.extraN).setText(this.subclass);
                return true;
            }

            // 备用方案：不分时间段统计
            Map classScores = (Map) bills.stream()
                .collect(Collectors.groupingBy(new MappingFunction(3), Collectors.summingInt(new ScoreFunction(1))));

            PairKey bestClassKey = (PairKey) classScores.entrySet().stream()
                .max(Map.Entry.comparingByValue())
                .map(new MappingFunction(4))
                .orElse(null);

            // The fallback scores all bills without the hour window and uses the same half rule,
            // so 15 bills need a score of at least 7.
            if (((Integer) classScores.getOrDefault(bestClassKey, 0)).intValue() >= bills.size() / 2) {
                this.myClass = bestClassKey.first;
                this.subclass = bestClassKey.second;
                ((TextView) binding.viewZ).setText(this.myClass);
                ((TextView) binding.extraN).setText(this.subclass);
                return true;
            }
        }
        // Also reached with 10 or fewer bills when the candidate step found no single match,
        // leaving the class fields as they were.
        return false;
    }

    /**
     * Only expenses show the refund field.
     */
    public final void updateRefundVisibility() {
        ((TextView) binding.extraJ).setVisibility(type == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The expense and income labels turn blue for type 0 and 1; the type-2 toggle gets a blue
     * background and white text for type 2.
     */
    public final void updateTypeViews() {
        ((TextView) binding.extraB).setTextColor(getColor(type == 0 ? R.color.color_blue : R.color.color_title_2));
        ((TextView) binding.extraD).setTextColor(getColor(type == 1 ? R.color.color_blue : R.color.color_title_2));
        ((TextView) binding.extraE).setBackgroundResource(type == 2 ? R.drawable.bg_blue_color_corner_30 : R.drawable.bg_bg2_color_corner_30);
        ((TextView) binding.extraE).setTextColor(getColor(type == 2 ? R.color.white : R.color.color_title_2));
    }

    /**
     * With original 120 and price 99.5 it shows the 20.5 difference; with original 80 the
     * difference is negative, so 80 itself is shown; an empty price gives a difference of 0, so
     * the original is shown; an original of 0 or less clears the field.
     */
    public final void updateOriginalPriceView() {
        Double currentPrice = getPriceValue();
        double diffPrice = 0;
        if (currentPrice != null) {
            diffPrice = AppUtils.roundToTwoDecimals(originalPrice - currentPrice);
        }
        if (originalPrice > 0 && diffPrice > 0) {
            ((TextView) binding.extraG).setText(AppUtils.formatPrice(diffPrice));
        } else if (originalPrice > 0) {
            ((TextView) binding.extraG).setText(AppUtils.formatPrice(originalPrice));
        } else {
            ((TextView) binding.extraG).setText("");
        }
    }

    /**
     * A refund of 0 or less shows as an empty field rather than 0.
     */
    public final void updateRefundPriceView() {
        if (refundPrice > 0) {
            ((TextView) binding.extraJ).setText(AppUtils.formatPlainDecimal(refundPrice));
        } else {
            ((TextView) binding.extraJ).setText("");
        }
    }

    /**
     * A null tint list shows the icon's own colours when no image is attached.
     */
    public final void updateImageTint() {
        if (TextUtils.isEmpty(image)) {
            ImageView imageView = (ImageView) binding.extraY;
            ImageViewCompat.setImageTintList(imageView, null);
        } else {
            ImageView imageView = (ImageView) binding.extraY;
            ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(getColor(R.color.color_blue)));
        }
    }

    /**
     * Blue with white text marks an excluded bill; otherwise the chip uses the neutral grey style.
     */
    public final void updateNotCalculateView() {
        if (notCalculate) {
            ((TextView) binding.extraF).setBackgroundResource(R.drawable.bg_blue_color_corner_30);
            ((TextView) binding.extraF).setTextColor(getColor(R.color.white));
        } else {
            ((TextView) binding.extraF).setBackgroundResource(R.drawable.bg_bg2_color_corner_30);
            ((TextView) binding.extraF).setTextColor(getColor(R.color.color_title_3));
        }
    }


    /**
     * Falls back to the root view's window token when nothing has focus, then clears the remark's
     * focus either way.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            View view = getCurrentFocus();
            if (view == null) {
                view = binding.root;
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        binding.editor.clearFocus();
    }


    /**
     * Checks run in this order: class, price, price format, refund, account. Any failure shows a
     * toast and returns without running onFinished; otherwise onFinished runs after saving, after
     * the remark prompt closes, or from BillSaveTask once the duplicate prompt is confirmed.
     */
    public final void submitBill(BillAddResetTask onFinished) {
        String currentPriceStr = ((TextView) binding.extraI).getText().toString();
        if (type != 2) { // 类型 2 不需要大类和金额
            if (TextUtils.isEmpty(myClass)) {
                AppDataUtils.showLongToast(getApplicationContext(), "请选择大类");
                return;
            }
            if (currentPriceStr.isEmpty()) {
                AppDataUtils.showLongToast(getApplicationContext(), "请输入金额");
                return;
            }
        }

        double currentPrice = 0;
        // A type 2 bill may be saved with no price and is then stored as 0.
        if (type == 2 && TextUtils.isEmpty(currentPriceStr)) {
            currentPrice = 0;
        } else {
            try {
                currentPrice = Double.parseDouble(currentPriceStr);
            } catch (Exception e) {
                AppDataUtils.showLongToast(getApplicationContext(), "请输入正确格式金额");
                return;
            }
        }

        // Only expenses compare the refund with the price: a price of 50 with a refund of 60 is
        // refused.
        if (type == 0 && refundPrice > currentPrice) {
            AppDataUtils.showLongToast(getApplicationContext(), "退款不能超过金额");
            return;
        }

        // Type 2 never takes an account, which also keeps its wallet balances untouched in
        // saveBill.
        String zkfs = (type == 2) ? "" : ((TextView) binding.viewW).getText().toString();
        if (type != 2 && TextUtils.isEmpty(zkfs)) {
            AppDataUtils.showLongToast(getApplicationContext(), "请选择账号");
            return;
        }

        // Builds "yyyy-MM-dd HH:mm:00", 19 characters, which is the layout onCreate splits again
        // when the bill is reopened.
        String csrq = ((TextView) binding.extraA).getText().toString() + " " + ((TextView) binding.extraC).getText().toString() + ":00";

        // --- QuickAddRouter 拦截 ---
        {
            // All entered fields are gathered for QuickAddRouter first; when
            // finishWithCapturedLink returns true the fields are handed over instead and nothing
            // is written to the database.
            HashMap extra = new HashMap();
            QuickAddRouter.putIfPresent(extra, "price", currentPriceStr);
            QuickAddRouter.putIfPresent(extra, "type", type);
            QuickAddRouter.putIfPresent(extra, "class", myClass);
            QuickAddRouter.putIfPresent(extra, "subclass", subclass);
            QuickAddRouter.putIfPresent(extra, "account", zkfs);
            QuickAddRouter.putIfPresent(extra, "date", csrq);
            QuickAddRouter.putIfPresent(extra, "remark", binding.editor.getText().toString());
            if (originalPrice > 0) {
                QuickAddRouter.putIfPresent(extra, "originalPrice", originalPrice);
            }
            if (refundPrice > 0) {
                QuickAddRouter.putIfPresent(extra, "refundPrice", refundPrice);
            }
            if (notCalculate) {
                QuickAddRouter.putIfPresent(extra, "noCalc", "1");
            }
            if (QuickAddRouter.finishWithCapturedLink(this, "add_bill", extra)) {
                return;
            }
        }

        final String csrqForContinue = csrq;
        // The duplicate check runs only for new bills; a hit defers the save to BillSaveTask,
        // which carries the date, price, account and onFinished, and it runs only if the user
        // confirms the prompt.
        boolean hasExisting = bean == null && LocalDataUtils.existsSameBill(currentPrice, getApplicationContext(), type + "", myClass, subclass, csrqForContinue, type == 2 ? "" : zkfs);
        if (hasExisting) {
            final double priceForContinue = currentPrice;
            OkOrCancelPop confirmPop = new OkOrCancelPop(getApplicationContext(), "已存在相同数据，是否继续添加?", "添加");
            confirmPop.setOkCallback(new BillSaveTask(this, csrqForContinue, priceForContinue, zkfs, onFinished));
            confirmPop.showPopupWindow();
        } else {
            boolean isInsert = (bean == null);
            BillPayBean newBean = new BillPayBean();
            // Reusing the stored id makes saveBill update that row; a new bill leaves the id empty
            // so saveBill generates one.
            if (!isInsert) {
                newBean.setId(bean.getId());
            }
            newBean.setDate(csrqForContinue);
            newBean.setType(type + "");
            newBean.setMyClass(myClass);
            newBean.setSubclass(subclass);
            newBean.setPrice(currentPrice);
            newBean.setAccount(zkfs);
            newBean.setRemark(binding.editor.getText().toString());
            // New and edited bills are stored under the currently selected book.
            newBean.setBook(AppPreferences.getBillNowBook(getApplicationContext()));
            newBean.setNotCalculate(notCalculate);
            newBean.setImage(image);
            String s = ((TextView) binding.viewY).getText().toString();
            // An actual time without seconds gets ":00" appended. Empty stays empty.
            newBean.setActualTime(TextUtils.isEmpty(s) ? "" : (s.split(":").length > 2 ? s : s + ":00"));
            newBean.setOriginalPrice(this.originalPrice);
            // Refunds only survive on expenses, so switching a bill away from type 0 clears its
            // refund.
            newBean.setRefundPrice(type == 0 ? this.refundPrice : 0);
            persistBill(newBean, isInsert, bean);

            // The remark prompt runs only once per remark; when shown, onFinished is delayed until
            // the popup is dismissed.
            if (!TextUtils.isEmpty(pendingRemark) && !com.quasavik.mylibrary.data.AppDataUtils.isRemarkSaved(getApplicationContext(), pendingRemark)) {
                BillRemarkSavePop remarkPop = new BillRemarkSavePop(getApplicationContext(), pendingRemark, type, zkfs, myClass, subclass, binding.editor.getText().toString());
                remarkPop.setOnDismissListener(new RunnableDismissListener(onFinished));
                remarkPop.showPopupWindow();
            } else {
                onFinished.run();
            }
        }
    }

    public final void persistBill(BillPayBean newBean, boolean isInsert, BillPayBean oldBean) {
        // With the savings switch off, z is "" and saveBill leaves the saved amount alone; with it
        // on, the last savedTotal from updateSavings is passed as text.
        saveBill(getApplicationContext(), newBean, oldBean, wallet, isInsert, ((SwitchButton) binding.extraI0).isChecked(), ((SwitchButton) binding.extraI0).isChecked() ? savedTotal.toString() : "");

        // Invite links are answered only for new bills, using the id saveBill wrote into newBean.
        if (isInsert && !TextUtils.isEmpty(inviteMessageId) && !TextUtils.isEmpty(inviteLink)) {
            String billId = newBean.getId();
            if (!TextUtils.isEmpty(billId)) {
                // The invite link gets status=added and the new billId appended as query
                // parameters before it is sent.
                String shareUrl = android.net.Uri.parse(inviteLink).buildUpon()
                        .appendQueryParameter("status", "added")
                        .appendQueryParameter("billId", billId)
                        .build().toString();

                // The message is sent inside runWithMessageToken, so SwitchTask runs with the
                // repository, the message id, the callbacks and the built URL.
                CloudRepository repository = new CloudRepository(this, 9);
                String messageId = inviteMessageId;
                BillAddCallbacks callbacks = new BillAddCallbacks(this);
                repository.runWithMessageToken(callbacks, new SwitchTask(repository, messageId, callbacks, shareUrl, "邀请添加账本", 8));
            }
        }
    }

    public final void showDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        final String dateString = ((TextView) binding.extraA).getText().toString();
        int year;
        int month;
        int day;
        try {
            String[] dateParts = dateString.split("-");
            year = Integer.parseInt(dateParts[0]);
            // The field's month is 1-based while Calendar and DatePickerDialog count from 0, so
            // "03" becomes 2; any parse failure falls back to today.
            month = Integer.parseInt(dateParts[1]) - 1;
            day = Integer.parseInt(dateParts[2]);
        } catch (Exception e) {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
        new DatePickerDialog(this, new DateSetHandler(this, 0), year, month, day).show();
    }


    /**
     * Returns null for an empty or unparsable price, which updateOriginalPriceView treats as "no
     * price" rather than 0.
     */
    public final Double getPriceValue() {
        String priceText = UiHelper.getTrimmedText(((TextView) binding.extraI));
        if (TextUtils.isEmpty(priceText)) return null;
        Double result = null;
        try {
            result = Double.parseDouble(priceText);
        } catch (Exception e) {

        }
        return result;
    }


    /**
     * Price 200 at 15% gives 200 × 0.15 = 30.00, and 100 already saved makes savedTotal 130.00.
     * Dividing a whole percentage by 100 always ends, so BigDecimal.divide needs no scale here. An
     * unparsable price only shows an error and keeps the old savedTotal.
     */
    public final void updateSavings() {
        double price = 0;
        String priceStr = ((TextView) binding.extraI).getText().toString();
        if (!TextUtils.isEmpty(priceStr)) {
            try {
                price = Double.parseDouble(priceStr);
            } catch (Exception e) {
                ((TextView) binding.extraM).setText("");
                ((TextView) binding.extraK).setText("价格格式错误");
                return;
            }
        }
        // 计算	价格 * (当前百分比 / 100)
        BigDecimal savingsMoney = BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(savingsPercentage).divide(BigDecimal.valueOf(100)));
        // 四舍五入第二位
        savingsMoney = savingsMoney.setScale(2, RoundingMode.HALF_UP);
        // 加已攒金额
        this.savedTotal = savingsMoney.add(BigDecimal.valueOf(savingsAmount)).setScale(2, RoundingMode.HALF_UP);
        ((TextView) binding.extraK).setText("已攒 " + savedTotal.toString());
        // savedTotal already includes this bill's share either way; the switch only changes the
        // shown increment and whether persistBill passes savedTotal on.
        if (((SwitchButton) binding.extraI0).isChecked()) {
            ((TextView) binding.extraM).setText("+" + savingsMoney.toString());
            ((TextView) binding.extraM).setTextColor(getColor(R.color.color_green));
        } else {
            ((TextView) binding.extraM).setText("+0.00");
            ((TextView) binding.extraM).setTextColor(getColor(R.color.color_title_4));
        }
    }

    /**
     * With no wallet or an empty account name the logo is hidden and the name gets 16dp on both
     * sides; otherwise the logo shows and the start padding shrinks to 6dp.
     */
    public final void updateAccountLogo() {

        if (wallet == null || UiHelper.isTextEmpty(((TextView) binding.viewW))) {

            binding.icon.setVisibility(View.GONE);
            ((TextView) binding.viewW).setPadding(dpToPx(16.0F), ((TextView) binding.viewW).getPaddingTop(), dpToPx(16.0F), ((TextView) binding.viewW).getPaddingBottom());
            return;
        }
        binding.icon.setVisibility(View.VISIBLE);
        ((TextView) binding.viewW).setPadding(dpToPx(6.0F), ((TextView) binding.viewW).getPaddingTop(), dpToPx(16.0F), ((TextView) binding.viewW).getPaddingBottom());

        String logo = wallet.getLogo();
        if (logo.startsWith("android://")) {
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(app.net.AppUtils.dpToPx(this, 3.0F)));
            com.bumptech.glide.Glide.with(this)
                    .load(com.quasavik.mylibrary.data.AppDataUtils.getFileInFilesDir(this, logo.substring(10)).getAbsolutePath())
                    .apply(options)
                    .into(binding.icon);
        } else {
            int resId = BillWalletFragment.logoResFor(logo);
            binding.icon.setImageResource(resId);
        }
    }

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel: 16dp at density
     * 2.75 is 44.0, and 5dp at density 2.75 is 13.75, which becomes 14.
     */
    public final int dpToPx(float dpsSrc) {
        float dpsDst = getResources().getDisplayMetrics().density;
        return (int) (dpsSrc * dpsDst + 0.5f);
    }
}
