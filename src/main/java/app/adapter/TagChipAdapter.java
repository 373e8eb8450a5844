/*
 * Shows tags as chips. The data list starts as null and is filled later through BaseQuickAdapter.
 * Each TagItem's selected and isAddItem flags decide the label, the text colour and the
 * background. The add item gets a "+ " prefix and always blue text. A selected item's background
 * takes precedence over the footer background.
 */
package app.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.bean.TagItem;
import androidx.core.content.ContextCompat;
import androidx.core.content.ContextCompat;
import text.IntentBuilder;

public final class TagChipAdapter extends BaseQuickAdapter {
    public TagChipAdapter() {
        super(com.quasavik.mylibrary.R.layout.item_outfit_tag_chip, null);
    }

    @Override
    public final void convert(BaseViewHolder baseViewHolder, Object obj) {
        TagItem tagItem = (TagItem) obj;
        // A selected tag uses blue; any other tag uses color_title_4.
        int baseColor = tagItem.selected ? com.quasavik.mylibrary.R.color.color_blue : com.quasavik.mylibrary.R.color.color_title_4;
        boolean isFooter = tagItem.isAddItem;
        // The add item is blue whether or not it is selected, so isAddItem takes precedence over
        // selection for the text colour.
        int textColor = isFooter ? com.quasavik.mylibrary.R.color.color_blue : baseColor;
        String name = tagItem.name;
        // Only the add item has its label built from "+ " and the name; ordinary tags show the
        // name unchanged.
        baseViewHolder.setText(com.quasavik.mylibrary.R.id.tv_name, isFooter ? IntentBuilder.concat("+ ", name) : name);
        Context context = getContext();
        baseViewHolder.setTextColor(com.quasavik.mylibrary.R.id.tv_name, ContextCompat.getColor(context, textColor));
        // The background is checked in this order: selected first, then add item, then the plain
        // chip. A selected add item therefore gets the selected background with blue text.
        baseViewHolder.getView(com.quasavik.mylibrary.R.id.tv_name).setBackgroundResource(tagItem.selected ? com.quasavik.mylibrary.R.drawable.bg_outfit_tag_chip_selected : isFooter ? com.quasavik.mylibrary.R.drawable.bg_outfit_tag_chip_footer : com.quasavik.mylibrary.R.drawable.bg_outfit_tag_chip);
    }
}
