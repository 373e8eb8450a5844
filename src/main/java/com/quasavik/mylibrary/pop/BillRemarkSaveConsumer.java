/*
 * Handles one button of the bill-remark save popup, chosen by the mode fixed at construction.
 * Modes 0 and 1 only close the popup. Mode 2 stores the remark together with the popup's bill
 * type, account, class, subclass and remark text as a row with save "1". Any other mode stores
 * just the remark with save "0". Each storing path opens its own database helper, inserts one row
 * into bill_remark_match and closes the helper before dismissing the popup.
 */
package com.quasavik.mylibrary.pop;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import function.ObjectConsumer;

public final class BillRemarkSaveConsumer implements ObjectConsumer {
    public final int mode;
    public final BillRemarkSavePop pop;

    public BillRemarkSaveConsumer(BillRemarkSavePop billRemarkSavePop, int i) {
        this.mode = i;
        this.pop = billRemarkSavePop;
    }

    @Override
    public final void accept(Object obj) {
        // One instance serves one button; any mode above 2, or a negative one, falls to the
        // default branch.
        switch (this.mode) {
            case 0:
                this.pop.dismiss(true);
                return;
            case 1:
                this.pop.dismiss(true);
                return;
            case 2:
                BillRemarkSavePop popVar = this.pop;
                AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(popVar.getContext());
                SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("name", popVar.oldRemark);
                // Rows from this branch carry save "1" and the full bill fields, while the default
                // branch writes save "0" and the name only.
                contentValues.put("save", "1");
                // Concatenating with an empty string turns the int bill type into text, e.g. 2
                // becomes "2".
                contentValues.put("type", popVar.billType + "");
                contentValues.put("account", popVar.accountName);
                contentValues.put("class", popVar.parentClassName);
                contentValues.put("subclass", popVar.subClassName);
                contentValues.put("remark", popVar.remarkText);
                writableDatabase.insert("bill_remark_match", null, contentValues);
                // The helper is closed right after the single insert, and insert's return value is
                // not checked, so the popup is dismissed whatever the insert returned.
                appDatabaseHelper.close();
                popVar.dismiss(true);
                return;
            default:
                BillRemarkSavePop popVar2 = this.pop;
                SQLiteOpenHelper appDatabaseHelper2 = new AppDatabaseHelper(popVar2.getContext());
                SQLiteDatabase writableDatabase2 = appDatabaseHelper2.getWritableDatabase();
                ContentValues contentValues2 = new ContentValues();
                contentValues2.put("name", popVar2.oldRemark);
                contentValues2.put("save", "0");
                writableDatabase2.insert("bill_remark_match", null, contentValues2);
                appDatabaseHelper2.close();
                popVar2.dismiss(true);
                return;
        }
    }
}
