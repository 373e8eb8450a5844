/*
 * Click handler that opens a bill or to-do popup for a family message, chosen by actionType.
 * Action 0 opens a bill record list and action 2 a to-do record list, both built from the message
 * content. Action 1 opens a bill invite acceptance built from the message id, with an updater on
 * the owning adapter. Action 3 opens a to-do search result, and any other value a bill search
 * result. Each branch does nothing unless the clicked view's context is an Activity and the title
 * is non-empty.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.quasavik.mylibrary.bean.FamilyMessageBean;
import com.quasavik.mylibrary.pop.BillInviteAcceptPop;
import com.quasavik.mylibrary.pop.BillRecordListPop;
import com.quasavik.mylibrary.pop.BillSearchResultPop;
import com.quasavik.mylibrary.pop.TodoRecordListPop;
import com.quasavik.mylibrary.pop.TodoSearchResultPop;
import com.lxj.xpopup.core.BasePopupView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;

/**
 * 根据动作类型打开对应操作弹窗的点击监听器。
 */
public final class FamilyMessageClickListener implements View.OnClickListener {
    /**
     * Chooses the popup; any value outside 0 to 3 goes to the default bill search branch.
     */
    public final int actionType;
    /**
     * Used only by the invite branch, where it is handed to the updater together with the message.
     */
    public final FamilyMessageAdapter owner;
    public final String title;
    public final FamilyMessageBean message;

    public FamilyMessageClickListener(FamilyMessageAdapter owner, String title, FamilyMessageBean message, int actionType) {
        this.actionType = actionType;
        this.owner = owner;
        this.title = title;
        this.message = message;
    }

    /**
     * Arrow cases do not fall through, so at most one popup opens per click.
     */
    @Override
    public void onClick(@NonNull View view) {
        switch (this.actionType) {
            case 0 -> {
                Context context = view.getContext();
                if (context instanceof Activity && !TextUtils.isEmpty(title)) {
                    // A fresh builder supplies default popup settings. Dismiss on outside touch,
                    // destroy on dismiss and a shadow background are set here, and the options
                    // then replace the popup's own settings just before show().
                    PopupInfo options = new XPopup.Builder().popupInfo;
                    options.isDismissOnTouchOutside = Boolean.TRUE;
                    options.isDestroyOnDismiss = true;
                    options.hasShadowBg = Boolean.TRUE;
                    BasePopupView popupView = new BillRecordListPop((Activity) context,
                            title, message.getContent());
                    popupView.popupInfo = options;
                    popupView.show();
                }
            }
            case 1 -> {
                Context context = view.getContext();
                if (context instanceof Activity && !TextUtils.isEmpty(title)) {
                    PopupInfo options = new XPopup.Builder().popupInfo;
                    options.isDismissOnTouchOutside = Boolean.TRUE;
                    options.isDestroyOnDismiss = true;
                    options.hasShadowBg = Boolean.TRUE;
                    BasePopupView popupView = new BillInviteAcceptPop((Activity) context,
                            title, message.getId(), new FamilyMessageUpdater(this.owner, message, 0));
                    popupView.popupInfo = options;
                    popupView.show();
                }
            }
            case 2 -> {
                Context context = view.getContext();
                if (context instanceof Activity && !TextUtils.isEmpty(title)) {
                    PopupInfo options = new XPopup.Builder().popupInfo;
                    options.isDismissOnTouchOutside = Boolean.TRUE;
                    options.isDestroyOnDismiss = true;
                    options.hasShadowBg = Boolean.TRUE;
                    BasePopupView popupView = new TodoRecordListPop((Activity) context,
                            title, message.getContent());
                    popupView.popupInfo = options;
                    popupView.show();
                }
            }
            case 3 -> {
                Context context = view.getContext();
                if (context instanceof Activity && !TextUtils.isEmpty(title)) {
                    PopupInfo options = new XPopup.Builder().popupInfo;
                    options.isDismissOnTouchOutside = Boolean.TRUE;
                    options.isDestroyOnDismiss = true;
                    options.hasShadowBg = Boolean.TRUE;
                    BasePopupView popupView = new TodoSearchResultPop((Activity) context,
                            title, message.getContent(), false);
                    popupView.popupInfo = options;
                    popupView.show();
                }
            }
            default -> {
                Context context = view.getContext();
                if (context instanceof Activity && !TextUtils.isEmpty(title)) {
                    PopupInfo options = new XPopup.Builder().popupInfo;
                    options.isDismissOnTouchOutside = Boolean.TRUE;
                    options.isDestroyOnDismiss = true;
                    options.hasShadowBg = Boolean.TRUE;
                    message.getId();
                    BasePopupView popupView = new BillSearchResultPop((Activity) context,
                            title, message.getContent(), false);
                    popupView.popupInfo = options;
                    popupView.show();
                }
            }
        }
    }
}
