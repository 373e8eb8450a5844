/*
 * One adapter serves three unrelated lists, chosen by the kind passed to the constructor. The kind
 * fixes both the row layout and how convert casts each Object item, so every list must hold only
 * the bean type its kind expects. Kind 12 gets Project50Bean, kind 25 gets SnacksBean, and any
 * other kind gets FilterTab.
 */
package adapter;

import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.FilterTab;
import com.quasavik.mylibrary.bean.Project50Bean;
import com.quasavik.mylibrary.bean.SnacksBean;
import com.quasavik.mylibrary.widget.ColorRingView;

import java.util.ArrayList;

/**
 * Rows by kind: 12 Project50Activity's days (a ring with one segment for each of the day's seven
 * items that is done, content "1010000"), 25 the snacks picker's snacks (name, grams of a unit and
 * its calories; tv_value adds it), 27 GoodsExpirationActivity's filter tabs (name and count, the
 * selected one in blue).
 */
public final class NotificationAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    public final int kind;

    public NotificationAdapter(int kind) {
        // Kind 12 uses item_project_50, kind 25 uses item_snacks, and every other kind falls back
        // to item_tab, matching the default branch in convert.
        super(kind == 12 ? R.layout.item_project_50 : kind == 25 ? R.layout.item_snacks : R.layout.item_tab, null);
        this.kind = kind;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        switch (kind) {
            case 12: {
                Project50Bean day = (Project50Bean) item;
                ColorRingView ring = holder.getView(R.id.color_ring_view);
                // A day with no date still takes up its cell, because INVISIBLE keeps the layout
                // space, but it shows no ring.
                if (TextUtils.isEmpty(day.getDate())) {
                    ring.setVisibility(View.INVISIBLE);
                    return;
                }
                // Visibility is restored explicitly, since a recycled holder may have been hidden
                // by an empty day.
                ring.setVisibility(View.VISIBLE);
                ArrayList<Integer> colors = new ArrayList<>();
                // Null content is treated as empty, which yields an empty colour list.
                String content = day.getContent() == null ? "" : day.getContent();
                // Only '1' characters add a segment, and every segment is green. For example,
                // "1100001" gives a list of three colours, and "0000000" gives none.
                for (int i = 0; i < content.length(); i++) {
                    if (content.charAt(i) == '1') colors.add(getContext().getColor(R.color.color_green));
                }
                ring.setColors(colors);
                return;
            }
            case 25: {
                SnacksBean snack = (SnacksBean) item;
                holder.setText(R.id.tv_name, snack.name)
                        .setText(R.id.tv_desc, snack.unitGrams + "g · " + snack.calories + " kcal");
                // The placeholder is set explicitly so that a recycled row does not keep the
                // previous snack's picture.
                if (TextUtils.isEmpty(snack.cover)) {
                    holder.setImageResource(R.id.iv_cover, R.mipmap.icon_no_cover);
                } else {
                    // The cover is stored as a name relative to the app's files directory, and
                    // Glide loads it from that file's absolute path.
                    Glide.with(getContext()).load(com.quasavik.mylibrary.data.AppDataUtils.getFileInFilesDir(getContext(), snack.cover).getAbsolutePath())
                            .into((android.widget.ImageView) holder.getView(R.id.iv_cover));
                }
                return;
            }
            default: {
                FilterTab tab = (FilterTab) item;
                holder.setText(R.id.tv_text, tab.name)
                        .setText(R.id.tv_count, String.valueOf(tab.count))
                        .setTextColor(R.id.tv_text, getContext().getColor(tab.selected ? R.color.white : R.color.color_title_2));
                // The text colour and the background are both set for each tab, so selection
                // changes show after the list is rebound.
                holder.getView(R.id.rcf_main).setBackgroundColor(getContext().getColor(tab.selected ? R.color.color_blue : R.color.color_bg_2));
            }
        }
    }
}
