/*
 * Handles the cancel and confirm buttons of OpenLinkConfirmPop. Both close the popup; confirm then
 * hands the activity and value stored on the popup's listener to
 * LocalDataUtils.promptForLinkValue.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;

import app.adapter.ActivityToastListener;
import app.localdata.LocalDataUtils;

/**
 * OpenLinkConfirmPop 回调处理器：
 * 取消按钮点击、确定按钮点击。
 * <p>
 * ▸ type=0：取消按钮 → pop.e()
 * ▸ 其他：确定按钮 → pop.e() + 监听器存在时 promptForLinkValue
 * </p>
 */
public final class OpenLinkConfirmClickListener implements android.view.View.OnClickListener {

    public final OpenLinkConfirmPop pop;
    public final int type;

    public OpenLinkConfirmClickListener(OpenLinkConfirmPop pop, int type) {
        this.pop = pop;
        this.type = type;
    }

    @Override
    public void onClick(android.view.View v) {
        switch (type) {
            case 0:
                pop.dismiss();
                break;
            default:
                // The popup closes before the prompt is shown. Confirming with no listener just
                // closes it.
                pop.dismiss();
                if (pop.listener != null) {
                    // listener.target must be an Activity and listener.payload a String, or the
                    // casts throw.
                    Activity activity = (Activity) pop.listener.target;
                    String value = (String) pop.listener.payload;
                    LocalDataUtils.promptForLinkValue(
                            activity, value, new ActivityToastListener(activity, 0));
                }
                break;
        }
    }
}
