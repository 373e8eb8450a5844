/*
 * Handles taps and long presses on the category visit list. A tap opens the row's blogger link. A
 * long press shows BloggerMorePop anchored to the row, with an ActionDispatcher built from the
 * fragment and the item. Both handlers read the row from the fragment's categoryAdapter by
 * position and ignore null entries.
 */
package blogger;

import android.view.View;

import androidx.annotation.NonNull;

import com.quasavik.mylibrary.bean.BloggerItem;
import com.quasavik.mylibrary.data.ActionDispatcher;
import com.quasavik.mylibrary.pop.BloggerMorePop;

import app.localdata.LocalDataUtils;

/**
 * 博主访问列表的点击与长按：点击打开博主链接，长按弹出更多操作。
 */
public class BloggerItemClickListener implements com.chad.library.adapter.base.listener.OnItemClickListener, com.chad.library.adapter.base.listener.OnItemLongClickListener {

    public final BloggerCategoryVisitFragment fragment;

    public BloggerItemClickListener(BloggerCategoryVisitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(@NonNull com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
        BloggerItem bloggerItem = (BloggerItem) fragment.categoryAdapter.getData().get(position);
        if (bloggerItem != null) {
            new BloggerMorePop(fragment.requireContext(), new ActionDispatcher(fragment, bloggerItem, 7))
                    .showAtAnchor(view);
        }
        // Returning true reports the long press as consumed, even when the row was null.
        return true;
    }

    @Override
    public void onItemClick(@NonNull com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
        BloggerItem bloggerItem = (BloggerItem) fragment.categoryAdapter.getData().get(position);
        if (bloggerItem != null) {
            LocalDataUtils.openBloggerLink(fragment.requireActivity(), bloggerItem.blogger);
        }
    }
}
