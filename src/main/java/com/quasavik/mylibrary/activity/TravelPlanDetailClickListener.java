/*
 * Handles taps on the travel plan detail settings screen, with `mode` choosing the action. Modes 0
 * and 3 switch the stored day-mode flag on or off and restyle two option views. Modes 1 and 2 open
 * the bill and colour setting screens. Any other mode opens a popup for choosing the default map
 * app.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.quasavik.mylibrary.bean.TravelPlanConfigBean;
import com.quasavik.mylibrary.pop.TextChoosePop;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.net.AppUtils;
import function.ObjectConsumer;

public final class TravelPlanDetailClickListener implements ObjectConsumer {
    public final TravelPlanDetailSettingActivity activity;
    public final int mode;

    public TravelPlanDetailClickListener(TravelPlanDetailSettingActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void accept(Object obj) {
        TravelPlanDetailSettingActivity _this = activity;
        switch (mode) {
            case 0: {
                // Nothing happens when day mode is already on, so repeated taps do not re-save or
                // send another refresh event.
                if (!AppPreferences.isTravelShowDayMode(_this.getApplicationContext())) {
                    Context ctx = _this.getApplicationContext();
                    TravelPlanConfigBean config = AppPreferences.getTravelPlanConfig(ctx);
                    config.setShowDayMode(true);
                    AppPreferences.saveTravelPlanConfig(ctx, config);
                    // The flag is read back after saving. `actionViewG` is styled as selected when
                    // day mode is on, and `actionViewF` when it is off.
                    boolean isJioYou = AppPreferences.isTravelShowDayMode(_this.getApplicationContext());
                    _this.applySelectedStyle((TextView) _this.binding.actionViewG, isJioYou);
                    _this.applySelectedStyle((TextView) _this.binding.actionViewF, !isJioYou);
                    TravelPlanDetailSettingActivity.sendRefreshEvent();
                }
                break;
            }
            case 1: {
                Intent intent = new Intent(_this, TravelPlanBillSettingActivity.class);
                _this.startActivity(intent);
                break;
            }
            case 2: {
                Intent intent = new Intent(_this, TravelPlanColorSettingActivity.class);
                _this.startActivity(intent);
                break;
            }
            case 3: {
                // Mirror of mode 0: it acts only while day mode is on and turns it off.
                if (AppPreferences.isTravelShowDayMode(_this.getApplicationContext())) {
                    Context ctx = _this.getApplicationContext();
                    TravelPlanConfigBean config = AppPreferences.getTravelPlanConfig(ctx);
                    config.setShowDayMode(false);
                    AppPreferences.saveTravelPlanConfig(ctx, config);
                    boolean isJioYou = AppPreferences.isTravelShowDayMode(_this.getApplicationContext());
                    _this.applySelectedStyle((TextView) _this.binding.actionViewG, isJioYou);
                    _this.applySelectedStyle((TextView) _this.binding.actionViewF, !isJioYou);
                    TravelPlanDetailSettingActivity.sendRefreshEvent();
                }
                break;
            }
            default: {
                String currentMap = AppPreferences.getTravelPlanConfig(_this.getApplicationContext()).getDefaultMap();
                // An empty stored key counts as "all", which shows "全部".
                if (TextUtils.isEmpty(currentMap)) currentMap = "all";
                String displayName = "全部";
                if (!"all".equals(currentMap)) {
                    // Scans the first three provider rows, comparing column 0 with the key and
                    // taking column 1 as the label. A key that matches none of them leaves the
                    // label set to row 0's name. For example, a key equal to row 2's column 0 ends
                    // with row 2's label.
                    for (int idx = 0; idx < 3; idx++) {
                        if (com.quasavik.mylibrary.utils.AppUtils.mapAppProviders[idx][0].equals(currentMap)) {
                            displayName = com.quasavik.mylibrary.utils.AppUtils.mapAppProviders[idx][1];
                            break;
                        }
                        displayName = com.quasavik.mylibrary.utils.AppUtils.mapAppProviders[0][1];
                    }
                }
                TextChoosePop pop = new TextChoosePop(_this, displayName, TravelPlanDetailSettingActivity.mapNames, null);
                // The pop gets a `MultiActionListener` built with the activity, the current map
                // key and mode 18.
                pop.layoutHolder = new MultiActionListener(_this, currentMap, 18);
                // The width is 120 dp converted to pixels. For example, at a density of 3 it is
                // 360 px.
                int popW = AppUtils.dpToPx(_this.getApplicationContext(), 120.0f);
                pop.setWidth(popW);
                pop.setPopupGravity(80);
                // The horizontal offset is the subtitle width minus the pop width. For example, a
                // 500 px subtitle and a 360 px pop give an offset of 140.
                pop.setOffsetX(_this.binding.subtitle.getWidth() - popW);
                pop.showPopupWindow(_this.binding.subtitle);
                break;
            }
        }
    }
}
