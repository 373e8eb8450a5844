/*
 * Routes taps on blogger rows. A tap opens the tapped BloggerBean's link through the primary
 * listener's host activity. A long press shows a BloggerMorePop anchored to the row, with an
 * ActionDispatcher built from the secondary listener's host fragment, the item and code 8. Both
 * handlers read the item from the ItemAdapter by position. They do nothing when the matching
 * listener on BloggerCategoryAdapter is null or the item is null.
 */
package app.adapter;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.data.ActionDispatcher;
import com.quasavik.mylibrary.pop.BloggerMorePop;

import blogger.BloggerHomeFragment;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.localdata.LocalDataUtils;

public final class BloggerClickListener implements OnItemClickListener, OnItemLongClickListener {
    public final BloggerCategoryAdapter callbacks;
    public final ItemAdapter adapter;

    public BloggerClickListener(BloggerCategoryAdapter layout, ItemAdapter t) {
        this.callbacks = layout;
        this.adapter = t;
    }

    @Override
    public final boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        if (this.callbacks.secondaryListener != null) {
            BloggerBean item = (BloggerBean) this.adapter.getData().get(position);
            if (item != null) {
                callbacks.secondaryListener.getClass();
                int i = BloggerHomeFragment.DEFAULT_VALUE;
                Fragment fragment = callbacks.secondaryListener.host;
                fragment.getClass();
                new BloggerMorePop(fragment.requireContext(), new ActionDispatcher(fragment, item, 8)).showAtAnchor(view);
            }
        }
        // Returning true marks the long press as handled even when no popup was shown.
        return true;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if (this.callbacks.primaryListener != null) {
            BloggerBean it = (BloggerBean) adapter.getData().get(i);
            if (it != null) {
                callbacks.primaryListener.getClass();
                int i_inner = BloggerHomeFragment.DEFAULT_VALUE;
                LocalDataUtils.openBloggerLink(callbacks.primaryListener.host.requireActivity(), it);
            }
        }
    }
}
