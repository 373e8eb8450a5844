package listener;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.quasavik.mylibrary.activity.GoodsEarlyWarningAddActivity;
import com.quasavik.mylibrary.bean.WarningDate;

import java.util.Locale;

/**
 * The date picked on GoodsEarlyWarningAddActivity (kind 2), as yyyyMMdd: the edited entry's date,
 * or a new reminder row (nothing expected left: count 0) added to the list.
 */
public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final GoodsEarlyWarningAddActivity activity;
    public final int kind;

    public DatePickerListener(GoodsEarlyWarningAddActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        String date = String.format(Locale.US, "%04d%02d%02d", year, month + 1, dayOfMonth);
        if (activity.bean != null) {
            activity.binding.tvBeanDate.setText(date);
            return;
        }
        activity.items.add(new WarningDate(date, 0));
        activity.adapter.setList(activity.items);
    }
}
