package app.adapter;

import com.quasavik.mylibrary.bean.BloggerBean;

import entity.ItemTypeProvider;

public final class BloggerItem implements ItemTypeProvider {
    public final BloggerBean blogger;

    public BloggerItem(BloggerBean blogger) {
        this.blogger = blogger;
    }

    @Override
    public final int getItemType() {
        return 2;
    }
}
