/*
 * Collects every bill from the review fragment whose resolved category matches the clicked
 * analysis row, then shows them in a bottom popup. The adapter, the category resolver and the
 * fragment are held as plain Object references and cast only when a row is clicked. The
 * constructor's arguments must therefore match the casts in onItemClick.
 */
package travel.plan;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.media3.session.TargetlessCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.activity.MultiItemAdapter;
import com.quasavik.mylibrary.bean.AnalysisItem;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.pop.BillAnalysisListBottomPop;
import com.quasavik.mylibrary.pop.Marker;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;

public final class BillCategoryClickListener implements Marker, OnItemClickListener {

    public final int mode;

    public final Fragment fragment;
    /**
     * Cast to MultiItemAdapter when a row is clicked, and the row's AnalysisItem is read from its
     * data at the clicked position.
     */
    public final Object listHost;
    /**
     * Cast to TargetlessCallback, whose a(b) gives each bill's category name.
     */
    public final Object categoryResolver;
    /** listHost under the name the info delete (app.reflection.CallbackDispatcher) reads: the TravelPlanInfoBean. */
    public final Object planInfo;

    public BillCategoryClickListener(Fragment fragment,
                              Object listHost,
                              Object categoryResolver,
                              int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.listHost = listHost;
        this.planInfo = listHost;
        this.categoryResolver = categoryResolver;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AnalysisItem
                item = (AnalysisItem) ((MultiItemAdapter) listHost)
                .getData().get(position);
        if (item == null) return;

        ArrayList<BillPayBean> picked = new ArrayList<>();
        for (BillPayBean b : ((BillReviewFragment) fragment).bills) {
            // A bill whose resolver returns null or empty text falls under the fixed placeholder
            // label, so a row carrying that label picks up all uncategorised bills.
            String realCategory = ((TargetlessCallback) categoryResolver).a(b);
            String displayCategory = TextUtils.isEmpty(realCategory) ? "未分类" : realCategory;

            if (TextUtils.equals(displayCategory, item.name)) {
                picked.add(b);
            }
        }

        // When no bill matches the row, no popup is built.
        if (picked.isEmpty()) return;

        ((BillReviewFragment) fragment).requireActivity();
        XPopup.Builder builder = new XPopup.Builder();

        // The popup closes on an outside touch or the back key and is destroyed once dismissed, so
        // each click builds a new one from the current picks.
        Boolean enabled = Boolean.TRUE;
        PopupInfo options = builder.popupInfo;
        options.isDismissOnTouchOutside = enabled;
        options.isDestroyOnDismiss = true;
        options.isDismissOnBackPressed = enabled;

        Context context = ((BillReviewFragment) fragment).requireContext();
        BasePopupView pop = new BillAnalysisListBottomPop(context, picked);
        pop.popupInfo = options;
        pop.show();
    }
}
