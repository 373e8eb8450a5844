/*
 * Carries out the click and selection actions of BillInvestItemEditActivity, with kind choosing
 * between closing the screen, saving a new investment item, opening a type picker and opening a
 * date picker. The save path reads the bound fields, checks them in a fixed order and parses the
 * amount. It then inserts an item row and its first record row and updates the wallet amount, all
 * in one SQLite transaction. After that it posts BillInvestChangedEvent and finishes with
 * RESULT_OK. The type picker receives a second instance with kind 4 as its OptionListener, and
 * that instance writes the chosen text back into the type field.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.BillInvestDao;
import com.quasavik.mylibrary.pop.CommonTypeSelectPop;
import com.quasavik.mylibrary.pop.OptionListener;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import event.BillInvestChangedEvent;
import function.ObjectConsumer;
import app.dispatch.UiHelper;

import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Calendar;

public final class BillInvestItemEditHandler implements ObjectConsumer, OptionListener {

    // Selects which of the handled actions this instance performs
    public final int kind;
    public final BillInvestItemEditActivity activity;

    public BillInvestItemEditHandler(BillInvestItemEditActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Runs when an instance is passed to CommonTypeSelectPop. It ignores kind and position and
     * copies the picked text into the type field, which the save path later reads.
     */
    @Override // com.quasavik.mylibrary.pop.OptionListener
    public final void onOptionSelected(int position, String text) {
        BillInvestItemEditActivity billInvestItemEditActivity = this.activity;
        ((TextView) billInvestItemEditActivity.binding.i).setText(text);
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        int kind = this.kind;
        BillInvestItemEditActivity billInvestItemEditActivity = this.activity;
        // Kind 0 closes, 1 saves and 2 opens the type picker; every other value opens the date
        // picker. The obj argument is only cast and is never read.
        switch (kind) {
            case 0:
                kotlin.Unit closeSignal = (kotlin.Unit) obj;
                int code = BillInvestItemEditActivity.DEFAULT_CODE;
                billInvestItemEditActivity.finish();
                return;
            case 1:
                kotlin.Unit saveSignal = (kotlin.Unit) obj;
                // A missing wallet id stops the save before any field is read, since both rows and
                // the wallet update need it.
                if (TextUtils.isEmpty(billInvestItemEditActivity.waletId)) {
                    AppDataUtils.showLongToast(billInvestItemEditActivity.getApplicationContext(), "钱包信息无效");
                    return;
                }
                String trimmedText = CommonHelper.getTrimmedText((EditText) billInvestItemEditActivity.binding.d);
                String trimmedText2 = UiHelper.getTrimmedText((TextView) billInvestItemEditActivity.binding.i);
                String trimmedText3 = UiHelper.getTrimmedText((TextView) billInvestItemEditActivity.binding.h);
                String trimmedText4 = CommonHelper.getTrimmedText((EditText) billInvestItemEditActivity.binding.c);
                String trimmedText5 = CommonHelper.getTrimmedText((EditText) billInvestItemEditActivity.binding.e);
                // Fields are checked in order: name, type, start date, amount. Only the first
                // failure is reported: the edit texts get a field error and focus, and the
                // picker-driven text views get a toast. The note field may stay empty.
                if (TextUtils.isEmpty(trimmedText)) {
                    ((EditText) billInvestItemEditActivity.binding.d).setError("请输入项目名称");
                    ((EditText) billInvestItemEditActivity.binding.d).requestFocus();
                    return;
                } else if (TextUtils.isEmpty(trimmedText2)) {
                    AppDataUtils.showLongToast(billInvestItemEditActivity.getApplicationContext(), "请选择类型");
                    return;
                } else if (TextUtils.isEmpty(trimmedText3)) {
                    AppDataUtils.showLongToast(billInvestItemEditActivity.getApplicationContext(), "请选择开始日期");
                    return;
                } else if (TextUtils.isEmpty(trimmedText4)) {
                    ((EditText) billInvestItemEditActivity.binding.c).setError("请输入金额");
                    ((EditText) billInvestItemEditActivity.binding.c).requestFocus();
                    return;
                } else {
                    double parseDouble;
                    try {
                        // Any parse failure, such as "12a" or a lone ".", shows a toast and
                        // returns before the database is opened.
                        parseDouble = Double.parseDouble(trimmedText4);
                    } catch (Exception e) {
                        AppDataUtils.showLongToast(billInvestItemEditActivity.getApplicationContext(), "金额格式错误");
                        return;
                    }
                    Context applicationContext = billInvestItemEditActivity.getApplicationContext();
                    String walletId = billInvestItemEditActivity.waletId;
                    DateTimeFormatter dateTimeFormatter = BillInvestDao.dateFormatter;
                    // -1 means nothing was inserted. It stays -1 if the guard below is false or if
                    // the transaction throws, and the check after the block reports that as a
                    // failure.
                    long itemId = -1;
                    if (!TextUtils.isEmpty(walletId) && !TextUtils.isEmpty(trimmedText) && !TextUtils.isEmpty(trimmedText2) && !TextUtils.isEmpty(trimmedText3)) {
                        // A type of 理财 is stored as 其他, so choosing it gives the same stored type
                        // as 其他; other types are stored as shown.
                        String itemType = (TextUtils.isEmpty(trimmedText2) || "理财".equals(trimmedText2)) ? "其他" : trimmedText2;
                        AppDatabaseHelper helper = new AppDatabaseHelper(applicationContext);
                        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                        // The item insert, the record insert and the wallet update share one
                        // transaction, so a failure in any step leaves none of them applied.
                        writableDatabase.beginTransaction();
                        try {
                            String now = AppUtils.currentTime();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("wallet_id", walletId);
                            contentValues.put("name", trimmedText);
                            contentValues.put("type", itemType);
                            // The same amount, passed through BillInvestDao.round2, is stored as
                            // the item's cost and as the value of its first record, which is dated
                            // with the start date.
                            contentValues.put("cost", Double.valueOf(BillInvestDao.round2(parseDouble)));
                            contentValues.put("status", (Integer) 1);
                            contentValues.put("created_at", now);
                            contentValues.put("updated_at", now);
                            // insertOrThrow throws instead of returning -1, so a failed insert
                            // lands in the catch. The returned row id links the record through
                            // item_id.
                            itemId = writableDatabase.insertOrThrow("bill_invest_items", (String) null, contentValues);
                            ContentValues contentValues2 = new ContentValues();
                            contentValues2.put("item_id", Long.valueOf(itemId));
                            contentValues2.put("record_date", trimmedText3);
                            contentValues2.put("value", Double.valueOf(BillInvestDao.round2(parseDouble)));
                            contentValues2.put("note", trimmedText5);
                            contentValues2.put("created_at", now);
                            contentValues2.put("updated_at", now);
                            writableDatabase.insertOrThrow("bill_invest_records", (String) null, contentValues2);
                            BillInvestDao.updateWalletAmount(writableDatabase, walletId);
                            writableDatabase.setTransactionSuccessful();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The transaction is rolled back, so no item was created
                            itemId = -1;
                        } finally {
                            // endTransaction commits only if setTransactionSuccessful was reached,
                            // and the helper is closed on every path.
                            writableDatabase.endTransaction();
                            helper.close();
                        }
                    }
                    // itemId <= 0 covers both the skipped guard and a rolled-back insert.
                    if (itemId <= 0) {
                        AppDataUtils.showLongToast(billInvestItemEditActivity.getApplicationContext(), "创建失败");
                        return;
                    }
                    // The change event is posted to the default EventBus before the screen
                    // finishes, and RESULT_OK tells the calling screen that a new item was
                    // created.
                    BillInvestChangedEvent event = new BillInvestChangedEvent();
                    EventBus instance = EventBus.getDefault();
                    instance.post(event);
                    billInvestItemEditActivity.setResult(Activity.RESULT_OK);
                    billInvestItemEditActivity.finish();
                    return;
                }
            case 2:
                kotlin.Unit typeSignal = (kotlin.Unit) obj;
                // The picker opens with the current type preselected. If the text matches no entry
                // in types, including when it is empty, index 0 is selected.
                String currentType = ((TextView) billInvestItemEditActivity.binding.i).getText().toString();
                int selectedIndex = 0;
                for (int index = 0; index < billInvestItemEditActivity.types.length; index++) {
                    if (billInvestItemEditActivity.types[index].equals(currentType)) {
                        selectedIndex = index;
                        break;
                    }
                }
                CommonTypeSelectPop typeSelectPop = new CommonTypeSelectPop(billInvestItemEditActivity, Arrays.asList(billInvestItemEditActivity.types), selectedIndex, new BillInvestItemEditHandler(billInvestItemEditActivity, 4));
                typeSelectPop.showPopupWindow((TextView) billInvestItemEditActivity.binding.i);
                return;
            default:
                kotlin.Unit dateSignal = (kotlin.Unit) obj;
                int defaultCode = BillInvestItemEditActivity.DEFAULT_CODE;
                Calendar calendar = Calendar.getInstance();
                String dateText = ((TextView) billInvestItemEditActivity.binding.h).getText().toString();
                try {
                    // Start the picker on the date already shown, formatted as yyyy-MM-dd
                    if (!TextUtils.isEmpty(dateText) && dateText.length() >= 10) {
                        // For text shaped as yyyy-MM-dd, characters 0-3 give the year and 8-9 give
                        // the day. Characters 5-6 give the month minus one, because Calendar
                        // months start at 0, so 03 becomes 2. Shorter or non-numeric text keeps
                        // the current date, because the parse exception is swallowed.
                        calendar.set(Integer.parseInt(dateText.substring(0, 4)), Integer.parseInt(dateText.substring(5, 7)) - 1, Integer.parseInt(dateText.substring(8, 10)));
                    }
                } catch (Exception ignored) {
                }
                // A DateSetHandler with kind 1 receives the picked date; the dialog opens on the
                // year, month and day held in the calendar.
                new DatePickerDialog(billInvestItemEditActivity, new DateSetHandler(billInvestItemEditActivity, 1), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                return;
        }
    }
}
