/*
 * Shows up to six quick-action cards as a fanned, tilted stack. setData rebuilds everything: it
 * keeps the first six beans in cards, inflates one view per bean, binds it through bindCard and
 * places it by index with translation, rotation, scale, alpha and elevation, then sets its own
 * height and raises its top margin by how far the tilted cards overhang. cards and cardViews stay
 * in the same index order, index 0 being the front card. bindCard takes each icon from a bundled
 * resource chosen by link prefix, a file in the app's files directory, or a Glide load.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.adapter.ActionClickListener2;
import androidx.core.content.ContextCompat;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.net.AppUtils;
import trackselection.IndexedClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.QuickActionBean;

import java.util.ArrayList;
import java.util.List;

public class StackedCardView extends FrameLayout {
    /**
     * One tilt per stack slot, index 0 tilted furthest anticlockwise; setData's six-card cap
     * matches its length.
     */
    public static final float[] ROTATION_ANGLES = new float[]{-9.2f, -5.8f, -2.4f, 1.4f, 4.8f, 8.2f};
    public final ArrayList<QuickActionBean> cards = new ArrayList<>();
    public final ArrayList<View> cardViews = new ArrayList<>();
    /**
     * -1 until the first setData reads the margin from the layout params; later calls add the
     * overhang to that saved value instead of to an already raised margin.
     */
    public int preferredTopMargin = -1;
    public WidgetStateMarker cardClickListener;
    public WidgetRefreshMarker moreClickListener;

    public StackedCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Tilted and shifted cards draw outside this view's bounds, which clipping would cut off.
        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * Prefixes are tested in order and the first match wins; null, empty, unknown and blogger
     * links all fall back to the default avatar.
     */
    public static int iconForLink(@Nullable String link) {
        if (TextUtils.isEmpty(link)) {
            return R.mipmap.bg_default_avatar;
        }
        if (link.startsWith("mylibrary://bill")) {
            return R.drawable.icon_pay;
        }
        if (link.startsWith("mylibrary://calendar")) {
            return R.drawable.icon_calendar;
        }
        if (link.startsWith("mylibrary://common_phrases")) {
            return R.drawable.icon_markdown_block_quote;
        }
        if (link.startsWith("mylibrary://link")) {
            return R.drawable.icon_link;
        }
        if (link.startsWith("mylibrary://app")) {
            return R.drawable.icon_app;
        }
        if (link.startsWith("mylibrary://quick_combo")) {
            return R.drawable.icon_list;
        }
        if (link.startsWith("mylibrary://card_note")) {
            return R.drawable.icon_card_note;
        }
        if (link.startsWith("mylibrary://water_add")) {
            return R.drawable.icon_water;
        }
        if (link.startsWith("mylibrary://notification")) {
            return R.drawable.icon_notification;
        }
        if (link.startsWith("mylibrary://goods_use")) {
            return R.drawable.icon_goods;
        }
        if (link.startsWith("mylibrary://supplement_record")) {
            return R.drawable.icon_med;
        }
        if (link.startsWith("mylibrary://blogger")) {
            return R.mipmap.bg_default_avatar;
        }
        if (link.startsWith("mylibrary://habit_record")) {
            return R.drawable.icon_habit_small;
        }
        return R.mipmap.bg_default_avatar;
    }

    public void setOnCardClickListener(WidgetStateMarker listener) {
        this.cardClickListener = listener;
    }

    public void setOnMoreClickListener(WidgetRefreshMarker listener) {
        this.moreClickListener = listener;
    }

    public void setData(@Nullable List<QuickActionBean> data) {
        cards.clear();
        cardViews.clear();
        removeAllViews();
        // The lists and children are already cleared, so null or empty data leaves the view hidden
        // and empty.
        if (data == null || data.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        for (int i = 0; i < Math.min(data.size(), 6); i++) {
            cards.add(data.get(i));
        }
        int topMargin = AppUtils.dpToPx(getContext(), 10);
        int leftMargin = AppUtils.dpToPx(getContext(), 28);
        int cardHeight = AppUtils.dpToPx(getContext(), 104);
        int backOffsetX = AppUtils.dpToPx(getContext(), 18);
        int backOffsetY = AppUtils.dpToPx(getContext(), 48);
        int containerPadding = AppUtils.dpToPx(getContext(), 24);
        // Before the first layout the width is 0, so the screen width is used instead.
        int cardWidth = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // Narrows each card so the rightward shifts of the back cards fit. Example with 4 cards,
        // taking 10, 24 and 18 dp as 30, 72 and 54 px on a 1080 px width: 1080 - 60 - 72 - 3 * 54
        // = 786.
        cardWidth = cardWidth - topMargin * 2 - containerPadding - (cards.size() - 1) * backOffsetX;
        // Iterates from the back card down so index 0 is added last and drawn on top; inserting
        // each view at position 0 keeps cardViews in the same order as cards.
        for (int i = cards.size() - 1; i >= 0; i--) {
            QuickActionBean bean = cards.get(i);
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_stacked_card, this, false);
            bindCard(i, view, bean);
            LayoutParams lp = new LayoutParams(cardWidth, cardHeight);
            lp.leftMargin = leftMargin;
            lp.topMargin = topMargin;
            view.setLayoutParams(lp);
            // Rotation and scale hinge on each card's bottom-left corner.
            view.setPivotX(0f);
            view.setPivotY(cardHeight);
            view.setTranslationX(AppUtils.dpToPx(getContext(), i * 18));
            // Each later card moves 18 dp right and 48 dp up; with 3 cards the Y offsets are 96,
            // 48 and 0 dp for indexes 0, 1 and 2.
            view.setTranslationY(AppUtils.dpToPx(getContext(), (cards.size() - 1 - i) * 48));
            view.setRotation(ROTATION_ANGLES[Math.max(0, Math.min(i, ROTATION_ANGLES.length - 1))]);
            // Back cards shrink and fade a little per index: index 5 gets scale 0.925, alpha 0.8
            // and elevation 7 dp, against 1, 1 and 12 dp at the front.
            float scale = 1f - i * 0.015f;
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setAlpha(1f - i * 0.04f);
            view.setElevation(AppUtils.dpToPx(getContext(), 12 - i));
            addView(view);
            cardViews.add(0, view);
        }
        // One card plus 48 dp per extra card plus 10 dp above and below; 3 cards give 104 + 96 +
        // 20 = 220 dp.
        int visibleHeight = cardHeight + backOffsetY * (cards.size() - 1) + topMargin * 2;
        // Cards tilted to the left rise above the container; push it down by the largest overhang.
        float maxHeightOverflow = 0f;
        for (int i = 0; i < cards.size(); i++) {
            float rotation = ROTATION_ANGLES[Math.max(0, Math.min(i, ROTATION_ANGLES.length - 1))];
            if (rotation >= 0f) {
                continue;
            }
            double rad = Math.toRadians(-rotation);
            // How far the top-right corner rises when the card turns by rad about its bottom-left
            // pivot: h(cos - 1) + w·sin. For -9.2° with h 104 and w 300 this is about -1.3 + 48.0
            // = 46.6.
            float rotatedHeight = (float) (cardHeight * (Math.cos(rad) - 1) + cardWidth * Math.sin(rad));
            // Subtracts the space the card already sits below the top; a single card loses only
            // the 10 dp margin, leaving about 36.6 as overhang.
            float offset = rotatedHeight - (((cards.size() - 1 - i) * backOffsetY) + topMargin);
            maxHeightOverflow = Math.max(maxHeightOverflow, offset);
        }
        int extraHeight = Math.round(maxHeightOverflow);
        // Keeps existing LinearLayout params so their other margins survive; otherwise starts from
        // new match-parent ones.
        LinearLayout.LayoutParams containerLp = getLayoutParams() instanceof LinearLayout.LayoutParams
                ? (LinearLayout.LayoutParams) getLayoutParams()
                : new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, visibleHeight);
        if (preferredTopMargin < 0) {
            preferredTopMargin = containerLp.topMargin;
        }
        containerLp.height = visibleHeight;
        containerLp.topMargin = preferredTopMargin + extraHeight;
        setLayoutParams(containerLp);
        setVisibility(VISIBLE);
    }

    public final void bindCard(int index, View root, QuickActionBean bean) {
        TextView tvName = root.findViewById(R.id.tv_card_name);
        ImageView ivIcon = root.findViewById(R.id.iv_card_icon);
        TextView tvMore = root.findViewById(R.id.tv_card_more);
        tvName.setText(bean.getName());
        if (TextUtils.isEmpty(bean.getIconName())) {
            ivIcon.setImageResource(iconForLink(bean.getActionLink()));
        } else {
            RequestOptions requestOptions = new RequestOptions()
                    .transform(new CenterCrop(), new RoundedCorners(AppUtils.dpToPx(getContext(), 5)));
            if (bean.getIconName().startsWith("android://")) {
                Glide.with(getContext())
                        .load(AppDataUtils.getFileInFilesDir(getContext(), bean.getIconName().substring(10)).getAbsolutePath())
                        .apply(requestOptions)
                        .into(ivIcon);
            } else {
                // Any other icon name goes to Glide as is, with the link-based icon shown while
                // loading and if the load fails.
                int resId = iconForLink(bean.getActionLink());
                RequestBuilder<Drawable> requestBuilder = Glide.with(getContext())
                        .load(bean.getIconName())
                        .apply(requestOptions);
                requestBuilder = requestBuilder
                        .placeholder(ContextCompat.getDrawable(getContext(), resId))
                        .error(ContextCompat.getDrawable(getContext(), resId));
                requestBuilder.into(ivIcon);
            }
        }
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(AppUtils.dpToPx(getContext(), 18));
        // Even and odd indexes use different fills, so neighbouring cards alternate colours.
        bg.setColor(ContextCompat.getColor(getContext(), index % 2 == 0 ? R.color.color_bg_1 : R.color.color_button_2));
        bg.setStroke(AppUtils.dpToPx(getContext(), 1), ContextCompat.getColor(getContext(), R.color.color_bg_2));
        root.setBackground(bg);
        tvMore.setOnClickListener(new ActionClickListener2(this, bean, index, 3));
        root.setOnClickListener(new IndexedClickListener(this, index, 5));
    }

    /**
     * Moves the first offset items to the end: [a, b, c, d] with offset 1 becomes [b, c, d, a].
     * Offsets outside 1..size-1 leave the list as it is; both halves are copied before clear
     * because subList views would not survive it.
     */
    public static <T> void rotateList(int offset, ArrayList<T> list) {
        if (offset <= 0 || offset >= list.size()) {
            return;
        }
        ArrayList<T> tail = new ArrayList<>(list.subList(offset, list.size()));
        ArrayList<T> head = new ArrayList<>(list.subList(0, offset));
        list.clear();
        list.addAll(tail);
        list.addAll(head);
    }
}
