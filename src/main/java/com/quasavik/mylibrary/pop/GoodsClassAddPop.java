/*
 * Shows an entry popup with two fields, one for a class and one for a subclass name. The keyboard
 * opens on the class field and back press may close the popup. Cancel clicks go to
 * PopActionListener2 with code 22. OK clicks go to PopActionListener with code 26, which also
 * receives the caller's ValuePairListener. Both buttons are throttled to the first click per 300
 * ms.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.EditText;

import com.quasavik.mylibrary.R;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;
import app.disposal.HabitUtils;

public class GoodsClassAddPop extends BasePopupWindow {
    public static final int DEFAULT = 0;

    public final EditText classInput;
    public final EditText subclassInput;

    public GoodsClassAddPop(Context context, ValuePairListener listener) {
        super(context);
        setContentView(R.layout.pop_bill_class_add);

        classInput = findViewById(R.id.et_class);
        subclassInput = findViewById(R.id.et_subclass);

        setAutoShowKeyboard(classInput, true);
        setBackPressEnable(true);

        HabitUtils.clicks(findViewById(R.id.tv_cancel)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new PopActionListener2(this, 22));

        HabitUtils.clicks(findViewById(R.id.tv_ok)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new PopActionListener(this, listener, 26));
    }



}
