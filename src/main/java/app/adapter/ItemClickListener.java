/*
 * One click handler serving two adapters, with type fixed by the constructor used: 0 for a family
 * message row, 1 for a markdown card. Each constructor stores its adapter and two payloads in
 * shared untyped fields, and onClick casts them back to what its branch expects. The family branch
 * opens a weekly schedule popup; the markdown branch starts a quick-add flow or shows a toast.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quasavik.mylibrary.bean.FamilyMessageBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.FamilyWeekSchedulePop;
import com.quasavik.mylibrary.utils.QuickAddRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class ItemClickListener implements View.OnClickListener {
    public final int type;
    public final com.chad.library.adapter.base.BaseMultiItemQuickAdapter target;
    /**
     * Meaning depends on type: for 0 the schedule list and the message bean, for 1 the name and
     * the header map.
     */
    public final Object data;
    public final Object extra;
    /**
     * For 0 the owner flag, which forces the popup's self value to true; for 1 it decides between
     * launching the add flow and showing a toast.
     */
    public final boolean flag;

    public ItemClickListener(FamilyMessageAdapter target2, ArrayList arrayList, FamilyMessageBean msg, boolean isOwner) {
        this.type = 0;
        this.target = target2;
        this.data = arrayList;
        this.extra = msg;
        this.flag = isOwner;
    }

    public ItemClickListener(MarkdownAdapter target2, boolean z, String name, HashMap headers) {
        this.type = 1;
        this.target = target2;
        this.flag = z;
        this.data = name;
        this.extra = headers;
    }

    @Override
    public final void onClick(View view) {
        boolean isSelf;
        switch (this.type) {
            case 0:
                FamilyMessageAdapter adapter = (FamilyMessageAdapter) this.target;
                List list = (List) this.data;
                FamilyMessageBean bean = (FamilyMessageBean) this.extra;
                adapter.getClass();
                Context context = view.getContext();
                // An Activity context is needed to host the popup, and an empty schedule list
                // skips it; in either case the click does nothing.
                if ((context instanceof Activity) && !list.isEmpty()) {
                    Activity activity = (Activity) context;
                    String userId = bean.getUserId();
                    // The owner flag wins; otherwise the row counts as the viewer's own only when
                    // the adapter's selfUserId is non-empty and equals the message user id, so an
                    // empty selfUserId gives false.
                    if (this.flag) {
                        isSelf = true;
                    } else {
                        String selfUserId = adapter.selfUserId;
                        isSelf = (TextUtils.isEmpty(selfUserId) || !selfUserId.equals(bean.getUserId())) ? false : true;
                    }
                    new FamilyWeekSchedulePop(activity, userId, isSelf, list, false).showPopupWindow();
                    return;
                }
                return;
            default:
                // Every type other than 0 is handled as a markdown card.
                MarkdownAdapter adapter2 = (MarkdownAdapter) this.target;
                boolean z2 = this.flag;
                String str3 = (String) this.data;
                Map map = (Map) this.extra;
                Pattern pattern = MarkdownAdapter.CARD_PATTERN;
                // Without an Activity context the click is ignored; with one, the flag chooses
                // between launching the add flow with the name and header map, and a long toast.
                if (adapter2.getContext() instanceof Activity) {
                    if (z2) {
                        QuickAddRouter.launchAdd((Activity) adapter2.getContext(), str3, map);
                        return;
                    } else {
                        AppDataUtils.showLongToast(adapter2.getContext(), "该添加入口暂不支持");
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
