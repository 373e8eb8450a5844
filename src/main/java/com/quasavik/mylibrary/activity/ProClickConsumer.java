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
import popup.PopupBuilder;
import popupconfig.PopupOptions;

/**
 * Actions: 0 closes, 1 starts a purchase, 2 handles the account, 3 and 4 show info popups, and 5
 * and 6 pick plans 0 and 1. Any other value picks plan 2.
 */
public final class ProClickConsumer implements ObjectConsumer {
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
                // Members are asked to confirm logout, and the confirm goes to ActionDispatcher3
                // with action 21. Non-members go straight to the login screen.
                if (AppPreferences.isMember(proActivity.getApplicationContext())) {
                    OkOrCancelPop okOrCancelPop = new OkOrCancelPop(this.activity, "是否退出账号？", "退出");
                    okOrCancelPop.setOkCallback(new ActionDispatcher3(this.activity, 21));
                    okOrCancelPop.r();
                    return;
                }
                int loginDefault = LoginActivity.DEFAULT_VALUE;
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
                PopupOptions popupOptions = new PopupBuilder().options;
                // The popup is destroyed on dismiss, so every tap builds a fresh one.
                popupOptions.destroyOnDismiss = true;
                BasePopupView limitPop = new ProDataLimitPop(limitActivity);
                limitPop.a = popupOptions;
                limitPop.s();
                return;
            case 4:
                int introIndex = ProActivity.DEFAULT_INDEX;
                ProActivity introActivity = this.activity;
                introActivity.getClass();
                PopupOptions introOptions = new PopupBuilder().options;
                introOptions.destroyOnDismiss = true;
                BasePopupView introPop = new ProFeatureIntroPop(introActivity);
                introPop.a = introOptions;
                introPop.s();
                return;
            case 5:
                int firstPlanIndex = ProActivity.DEFAULT_INDEX;
                this.activity.selectPlan(0);
                return;
            case 6:
                int secondPlanIndex = ProActivity.DEFAULT_INDEX;
                this.activity.selectPlan(1);
                return;
            default:
                int thirdPlanIndex = ProActivity.DEFAULT_INDEX;
                this.activity.selectPlan(2);
                return;
        }
    }
}
