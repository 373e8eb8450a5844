package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.TextView;

import binding.ViewClicks;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.R.ViewIds;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

/**
 * Confirm dialog with a title line and OK/cancel buttons. Both buttons are tap-throttled to one
 * event per 300 ms.
 */
public class OkOrCancelPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;
    public CancelCallback2 callback;

    /**
     * The content view must be set before any view lookup, because the ids resolve inside that
     * layout.
     */
    public OkOrCancelPop(Context context, String content) {
        super(context);
        setContentView(R.layout.pop_ok_or_cancel);
        // throttleFirst passes the first tap and drops any further taps in the next 300 ms, so a
        // double tap cannot dismiss twice.
        ViewClicks.clicks(f(ViewIds.tv_cancel))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new OkOrCancelPopDismissListener(this, 1));
        ((TextView) f(ViewIds.tv_title)).setText(content);
    }

    /**
     * okText replaces the OK label from the layout. The cancel label keeps its layout text.
     */
    public OkOrCancelPop(Context context, String content, String okText) {
        super(context);
        setContentView(R.layout.pop_ok_or_cancel);
        ViewClicks.clicks(f(ViewIds.tv_cancel))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new OkOrCancelPopDismissListener(this, 0));
        ((TextView) f(ViewIds.tv_title)).setText(content);
        ((TextView) f(ViewIds.tv_ok)).setText(okText);
    }

    /**
     * Both button labels are replaced, so this form suits prompts whose actions are not plain
     * OK/cancel.
     */
    public OkOrCancelPop(Context context, String content, String okText, String cancelText) {
        super(context);
        setContentView(R.layout.pop_ok_or_cancel);
        ViewClicks.clicks(f(ViewIds.tv_cancel))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new OkOrCancelPopDismissListener(this, 2));
        ((TextView) f(ViewIds.tv_title)).setText(content);
        ((TextView) f(ViewIds.tv_ok)).setText(okText);
        ((TextView) f(ViewIds.tv_cancel)).setText(cancelText);
    }

    /**
     * Each call adds a new subscription to tv_ok. Calling it twice leaves two handlers that both
     * fire on one tap.
     */
    public final void setOkCallback(Resettable callback) {
        ViewClicks.clicks(f(ViewIds.tv_ok))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new PopActionListener3(this, callback, 10));
    }

}
