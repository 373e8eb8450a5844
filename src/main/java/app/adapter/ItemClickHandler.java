/*
 * One click listener serves two adapters, and kind chooses the action. Kind 0 (family message)
 * opens an invite popup for a link taken from the message. Kind 1 opens a contact's detail page by
 * id. Any other kind opens a movie detail popup. For contacts and movies, available false shows a
 * "does not exist or was deleted" toast instead. Every branch acts only when the context is an
 * Activity.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.activity.ContactDetailActivity;
import com.quasavik.mylibrary.bean.FamilyMessageBean;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.MovieDetailBottomPop;
import com.quasavik.mylibrary.pop.TodoDayInviteAcceptPop;
import com.lxj.xpopup.core.BasePopupView;

import java.io.Serializable;
import java.util.regex.Pattern;

public final class ItemClickHandler implements View.OnClickListener {

    /**
     * Picks the branch in onClick, and so the cast applied to owner and payload.
     */
    public final int kind;
    public final com.chad.library.adapter.base.BaseMultiItemQuickAdapter owner;
    public final Serializable payload;
    /**
     * Passed to the invite popup for kind 0; for the other kinds it chooses between opening the
     * target and the toast.
     */
    public final boolean available;

    public ItemClickHandler(FamilyMessageAdapter adapter, FamilyMessageBean item, boolean accepted) {
        this.kind = 0;
        this.owner = adapter;
        this.payload = item;
        this.available = accepted;
    }

    /**
     * A selector of 1 expects a String contact id as target; any other value expects a MovieBean,
     * or the cast in onClick fails.
     */
    public ItemClickHandler(MarkdownAdapter adapter, boolean show, Serializable target, int selector) {
        this.kind = selector;
        this.owner = adapter;
        this.available = show;
        this.payload = target;
    }

    @Override
    public final void onClick(View view) {
        boolean flag = available;
        int type = kind;
        Serializable serializable = payload;
        com.chad.library.adapter.base.BaseMultiItemQuickAdapter ownerAdapter = owner;
        // 0: family message invite, 1: contact link, otherwise: movie link
        switch (type) {
            case 0: {
                FamilyMessageAdapter adapter = (FamilyMessageAdapter) ownerAdapter;
                FamilyMessageBean item = (FamilyMessageBean) serializable;
                adapter.getClass();
                Context context = view.getContext();
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    // The stored link wins; if it is empty, the adapter searches the message
                    // content for one, and no popup opens when both are empty.
                    String link = !TextUtils.isEmpty(item.getLink()) ?
                            item.getLink() : adapter.findLink(item.getContent());
                    if (!TextUtils.isEmpty(link)) {
                        com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder();
                        Boolean show = true;
                        com.lxj.xpopup.core.PopupInfo options = builder.popupInfo;
                        options.hasShadowBg = show;
                        options.isDestroyOnDismiss = true;
                        options.isDismissOnBackPressed = show;
                        String id = item.getId();
                        // The updater with selector 1 is handed to the popup as its callback,
                        // together with the message id.
                        FamilyMessageUpdater updater = new FamilyMessageUpdater(adapter, item, 1);
                        BasePopupView basePopupView = new TodoDayInviteAcceptPop(activity, link, id,
                                flag, updater);
                        basePopupView.popupInfo = options;
                        basePopupView.show();
                    }
                }
                break;
            }
            case 1: {
                BaseQuickAdapter g = (MarkdownAdapter) ownerAdapter;
                String target = (String) serializable;
                Pattern pattern = MarkdownAdapter.CARD_PATTERN;
                if (g.getContext() instanceof Activity) {
                    if (!flag) {
                        AppDataUtils.showLongToast(g.getContext(), "联系人不存在或已被删除");
                    } else {
                        ContactDetailActivity.startActivityById((Activity) g.getContext(),
                                target);
                    }
                }
                break;
            }
            default: {
                BaseQuickAdapter adapter2 = (MarkdownAdapter) ownerAdapter;
                MovieBean bean = (MovieBean) serializable;
                Pattern pattern2 = MarkdownAdapter.CARD_PATTERN;
                if (adapter2.getContext() instanceof Activity) {
                    if (!flag) {
                        AppDataUtils.showLongToast(adapter2.getContext(), "观影不存在或已被删除");
                    } else {
                        Activity activity2 = (Activity) adapter2.getContext();
                        com.lxj.xpopup.XPopup.Builder builder2 = new com.lxj.xpopup.XPopup.Builder();
                        Boolean show = true;
                        com.lxj.xpopup.core.PopupInfo options2 = builder2.popupInfo;
                        options2.hasShadowBg = show;
                        options2.isDestroyOnDismiss = true;
                        options2.isDismissOnBackPressed = show;
                        Context context2 = adapter2.getContext();
                        // The movie popup gets a null third argument and true, and uses the
                        // adapter's context rather than the Activity cast above.
                        BasePopupView basePopupView = new MovieDetailBottomPop(context2, bean, null, true);
                        basePopupView.popupInfo = options2;
                        basePopupView.show();
                    }
                }
            }
        }
    }
}
