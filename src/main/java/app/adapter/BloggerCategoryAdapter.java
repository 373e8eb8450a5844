/*
 * Binds one blogger category per row: the title shows the category name and carries a click
 * listener of kind 10 and a long-click listener of kind 1. A nested horizontal RecyclerView lists
 * that category's bloggers through its own ItemAdapter, whose item click and long-click listeners
 * get both this adapter and the inner one.
 */
package app.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blogger.BloggerCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.DispatchingClickListener;
import com.quasavik.mylibrary.bean.BloggerHomeCategoryBean;

import java.util.List;

public final class BloggerCategoryAdapter extends BaseQuickAdapter {
    /**
     * Public callback slots set from outside; the listeners created in convert receive this
     * adapter, so they can reach these.
     */
    public BloggerCallback primaryListener;
    public BloggerCallback secondaryListener;
    public BloggerCallback tertiaryListener;
    public BloggerCallback quaternaryListener;

    public BloggerCategoryAdapter(int layoutResId, List list) {
        super(layoutResId, list);
    }

    @Override
    public final void convert(BaseViewHolder baseViewHolder, Object obj) {
        BloggerHomeCategoryBean bloggerHomeCategoryBean = (BloggerHomeCategoryBean) obj;

        int titleId = R.id.tv_category_title;
        baseViewHolder.setText(titleId, bloggerHomeCategoryBean.getCategory());

        baseViewHolder.getView(titleId).setOnClickListener(new DispatchingClickListener(this, bloggerHomeCategoryBean, 10));

        baseViewHolder.getView(titleId).setOnLongClickListener(new ItemLongClickListener(this, bloggerHomeCategoryBean, 1));

        int listId = R.id.rv_blogger_list;

        RecyclerView recyclerView = (RecyclerView) baseViewHolder.getView(listId);
        // A fresh inner adapter is built on every bind, so a recycled row never keeps the previous
        // category's bloggers.
        ItemAdapter itemAdapter = new ItemAdapter(2);

        getContext();

        // Horizontal and not reversed, so bloggers run left to right in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        recyclerView.setAdapter(itemAdapter);
        itemAdapter.setList(bloggerHomeCategoryBean.getBloggers());
        itemAdapter.setOnItemClickListener(new BloggerClickListener(this, itemAdapter));
        itemAdapter.setOnItemLongClickListener(new BloggerClickListener(this, itemAdapter));
    }
}
