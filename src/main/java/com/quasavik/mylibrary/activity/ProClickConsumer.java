/*
 * Handles the buttons of ProActivity, chosen by action code. Code 0 closes the screen, 1 starts a
 * purchase, and 2 handles the account button. Codes 3 and 4 open the data-limit popup and the
 * feature-intro popup. Codes 5, 6 and any other value highlight plans 0, 1 and 2.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.ProDataLimitPop;
import com.quasavik.mylibrary.pop.ProFeatureIntroPop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.lxj.xpopup.core.BasePopupView;
import function.ObjectConsumer;
import app.localdata.LocalDataUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;

public final class ProClickConsumer implements ObjectConsumer {
    /**
     * 0 to 6 pick a case; any value outside that range highlights plan 2.
     */
    public final int action;
    public final ProActivity activity;

    public ProClickConsumer(ProActivity proActivity, int i) {
        this.action = i;
        this.activity = proActivity;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        switch (this.action) {
            case 0:
                int closeIndex = ProActivity.DEFAULT_INDEX;
                this.activity.finish();
                return;
            case 1:
                int purchaseIndex = ProActivity.DEFAULT_INDEX;
                this.activity.getClass();
                LocalDataUtils.startPurchase(this.activity);
                return;
            case 2:
                int accountIndex = ProActivity.DEFAULT_INDEX;
                ProActivity proActivity = this.activity;
                // A member is asked to confirm logging out, with OK sent to ActionDispatcher3
                // action 21. A non-member is taken to LoginActivity instead.
                if (AppPreferences.isMember(proActivity.getApplicationContext())) {
                    OkOrCancelPop okOrCancelPop = new OkOrCancelPop(this.activity, "是否退出账号？", "退出");
                    okOrCancelPop.setOkCallback(new ActionDispatcher3(this.activity, 21));
                    okOrCancelPop.showPopupWindow();
                    return;
                }
                int loginDefault = LoginActivity.DEFAULT_INT;
                Intent intent = new Intent(proActivity, LoginActivity.class);
                if (!TextUtils.isEmpty(null)) {
                    intent.putExtra("account", (String) null);
                }
                proActivity.startActivity(intent);
                return;
            case 3:
                int limitIndex = ProActivity.DEFAULT_INDEX;
                ProActivity limitActivity = this.activity;
                limitActivity.getClass();
                // Only isDestroyOnDismiss is changed from the builder's defaults, so each tap
                // builds a new popup that is thrown away on dismiss.
                PopupInfo popupOptions = new XPopup.Builder().popupInfo;
                popupOptions.isDestroyOnDismiss = true;
                BasePopupView limitPop = new ProDataLimitPop(limitActivity);
                limitPop.popupInfo = popupOptions;
                limitPop.show();
                return;
            case 4:
                int introIndex = ProActivity.DEFAULT_INDEX;
                ProActivity introActivity = this.activity;
                introActivity.getClass();
                // Same options as the data-limit popup: a new instance each tap, destroyed on
                // dismiss.
                PopupInfo introOptions = new XPopup.Builder().popupInfo;
                introOptions.isDestroyOnDismiss = true;
                BasePopupView introPop = new ProFeatureIntroPop(introActivity);
                introPop.popupInfo = introOptions;
                introPop.show();
                return;
            case 5:
                int firstPlanIndex = ProActivity.DEFAULT_INDEX;
                // Plan indices go 0, 1, 2 for actions 5, 6 and the default.
                this.activity.highlightPlan(0);
                return;
            case 6:
                int secondPlanIndex = ProActivity.DEFAULT_INDEX;
                this.activity.highlightPlan(1);
                return;
            default:
                int thirdPlanIndex = ProActivity.DEFAULT_INDEX;
                this.activity.highlightPlan(2);
                return;
        }
    }
}
