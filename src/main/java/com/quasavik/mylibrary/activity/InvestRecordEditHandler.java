/*
 * Runs one of the buttons of BillInvestRecordEditActivity, chosen by action. Action 0 closes the
 * screen, 1 validates and saves an investment record, 2 opens a date picker, 3 opens the item
 * chooser, and any other value deletes the record being edited. Save and delete each open their
 * own AppDatabaseHelper and work inside one transaction. That transaction also touches the item's
 * updated_at and recomputes its wallet amount through BillInvestDao. On success a ValueEntry is
 * posted on the EventBus and the activity finishes; on failure a long toast is shown and the
 * screen stays open.
 */
package com.quasavik.mylibrary.activity;
import org.greenrobot.eventbus.EventBus;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quasavik.mylibrary.bean.BillInvestItemBean;
import com.quasavik.mylibrary.bean.BillInvestRecordBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.BillInvestDao;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import model.ValueEntry;
import function.ObjectConsumer;
import app.dispatch.UiHelper;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Holds only the action code and the activity, so each button gets its own instance with a fixed
 * action.
 */
public final class InvestRecordEditHandler implements ObjectConsumer {
    public final int action;
    public final BillInvestRecordEditActivity activity;

    public InvestRecordEditHandler(BillInvestRecordEditActivity billInvestRecordEditActivity, int i) {
        this.action = i;
        this.activity = billInvestRecordEditActivity;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.action) {
            case 0:
                int i = BillInvestRecordEditActivity.defaultCode;
                this.activity.finish();
                return;
            case 1:
                final BillInvestRecordEditActivity billInvestRecordEditActivity = this.activity;
                // Checks run in this order: item, date, amount text, number format. The first
                // failure shows its toast and stops the save.
                if (billInvestRecordEditActivity.selectedItem == null) {
                    AppDataUtils.showLongToast(billInvestRecordEditActivity.getApplicationContext(), "请先选择项目");
                    return;
                }
                if (TextUtils.isEmpty(billInvestRecordEditActivity.date)) {
                    AppDataUtils.showLongToast(billInvestRecordEditActivity.getApplicationContext(), "请选择日期");
                    return;
                }
                String amountText = UiHelper.getTrimmedText((EditText) billInvestRecordEditActivity.binding.e);
                if (TextUtils.isEmpty(amountText)) {
                    AppDataUtils.showLongToast(billInvestRecordEditActivity.getApplicationContext(), "请输入金额");
                    return;
                }
                final double parseDouble;
                try {
                    // Any text that Double.parseDouble rejects ends the save here. Unlike the
                    // wallet transfer, zero and negative amounts are accepted.
                    parseDouble = Double.parseDouble(amountText);
                } catch (Exception unused) {
                    AppDataUtils.showLongToast(billInvestRecordEditActivity.getApplicationContext(), "金额格式错误");
                    return;
                }
                final Context applicationContext = billInvestRecordEditActivity.getApplicationContext();
                final long id = billInvestRecordEditActivity.selectedItem.getId();
                final String recordDate = billInvestRecordEditActivity.date;
                final String note = UiHelper.getTrimmedText((EditText) billInvestRecordEditActivity.binding.c);
                // A recordId of 0 or below means a new record, which is signalled by a null
                // editingRecordId.
                final Long editingRecordId = billInvestRecordEditActivity.recordId > 0 ? Long.valueOf(billInvestRecordEditActivity.recordId) : null;
                DateTimeFormatter dateFormatter = BillInvestDao.DATE_FORMATTER;
                // Stays -1 unless the transaction reaches setTransactionSuccessful. Any failure,
                // or a save skipped by the check below, therefore ends in the failure toast.
                long savedId = -1;
                if (id > 0 && !TextUtils.isEmpty(recordDate)) {
                    SQLiteOpenHelper appDatabaseHelper = new AppDatabaseHelper(applicationContext);
                    SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
                    writableDatabase.beginTransaction();
                    try {
                        String now = AppUtils.now();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("item_id", (Long) id);
                        contentValues.put("record_date", recordDate);
                        // The stored value is the amount passed through BillInvestDao.round2.
                        contentValues.put("value", (Double) BillInvestDao.round2(parseDouble));
                        contentValues.put("note", note);
                        contentValues.put("updated_at", now);
                        long recordRowId;
                        // For a new record, if the item already has a record on this date, that
                        // row is updated in place instead of adding a second one. Each item
                        // therefore keeps at most one record per date.
                        if (editingRecordId == null || editingRecordId.longValue() <= 0) {
                            BillInvestRecordBean sameDateRecord = BillInvestDao.findRecordOnDate(id, writableDatabase, recordDate);
                            if (sameDateRecord != null) {
                                writableDatabase.update("bill_invest_records", contentValues, "id = ?", new String[]{String.valueOf(sameDateRecord.getId())});
                                recordRowId = sameDateRecord.getId();
                            } else {
                                // created_at is set only when a row is inserted; updates keep the
                                // existing value.
                                contentValues.put("created_at", now);
                                recordRowId = writableDatabase.insertOrThrow("bill_invest_records", null, contentValues);
                            }
                        } else {
                            BillInvestRecordBean sameDateRecord = BillInvestDao.findRecordOnDate(id, writableDatabase, recordDate);
                            // When editing, the edited row is updated if the date is free or
                            // already belongs to that row.
                            if (sameDateRecord == null || sameDateRecord.getId() == editingRecordId.longValue()) {
                                writableDatabase.update("bill_invest_records", contentValues, "id = ?", new String[]{String.valueOf(editingRecordId)});
                                recordRowId = editingRecordId.longValue();
                            } else {
                                // Another record already exists on that date: overwrite it and drop the edited one
                                writableDatabase.update("bill_invest_records", contentValues, "id = ?", new String[]{String.valueOf(sameDateRecord.getId())});
                                // The edited row is removed after its values have been written
                                // onto the same-date row, so the item still has one record for
                                // that date.
                                writableDatabase.delete("bill_invest_records", "id = ?", new String[]{String.valueOf(editingRecordId)});
                                recordRowId = sameDateRecord.getId();
                            }
                        }
                        // Touches the parent item's updated_at, so its change time follows its
                        // records.
                        ContentValues contentValues2 = new ContentValues();
                        contentValues2.put("updated_at", now);
                        writableDatabase.update("bill_invest_items", contentValues2, "id = ?", new String[]{String.valueOf(id)});
                        // The wallet is recomputed after the record write and inside the same
                        // transaction. A failure here therefore rolls back the record change too.
                        BillInvestDao.updateWalletAmount(writableDatabase, BillInvestDao.findWalletName(writableDatabase, id));
                        writableDatabase.setTransactionSuccessful();
                        savedId = recordRowId;
                    } catch (Exception e) {
                        // Errors are only printed. savedId keeps -1, and the toast below reports
                        // the failure.
                        e.printStackTrace();
                    } finally {
                        // endTransaction commits only if setTransactionSuccessful ran, and rolls
                        // back otherwise. The helper is closed in either case.
                        writableDatabase.endTransaction();
                        appDatabaseHelper.close();
                    }
                }
                if (savedId <= 0) {
                    AppDataUtils.showLongToast(billInvestRecordEditActivity.getApplicationContext(), "保存失败");
                    return;
                } else {
                    // Posted only after the commit, with empty text and 0.0, before the screen
                    // closes.
                    EventBus.getDefault().post(new ValueEntry("", 0.0d, false));
                    billInvestRecordEditActivity.finish();
                    return;
                }
            case 2:
                int code = BillInvestRecordEditActivity.defaultCode;
                BillInvestRecordEditActivity billInvestRecordEditActivity2 = this.activity;
                billInvestRecordEditActivity2.getClass();
                final Calendar calendar = Calendar.getInstance();
                // The date text in binding.h seeds the picker. Characters 0–3 are the year, 5–6
                // the month and 8–9 the day. The month is reduced by 1 because Calendar months
                // start at 0, so month text 03 becomes 2.
                String charSequence = ((TextView) billInvestRecordEditActivity2.binding.h).getText().toString();
                try {
                    if (!TextUtils.isEmpty(charSequence) && charSequence.length() >= 10) {
                        calendar.set(Integer.parseInt(charSequence.substring(0, 4)), Integer.parseInt(charSequence.substring(5, 7)) - 1, Integer.parseInt(charSequence.substring(8, 10)));
                    }
                } catch (Exception ignored) {
                }
                // The chosen date is handled by a DateSetHandler with code 2.
                new DatePickerDialog(billInvestRecordEditActivity2, new DateSetHandler(billInvestRecordEditActivity2, 2), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                return;
            case 3:
                final BillInvestRecordEditActivity billInvestRecordEditActivity3 = this.activity;
                final ArrayList arrayList = billInvestRecordEditActivity3.items;
                if (arrayList.isEmpty()) {
                    AppDataUtils.showLongToast(billInvestRecordEditActivity3.getApplicationContext(), "请先新增项目");
                    return;
                }
                String[] names = new String[arrayList.size()];
                // Starts at 0, so the first item is pre-checked when no item is selected or the
                // selected one is not in the list. Items are matched by id, not by name.
                int checkedIndex = 0;
                for (int index = 0; index < arrayList.size(); index++) {
                    names[index] = ((BillInvestItemBean) arrayList.get(index)).getName();
                    if (billInvestRecordEditActivity3.selectedItem != null && ((BillInvestItemBean) arrayList.get(index)).getId() == billInvestRecordEditActivity3.selectedItem.getId()) {
                        checkedIndex = index;
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(billInvestRecordEditActivity3).setTitle("选择项目");
                // Taps on a name go to a DialogClickHandler with code 0.
                DialogClickHandler dialogClickHandler = new DialogClickHandler(billInvestRecordEditActivity3, 0);
                builder.setSingleChoiceItems(names, checkedIndex, dialogClickHandler);
                builder.show();
                return;
            default:
                BillInvestRecordEditActivity billInvestRecordEditActivity4 = this.activity;
                // With no saved record (recordId 0 or below) there is nothing to delete, and no
                // toast is shown.
                if (billInvestRecordEditActivity4.recordId > 0) {
                    Context applicationContext2 = billInvestRecordEditActivity4.getApplicationContext();
                    long recordId = billInvestRecordEditActivity4.recordId;
                    DateTimeFormatter dateFormatter2 = BillInvestDao.DATE_FORMATTER;
                    if (recordId > 0) {
                        boolean deleted = false;
                        SQLiteOpenHelper appDatabaseHelper2 = new AppDatabaseHelper(applicationContext2);
                        SQLiteDatabase writableDatabase2 = appDatabaseHelper2.getWritableDatabase();
                        writableDatabase2.beginTransaction();
                        try {
                            BillInvestRecordBean findRecordById = BillInvestDao.findRecordById(writableDatabase2, recordId);
                            // A missing record, or a delete that removes no row, leaves deleted
                            // false and skips the commit.
                            if (findRecordById != null) {
                                long itemId = findRecordById.getItemId();
                                // The wallet name is read before the delete. The wallet total is
                                // recomputed after the delete, in the same transaction.
                                String findWalletName = BillInvestDao.findWalletName(writableDatabase2, itemId);
                                if (writableDatabase2.delete("bill_invest_records", "id = ?", new String[]{String.valueOf(recordId)}) > 0) {
                                    ContentValues contentValues3 = new ContentValues();
                                    contentValues3.put("updated_at", AppUtils.now());
                                    writableDatabase2.update("bill_invest_items", contentValues3, "id = ?", new String[]{String.valueOf(itemId)});
                                    BillInvestDao.updateWalletAmount(writableDatabase2, findWalletName);
                                    writableDatabase2.setTransactionSuccessful();
                                    deleted = true;
                                }
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            deleted = false;
                        } finally {
                            writableDatabase2.endTransaction();
                            appDatabaseHelper2.close();
                        }
                        if (deleted) {
                            EventBus.getDefault().post(new ValueEntry("", 0.0d, false));
                            billInvestRecordEditActivity4.finish();
                            return;
                        }
                    }
                    // Reached when the record was missing, no row was deleted, or an exception
                    // rolled the transaction back.
                    AppDataUtils.showLongToast(billInvestRecordEditActivity4.getApplicationContext(), "删除失败");
                    return;
                }
                return;
        }
    }
}
