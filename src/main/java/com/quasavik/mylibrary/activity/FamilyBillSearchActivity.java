/*
 * Builds a bill search form. On creation it reads a note-mode flag and the stored cloud user id,
 * then picks either local data sources or CloudRepository instances for books, classes, wallets
 * and payments. It then binds the views and wires throttled click streams. The type toggle, the
 * two date pickers and the close button are handled here. Save, book, class and account clicks go
 * to FamilyBillSearchListener, which gets this activity and a numeric code. The selected type
 * lives in currentType, which drives both the tab styling and the clearing of the class fields.
 */
package com.quasavik.mylibrary.activity;
import com.quasavik.mylibrary.utils.AppPreferences;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quasavik.mylibrary.data.AppDataUtils;
import app.bill.cloud.BillBookApi;
import app.bill.cloud.BillClassApi;
import app.bill.cloud.BillPayApi;
import app.bill.cloud.BillWalletApi;
import com.gyf.immersionbar.ImmersionBar;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;
import app.sync.CloudRepository;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.pop.FlowLayoutPop;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class FamilyBillSearchActivity extends AppCompatActivity {

  public static final int DEFAULT_STATE = 0;

  public ImageView ivClose, ivSave;
  public TextView tvBook, tvTypeAll, tvTypeIncome, tvTypeExpenditure, tvClass, tvSubclass, tvAccount, tvStartDate, tvEndDate;
  public EditText etRemark, etMinPrice, etMaxPrice;
  public LinearLayout llBook, llClass, llAccount;

  public FlowLayoutPop flowLayoutPop;

  public int currentType = 0; // 0 全部 1 收入 2 支出

  public BillClassApi classApi;
  public BillBookApi bookApi;
  public BillPayApi payApi;
  public BillWalletApi walletApi;

  /**
   * Never null after onCreate, because a missing stored id becomes the empty string.
   */
  public String userId = "";

  public boolean searching = false;
  public boolean noteMode = false;

  public CloudRepository repository;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ImmersionBar.with(this).statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext())).init();
    setContentView(R.layout.activity_family_bill_search);
    // The flag defaults to false when the extra is absent, so all four APIs are then
    // CloudRepository instances.
    noteMode = getIntent().getBooleanExtra("note_mode", false);
    String id = AppPreferences.getCloudSupabaseConfig(getApplicationContext()).userId;
    userId = (id == null) ? "" : id;
    repository = new CloudRepository(this, 9);
    // In note mode each API comes from a local factory; otherwise each is a CloudRepository built
    // with its own integer argument.
    bookApi = noteMode ? LocalDataUtils.createSyncService(this) : new CloudRepository(this, 1);
    classApi = noteMode ? org.slf4j.helpers.g_2.createDataSource(this) : new CloudRepository(this, 2);
    walletApi = noteMode ? AppDataUtils.createRemoteStore(this) : new CloudRepository(this, 4);
    payApi = noteMode ? com.quasavik.mylibrary.data.AppDataUtils.createCacheStore(this) : new CloudRepository(this, 3);

    ivClose = findViewById(R.id.iv_close);
    ivSave = findViewById(R.id.iv_save);
    tvBook = findViewById(R.id.tv_book);
    tvTypeAll = findViewById(R.id.tv_type_all);
    tvTypeIncome = findViewById(R.id.tv_type_income);
    tvTypeExpenditure = findViewById(R.id.tv_type_expenditure);
    tvClass = findViewById(R.id.tv_class);
    tvSubclass = findViewById(R.id.tv_subclass);
    tvAccount = findViewById(R.id.tv_account);
    tvStartDate = findViewById(R.id.tv_start_date);
    tvEndDate = findViewById(R.id.tv_end_date);
    etRemark = findViewById(R.id.et_remark);
    etMinPrice = findViewById(R.id.et_min_price);
    etMaxPrice = findViewById(R.id.et_max_price);
    llBook = findViewById(R.id.ll_book);
    llClass = findViewById(R.id.ll_class);
    llAccount = findViewById(R.id.ll_account);
    // Runs before any click is wired, so the tabs first show the state for currentType 0.
    updateTypeView();
    // throttleFirst lets only the first click in each 300 ms window through, so a quick double tap
    // cannot open two date pickers or trigger save twice.
    HabitUtils.clicksOf(ivClose).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(v -> finish());
    // Save, book, class and account clicks share one listener class and are told apart by the
    // codes 1, 2, 6 and 7.
    HabitUtils.clicksOf(ivSave).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new FamilyBillSearchListener(this, 1));
    HabitUtils.clicksOf(llBook).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new FamilyBillSearchListener(this, 2));
    HabitUtils.clicksOf(tvTypeAll).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(v -> setType(0));
    HabitUtils.clicksOf(tvTypeIncome).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(v -> setType(1));
    HabitUtils.clicksOf(tvTypeExpenditure).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(v -> setType(2));
    HabitUtils.clicksOf(llClass).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new FamilyBillSearchListener(this, 6));
    HabitUtils.clicksOf(llAccount).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new FamilyBillSearchListener(this, 7));
    HabitUtils.clicksOf(tvStartDate).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(v -> showDatePicker(tvStartDate));
    HabitUtils.clicksOf(tvEndDate).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(v -> showDatePicker(tvEndDate));
  }

  /**
   * Hides the soft keyboard only when some view holds focus, then clears focus from all three text
   * fields so no cursor stays in them.
   */
  public final void hideKeyboard() {
    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    if (imm != null && getCurrentFocus() != null) {
      imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }
    etRemark.clearFocus();
    etMinPrice.clearFocus();
    etMaxPrice.clearFocus();
  }

  /**
   * Gives exactly one of the three type tabs the rounded background and white text and resets the
   * other two; a currentType outside 0 to 2 leaves every style as it was.
   */
  public final void updateTypeView() {
    if (currentType == 0) {
      tvTypeAll.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
      tvTypeAll.setTextColor(getResources().getColor(R.color.white));
      tvTypeIncome.setBackgroundResource(R.color.color_translate);
      tvTypeIncome.setTextColor(getResources().getColor(R.color.color_title_3));
      tvTypeExpenditure.setBackgroundResource(R.color.color_translate);
      tvTypeExpenditure.setTextColor(getResources().getColor(R.color.color_title_3));
    } else if (currentType == 1) {
      tvTypeAll.setBackgroundResource(R.color.color_translate);
      tvTypeAll.setTextColor(getResources().getColor(R.color.color_title_3));
      tvTypeIncome.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
      tvTypeIncome.setTextColor(getResources().getColor(R.color.white));
      tvTypeExpenditure.setBackgroundResource(R.color.color_translate);
      tvTypeExpenditure.setTextColor(getResources().getColor(R.color.color_title_3));
    } else if (currentType == 2) {
      tvTypeAll.setBackgroundResource(R.color.color_translate);
      tvTypeAll.setTextColor(getResources().getColor(R.color.color_title_3));
      tvTypeIncome.setBackgroundResource(R.color.color_translate);
      tvTypeIncome.setTextColor(getResources().getColor(R.color.color_title_3));
      tvTypeExpenditure.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
      tvTypeExpenditure.setTextColor(getResources().getColor(R.color.white));
    }
  }

  /**
   * Tapping the type that is already selected returns early, so the chosen class and subclass are
   * kept; any real change restyles the tabs and blanks both class fields.
   */
  public final void setType(int type) {
    if (currentType == type)
      return;
    currentType = type;
    updateTypeView();
    tvClass.setText("");
    tvSubclass.setText("");
  }

  /**
   * Seeds the picker from the field's text when it splits into exactly three parts on "-";
   * otherwise the picker starts at the current date.
   */
  public final void showDatePicker(TextView tv) {
    Calendar calendar = Calendar.getInstance();
    String currentText = tv.getText().toString();
    if (!TextUtils.isEmpty(currentText)) {
      String[] parts = currentText.split("-");
      if (parts.length == 3) {
        // A non-numeric part stops parsing at that field, so fields already set keep their parsed
        // values and the rest stay at the current date.
        try {
          calendar.set(Calendar.YEAR, Integer.parseInt(parts[0]));
          // The text holds a one-based month while Calendar counts months from zero, so a month of
          // 3 becomes 2 here; the listener below adds the 1 back.
          calendar.set(Calendar.MONTH, Integer.parseInt(parts[1]) - 1);
          calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(parts[2]));
        } catch (Exception ignored) {
        }
      }
    }
    // The chosen date is written without zero padding, so month index 0 and day 7 end in "-1-7";
    // the split above reads that form again when the picker is reopened.
    DatePickerDialog dialog = new DatePickerDialog(this, (picker, y, mo, d) -> tv.setText(y + "-" + (mo + 1) + "-" + d), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    dialog.show();
  }
}
