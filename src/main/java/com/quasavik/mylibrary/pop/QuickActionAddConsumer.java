/*
 * Carries out the choices of the quick action add popup, with the constructor mode naming which
 * quick action screen to open. Mode 0 only closes the popup, and mode 2 replaces it with a goods
 * list popup. Every other mode starts a matching activity from the popup's context and then closes
 * the popup. Modes 0 to 13 have their own branches, and any value outside that range falls to the
 * default branch, which opens the notification quick action screen.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Intent;

import com.quasavik.mylibrary.activity.CardNoteActivity;
import com.quasavik.mylibrary.activity.QuickActionAppActivity;
import com.quasavik.mylibrary.activity.QuickActionBillSearchActivity;
import com.quasavik.mylibrary.activity.QuickActionBillTempActivity;
import com.quasavik.mylibrary.activity.QuickActionBloggerActivity;
import com.quasavik.mylibrary.activity.QuickActionCalendarRoleActivity;
import com.quasavik.mylibrary.activity.QuickActionComboActivity;
import com.quasavik.mylibrary.activity.QuickActionCommonPhrasesActivity;
import com.quasavik.mylibrary.activity.QuickActionHabitActivity;
import com.quasavik.mylibrary.activity.QuickActionLinkActivity;
import com.quasavik.mylibrary.activity.QuickActionNotificationActivity;
import com.quasavik.mylibrary.activity.QuickActionSupplementActivity;
import com.quasavik.mylibrary.activity.QuickActionWaterActivity;

import function.ObjectConsumer;

import razerdp.basepopup.BasePopupWindow;

import text.IntentBuilder;

public final class QuickActionAddConsumer implements ObjectConsumer {
    public final int mode;
    /**
     * Supplies the context for every activity start and is closed with dismiss(true) in every
     * branch.
     */
    public final QuickActionAddPop pop;

    public QuickActionAddConsumer(QuickActionAddPop pop, int mode) {
        this.mode = mode;
        this.pop = pop;
    }

    @Override
    public final void accept(Object it) {
        switch (mode) {
            case 0:
                // Mode 0 opens nothing and just closes the popup.
                int i = QuickActionAddPop.DEFAULT_VALUE;
                pop.dismiss(true);
                break;
            case 1:
                int i2 = QuickActionAddPop.DEFAULT_VALUE;
                Activity ctx = pop.getContext();
                int i4 = QuickActionComboActivity.DEFAULT_VALUE;
                // The activity is started before the popup is dismissed. It uses the popup's
                // context, which is typed as Activity, so no NEW_TASK flag is added.
                ctx.startActivity(new Intent(ctx, QuickActionComboActivity.class));
                pop.dismiss(true);
                break;
            case 2:
                int i5 = QuickActionAddPop.DEFAULT_VALUE;
                // This popup is dismissed first. A new GoodsListPop is then shown on the same
                // context, with a PopCallback wrapping this popup under mode 20 and true as its
                // third argument.
                pop.dismiss(true);
                BasePopupWindow goodsListPop = new GoodsListPop(pop.getContext(), new PopCallback(pop, 20), true);
                goodsListPop.showPopupWindow();
                break;
            case 3:
                int i6 = QuickActionAddPop.DEFAULT_VALUE;
                Activity activityCtx = pop.getContext();
                // The context is already typed as Activity, so this test fails only when it is
                // null. In that case nothing starts, but the popup still closes.
                if (activityCtx instanceof Activity) {
                    int i7 = QuickActionBloggerActivity.NONE;
                    // Modes 3 to 5 go through IntentBuilder.start, while the other screens are
                    // opened with a plain explicit Intent.
                    IntentBuilder.start(activityCtx, QuickActionBloggerActivity.class);
                }
                pop.dismiss(true);
                break;
            case 4:
                int i8 = QuickActionAddPop.DEFAULT_VALUE;
                Activity activityCtx2 = pop.getContext();
                if (activityCtx2 instanceof Activity) {
                    int i9 = QuickActionHabitActivity.DEFAULT_VISIBILITY;
                    IntentBuilder.start(activityCtx2, QuickActionHabitActivity.class);
                }
                pop.dismiss(true);
                break;
            case 5:
                int i10 = QuickActionAddPop.DEFAULT_VALUE;
                Activity activityCtx3 = pop.getContext();
                if (activityCtx3 instanceof Activity) {
                    int i11 = QuickActionSupplementActivity.DEFAULT_VALUE;
                    IntentBuilder.start(activityCtx3, QuickActionSupplementActivity.class);
                }
                pop.dismiss(true);
                break;
            case 6:
                int i12 = QuickActionAddPop.DEFAULT_VALUE;
                Activity ctx6 = pop.getContext();
                int i14 = QuickActionBillTempActivity.NO_VIEW_ID;
                ctx6.startActivity(new Intent(ctx6, QuickActionBillTempActivity.class));
                pop.dismiss(true);
                break;
            case 7:
                int i15 = QuickActionAddPop.DEFAULT_VALUE;
                Activity ctx7 = pop.getContext();
                int i16 = QuickActionBillSearchActivity.NO_VIEW_ID;
                ctx7.startActivity(new Intent(ctx7, QuickActionBillSearchActivity.class));
                pop.dismiss(true);
                break;
            case 8:
                int i17 = QuickActionAddPop.DEFAULT_VALUE;
                Activity ctx8 = pop.getContext();
                int i18 = QuickActionCalendarRoleActivity.NONE;
                ctx8.startActivity(new Intent(ctx8, QuickActionCalendarRoleActivity.class));
                pop.dismiss(true);
                break;
            case 9:
                int i19 = QuickActionAddPop.DEFAULT_VALUE;
                Activity ctx9 = pop.getContext();
                int i20 = QuickActionCommonPhrasesActivity.DEFAULT_VALUE;
                ctx9.startActivity(new Intent(ctx9, QuickActionCommonPhrasesActivity.class));
                pop.dismiss(true);
                break;
            case 10:
                int i21 = QuickActionAddPop.DEFAULT_VALUE;
                Activity ctx10 = pop.getContext();
                int i22 = QuickActionLinkActivity.DEFAULT_VISIBILITY;
                ctx10.startActivity(new Intent(ctx10, QuickActionLinkActivity.class));
                pop.dismiss(true);
                break;
            case 11:
                int i23 = QuickActionAddPop.DEFAULT_VALUE;
                Activity ctx11 = pop.getContext();
                int i24 = QuickActionAppActivity.noViewId;
                ctx11.startActivity(new Intent(ctx11, QuickActionAppActivity.class));
                pop.dismiss(true);
                break;
            case 12:
                int i25 = QuickActionAddPop.DEFAULT_VALUE;
                Activity ctx12 = pop.getContext();
                int i26 = CardNoteActivity.DEFAULT_TAB_INDEX;
                Intent intent = new Intent(ctx12, CardNoteActivity.class);
                // The card note screen gets showMessage true and showNFC false as extras. It is
                // the only branch here that passes any extras.
                intent.putExtra("showMessage", true);
                intent.putExtra("showNFC", false);
                ctx12.startActivity(intent);
                pop.dismiss(true);
                break;
            case 13:
                int i27 = QuickActionAddPop.DEFAULT_VALUE;
                Activity ctx13 = pop.getContext();
                ctx13.startActivity(new Intent(ctx13, QuickActionWaterActivity.class));
                pop.dismiss(true);
                break;
            default:
                // Reached by mode 14 and by any other value not matched above, including
                // negatives.
                int i30 = QuickActionAddPop.DEFAULT_VALUE;
                Activity ctxMain = pop.getContext();
                int i31 = QuickActionNotificationActivity.DEFAULT_VALUE;
                ctxMain.startActivity(new Intent(ctxMain, QuickActionNotificationActivity.class));
                pop.dismiss(true);
                break;
        }
    }
}
