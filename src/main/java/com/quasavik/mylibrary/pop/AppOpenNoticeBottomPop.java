/*
 * Bottom popup bound to layout pop_app_open_notice_bottom; its protected constructor passes a null
 * context to BottomPopupView.
 */
package com.quasavik.mylibrary.pop;

import android.widget.ImageView;

import com.quasavik.mylibrary.R;
import com.lxj.xpopup.core.BottomPopupView;

public class AppOpenNoticeBottomPop extends BottomPopupView {
    @Override
    public int getImplLayoutId() {
        return R.layout.pop_app_open_notice_bottom;
    }
    @Override
    public final void onCreate() {
        ImageView ivCover = findViewById(R.id.iv_cover);
        throw null;
    }

    protected AppOpenNoticeBottomPop() {
        super(null);
    }

}
