/*
 * Handles the click streams of the goods value editor, one consumer per control, with the action
 * code from construction picking the branch and each item cast to kotlin.Unit. Two branches open
 * date pickers seeded from the purchase date text (labelOne) or the end date text (subtitleView).
 * One branch checks the form and writes a goods_value row, and one deletes the rows for the
 * current goods. The rest close the screen, open the goods picker or clear the end date. Both
 * database branches open and close their own AppDatabaseHelper, then post GoodsValueEventBean and
 * FlagState on the default EventBus and finish.
 */
package com.quasavik.mylibrary.activity;
import org.greenrobot.eventbus.EventBus;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.bean.message.GoodsValueEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import model.FlagState;
import app.dispatch.UiHelper;

import java.util.Calendar;

public final class GoodsValueAddConsumer implements io.reactivex.rxjava3.functions.Consumer {

    /**
     * 0 closes and 1 opens the goods picker. 2 and 3 edit the purchase and end dates, 4 saves, 5
     * deletes, and any other value clears the end date.
     */
    public final int action;
    public final GoodsValueAddActivity activity;

    public GoodsValueAddConsumer(GoodsValueAddActivity delegate, int i) {
        this.action = i;
        this.activity = delegate;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.action;
        GoodsValueAddActivity goodsValueAddActivity = this.activity;
        switch (i) {
            case 0:
                kotlin.Unit event = (kotlin.Unit) obj;
                int i2 = GoodsValueAddActivity.DEFAULT_TYPE;
                goodsValueAddActivity.finish();
                return;
            case 1:
                kotlin.Unit event2 = (kotlin.Unit) obj;
                if (goodsValueAddActivity.isEdit) {
                    AppDataUtils.showLongToast(goodsValueAddActivity.getApplicationContext(), "\u7f16\u8f91\u65f6\u65e0\u6cd5\u9009\u62e9\u7269\u54c1");
                    return;
                } else {
                    goodsValueAddActivity.showGoodsPicker();
                    return;
                }
            case 2:
                kotlin.Unit event3 = (kotlin.Unit) obj;
                int i3 = GoodsValueAddActivity.DEFAULT_TYPE;
                Calendar instance = Calendar.getInstance();
                String charSequence = goodsValueAddActivity.binding.labelOne.getText().toString();
                int year;
                int month;
                int day;
                try {
                    // Any failure while parsing the year-month-day text is caught, such as a
                    // missing part (index out of bounds) or a non-numeric one, and the picker then
                    // opens on today. The month is made zero-based for Calendar.
                    String[] split = charSequence.split("-");
                    year = Integer.parseInt(split[0]);
                    month = Integer.parseInt(split[1]) - 1;
                    day = Integer.parseInt(split[2]);
                } catch (Exception e2) {
                    year = instance.get(Calendar.YEAR);
                    month = instance.get(Calendar.MONTH);
                    day = instance.get(Calendar.DAY_OF_MONTH);
                }
                // The chosen date goes to a GoodsDateSetListener with code 1 here, and with code 0
                // for the end date below.
                new DatePickerDialog(goodsValueAddActivity, new GoodsDateSetListener(goodsValueAddActivity, 1), year, month, day).show();
                return;
            case 3:
                kotlin.Unit event4 = (kotlin.Unit) obj;
                int i5 = GoodsValueAddActivity.DEFAULT_TYPE;
                Calendar instance2 = Calendar.getInstance();
                String charSequence2 = ((TextView) goodsValueAddActivity.binding.subtitleView).getText().toString();
                int endYear;
                int endMonth;
                int endDay;
                try {
                    String[] split2 = charSequence2.split("-");
                    endYear = Integer.parseInt(split2[0]);
                    endMonth = Integer.parseInt(split2[1]) - 1;
                    endDay = Integer.parseInt(split2[2]);
                } catch (Exception e3) {
                    endYear = instance2.get(Calendar.YEAR);
                    endMonth = instance2.get(Calendar.MONTH);
                    endDay = instance2.get(Calendar.DAY_OF_MONTH);
                }
                new DatePickerDialog(goodsValueAddActivity, new GoodsDateSetListener(goodsValueAddActivity, 0), endYear, endMonth, endDay).show();
                return;
            case 4:
                kotlin.Unit event5 = (kotlin.Unit) obj;
                // Checks run in this order: goods, purchase date, price present, price parseable,
                // price above zero. The first failure shows a toast and returns with nothing
                // written.
                if (TextUtils.isEmpty(goodsValueAddActivity.goodsId)) {
                    AppDataUtils.showLongToast(goodsValueAddActivity.getApplicationContext(), "请选择物品");
                    return;
                } else if (UiHelper.isTextEmpty(goodsValueAddActivity.binding.labelOne)) {
                    AppDataUtils.showLongToast(goodsValueAddActivity.getApplicationContext(), "请选择购入时间");
                    return;
                } else {
                    String charSequence3 = ((EditText) goodsValueAddActivity.binding.inputOne).getText().toString();
                    if (TextUtils.isEmpty(charSequence3)) {
                        AppDataUtils.showLongToast(goodsValueAddActivity.getApplicationContext(), "请填写价格");
                        return;
                    } else {
                        double parseDouble;
                        try {
                            parseDouble = Double.parseDouble(charSequence3);
                        } catch (Exception e4) {
                            AppDataUtils.showLongToast(goodsValueAddActivity.getApplicationContext(), "请填写正确的价格");
                            return;
                        }
                        // Zero is rejected along with negatives, so "0" and "-5" both stop here,
                        // while "12.5" passes.
                        if (parseDouble <= 0.0d) {
                            AppDataUtils.showLongToast(goodsValueAddActivity.getApplicationContext(), "价格必须大于0");
                            return;
                        }
                        // A fresh helper is opened for this one write and closed right after it.
                        AppDatabaseHelper appDatabaseHelper2 = new AppDatabaseHelper(goodsValueAddActivity.getApplicationContext());
                        SQLiteDatabase writableDatabase = appDatabaseHelper2.getWritableDatabase();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("create_time", goodsValueAddActivity.binding.labelOne.getText().toString());
                        // The end date is stored as its label text, which the default branch can
                        // blank, so end_time may be written as an empty string.
                        contentValues.put("end_time", ((TextView) goodsValueAddActivity.binding.subtitleView).getText().toString());
                        contentValues.put("price", Double.valueOf(parseDouble));
                        contentValues.put("remark", ((EditText) goodsValueAddActivity.binding.inputTwo).getText().toString());
                        if (goodsValueAddActivity.isEdit) {
                            // Editing rewrites every goods_value row with this goods_id and leaves
                            // goods_id itself unchanged; only an insert sets it.
                            writableDatabase.update("goods_value", contentValues, "goods_id = ?", new String[]{goodsValueAddActivity.goodsId});
                        } else {
                            contentValues.put("goods_id", goodsValueAddActivity.goodsId);
                            writableDatabase.insert("goods_value", null, contentValues);
                        }
                        appDatabaseHelper2.close();
                        // The events are posted after the write and the helper close, so
                        // subscribers that reload read the new row; finish then closes the editor.
                        EventBus.getDefault().post(new GoodsValueEventBean());
                        EventBus.getDefault().post(new FlagState());
                        goodsValueAddActivity.finish();
                        return;
                    }
                }
            case 5:
                kotlin.Unit event6 = (kotlin.Unit) obj;
                int i7 = GoodsValueAddActivity.DEFAULT_TYPE;
                AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(goodsValueAddActivity.getApplicationContext());
                // Removes every goods_value row for this goodsId, with no confirmation in this
                // branch, then notifies and finishes the same way a save does.
                appDatabaseHelper.getWritableDatabase().delete("goods_value", "goods_id = ?", new String[]{goodsValueAddActivity.goodsId});
                appDatabaseHelper.close();
                EventBus.getDefault().post(new GoodsValueEventBean());
                EventBus.getDefault().post(new FlagState());
                goodsValueAddActivity.finish();
                return;
            default:
                kotlin.Unit event7 = (kotlin.Unit) obj;
                ((TextView) goodsValueAddActivity.binding.subtitleView).setText("");
                return;
        }
    }
}
