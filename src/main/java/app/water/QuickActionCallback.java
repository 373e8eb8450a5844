/*
 * Serves WaterFragment's timeline in two roles. As OnEntryActionListener it reacts to copy and
 * time taps on an entry, and as QueryListener it receives the result of saving a copied record.
 * After a successful save it either keeps the quick pop open and reloads goods subtypes, when
 * continuous add is checked, or dismisses the pop. It then posts a RefreshCommand so the fragment
 * reloads its records. Time edits are handed to TimePickerListener.
 */
package app.water;

import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.QueryListener;
import com.quasavik.mylibrary.widget.OnEntryActionListener;
import com.quasavik.mylibrary.widget.WaterEntry;
import com.quasavik.mylibrary.activity.CommonHelper;
import app.localdata.LocalDataUtils;

import android.app.TimePickerDialog;
import java.text.SimpleDateFormat;
import java.util.Date;

import model.RefreshCommand;
import app.dispatch.UiHelper;
import org.greenrobot.eventbus.EventBus;

public final class QuickActionCallback implements QueryListener, OnEntryActionListener {
    public final WaterFragment fragment;

    public QuickActionCallback(WaterFragment waterFragment) {
        this.fragment = waterFragment;
    }

    @Override // com.quasavik.mylibrary.data.QueryListener
    public final void onError(String message) {
        WaterFragment waterFragment = this.fragment;
        // Skipped after detach, when requireContext would throw.
        if (waterFragment.isAdded()) {
            AppDataUtils.showLongToast(waterFragment.requireContext(), message);
        }
    }

    @Override // com.quasavik.mylibrary.data.QueryListener
    public final void onSuccess(Object obj) {
        WaterBean waterBean = (WaterBean) obj;
        int code = WaterFragment.DEFAULT_CODE;
        WaterFragment waterFragment = this.fragment;
        // With continuous add checked the pop stays open for the next drink, and the subtypes are
        // queried again.
        if (waterFragment.isQuickAddChecked()) {
            waterFragment.loadCloudWater();
        } else {
            waterFragment.dismissQuickPop();
        }
        EventBus.getDefault().post(new RefreshCommand());
        UiHelper.postFlagState(EventBus.getDefault());
    }

    /** The copy icon drinks the row's drink again, on the fragment's date at the current clock time. */
    @Override
    public final void onCopy(WaterEntry entry) {
        WaterBean record = (WaterBean) entry.record;
        // For example, a fragment date D and a clock reading of 14:05:09 give "D 14:05:09".
        String datetime = this.fragment.date + " " + new SimpleDateFormat("HH:mm:ss").format(new Date());
        // The copy gets a new id from CommonHelper.randomUuidReplace and takes its name, value and
        // type from the original; passing this as the callback routes the save result to onSuccess
        // above.
        WaterBean copy = new WaterBean(CommonHelper.randomUuidReplace("-", ""), record.getName(), record.getValue(), datetime, record.getType());
        LocalDataUtils.saveWaterRecord(this.fragment.requireContext(), copy, this);
    }

    /** The time opens a 24-hour picker; TimePickerListener keeps the record's date and seconds. */
    @Override
    public final void onTimeEditRequested(WaterEntry entry) {
        WaterBean record = (WaterBean) entry.record;
        // createTime is read by fixed positions in a "yyyy-MM-dd HH:mm:ss" layout: 0–10 date,
        // 11–13 hour, 14–16 minute, 17–19 seconds. A time of 08:30:15 opens the picker at 8:30 and
        // keeps "15" as the seconds.
        String time = record.getCreateTime();
        new TimePickerDialog(this.fragment.requireActivity(), new TimePickerListener(this.fragment, time.substring(0, 10), time.substring(17, 19), record),
                Integer.parseInt(time.substring(11, 13)), Integer.parseInt(time.substring(14, 16)), true).show();
    }

    /** WaterFragment's timeline has no rename: the name tap does nothing here. */
    @Override
    public final void onNameEditRequested(WaterEntry entry) {
    }

    /** WaterFragment's timeline has no long-press action. */
    @Override
    public final void onEntryLongPressed(WaterEntry entry) {
    }
}
