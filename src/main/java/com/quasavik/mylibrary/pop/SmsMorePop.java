/*
 * A popup that inflates pop_sms_more and shows the content string passed to the constructor in its
 * tv_content view, setting the text once.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.TextView;

import com.quasavik.mylibrary.R;

import razerdp.basepopup.BasePopupWindow;

public class SmsMorePop extends BasePopupWindow {
    public SmsMorePop(Context context, String content) {
        super(context);
        setContentView(R.layout.pop_sms_more);
        TextView textView = findViewById(R.id.tv_content);
        textView.setText(content);
    }
}
