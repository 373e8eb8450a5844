/*
 * Shows four contact actions (call, SMS, email and address), each row showing its value and wired
 * to an ItemActionHandler. The phone number feeds both the call row and the SMS row. Null inputs
 * are turned into empty strings first, so both helper methods always receive non-null text.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.quasavik.mylibrary.R;

import app.callbacks.ItemActionHandler;
import app.disposal.HabitUtils;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class ContactActionPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;

    public final Context context;
    public final IndexSelectListener actionListener;

    public ContactActionPop(Context context, String phone, String email, String address, IndexSelectListener callback) {
        super(context);
        this.context = context;

        // After these lines no value is null, so an absent field reaches the handler as "".
        phone = phone != null ? phone : "";
        email = email != null ? email : "";
        address = address != null ? address : "";

        actionListener = callback;

        setContentView(R.layout.pop_contact_action);

        // 设置内容
        setTextIfNotEmpty(R.id.tv_call_value, phone);
        // SMS uses the same phone number as the call row.
        setTextIfNotEmpty(R.id.tv_sms_value, phone);
        setTextIfNotEmpty(R.id.tv_email_value, email);
        setTextIfNotEmpty(R.id.tv_address_value, address);

        // Positions 0 to 3 tell the handler which action the row is. The message, for example that
        // the phone number is empty, is passed along with the row's content.
        bindActionItem(R.id.ll_call, phone, 0, "电话号码为空");
        bindActionItem(R.id.ll_sms, phone, 1, "电话号码为空");
        bindActionItem(R.id.ll_email, email, 2, "邮箱为空");
        bindActionItem(R.id.ll_address, address, 3, "地址为空");
    }

    public final void setTextIfNotEmpty(int viewId, String text) {
        TextView textView = findViewById(viewId);
        // For empty text, whatever the layout already shows in that view stays in place.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    public final void bindActionItem(int viewId, String contentToCopy, int position, String emptyMessage) {
        // Throttled to 300 ms, so a quick double tap triggers the action once.
        HabitUtils.clicksOf(findViewById(viewId))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ItemActionHandler(this, contentToCopy, emptyMessage, position, 7));
    }
}
