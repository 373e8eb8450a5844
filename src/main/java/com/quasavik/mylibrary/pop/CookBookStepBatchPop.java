/*
 * Popup holding a text field and a replace switch. The constructor sets no layout, so the caller
 * supplies it, and onViewCreated then looks up both views.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.kyleduo.switchbutton.SwitchButton;
import com.quasavik.mylibrary.R;

import razerdp.basepopup.BasePopupWindow;

public class CookBookStepBatchPop extends BasePopupWindow {
    public static final int NONE;
    public EditText editText;
    public SwitchButton switchButton;
    /** The same two views under the names PopActionListener case 16 reads; found when the caller sets the layout. */
    public EditText etContent;
    public SwitchButton cbReplace;

    static {
        NONE = 0;
    }

    public CookBookStepBatchPop(Context context) {
        super(context);
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        // Found only once the content view exists. Before that, etContent and cbReplace are null.
        etContent = contentView.findViewById(R.id.et_content);
        cbReplace = contentView.findViewById(R.id.switch_cover);
    }
}
