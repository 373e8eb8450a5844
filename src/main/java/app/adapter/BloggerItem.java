/*
 * Wraps a BloggerBean as a multi-type list entry whose getItemType returns the fixed view type 2.
 */
package app.adapter;

import com.quasavik.mylibrary.bean.BloggerBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class BloggerItem implements MultiItemEntity {
    public final BloggerBean blogger;

    public BloggerItem(BloggerBean blogger) {
        this.blogger = blogger;
    }

    @Override
    public final int getItemType() {
        return 2;
    }
}
