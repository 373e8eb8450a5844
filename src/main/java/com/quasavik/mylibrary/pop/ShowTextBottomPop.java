/*
 * A bottom sheet that shows a given string in a read-only EditText whose text can still be
 * selected.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.EditText;

import com.quasavik.mylibrary.R;
import com.lxj.xpopup.core.BottomPopupView;

public class ShowTextBottomPop extends BottomPopupView {
    public final String text;
    /**
     * The text is stored here and written into the view later, in onCreate.
     */
    public ShowTextBottomPop(Context context, String text) {
        super(context);
        this.text = text;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_show_text_bottom;
    }

    @Override
    public final void onCreate() {
        EditText etText = findViewById(R.id.et_text);
        etText.setText(text);
        // Clearing the key listener stops text input, while setTextIsSelectable keeps text
        // selection on.
        etText.setKeyListener(null);
        etText.setFocusable(false);
        etText.setClickable(false);
        etText.setLongClickable(true);
        etText.setTextIsSelectable(true);
    }
}
