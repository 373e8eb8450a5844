/*
 * Builds a centered popup holding a text input and an on/off switch, both exposed as public final
 * fields so the owning CategoryEditActivity can read them after the user acts. The cancel click
 * goes to PopActionListener2 with code 21. The popup closes on an outside touch or back press, and
 * it raises the keyboard on the input when shown.
 */
package com.quasavik.mylibrary.pop;

import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CategoryEditActivity;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;
import app.disposal.HabitUtils;

public class GetTextWithSwitchPop extends BasePopupWindow {
    public static final int DEFAULT = 0;
    public final SwitchButton archiveSwitch;
    public final EditText contentInput;

    public GetTextWithSwitchPop(CategoryEditActivity context) {
        super(context);
        setContentView(R.layout.pop_get_text_with_switch);

        setPopupGravity(Gravity.CENTER);
        setKeyboardGravity(Gravity.CENTER);

        // throttleFirst keeps only the first click in each 300 ms window, so a quick double tap
        // reaches the handler once.
        HabitUtils.clicks(findViewById(R.id.tv_cancel)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new PopActionListener2(this, 21));

        ((TextView) findViewById(R.id.tv_title)).setText("博主标签");
        ((TextView) findViewById(R.id.tv_switch_label)).setText("归档");
        contentInput = findViewById(R.id.et_content);
        archiveSwitch = findViewById(R.id.switch_button);
        findViewById(R.id.ll_switch);

        setOutSideDismiss(true);
        setAutoShowKeyboard(contentInput, true);
        setBackPressEnable(true);
    }

}
