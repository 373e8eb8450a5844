/*
 * Centred popup for typing one key/value pair, built entirely in its constructor. A null
 * prefilledKv means a new pair, so the delete option and its divider are hidden. Otherwise index 0
 * fills the key and index 1 the value, each with the cursor at the end.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import app.disposal.HabitUtils;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class TravelTicketKvInputPop extends BasePopupWindow {
    public static final int DEFAULT = 0;

    public static final int NONE;

    public final EditText keyInput;
    public final EditText valueInput;
    public final TextView deleteView;
    public boolean modified = false;

    static {
        NONE = 0;
    }

    public TravelTicketKvInputPop(Context context, String title, String[] prefilledKv) {
        super(context);
        setContentView(R.layout.pop_travel_ticket_kv_input);
        setPopupGravity(Gravity.CENTER);
        setKeyboardGravity(Gravity.CENTER);

        // Cancel clicks, throttled to one per 300 ms, go to PopActionListener4 with code 29.
        HabitUtils.clicks(findViewById(R.id.tv_cancel))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new PopActionListener4(this, 29));

        ((TextView) findViewById(R.id.tv_title)).setText(title);
        keyInput = (EditText) findViewById(R.id.et_key);
        valueInput = (EditText) findViewById(R.id.et_value);
        deleteView = (TextView) findViewById(R.id.tv_delete);
        View divider = findViewById(R.id.v_divider_delete);

        if (prefilledKv == null) {
            deleteView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            // prefilledKv needs at least two non-null entries here.
            keyInput.setText(prefilledKv[0]);
            keyInput.setSelection(prefilledKv[0].length());
            valueInput.setText(prefilledKv[1]);
            valueInput.setSelection(prefilledKv[1].length());
        }
        setOutSideDismiss(true);
        // Opens the keyboard on the key field when shown; outside taps and Back both dismiss.
        setAutoShowKeyboard(keyInput, true);
        setBackPressEnable(true);
    }
}
