/*
 * Bottom sheet describing Pro features. It supplies the pop_pro_feature_intro layout and routes
 * throttled OK clicks to PopActionListener4 with code 11.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import app.disposal.HabitUtils;

import com.quasavik.mylibrary.R;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.concurrent.TimeUnit;

public class ProFeatureIntroPop extends BottomPopupView {
    public static final int DEFAULT_ZERO = 0;

    /** 显示Pro功能说明的底部弹窗。 */
    public ProFeatureIntroPop(Context context) {
        super(context);
    }

    /** 功能说明的实现布局。 */
    @Override
    public int getImplLayoutId() {
        return R.layout.pop_pro_feature_intro;
    }

    /** 绑定功能说明确认按钮。 */
    @Override
    public final void onCreate() {
        // Code 11 separates this sheet from the other users of PopActionListener4 in this package,
        // which pass 8, 10 and 12.
        HabitUtils.clicks(findViewById(R.id.tv_ok)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PopActionListener4(this, 11));
    }
}
