/*
 * Binds CalendarItem rows by their item type: headers show item.text, icon rows show the icon's
 * first- or second-level name and its cover, and the add tile shows item.subtitle. The public
 * flags are read on every bind, so after sorting, sortEnabled, selectionMode or highlightSelected
 * change, rows follow only once they are redrawn.
 */
package app.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarItem;
import com.quasavik.mylibrary.bean.IconCalendarIconBean;
import com.quasavik.mylibrary.data.AppDataUtils;

/**
 * The icons of an icon calendar: group headers (type 0) when the calendar has a second level, the
 * icons (type 1, a selected one highlighted, a drag handle while sorting) and the add tile
 * (type 2).
 */
public final class IconGroupAdapter extends BaseMultiItemQuickAdapter<CalendarItem, BaseViewHolder> {
    public boolean secondLevel;
    public boolean sorting;
    public boolean sortEnabled;
    public boolean selectionMode = true;
    public boolean highlightSelected = true;

    public IconGroupAdapter(boolean secondLevel) {
        super(null);
        this.secondLevel = secondLevel;
        // Maps item types 0, 1 and 2 to their layouts; convert sends every type other than 0 and 1
        // to the add-tile branch.
        addItemType(0, R.layout.item_icon_group_header);
        addItemType(1, R.layout.item_icon_group_icon);
        addItemType(2, R.layout.item_icon_group_add);
    }

    @Override
    public final void convert(BaseViewHolder holder, CalendarItem item) {
        switch (item.getItemType()) {
            case 0:
                holder.setText(R.id.tv_title, item.text);
                return;
            case 1: {
                IconCalendarIconBean icon = item.icon;
                // The sort handle shows while sorting or sortEnabled is on. The blue background
                // needs highlightSelected, selectionMode and the item's own selected flag all
                // true; otherwise the background is transparent.
                holder.setText(R.id.tv_name, secondLevel ? icon.getSecondLevelName() : icon.getFirstLevelName())
                        .setGone(R.id.iv_sort, !(sorting || sortEnabled))
                        .setBackgroundResource(R.id.ll_icon, highlightSelected && selectionMode && item.selected ? R.color.color_blue : R.color.color_translate);
                String cover = icon.getCover();
                Object source = !TextUtils.isEmpty(cover) && cover.startsWith("android://")
                        ? AppDataUtils.getFileInFilesDir(getContext(), cover.substring(10)) : cover;
                Glide.with(getContext()).load(source).into((ImageView) holder.getView(R.id.iv_icon));
                return;
            }
            default:
                holder.setText(R.id.tv_subtitle, item.subtitle);
        }
    }
}
