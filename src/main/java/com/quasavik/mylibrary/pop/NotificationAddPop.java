package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.EditText;

import com.quasavik.mylibrary.R;

import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;
import razerdp.basepopup.BasePopupWindow;

/**
 * Popup that adds or edits one reminder: its text and the minutes before it fires. The caller
 * sets the layout, calls initViews and binds the OK (and, when editing, the delete) button.
 */
public class NotificationAddPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;
    public EditText contentInput;
    public EditText minuteInput;

    public NotificationAddPop(Context context) {
        super(context);
    }

    /**
     * Looks up the two inputs and binds the close button, so it must run after the layout is set.
     */
    public final void initViews() {
        contentInput = findViewById(R.id.et_content);
        minuteInput = findViewById(R.id.et_minute);
        HabitUtils.clicks(findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PopActionListener4(this, 3));
    }
}
