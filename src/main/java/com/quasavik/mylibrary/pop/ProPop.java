/*
 * Pro entry popup that inflates pop_pro in its constructor. It wires cancel and OK to
 * ProPopClickListener with codes 0 and 1, using plain click listeners without any throttling.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import com.quasavik.mylibrary.R;

import razerdp.basepopup.BasePopupWindow;

public class ProPop extends BasePopupWindow {
    public static final int DEFAULT_ZERO = 0;

    /** Pro入口弹窗。 */
    public ProPop(Context context) {
        super(context);
        setContentView(R.layout.pop_pro);
        findViewById(R.id.tv_cancel).setOnClickListener(new ProPopClickListener(this, 0));
        findViewById(R.id.tv_ok).setOnClickListener(new ProPopClickListener(this, 1));
    }
}
