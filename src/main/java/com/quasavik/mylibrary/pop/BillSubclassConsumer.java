/*
 * Click handler for the bill subclass pop: mode 0 closes it, any other mode saves the typed
 * subclass. Saving needs a class and a subclass name, stores a new row in the bill_class table
 * only when the lookup finds none, tells the optional listener about the pick and closes the pop.
 */
package com.quasavik.mylibrary.pop;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import function.ObjectConsumer;

public final class BillSubclassConsumer implements ObjectConsumer {
    public final int mode;
    public final BillSubclassPop owner;

    public BillSubclassConsumer(BillSubclassPop billSubclassPop, int mode) {
        this.mode = mode;
        this.owner = billSubclassPop;
    }

    @Override
    public final void accept(Object obj) {
        int mode = this.mode;
        BillSubclassPop billSubclassPop = this.owner;
        switch (mode) {
            case 0:
                billSubclassPop.dismiss(true);
                return;
            default:
                // With either text empty the pop stays open and nothing is stored or reported.
                if (TextUtils.isEmpty(billSubclassPop.billClass) || TextUtils.isEmpty(billSubclassPop.subclassName)) {
                    return;
                }
                // The emptiness check runs on the raw name, while the stored and reported name is
                // trimmed, e.g. "  Taxi " becomes "Taxi".
                String subType = billSubclassPop.subclassName.trim();
                String billClass = billSubclassPop.billClass;
                String billType = billSubclassPop.billType;
                BillClassBean billClassBean = new BillClassBean(billClass, subType, billType);
                // Only store the subclass when it is not in the table yet
                if (!kotlin.reflect.w_2.hasBillClass(billSubclassPop.getContext(), billClass, subType, billType)) {
                    AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(billSubclassPop.getContext());
                    SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
                    ContentValues newContentValues = CommonHelper.newContentValues("class", billClass, "subclass", subType);
                    newContentValues.put("type", billType);
                    writableDatabase.insert("bill_class", null, newContentValues);
                    // The helper is closed right after the single insert; the listener still gets
                    // the bean whether the row was new or already there.
                    appDatabaseHelper.close();
                }
                ClassPickListener classPickListener = billSubclassPop.classPickListener;
                if (classPickListener != null) {
                    classPickListener.onClassPicked(billClassBean);
                }
                billSubclassPop.dismiss(true);
                return;
        }
    }
}
