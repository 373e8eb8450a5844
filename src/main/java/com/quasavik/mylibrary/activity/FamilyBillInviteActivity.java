/*
 * Form for entering one family bill record: type (expenditure or income), price, original and
 * refund prices, category, account, book, date, time, actual time and remark. onCreate binds every
 * view, fills defaults (today's date, the current HH:mm, the saved book or 日常账本), reads the cloud
 * user ID and gives each tappable control a FamilyBillInviteClickListener with its own code,
 * throttled to 300 ms. The listener reaches back into this activity's public fields and helpers,
 * which restyle the type and calculate toggles, validate amounts and hide the keyboard. Type 0
 * shows the refund row and type 1 hides it.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.pop.FlowLayoutPop;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;

import app.sync.CloudRepository;
import app.disposal.HabitUtils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class FamilyBillInviteActivity extends AppCompatActivity {

    public static final int ZERO_INT = 0;
    /**
     * 0 is expenditure and 1 is income. It starts at 0, so an early setType(0) returns at once and
     * the tabs keep their layout styling.
     */
    public int type = 0;
    /**
     * Current state of the calculate toggle; only setCalculateYes changes it.
     */
    public boolean calculateYes = false;
    public String todayDate = "";
    public String currentTime = "";
    public String actualTime = "";
    public TextView classText, subclassText, accountText, bookText, dateText, hourText, actualTimeText;
    public EditText priceInput, originalPriceInput, refundPriceInput, remarkInput;
    public TextView expenditureTab, incomeTab, calculateYesView, calculateNoView;
    public LinearLayout refundLayout, classLayout, accountLayout, bookLayout, dateLayout, timeLayout, actualTimeLayout;
    public View refundView;
    public ImageView saveButton, closeButton;
    public FlowLayoutPop flowLayoutPop;
    public CloudRepository cloudRepository;
    /**
     * Cloud user ID; left empty when the stored config has none.
     */
    public String cloudKey = "";
    public String selectedClass = "";

    /**
     * The window token comes from the focused view, so the keyboard is hidden only when some view
     * has focus; focus is then cleared from the remark and price inputs either way.
     */
    public final void hideKeyboard() {
        // 隐藏软件盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        remarkInput.clearFocus();
        priceInput.clearFocus();
    }


    /**
     * Returns 0.0 for a blank field and the amount for a valid one; it returns -1.0 after a toast
     * and refocusing the field on bad input, so callers must treat a negative result as failure.
     * Examples: "12.5" gives 12.5, "abc" gives -1.0 with 请输入正确的 plus the field name, and "-3"
     * gives -1.0 with the field name plus 不能小于0. A blank field and "0" both give 0.0.
     */
    public final double parseAmount(EditText input, String fieldName) {
        String raw = CommonHelper.getTrimmedText(input);
        if (TextUtils.isEmpty(raw)) {
            return .0;
        }
        double amount;
        try {
            // Double.parseDouble also accepts forms such as "1e3", which gives 1000.0.
            amount = Double.parseDouble(raw);
        } catch (Exception e) {
            AppDataUtils.showLongToast(getApplicationContext(), "请输入正确的" + fieldName);
            input.requestFocus();
            return -1.0;
        }
        if (amount < .0) {
            AppDataUtils.showLongToast(getApplicationContext(), fieldName + "不能小于0");
            input.requestFocus();
            return -1.0;
        }
        return amount;
    }

    /**
     * Restyles both options on every call, even when the value is unchanged; the chosen one gets
     * the filled background and white text.
     */
    public final void setCalculateYes(boolean calculateYes) {
        this.calculateYes = calculateYes;
        if (calculateYes) {
            calculateYesView.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            calculateYesView.setTextColor(getResources().getColor(R.color.white));
            calculateNoView.setBackgroundResource(R.color.color_translate);
            calculateNoView.setTextColor(getResources().getColor(R.color.color_title_3));
        } else {
            calculateNoView.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            calculateNoView.setTextColor(getResources().getColor(R.color.white));
            calculateYesView.setBackgroundResource(R.color.color_translate);
            calculateYesView.setTextColor(getResources().getColor(R.color.color_title_3));
        }

    }

    public final void setType(int type) {

        // Re-selecting the current type returns before the category is cleared.
        if (this.type == type) {
            return;
        }
        this.type = type;

        if (type == 1) {
            incomeTab.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            incomeTab.setTextColor(getResources().getColor(R.color.white));
            expenditureTab.setBackgroundResource(R.color.color_translate);
            expenditureTab.setTextColor(getResources().getColor(R.color.color_title_3));
        } else {
            expenditureTab.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            expenditureTab.setTextColor(getResources().getColor(R.color.white));
            incomeTab.setBackgroundResource(R.color.color_translate);
            incomeTab.setTextColor(getResources().getColor(R.color.color_title_3));
        }
        // Category and subcategory are cleared on every real type change, so none picked for the
        // old type remains.
        classText.setText("");
        subclassText.setText("");
        // The refund row and its separator show only for expenditure.
        refundLayout.setVisibility(this.type == 0 ? View.VISIBLE : View.GONE);
        refundView.setVisibility(this.type == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置通知栏
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        setContentView(R.layout.activity_family_bill_invite);

        cloudKey = AppPreferences.getCloudSupabaseConfig(getApplicationContext()).userId;
        // A missing user ID becomes "" so later string use cannot meet null.
        if (cloudKey == null) cloudKey = "";
        cloudRepository = new CloudRepository(this, 9);
        closeButton = findViewById(R.id.iv_close);
        saveButton = findViewById(R.id.iv_save);
        priceInput = findViewById(R.id.et_price);
        expenditureTab = findViewById(R.id.tv_expenditure);
        incomeTab = findViewById(R.id.tv_income);
        classText = findViewById(R.id.tv_class);
        subclassText = findViewById(R.id.tv_subclass);
        accountText = findViewById(R.id.tv_account);
        bookText = findViewById(R.id.tv_book);
        remarkInput = findViewById(R.id.et_remark);
        dateText = findViewById(R.id.tv_date);
        hourText = findViewById(R.id.tv_hour);
        actualTimeText = findViewById(R.id.tv_actual_time);
        originalPriceInput = findViewById(R.id.et_original_price);
        refundLayout = findViewById(R.id.ll_refund);
        refundView = findViewById(R.id.view_refund);
        refundPriceInput = findViewById(R.id.et_refund_price);
        calculateYesView = findViewById(R.id.tv_calculate_yes);
        calculateNoView = findViewById(R.id.tv_calculate_no);
        classLayout = findViewById(R.id.ll_class);
        accountLayout = findViewById(R.id.ll_account);
        bookLayout = findViewById(R.id.ll_book);
        dateLayout = findViewById(R.id.ll_date);
        timeLayout = findViewById(R.id.ll_time);
        actualTimeLayout = findViewById(R.id.ll_actual_time);
        todayDate = AppUtils.todayDate();
        dateText.setText(todayDate);
        Calendar calendar = Calendar.getInstance();
        // Zero-padded 24-hour time: 9:05 in the morning gives "09:05".
        currentTime = String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        hourText.setText(currentTime);
        String book = AppPreferences.getBillNowBook(getApplicationContext());
        // Falls back to 日常账本 when no book is saved.
        if (TextUtils.isEmpty(book)) book = "日常账本";
        bookText.setText(book);
        // Each control below gets its own listener code, and each click stream keeps only the
        // first click in any 300 ms window.
        HabitUtils.clicksOf(closeButton).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new FamilyBillInviteClickListener(this, 0));
        HabitUtils.clicksOf(saveButton).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new FamilyBillInviteClickListener(this, 3));
        HabitUtils.clicksOf(expenditureTab).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new FamilyBillInviteClickListener(this, 4));
        HabitUtils.clicksOf(incomeTab).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new FamilyBillInviteClickListener(this, 5));
        HabitUtils.clicksOf(classLayout).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new FamilyBillInviteClickListener(this, 6));
        HabitUtils.clicksOf(accountLayout).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new FamilyBillInviteClickListener(this, 7));
        HabitUtils.clicksOf(bookLayout).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new FamilyBillInviteClickListener(this, 8));
        HabitUtils.clicksOf(dateLayout).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new FamilyBillInviteClickListener(this, 9));
        HabitUtils.clicksOf(timeLayout).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new FamilyBillInviteClickListener(this, 10));
        HabitUtils.clicksOf(actualTimeLayout).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new FamilyBillInviteClickListener(this, 11));
        HabitUtils.clicksOf(calculateYesView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new FamilyBillInviteClickListener(this, 1));
        HabitUtils.clicksOf(calculateNoView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new FamilyBillInviteClickListener(this, 2));
    }
}
