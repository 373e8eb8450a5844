/*
 * Handles throttled taps on the three cards of the outfit home screen and picks the action by the
 * type fixed at construction. Types 0 and 1 ask the host OutfitActivity to switch to the
 * "clothing" or "formula" tab, and do nothing when the host is another activity. Any other type
 * opens the random outfit bottom popup. The emitted object is ignored.
 */
package app.outfit;

import androidx.fragment.app.Fragment;

import com.quasavik.mylibrary.activity.OutfitActivity;
import com.quasavik.mylibrary.pop.RandomOutfitBottomPop;
import com.lxj.xpopup.core.BasePopupView;

import function.ObjectConsumer;

import com.lxj.xpopup.XPopup;

import com.lxj.xpopup.core.PopupInfo;

public final class OutfitHomeClickListener implements ObjectConsumer {
    public final int type;
    public final OutfitHomeFragment fragment;

    public OutfitHomeClickListener(OutfitHomeFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object o) {
        int type = this.type;
        Fragment fragment = this.fragment;
        switch (type) {
            case 0:
                int defaultIndex = OutfitHomeFragment.DEFAULT_INDEX;
                if (fragment.getActivity() instanceof OutfitActivity) {
                    ((OutfitActivity) fragment.getActivity()).switchTab("clothing");
                }
                break;
            case 1:
                defaultIndex = OutfitHomeFragment.DEFAULT_INDEX;
                if (fragment.getActivity() instanceof OutfitActivity) {
                    ((OutfitActivity) fragment.getActivity()).switchTab("formula");
                }
                break;
            default:
                defaultIndex = OutfitHomeFragment.DEFAULT_INDEX;
                // The popup needs a context, so nothing is shown once the fragment is detached.
                if (fragment.getContext() != null) {
                    fragment.getContext();
                    XPopup.Builder builder = new XPopup.Builder();
                    Boolean isDark = true;
                    // Back press and touching outside both dismiss the popup, and it is destroyed
                    // on dismiss, so each tap builds a fresh one.
                    builder.popupInfo.isDismissOnBackPressed = isDark;
                    builder.popupInfo.isDestroyOnDismiss = true;
                    builder.popupInfo.isDismissOnTouchOutside = isDark;
                    PopupInfo options = builder.popupInfo;
                    BasePopupView RandomOutfitBottomPop = new RandomOutfitBottomPop(fragment.getContext());
                    // The options must be attached before show() so that they take effect on this
                    // popup.
                    RandomOutfitBottomPop.popupInfo = options;
                    RandomOutfitBottomPop.show();
                }
                break;
        }
    }
}
