/*
 * Binds card rows in one of two forms chosen by the kind given at construction. Kind 0 shows
 * social link icons from CardSocialLinkBean, each with a click listener that carries its item.
 * Kind 1 shows photo thumbnails from EmotionSelection, where the item's tag is both the image
 * source and the input for choosing overlays. The layout chosen in the constructor and the branch
 * taken in convert both depend on kind, so kind selects the whole row type.
 */
package com.quasavik.mylibrary.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CardConfigBean;
import com.quasavik.mylibrary.bean.CardSocialLinkBean;

import com.quasavik.mylibrary.data.AppDataUtils;
import app.net.AppUtils;

public final class CardContentAdapter extends BaseQuickAdapter {
    public final int kind;
    public final CardActivity activity;

    public CardContentAdapter(CardActivity cardActivity, int i) {
        // A kind of 1 inflates item_card_photo; every other value inflates item_card_social_icon.
        super(i != 1 ? R.layout.item_card_social_icon : R.layout.item_card_photo, null);
        this.kind = i;
        this.activity = cardActivity;
    }

    @Override
    public final void convert(BaseViewHolder baseViewHolder, Object obj) {
        int i = this.kind;
        switch (i) {
            case 0:
                CardSocialLinkBean item = (CardSocialLinkBean) obj;
                ImageView imageView2 = (ImageView) baseViewHolder.getView(R.id.iv_icon);
                // A custom icon is loaded from its resolved stored path, circle-cropped, with
                // icon_link shown while loading and on failure; a built-in icon uses the resource
                // id looked up from its key.
                if (item.isCustomIcon()) {
                    ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(baseViewHolder.itemView.getContext()).load(CardConfigBean.resolveDisplayPath(getContext().getApplicationContext(), item.getIconPath())).placeholder(R.drawable.icon_link)).error(R.drawable.icon_link)).circleCrop()).into(imageView2);
                } else {
                    imageView2.setImageResource(CardSocialLinkBean.getIconResIdByKey(item.getIconKey()));
                }
                // Kind 0 of DispatchingClickListener receives this adapter and the tapped item.
                baseViewHolder.itemView.setOnClickListener(new DispatchingClickListener(this, item, 0));
                return;
            default:
                EmotionSelection item2 = (EmotionSelection) obj;
                ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iv_main);
                // The thumbnail is centre-cropped first and then rounded, with the 5 dp corner
                // radius converted to pixels for the current screen.
                com.bumptech.glide.request.RequestOptions requestOption = new com.bumptech.glide.request.RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(AppUtils.dpToPx(getContext(), 5.0f)));
                Context context = getContext();
                com.bumptech.glide.Glide.with(context).load(item2.tag).apply(requestOption).into(imageView);
                String tag = item2.tag;
                boolean isVideoPath = AppDataUtils.isVideoPath(tag);
                boolean isCloudPath = AppDataUtils.isFileExists(getContext(), tag);
                // Play and live overlays appear only on unselected items, driven by isVideoPath
                // and isFileExists respectively, while the scrim and more text appear only on
                // selected ones; for example, an unselected video whose file exists shows both
                // overlays and hides the scrim.
                baseViewHolder.setGone(R.id.iv_play_overlay, item2.selected || !isVideoPath);
                baseViewHolder.setGone(R.id.iv_live_overlay, item2.selected || !isCloudPath);
                baseViewHolder.setGone(R.id.v_more_scrim, !item2.selected);
                baseViewHolder.setGone(R.id.tv_more, !item2.selected);
        }
    }
}
