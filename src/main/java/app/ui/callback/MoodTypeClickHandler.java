/*
 * Opens an editor for one mood type from MoodTypeFragment. Kind 0 shows a color picker bottom
 * popup, and any other kind shows a text popup for the name. Both popups start from the fragment's
 * moodType and report to a MoodTypeEditListener holding the same view, which saves the change.
 */
package app.ui.callback;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.quasavik.mylibrary.pop.ColorPickerBottomPop;
import com.quasavik.mylibrary.pop.GetTextBottomPop;
import com.lxj.xpopup.core.BasePopupView;

public final class MoodTypeClickHandler implements io.reactivex.rxjava3.functions.Consumer {

    public final int kind;
    public final MoodTypeFragment host;
    public final View view;

    public MoodTypeClickHandler(MoodTypeFragment fragment, View view, int kind) {
        this.kind = kind;
        this.host = fragment;
        this.view = view;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                MoodTypeFragment moodTypeFragment = this.host;
                int count = MoodTypeFragment.initialCount;
                moodTypeFragment.requireActivity();
                // Only the builder's popupInfo is used. It turns on a shadow background, dismissal
                // on back press and destruction on dismiss, and is assigned to the picker before
                // show.
                com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder();
                Boolean enabled = Boolean.TRUE;
                com.lxj.xpopup.core.PopupInfo popupInfo = builder.popupInfo;
                popupInfo.hasShadowBg = enabled;
                popupInfo.isDestroyOnDismiss = true;
                popupInfo.isDismissOnBackPressed = enabled;
                FragmentActivity activity = moodTypeFragment.requireActivity();
                BasePopupView popup = new ColorPickerBottomPop(activity, moodTypeFragment.moodType.getColor(), new MoodTypeEditListener(moodTypeFragment, this.view));
                popup.popupInfo = popupInfo;
                popup.show();
                break;
            default:
                MoodTypeFragment moodTypeFragment2 = this.host;
                int count2 = MoodTypeFragment.initialCount;
                // The name popup is prefilled with the type's current name.
                GetTextBottomPop getTextBottomPop = new GetTextBottomPop(moodTypeFragment2.requireContext(), "情绪类型", moodTypeFragment2.moodType.getName());
                getTextBottomPop.bindConfirm(new MoodTypeEditListener(moodTypeFragment2, this.view));
                getTextBottomPop.showPopupWindow();
                break;
        }
    }
}
