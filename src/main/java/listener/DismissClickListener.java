package listener;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quasavik.mylibrary.activity.AppSceneAddActivity;

import java.util.Locale;

import razerdp.basepopup.BasePopupWindow;

/**
 * By kind: 21 a popup's close button dismisses it; 0 / 1 the time picked for an app scene's
 * start / end, written into its text as HH:mm.
 */
public final class DismissClickListener implements View.OnClickListener, TimePickerDialog.OnTimeSetListener {
    public final Object target;
    public final int kind;

    public DismissClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        ((BasePopupWindow) target).dismiss();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        AppSceneAddActivity activity = (AppSceneAddActivity) target;
        String time = String.format(Locale.getDefault(), "%02d:%02d", hourOfDay, minute);
        ((TextView) (kind == 0 ? activity.binding.i : activity.binding.h)).setText(time);
    }
}
