package app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/** View binding shared by GalraRiaActivity and GrowthActivity (the same views: add, more, top tabs, title); layoutType tells which layout the fields were bound from. */
public final class PageBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView ivAdd;
    public final ImageView ivMore;
    public final RecyclerView rvTopTabs;
    public final TextView tvTitle;
    public final int layoutType;

    public PageBinding(LinearLayout root, ImageView ivAdd, ImageView ivMore, RecyclerView rvTopTabs, TextView tvTitle, int layoutType) {
        this.root = root;
        this.ivAdd = ivAdd;
        this.ivMore = ivMore;
        this.rvTopTabs = rvTopTabs;
        this.tvTitle = tvTitle;
        this.layoutType = layoutType;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
