/*
 * Bottom sheet that shows a URL and offers close and open actions. onCreate fills the URL text and
 * gives each button its own click listener, built with this popup and a code: 0 for close, 1 for
 * open.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MultiActionListener;
import com.lxj.xpopup.core.BottomPopupView;

public class OpenLinkConfirmPop extends BottomPopupView {
    public static final int DEFAULT_VALUE = 0;
    public final String url;
    public final MultiActionListener listener;

    public OpenLinkConfirmPop(Activity context, String url, MultiActionListener listener) {
        super(context);
        this.url = url;
        this.listener = listener;
    }

    @Override
    public final void onCreate() {
        ((TextView) findViewById(R.id.tv_url)).setText(TextUtils.isEmpty(url) ? "" : url);
        findViewById(R.id.ll_close).setOnClickListener(new OpenLinkConfirmClickListener(this, 0));
        findViewById(R.id.ll_open).setOnClickListener(new OpenLinkConfirmClickListener(this, 1));
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_open_link_confirm;
    }


}
