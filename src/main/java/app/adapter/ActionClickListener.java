/*
 * Routes a click to one of three actions chosen by mode, using the text given at construction as
 * the payload. Mode 0 opens MovieSearchActivity with the text as an offline search link. Mode 1
 * passes the text to LocalDataUtils.handleDeepLink. Any other mode shows a
 * SupplementIntakeDetailPop built from the text. Each branch runs only when the view's context is
 * an Activity, and modes other than 1 also skip null or empty text.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.quasavik.mylibrary.activity.MovieSearchActivity;
import com.quasavik.mylibrary.pop.SupplementIntakeDetailPop;
import com.lxj.xpopup.core.BasePopupView;

import app.localdata.LocalDataUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;

public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final String text;

    @Override
    public final void onClick(View view) {
        String str = text;
        switch (mode) {
            case 0: {
                Context context = view.getContext();
                // A view's context can be a ContextWrapper rather than the Activity itself. Such a
                // context fails the instanceof check, and the click then does nothing.
                if (context instanceof Activity && !TextUtils.isEmpty(str)) {
                    Activity activity = (Activity) context;
                    Intent intent = new Intent(activity, MovieSearchActivity.class);
                    // The search screen gets "isOnline" set to false, and the text is passed
                    // unchanged as "searchLink".
                    intent.putExtra("isOnline", false);
                    intent.putExtra("searchLink", str);
                    activity.startActivity(intent);
                }
                break;
            }
            case 1: {
                Context context = view.getContext();
                if (context instanceof Activity) {
                    // Empty or null text is not filtered on this path, so handleDeepLink receives
                    // whatever text holds.
                    LocalDataUtils.handleDeepLink((Activity) context, str);
                }
                break;
            }
            default: {
                Context context = view.getContext();
                if (context instanceof Activity && !TextUtils.isEmpty(str)) {
                    XPopup.Builder builder = new XPopup.Builder();
                    Boolean bool = Boolean.TRUE;
                    // The options are set on the builder's PopupInfo and then assigned straight to
                    // the popup. The popup is therefore dismissable by an outside touch, destroyed
                    // on dismiss, and drawn with a shadowed background.
                    PopupInfo popupOptions = builder.popupInfo;
                    popupOptions.isDismissOnTouchOutside = bool;
                    popupOptions.isDestroyOnDismiss = true;
                    popupOptions.hasShadowBg = bool;

                    BasePopupView supplementIntakeDetailPop = new SupplementIntakeDetailPop(context, str);
                    supplementIntakeDetailPop.popupInfo = popupOptions;
                    supplementIntakeDetailPop.show();
                }
                break;
            }
        }
    }

    /**
     * The first argument is the payload text and the second selects the action.
     */
    public ActionClickListener(String text, int mode) {
        this.mode = mode;
        this.text = text;
    }
}
