/*
 * Receives the hour and minute picked for a water record and rebuilds its full timestamp from the
 * stored date and seconds. When the result differs from the record's current time, it asks the
 * device loader to update that record and reports back through a TaggedCallback.
 */
package app.water;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import com.quasavik.mylibrary.bean.WaterBean;

import java.util.Locale;

import app.holder.TaggedCallback;
import app.localdata.LocalDataUtils;
import app.net.AppUtils;

public final class TimePickerListener implements TimePickerDialog.OnTimeSetListener {
    public final String seconds;
    public final WaterBean waterBean;
    public final String date;
    public final WaterFragment fragment;

    public TimePickerListener(WaterFragment waterFragment, String str, String str2, WaterBean waterBean) {
        this.fragment = waterFragment;
        this.date = str;
        this.seconds = str2;
        this.waterBean = waterBean;
    }

    @Override // android.app.TimePickerDialog.OnTimeSetListener
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        int code = WaterFragment.DEFAULT_CODE;
        WaterFragment waterFragment = this.fragment;
        waterFragment.getClass();
        // For example, date D, a picked 7:05 and seconds "42" give "D 07:05:42"; %02d pads single
        // digits with a zero.
        String str = this.date + " " + String.format(Locale.getDefault(), "%02d:%02d:%s", Integer.valueOf(hourOfDay), Integer.valueOf(minute), this.seconds);
        WaterBean waterBean = this.waterBean;
        // Picking the same time again writes nothing.
        if (str.equals(waterBean.getCreateTime())) {
            return;
        }
        Context context = waterFragment.requireContext();
        String id = waterBean.getId();
        // TaggedCallback code 11 receives the fragment, the record and the new time string.
        TaggedCallback taggedCallback = new TaggedCallback(waterFragment, waterBean, str, 11);
        AppUtils.createDeviceLoader(context).updateRecordTime(id, str, LocalDataUtils.wrapWaterCallback(taggedCallback));
    }
}
