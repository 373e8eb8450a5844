/*
 * Confirm-or-cancel popup built on the pop_ok_or_cancel layout, showing a title plus optionally
 * custom OK and cancel labels. Each constructor inflates the layout, hooks the cancel button to a
 * dismiss listener and then sets the texts. The constructors differ only in which labels they set
 * and in the integer code passed to that listener (1, 0 or 2). The OK button gets a handler only
 * through setOkCallback.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.TextView;

import app.disposal.HabitUtils;

import com.quasavik.mylibrary.R;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class OkOrCancelPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;
    public CancelCallback2 callback;

    public OkOrCancelPop(Context context, String content) {
        super(context);
        setContentView(R.layout.pop_ok_or_cancel);
        // setContentView must run before this, since findViewById searches the inflated layout;
        // throttleFirst passes only the first click in each 300 ms window, so a double tap acts
        // once.
        HabitUtils.clicks(findViewById(R.id.tv_cancel))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new OkOrCancelPopDismissListener(this, 1));
        ((TextView) findViewById(R.id.tv_title)).setText(content);
    }

    public OkOrCancelPop(Context context, String content, String okText) {
        super(context);
        setContentView(R.layout.pop_ok_or_cancel);
        HabitUtils.clicks(findViewById(R.id.tv_cancel))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new OkOrCancelPopDismissListener(this, 0));
        ((TextView) findViewById(R.id.tv_title)).setText(content);
        ((TextView) findViewById(R.id.tv_ok)).setText(okText);
    }

    public OkOrCancelPop(Context context, String content, String okText, String cancelText) {
        super(context);
        setContentView(R.layout.pop_ok_or_cancel);
        HabitUtils.clicks(findViewById(R.id.tv_cancel))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new OkOrCancelPopDismissListener(this, 2));
        ((TextView) findViewById(R.id.tv_title)).setText(content);
        ((TextView) findViewById(R.id.tv_ok)).setText(okText);
        ((TextView) findViewById(R.id.tv_cancel)).setText(cancelText);
    }

    public final void setOkCallback(Resettable callback) {
        HabitUtils.clicks(findViewById(R.id.tv_ok))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new PopActionListener3(this, callback, 10));
    }

}
