/*
 * Drives the water-intake entry screen of DrinkAddActivity, with one class serving many controls
 * chosen by mode. accept handles taps: exit, unit steps, the three type choices, a delete prompt,
 * name lookup, the time picker and save. execute runs confirmed dialog actions: mode 11 syncs the
 * edited record and any other mode saves. Modes chain into each other; the delete prompt installs
 * a mode 11 instance as its OK callback. All state read or changed lives in the activity,
 * including unit, type, value, time, date and editBean.
 */
package com.quasavik.mylibrary.activity;

import android.app.TimePickerDialog;
import android.text.TextUtils;

import app.localdata.LocalDataUtils;
import app.net.AppUtils;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.Resettable;

import function.ObjectConsumer;
import kotlin.Unit;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DrinkAddListener implements ObjectConsumer, Resettable {
    public final int mode; public final DrinkAddActivity activity;
    public DrinkAddListener(DrinkAddActivity a, int mode) { this.mode=mode; this.activity=a; }
    @Override public void accept(Object data) {
        switch (mode) {
            case 0: { Unit it=(Unit) data;
                int DEFAULT_VALUE = DrinkAddActivity.DEFAULT_VALUE;activity.confirmExit(); break; }
            case 1: { Unit it=(Unit) data;
                // There is no upper bound here; the decrement branch at the end stops at zero.
                activity.unit++;activity.updateUnitText(); break; }
            case 2: { Unit it=(Unit) data;
                // The prompt only appears when an existing record is being edited; new entries get
                // no prompt.
                if (activity.editBean != null) {
                    OkOrCancelPop pop = new OkOrCancelPop(activity, "\u786e\u5b9a\u5220\u9664\u8fd9\u6761\u8bb0\u5f55\u5417\uff1f", "\u5220\u9664", "\u53d6\u6d88");
                    // Mode 11 makes the OK action run execute's sync branch on editBean.
                    pop.setOkCallback(new DrinkAddListener(activity, 11));
                    pop.showPopupWindow();
                } break; }
            case 3: { Unit it=(Unit) data;
                int DEFAULT_VALUE_3 = DrinkAddActivity.DEFAULT_VALUE;activity.hideKeyboard(); break; }
            case 4: { Unit it=(Unit) data;
                String searchName = CommonHelper.getTrimmedText(activity.binding.etName);
                // An empty trimmed name only moves focus to the field. Otherwise the lookup uses
                // the name as its key and reports to a CallbackDispatcher4 with selector 8.
                if (TextUtils.isEmpty(searchName)) { activity.binding.etName.requestFocus(); }
                else { AppUtils.createWaterOperations(activity.getApplicationContext())
                    .fetchWaterById(LocalDataUtils.wrapWaterCallback(new CallbackDispatcher4(activity, 8)), searchName); } break; }
            case 5: { Unit it=(Unit) data;
                activity.type = 0; activity.applyTypeColors(); break; }
            case 6: { Unit it=(Unit) data;
                activity.type = 1; activity.applyTypeColors(); break; }
            case 7: { Unit it=(Unit) data;
                activity.type = 2; activity.applyTypeColors(); break; }
            case 8: { Unit it=(Unit) data;
                int DEFAULT_VALUE_8 = DrinkAddActivity.DEFAULT_VALUE;activity.hideKeyboard();
                Calendar cal = Calendar.getInstance(); int h, m;
                // activity.time is read as hour:minute, so 7:30 opens the picker at 7 and 30. A
                // missing part or a non-number throws, and the picker then opens at the current
                // time.
                try { String[] parts=activity.time.split(":"); h=Integer.parseInt(parts[0]); m=Integer.parseInt(parts[1]); }
                catch(Exception e) { h=cal.get(Calendar.HOUR_OF_DAY); m=cal.get(Calendar.MINUTE); }
                // Opens a 24-hour picker whose result goes to TimePickerListener in mode 1.
                new TimePickerDialog(activity, new TimePickerListener(activity, 1), h, m, true).show(); break; }
            case 9: { Unit it=(Unit) data;
                // When editing goods, save is handed to onSave and the water checks below are
                // skipped.
                if (activity.editGoods) { activity.onSave(); }
                else {
                    // The name from a chosen goods bean takes priority over the typed text.
                    String n = activity.goodsBean != null ? activity.goodsBean.getGoodsName() : CommonHelper.getTrimmedText(activity.binding.etName);
                    // Checks run in order: the name first, then the value, and any value of zero
                    // or less is rejected.
                    if (TextUtils.isEmpty(n)) { AppDataUtils.showLongToast(activity.getApplicationContext(), "\u8bf7\u8f93\u5165\u540d\u79f0"); activity.binding.etName.requestFocus(); }
                    else if (activity.value<=0) { AppDataUtils.showLongToast(activity.getApplicationContext(), "\u8bf7\u8f93\u5165\u6c34\u91cf"); }
                    else {
                        if (activity.editBean == null) {
                            // New records get a random UUID with the hyphens removed as their id.
                            String id = CommonHelper.randomUuidReplace("-","");
                            // The creation time joins the screen's date with the current clock
                            // time, formatted HH:mm:ss in the default locale.
                            String ct = activity.date+" "+new SimpleDateFormat("HH:mm:ss",Locale.getDefault()).format(new Date());
                            WaterBean bean = new WaterBean(id,n,activity.value,ct,activity.type);
                            LocalDataUtils.saveWaterRecord(activity.getApplicationContext(), bean, new AdapterClickListener(activity, 10));
                        }
                        else {
                            // The bean is changed in place before the upload, so these fields keep
                            // their new values even if the upload fails.
                            activity.editBean.setName(n); activity.editBean.setValue(activity.value); activity.editBean.setType(activity.type);
                            String ct=null;
                            // editBean is already non-null here, so in practice the check only
                            // requires a time to be set.
                            if (activity.editBean!=null&&!TextUtils.isEmpty(activity.time)) {
                                // Takes the first ten characters of the stored time as the date
                                // part; a shorter stored value falls back to activity.date.
                                String existing = activity.editBean.getCreateTime(); String dp = existing.length()>=10?existing.substring(0,10):activity.date;
                                // ct stays null when the rebuilt string equals the stored one, and
                                // it is passed to MultiActionCallback2 in either case.
                                String nt = new StringBuilder().append(dp).append(" ").append(activity.time).toString(); if (!nt.equals(existing)) ct=nt;
                            }
                            AppUtils.createWaterOperations(activity.getApplicationContext()).uploadWater(activity.editBean, LocalDataUtils.wrapWaterCallback(new MultiActionCallback2(activity, ct, 0)));
                        }
                    }
                } break; }
            default: { Unit it=(Unit) data;
                // Stops at zero, so unit never goes negative through this path.
                if (activity.unit>0) { activity.unit--; activity.updateUnitText(); } break; }
        }
    }
    @Override public void execute() {
        switch (mode) {
            case 11: { int DEFAULT_VALUE_11 = DrinkAddActivity.DEFAULT_VALUE;
                // Runs when the delete prompt is confirmed: editBean goes to syncWater, and the
                // result reaches a MultiCallback with selector 10.
                AppUtils.createWaterOperations(activity.getApplicationContext()).syncWater(activity.editBean, LocalDataUtils.wrapWaterCallback(new MultiCallback(activity, 10))); break; }
            default: { int DEFAULT_VALUE = DrinkAddActivity.DEFAULT_VALUE;
                // Any other mode used as a Resettable saves directly.
                activity.onSave(); break; }
        }
    }
}
