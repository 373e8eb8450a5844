/*
 * Binds each BloggerBean to a row that shows its name and a round-cropped avatar loaded through
 * Glide.
 */
package app.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BloggerBean;

/** The bloggers of one category or tag on the blogger stats pages (BloggerCategoryFragment, HotTagsFragment). */
public final class BloggerListAdapter extends BaseQuickAdapter<BloggerBean, BaseViewHolder> {
    public final int kind;

    public BloggerListAdapter(int kind) {
        // Starts with no data; rows arrive later through the library's list setters.
        super(R.layout.item_blogger_home_item, null);
        this.kind = kind;
    }

    @Override
    protected void convert(BaseViewHolder holder, BloggerBean item) {
        holder.setText(R.id.tv_name, item.getName());
        ImageView imageView = holder.getView(R.id.iv_avatar);
        // A null or empty avatar loads the bundled default avatar instead, so no blank address is
        // requested; the same image stands in while a real avatar loads.
        Glide.with(getContext())
                .load(TextUtils.isEmpty(item.getAvatar()) ? (Object) R.mipmap.bg_default_avatar : item.getAvatar())
                .placeholder(R.mipmap.bg_default_avatar)
                .circleCrop()
                .into(imageView);
    }
}
