/*
 * Saves each switch on the bill settings page as a boolean preference, chosen by the action fixed
 * at construction: 0, 1, 2 and the default each write their own key. Besides writing, the default
 * case posts a BillRefreshEvent on the default EventBus. When it is switched on and the
 * installed-app cache flag is off, it also shows an OkOrCancelPop. That popup's OK goes to
 * BillSettingClickListener with tag 9, and its callback field gets a handler tagged 11.
 */
package com.quasavik.mylibrary.activity;

import android.widget.CompoundButton;

import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;

import org.greenrobot.eventbus.EventBus;
import model.BillRefreshEvent;

/**
 * 账单设置页开关的 onCheckedChanged 统一处理实现，由 action 区分保存的设置项。
 */
public final class BillSettingSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int action;
    public final BillSettingMainActivity activity;

    public BillSettingSwitchListener(BillSettingMainActivity a, int actionType) {
        this.activity = a;
        this.action = actionType;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Every case writes the new checked state at once, so the stored value follows each flip.
        switch (action) {
            case 0: {
                int i  = BillSettingMainActivity.DEFAULT_SAVINGS;
                int[] iArr = AppPreferences.lightTypeColors;
                PrefsStore.getInstance(activity.getApplicationContext()).putBoolean("billHideClassRecommend", checked);
                break;
            }
            case 1: {
                int i2  = BillSettingMainActivity.DEFAULT_SAVINGS;
                int[] iArr2 = AppPreferences.lightTypeColors;
                PrefsStore.getInstance(activity.getApplicationContext()).putBoolean("billDefaultEnterToday", checked);
                break;
            }
            case 2: {
                int i3  = BillSettingMainActivity.DEFAULT_SAVINGS;
                int[] iArr3 = AppPreferences.lightTypeColors;
                PrefsStore.getInstance(activity.getApplicationContext()).putBoolean("billPrepaidExcludeWallet", checked);
                break;
            }
            default: {
                int i4  = BillSettingMainActivity.DEFAULT_SAVINGS;
                int[] iArr4 = AppPreferences.lightTypeColors;
                PrefsStore.getInstance(activity.getApplicationContext()).putBoolean("billMatchApp", checked);
                // The event is posted whether the switch was turned on or off.
                EventBus.getDefault().post(new BillRefreshEvent());
                // Turning the switch off never shows the prompt.
                if (checked) {
                    // The cache flag reads as false when it was never stored, so in that case the
                    // prompt appears.
                    boolean isCache = PrefsStore.getInstance(activity.getApplicationContext()).prefs.getBoolean("searchAppCacheEnabled", false);
                    if (!isCache) {
                        OkOrCancelPop popCls = new OkOrCancelPop(activity.getApplicationContext(), "「匹配应用」需要缓存已安装应用信息，是否现在开启并扫描？");
                        popCls.setOkCallback(new BillSettingClickListener(activity, 9));
                        popCls.callback = new androidx.media3.session.ActivityActionHandler(activity, popCls, 11);
                        popCls.showPopupWindow();
                    }
                }
                break;
            }
        }
    }
}
