package androidx.recyclerview.widget;

import android.view.View;

import com.quasavik.mylibrary.activity.ContentAdapter;
import com.quasavik.mylibrary.activity.GoodsListActivity;
import com.quasavik.mylibrary.bean.SelectItemBean;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.SelectionState;

import java.util.List;
import java.util.Objects;

import app.adapter.MultiTypeCalendarAdapter;
import app.adapter.TextSectionItem;
import app.adapter.TypedTextItemAlt;
import app.contact.ContactListFragment;
import app.family.FamilyContactFragment;
import app.goods.GoodsMainFragment;
import app.home.TodoAggregationFragment;
import blogger.BloggerListFragment;
import travel.plan.TravelTimelineFragment;

/**
 * The scroll listener of the app's long lists; kind picks the screen (target). As a list scrolls,
 * the index beside it follows the first visible row: the letter rail of the blogger list and the
 * subclass chips of the goods list screen (2), the letter rail of the contact lists (3, 4), the
 * subclass chips of the goods page (5); the home to-do list folds its
 * header card (6), and the travel timeline pages update their sticky day title (7, 8).
 */
public final class LongListScrollListener extends RecyclerView.OnScrollListener {
    public final Object target;
    public final int kind;

    public LongListScrollListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        switch (kind) {
            case 2: {
                if (target instanceof GoodsListActivity) {
                    // The goods list's subclass chip of the first visible goods is checked.
                    GoodsListActivity a = (GoodsListActivity) target;
                    int first = firstVisible(recyclerView);
                    List goods = a.goodsAdapter.getData();
                    if (first < 0 || first >= goods.size() || ((RecyclerView) a.binding.i).getVisibility() != View.VISIBLE) return;
                    String subclass = ((GoodsBean) goods.get(first)).getSubclass();
                    List chips = a.subclassAdapter.getData();
                    for (int i = 0; i < chips.size(); i++) {
                        SelectItemBean chip = (SelectItemBean) chips.get(i);
                        if (chip.selected != Objects.equals(chip.name, subclass)) {
                            chip.selected = !chip.selected;
                            a.subclassAdapter.notifyItemChanged(i);
                        }
                    }
                    return;
                }
                BloggerListFragment f = (BloggerListFragment) target;
                // Section titles are letters, or the special-follow title behind the star entry.
                String title = sectionTitle(recyclerView, f.sectionAdapter.getData(), true);
                if (title != null) selectLetter(f.letterAdapter, title.startsWith("\u2605") ? "\u2605" : title);
                return;
            }
            case 3: {
                ContactListFragment f = (ContactListFragment) target;
                selectContactLetter(recyclerView, f.contactAdapter.getData(), f.letterAdapter);
                return;
            }
            case 4: {
                FamilyContactFragment f = (FamilyContactFragment) target;
                selectContactLetter(recyclerView, f.contactAdapter.getData(), f.letterAdapter);
                return;
            }
            case 5: {
                // The chip of the first visible item's subclass is checked and brought into view.
                GoodsMainFragment f = (GoodsMainFragment) target;
                int first = firstVisible(recyclerView);
                List goods = f.goodsAdapter.getData();
                if (first < 0 || first >= goods.size() || f.subclassRecyclerView.getVisibility() != View.VISIBLE) return;
                String subclass = ((GoodsBean) goods.get(first)).getSubclass();
                List chips = f.subclassAdapter.getData();
                int checked = -1;
                boolean changed = false;
                for (int i = 0; i < chips.size(); i++) {
                    SelectionState chip = (SelectionState) chips.get(i);
                    boolean match = Objects.equals(chip.title, subclass);
                    if (match) checked = i;
                    if (chip.checked != match) {
                        chip.checked = match;
                        changed = true;
                    }
                }
                if (changed) {
                    f.subclassAdapter.notifyDataSetChanged();
                    if (checked >= 0) f.subclassRecyclerView.scrollToPosition(checked);
                }
                return;
            }
            case 6:
                ((TodoAggregationFragment) target).updateHeaderCollapse();
                return;
            case 7:
                ((TravelTimelineFragment) target).updateStickyHeader(recyclerView);
                return;
            case 8:
                ((TravelTimelineFragment) ((ContentAdapter) target).owner).updateStickyHeader(recyclerView);
                return;
            default:
        }
    }

    private static int firstVisible(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        return lm instanceof LinearLayoutManager ? ((LinearLayoutManager) lm).findFirstVisibleItemPosition() : -1;
    }

    /** The title of the last section header at or above the first visible row. */
    private static String sectionTitle(RecyclerView recyclerView, List items, boolean typedText) {
        int first = firstVisible(recyclerView);
        for (int i = Math.min(first, items.size() - 1); i >= 0; i--) {
            Object item = items.get(i);
            if (typedText && item instanceof TypedTextItemAlt) return ((TypedTextItemAlt) item).text;
            if (!typedText && item instanceof TextSectionItem) return ((TextSectionItem) item).text;
        }
        return null;
    }

    private static void selectContactLetter(RecyclerView recyclerView, List items, MultiTypeCalendarAdapter letters) {
        // The "0-9" section is listed as "0" in the letter rail.
        String title = sectionTitle(recyclerView, items, false);
        if (title != null) selectLetter(letters, "0-9".equals(title) ? "0" : title);
    }

    private static void selectLetter(MultiTypeCalendarAdapter letters, String letter) {
        if (letters == null) return;
        int index = letters.getData().indexOf(letter);
        if (index >= 0 && index != letters.selectedValue) letters.setSelectedPosition(index);
    }
}
