/*
 * Reacts to taps on the link-management screen: one class serves as the toolbar action handler,
 * the list-row click handler and the row-child long-click handler, all acting on the same
 * ArticleLinkManageActivity. The kind fixed at construction picks which action accept runs, so
 * each button needs its own instance. Row handlers read the tapped LinkManagerV2Bean from the
 * activity's linkAdapter by position, so the adapter's data must match what is on screen.
 */
package com.quasavik.mylibrary.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.content.Intent;
import android.view.View;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.LinkManagerV2Bean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.ProPop;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.dispatch.MultiTaskHandler;
import app.localdata.LocalDataUtils;

import function.ObjectConsumer;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;

public final class ArticleLinkManageListener implements OnItemClickListener, OnItemChildLongClickListener, ObjectConsumer {
    public final ArticleLinkManageActivity activity;
    /**
     * Selects the branch in accept: 2 closes the screen, 3 opens search, 4 opens the add screen,
     * and any other value opens settings; the row handlers ignore it.
     */
    public final int kind;

    public ArticleLinkManageListener(ArticleLinkManageActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 2: {
                kotlin.Unit value = (kotlin.Unit) obj;
                int i = ArticleLinkManageActivity.DEFAULT_INDEX;
                this.activity.finish();
                return;
            }
            case 3: {
                kotlin.Unit value = (kotlin.Unit) obj;
                int i2 = ArticleLinkManageActivity.DEFAULT_INDEX;
                ArticleLinkManageActivity articleLinkManageActivity = this.activity;
                articleLinkManageActivity.getClass();
                articleLinkManageActivity.startActivity(new Intent(articleLinkManageActivity, ArticleLinkManageSearchActivity.class));
                return;
            }
            case 4: {
                kotlin.Unit value = (kotlin.Unit) obj;
                // Adding is gated: with 50 links or fewer anyone may add, and above that only a
                // member may. For example, a non-member with 51 links gets the upgrade popup
                // instead. The current class filter is handed to the add screen under the extra
                // "myClass".
                if (this.activity.links.size() <= 50 || AppPreferences.isMember(this.activity.getApplicationContext())) {
                    ArticleLinkManageActivity articleLinkManageActivity2 = this.activity;
                    Intent intent = new Intent(articleLinkManageActivity2, ArticleLinkManagerAddActivity.class);
                    String selectedClass = articleLinkManageActivity2.selectedClass;
                    intent.putExtra("myClass", selectedClass);
                    articleLinkManageActivity2.startActivity(intent);
                    return;
                }
                new ProPop(this.activity.getApplicationContext()).showPopupWindow();
                return;
            }
            default: {
                kotlin.Unit value = (kotlin.Unit) obj;
                int i3 = ArticleLinkManageActivity.DEFAULT_INDEX;
                ArticleLinkManageActivity articleLinkManageActivity3 = this.activity;
                articleLinkManageActivity3.getClass();
                articleLinkManageActivity3.startActivity(new Intent(articleLinkManageActivity3, ArticleLinkManagerSettingActivity.class));
                return;
            }
        }
    }

    @Override
    public final boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        int i = ArticleLinkManageActivity.DEFAULT_INDEX;
        ArticleLinkManageActivity articleLinkManageActivity = this.activity;
        articleLinkManageActivity.getClass();
        // Only a long press on the class area edits anything; every other child still returns
        // true, so the long press is consumed either way.
        if (view.getId() == R.id.ll_class) {
            String[] split = ((LinkManagerV2Bean) articleLinkManageActivity.linkAdapter.getData().get(position)).getCategory().split("-");
            // The category must be exactly two parts joined by a dash: "A-B" passes, while "A" or
            // "A-B-C" gives 1 or 3 parts and only shows a data-error toast.
            if (split.length != 2) {
                AppDataUtils.showLongToast(articleLinkManageActivity.getApplicationContext(), "数据异常");
                return true;
            }
            GetTextPop getTextPop = new GetTextPop(articleLinkManageActivity.getApplicationContext(), "修改小类：", ((LinkManagerV2Bean) articleLinkManageActivity.linkAdapter.getData().get(position)).getMyClass());
            // The popup opens prefilled with the row's current sub-class, and its OK handler gets
            // the row position and the split parts, so the edit is tied to this row.
            getTextPop.setOkListener(new MultiTaskHandler(articleLinkManageActivity, position, split, 9));
            getTextPop.showPopupWindow();
            return true;
        }
        return true;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ArticleLinkManageActivity articleLinkManageActivity = this.activity;
        // Only links starting with "http" are opened externally, which also covers "https"; any
        // other value makes the tap do nothing.
        if (((LinkManagerV2Bean) articleLinkManageActivity.linkAdapter.getData().get(position)).getLink().startsWith("http")) {
            LocalDataUtils.openExternalLink(articleLinkManageActivity, ((LinkManagerV2Bean) articleLinkManageActivity.linkAdapter.getData().get(position)).getLink());
        }
    }
}
