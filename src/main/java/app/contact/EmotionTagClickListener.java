/*
 * Handles taps on the emotion tag strip: it turns the tapped label into filter state on
 * ContactEmotionFragment and re-runs that fragment's filter. It also opens another contact's
 * detail page for mentions.
 */
package app.contact;

import android.view.View;

public final class EmotionTagClickListener implements com.chad.library.adapter.base.listener.OnItemClickListener {
    public final ContactEmotionFragment fragment;
    public EmotionTagClickListener(ContactEmotionFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        // position indexes fragment.tags directly, so tags must hold at least as many labels as
        // the tag adapter shows.
        String tag = fragment.tags.get(position);
        // 收藏 selects favourites regardless of tag, 全部 clears both filters, and any other label
        // filters on exactly that tag.
        if ("收藏".equals(tag)) {
            fragment.favoritesOnly = true;
            fragment.selectedTag = null;
        } else if ("全部".equals(tag)) {
            fragment.favoritesOnly = false;
            fragment.selectedTag = null;
        } else {
            fragment.favoritesOnly = false;
            fragment.selectedTag = tag;
        }
        fragment.tagAdapter.setSelectedPosition(position);
        fragment.applyFilter();
    }

    /** A contact mentioned in an emotion opens its own detail page (ContactLinkSpan, tab 1). */
    public final void redirectToContactDetail(com.quasavik.mylibrary.bean.ContactBean contact) {
        com.quasavik.mylibrary.activity.ContactDetailActivity.startActivityForContact(fragment.requireActivity(), contact, 1, false);
    }
}
