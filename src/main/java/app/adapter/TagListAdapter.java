/*
 * Binds score rules into a list and rebuilds each row's action chips from the rule's stored
 * actions on every bind. A chip tap is handed to an ActionClickListener2 together with this
 * adapter, the rule id and the chosen action.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.store.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.LabelPair;
import com.quasavik.mylibrary.bean.GalraRia;
import com.quasavik.mylibrary.fragment.health.MultiCallback;

import kotlin.reflect.w_2;

import java.util.List;

/**
 * Binds one GalraRia row: name, optional description, signed score, status, and at most three
 * action chips.
 */
public final class TagListAdapter extends BaseQuickAdapter<GalraRia, BaseViewHolder> {
    public MultiCallback fragment;

    public TagListAdapter(int i, List<GalraRia> list) {
        super(i, list);
    }

    @Override
    public final void convert(BaseViewHolder baseViewHolder, GalraRia galraRia) {
        GalraRia rule = galraRia;
        baseViewHolder.setText(R.id.tv_name, rule.getName());
        // The description view is hidden when empty and shown again otherwise, so a recycled row
        // never keeps another rule's visibility.
        if (TextUtils.isEmpty(rule.getDescription())) {
            baseViewHolder.setGone(R.id.tv_desc, true);
        } else {
            baseViewHolder.setGone(R.id.tv_desc, false);
            baseViewHolder.setText(R.id.tv_desc, rule.getDescription());
        }
        int i = rule.currentScore;
        // Positive scores get a "+" through StringUtils.concat, while zero and negative values use
        // String.valueOf, so 5 shows as +5, -3 as -3 and 0 as 0. Only active == 1 counts as
        // enabled.
        baseViewHolder.setText(R.id.tv_score, "当前 " + (i > 0 ? StringUtils.concat("+", i) : String.valueOf(i))).setText(R.id.tv_status, rule.active == 1 ? "启用中" : "已停用");

        FlexboxLayout flexboxLayout = (FlexboxLayout) baseViewHolder.getView(R.id.flexbox_template);
        // Chips are views added by hand, so a recycled row's old chips must be cleared before this
        // rule's are added.
        flexboxLayout.removeAllViews();

        List<LabelPair> templateActions = w_2.getGalraRiaActions(baseViewHolder.itemView.getContext(), rule.id);
        int maxActions = Math.min(templateActions.size(), 3); // 列表中最多显示3个

        for (int k = 0; k < maxActions; k++) {
            LabelPair action = templateActions.get(k);
            TextView tv = new TextView(flexboxLayout.getContext());
            int actionScore = action.count;
            tv.setText(action.getName() + " " + (actionScore > 0 ? StringUtils.concat("+", actionScore) : String.valueOf(actionScore)));
            tv.setTextSize(12.0f);
            tv.setTextColor(flexboxLayout.getContext().getColor(R.color.color_title_2));
            tv.setBackgroundResource(R.drawable.bg_bg2_color_corner_30);
            tv.setGravity(Gravity.CENTER);
            // 4 dp in pixels, truncated. Chips get 12 dp side padding, 4 dp vertical padding and
            // an 8 dp right margin; at density 2.75 that is 11 px, so 33 px sides and a 22 px
            // margin.
            int paddingPx = (int) (4 * flexboxLayout.getContext().getResources().getDisplayMetrics().density);
            tv.setPadding(paddingPx * 3, paddingPx, paddingPx * 3, paddingPx);

            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, paddingPx * 2, 0);
            tv.setLayoutParams(params);
            tv.setOnClickListener(new ActionClickListener2(this, rule.id, action, 1));
            flexboxLayout.addView(tv);
        }
    }
}
