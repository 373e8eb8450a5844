/*
 * Click handler for the fitness plan type pop, where mode picks the action. Mode 0 only closes the
 * pop, modes 1 and 2 open one of two plan screens and then close it, and mode 3 and any other
 * value open one of two external links while the pop stays open.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Intent;

import com.quasavik.mylibrary.activity.FitnessPlanActivity;
import com.quasavik.mylibrary.activity.FitnessPlanActivity2;
import function.ObjectConsumer;
import app.localdata.LocalDataUtils;

import razerdp.basepopup.BasePopupWindow;

public final class FitnessPlanTypeConsumer implements ObjectConsumer {
    public final int mode;
    public final FitnessPlanTypePop owner;

    public FitnessPlanTypeConsumer(FitnessPlanTypePop fitnessPlanTypePop, int mode) {
        this.mode = mode;
        this.owner = fitnessPlanTypePop;
    }

    @Override
    public final void accept(Object obj) {
        int mode = this.mode;
        // The pop is used through its popup base type; getContext returns the Activity that starts
        // the screens.
        BasePopupWindow popup = this.owner;
        switch (mode) {
            case 0:
                popup.dismiss(true);
                return;
            case 1:
                Activity activity = popup.getContext();
                activity.startActivity(new Intent(activity, FitnessPlanActivity.class));
                popup.dismiss(true);
                return;
            case 2:
                Activity activity2 = popup.getContext();
                activity2.startActivity(new Intent(activity2, FitnessPlanActivity2.class));
                popup.dismiss(true);
                return;
            case 3:
                // No dismiss here, so returning from the link finds the pop still shown.
                LocalDataUtils.openExternalLink(popup.getContext(), "https://www.bilibili.com/video/BV1zu4m1N76R");
                return;
            default:
                LocalDataUtils.openExternalLink(popup.getContext(), "https://www.bilibili.com/video/BV1Gh411479A");
                return;
        }
    }
}
