/*
 * Creates a new dated value record for a wallet's investment item, or edits an existing one, and
 * shows its profit or loss. createIntent packs wallet id, item id, date and record id into the
 * launch intent. onCreate reads those values and loads the active items, then fills value and note
 * from the record being edited, or from a record already stored for that item and date. It then
 * chooses the selected item, computes the initial profit or loss, and wires throttled clicks to
 * InvestRecordEditHandler and the two inputs to BillInvestRecordTextWatcher. updatePnlText
 * subtracts getPreviousValue, the prior record's value or else the item's cost, from the typed
 * value. It raises the shared updating flag around its own writes to the profit/loss field.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.disposal.HabitUtils;
import com.bumptech.glide.NineViewBinding;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillInvestItemBean;
import com.quasavik.mylibrary.bean.BillInvestRecordBean;
import com.quasavik.mylibrary.data.BillInvestDao;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import org.slf4j.helpers.g_2;
import text.IntentBuilder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class BillInvestRecordEditActivity extends AppCompatActivity {
    public static final int defaultCode = 0;

    public NineViewBinding binding;
    /**
     * The rounding mode is set in onCreate, before the first profit/loss is formatted. The result
     * always has two decimals, for example 50 becomes "50.00" and -20.5 becomes "-20.50".
     */
    public final DecimalFormat amountFormat = new DecimalFormat("0.00");
    public String walletId = "";
    /**
     * -1, which getLongExtra also returns when the extra is absent, means no item; later lookups
     * only treat values above 0 as an item id.
     */
    public long itemId = -1;
    public String date = "";
    /**
     * Non-positive means new-record mode. It becomes positive when editing, or when a record
     * already exists for the item and date, which also switches the title and shows the delete
     * view.
     */
    public long recordId = -1;
    public final ArrayList<BillInvestItemBean> items = new ArrayList<>();
    /**
     * Left null only when the wallet has no active items; otherwise onCreate always picks one.
     */
    public BillInvestItemBean selectedItem;
    /** 标记是否正在由代码程序化更新文本，避免触发用户编辑的监听回调 */
    public boolean updating = false;

    /**
     * Pass a non-positive recordId to start a new record; onCreate still checks for an existing
     * record on the same item and date before choosing new mode.
     */
    public static Intent createIntent(androidx.fragment.app.FragmentActivity context, String walletId, long itemId, String date, long recordId) {
        Intent intent = IntentBuilder.create(context, BillInvestRecordEditActivity.class, "wallet_id", walletId);
        intent.putExtra("item_id", itemId);
        intent.putExtra("date", date);
        intent.putExtra("record_id", recordId);
        return intent;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        // Must precede updatePnlText later in this method, which formats the first difference.
        amountFormat.setRoundingMode(java.math.RoundingMode.HALF_UP);

        View root = getLayoutInflater().inflate(R.layout.activity_bill_invest_record_edit, null, false);
        // Each lookup first stores its id in missingId, so the exception at the end names the view
        // that was not found.
        int missingId = R.id.et_note;
        EditText noteInput = (EditText) g_2.findDescendantById(root, R.id.et_note);
        if (noteInput != null) {
            missingId = R.id.et_pnl;
            EditText pnlInput = (EditText) g_2.findDescendantById(root, R.id.et_pnl);
            if (pnlInput != null) {
                missingId = R.id.et_value;
                EditText valueInput = (EditText) g_2.findDescendantById(root, R.id.et_value);
                if (valueInput != null) {
                    missingId = R.id.iv_back;
                    ImageView backButton = (ImageView) g_2.findDescendantById(root, R.id.iv_back);
                    if (backButton != null) {
                        missingId = R.id.iv_save;
                        ImageView saveButton = (ImageView) g_2.findDescendantById(root, R.id.iv_save);
                        if (saveButton != null) {
                            missingId = R.id.tv_date;
                            TextView dateView = (TextView) g_2.findDescendantById(root, R.id.tv_date);
                            if (dateView != null) {
                                missingId = R.id.tv_delete;
                                TextView deleteView = (TextView) g_2.findDescendantById(root, R.id.tv_delete);
                                if (deleteView != null) {
                                    missingId = R.id.tv_item;
                                    TextView itemView = (TextView) g_2.findDescendantById(root, R.id.tv_item);
                                    if (itemView != null) {
                                        missingId = R.id.tv_title;
                                        TextView titleView = (TextView) g_2.findDescendantById(root, R.id.tv_title);
                                        if (titleView != null) {
                                            // Reached only after all nine views were found; the
                                            // root must be a LinearLayout, or the cast throws
                                            // ClassCastException.
                                            binding = new NineViewBinding((LinearLayout) root, noteInput, pnlInput, valueInput,
                                                    backButton, saveButton, dateView, deleteView, itemView,
                                                    titleView, 3);
                                            setContentView(binding.getRoot());

                                            if (getIntent().hasExtra("wallet_id")) walletId = getIntent().getStringExtra("wallet_id");
                                            if (walletId == null) walletId = "";
                                            itemId = getIntent().getLongExtra("item_id", -1);
                                            date = getIntent().getStringExtra("date");
                                            // Normalised to "" so the emptiness check further down
                                            // can replace it with today's date.
                                            if (date == null) date = "";
                                            recordId = getIntent().getLongExtra("record_id", -1);

                                            // 加载项目列表
                                            items.clear();
                                            // Items are loaded before any prefill, because the
                                            // selection step below picks from this list.
                                            SQLiteOpenHelper helper = new AppDatabaseHelper(getApplicationContext());
                                            ArrayList<BillInvestItemBean> list = BillInvestDao.listActiveItems(
                                                    helper.getReadableDatabase(), walletId);
                                            helper.close();
                                            items.addAll(list);

                                            // 编辑已有记录：预填充数据
                                            if (recordId > 0) {
                                                // In edit mode the stored record's item and date
                                                // override the intent's values. The value is shown
                                                // through String.valueOf, so a stored 1500.0 appears
                                                // as "1500.0".
                                                SQLiteOpenHelper recordHelper = new AppDatabaseHelper(getApplicationContext());
                                                BillInvestRecordBean record = BillInvestDao.findRecordById(
                                                        recordHelper.getReadableDatabase(), recordId);
                                                recordHelper.close();
                                                if (record != null) {
                                                    itemId = record.getItemId();
                                                    date = record.getRecordDate();
                                                    ((EditText) binding.e).setText(String.valueOf(record.getValue()));
                                                    ((EditText) binding.c).setText(record.getNote());
                                                }
                                            }

                                            // Placed after the record prefill so a stored record's
                                            // date wins, and before the same-day lookup, which
                                            // needs a date.
                                            if (TextUtils.isEmpty(date)) date = AppUtils.todayDate();

                                            // 新建模式：检测当日是否已有记录，有则预填
                                            if (recordId <= 0 && itemId > 0) {
                                                // A new record for a known item adopts any record
                                                // already stored for that date. Its id then makes
                                                // the title, delete view and previous-value lookup
                                                // treat the screen as editing it.
                                                SQLiteOpenHelper recordHelper = new AppDatabaseHelper(getApplicationContext());
                                                BillInvestRecordBean existing = BillInvestDao.findRecordOnDate(itemId,
                                                        recordHelper.getReadableDatabase(), date);
                                                recordHelper.close();
                                                if (existing != null) {
                                                    recordId = existing.getId();
                                                    ((EditText) binding.e).setText(String.valueOf(existing.getValue()));
                                                    ((EditText) binding.c).setText(existing.getNote());
                                                }
                                            }

                                            // Looks for the item matching itemId. If none matches,
                                            // for example because itemId is -1, the first item is
                                            // selected and itemId is rewritten to it. An empty
                                            // list leaves both unchanged.
                                            if (!items.isEmpty()) {
                                                for (BillInvestItemBean item : items) {
                                                    if (item.getId() == itemId) {
                                                        selectedItem = item;
                                                        break;
                                                    }
                                                }
                                                if (selectedItem == null) {
                                                    selectedItem = items.get(0);
                                                    itemId = selectedItem.getId();
                                                }
                                            }

                                            // Runs only after date and selectedItem are final,
                                            // since getPreviousValue reads both. The text watchers
                                            // are added below, after every prefill setText, so
                                            // prefilling does not trigger them.
                                            updatePnlText();
                                            ((TextView) binding.k).setText(recordId > 0 ? "编辑记录" : "记一笔");
                                            ((TextView) binding.i).setVisibility(recordId > 0 ? View.VISIBLE : View.GONE);
                                            ((TextView) binding.h).setText(date);
                                            ((TextView) binding.j).setText(selectedItem == null ? "请选择项目" : selectedItem.getName());

                                            // Only the first click in each 300 ms window passes;
                                            // codes 0 to 4 tell the handler which view was
                                            // clicked.
                                            HabitUtils.clicks((ImageView) binding.f).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                    .subscribe(new InvestRecordEditHandler(this, 0));
                                            HabitUtils.clicks((ImageView) binding.g).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                    .subscribe(new InvestRecordEditHandler(this, 1));
                                            HabitUtils.clicks((TextView) binding.h).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                    .subscribe(new InvestRecordEditHandler(this, 2));
                                            HabitUtils.clicks((TextView) binding.j).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                    .subscribe(new InvestRecordEditHandler(this, 3));
                                            HabitUtils.clicks((TextView) binding.i).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                    .subscribe(new InvestRecordEditHandler(this, 4));

                                            // 监听总价输入
                                            ((EditText) binding.e).addTextChangedListener(new BillInvestRecordTextWatcher(this, 0));

                                            // 监听盈亏输入
                                            ((EditText) binding.d).addTextChangedListener(new BillInvestRecordTextWatcher(this, 1));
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
        throw new NullPointerException("Missing required view with ID: "
                .concat(root.getResources().getResourceName(missingId)));
    }

    /** 上一笔记录的价值，新记录默认用项目成本 */
    public final double getPreviousValue() {
        // The database is queried only when an item is selected and date is non-empty; otherwise
        // prev stays null.
        BillInvestRecordBean prev = null;
        if (selectedItem != null && !TextUtils.isEmpty(date)) {
            SQLiteOpenHelper helper = new AppDatabaseHelper(getApplicationContext());
            prev = BillInvestDao.findPreviousRecord(
                    helper.getReadableDatabase(), selectedItem.getId(), date,
                    recordId > 0 ? recordId : null);
            helper.close();
        }
        // The fallback order is the earlier record's value, then the selected item's cost, then 0.
        // With no earlier record and a cost of 1000, a typed 1200 yields "+200.00".
        return prev != null ? prev.getValue() : (selectedItem != null ? selectedItem.getCost() : 0);
    }

    /** 总价变化时：盈亏 = 当前总价 - 上一笔总价 */
    public final void updatePnlText() {
        // Returns at once while another programmatic write is in progress, so writing the
        // profit/loss field cannot start a nested update.
        if (updating) return;
        String str = CommonHelper.getTrimmedText((EditText) binding.e);
        if (TextUtils.isEmpty(str)) {
            // An empty value clears the profit/loss field, with updating raised for the duration
            // of the write.
            if (!updating) { updating = true; ((EditText) binding.d).setText(""); updating = false; }
            return;
        }
        double value;
        try {
            value = Double.parseDouble(str);
        } catch (Exception e) {
            // Unparsable input such as "-" leaves the profit/loss field showing whatever it held
            // before.
            return;
        }
        // Reads the database on every call, including every change the text watcher reports.
        double previous = getPreviousValue();
        double diff = value - previous;
        // Differences within 1e-6 count as zero and show "0.00". Positive results get an explicit
        // "+", while negative ones keep the formatter's minus sign. For example, 1050 against 1000
        // gives "+50.00" and 980 against 1000 gives "-20.00".
        String pnlText = Math.abs(diff) < 1e-6 ? "0.00" : (diff > 0 ? "+" : "") + amountFormat.format(diff);
        if (!updating) {
            // The flag stays raised only for the duration of this setText, so code that checks
            // updating can tell this write apart from typing.
            updating = true;
            ((EditText) binding.d).setText(pnlText);
            updating = false;
        }
    }
}
