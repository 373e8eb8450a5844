/*
 * Shows clothing items in a two-column grid, filtered by a horizontal row of tag chips, and reads
 * both from the local SQLite database. reloadData is the one refresh path. It runs on every resume
 * and after TagFragmentListener.validate, and it calls queryTags and then queryItems with
 * selectedTagId. That field is state shared by the chips, the item filter and the listener, each
 * of which reads or writes it. onCreateView must build the binding, and onViewCreated must create
 * both adapters, before reloadData uses them. onDestroyView clears the binding so that a later
 * reload does nothing.
 */
package app.outfit;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ClothingItem;
import com.quasavik.mylibrary.bean.TagItem;
import com.quasavik.mylibrary.pop.SortComparator;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import app.adapter.CardAdapter;
import app.adapter.TagChipAdapter;

import app.holder.TaskCallback;

import org.slf4j.helpers.g_2;

import app.family.CallbackDispatcher2;

import app.disposal.HabitUtils;

public class ClothingFragment extends Fragment {
    /**
     * Position of the "all" chip in the list queryTags returns. That chip is always added first,
     * so index 0 stays valid.
     */
    public static final int ALL_TAG_INDEX = 0;

    public TaskCallback binding;
    public TagChipAdapter tagAdapter;
    public CardAdapter itemAdapter;
    /**
     * Id of the chip that currently filters the grid. "all" means no filter, and queryTags resets
     * the field to "all" when the stored tag it names no longer exists.
     */
    public String selectedTagId = "all";

    // Builds the tag chips: "all" first, stored tags, then the add-tag footer.
    public final ArrayList queryTags(SQLiteDatabase database) {
        ArrayList<TagItem> tags = new ArrayList<>();

        // Each stored tag's selected flag is set at query time by comparing its id with
        // selectedTagId. The cursor is closed in finally even if building a TagItem throws.
        Cursor tagCursor = database.rawQuery("SELECT id, name, category FROM outfit_tags ORDER BY updated_at DESC, created_at DESC, name ASC", null);
        try {
            while (tagCursor.moveToNext()) {
                final String tagId = tagCursor.getString(0);
                final TagItem tagItem = new TagItem(tagId, tagCursor.getString(1), TextUtils.equals(selectedTagId, tagId), false);
                tagItem.category = tagCursor.getString(2);
                tags.add(tagItem);
            }
        } finally {
            tagCursor.close();
        }

        // Sorting is skipped for zero or one tag because there is nothing to reorder. Otherwise
        // SortComparator mode 7 replaces the order from the SQL query.
        if (tags.size() >= 2) {
            Collections.sort(tags, new SortComparator(7));
        }

        ArrayList result = new ArrayList();

        // The "all" chip starts selected only when selectedTagId already equals "all".
        result.add(new TagItem("all", "全部", "all".equals(selectedTagId), false));
        result.addAll(tags);
        result.add(new TagItem("footer", "添加新标签", false, true));

        // A selected tag that no longer exists falls back to "all".
        if (!TextUtils.equals("all", selectedTagId)) {
            // Only the stored tags are scanned, not the result list, so the synthetic all and
            // footer entries can never count as a match. The loop ends normally once an id equals
            // selectedTagId. Example: with selectedTagId "5" and stored ids "3" and "7", the
            // iterator runs out, so the id becomes "all" and the chip at index 0 is flipped to
            // selected before returning.
            Iterator it = tags.iterator();
            TagItem t;
            do {
                if (!it.hasNext()) {
                    selectedTagId = "all";
                    TagItem tt = (TagItem) result.get(ALL_TAG_INDEX);
                    tt.selected = true;
                    return result;
                }
                t = (TagItem) it.next();
            } while (!TextUtils.equals(selectedTagId, t.id));
        }

        return result;
    }

    /**
     * Returns unarchived items, most recently updated first. It returns either all of them or only
     * those carrying tagId, and a null or empty tagId is treated like "all".
     */
    public static ArrayList queryItems(SQLiteDatabase sqldb, String tagId) {
        ArrayList items = new ArrayList();

        String[] args = null;
        String sql;
        if (!TextUtils.isEmpty(tagId) && !TextUtils.equals(tagId, "all")) {
            // tag_ids holds comma-separated ids, and wrapping both sides in commas makes instr
            // match whole ids only. With tag_ids "3,12", id "2" looks for ",2," in ",3,12," and
            // finds nothing, while "12" matches. A NULL is_archived counts as 0 and a NULL tag_ids
            // as no tags. The tag id is bound as a query argument.
            sql = "SELECT id, name, image_url, tag_ids FROM outfit_items WHERE IFNULL(is_archived, 0) = 0 AND instr(',' || IFNULL(tag_ids, '') || ',', ',' || ? || ',') > 0 ";
            args  = new String[]{tagId};
        } else {
            sql = "SELECT id, name, image_url, tag_ids FROM outfit_items WHERE IFNULL(is_archived, 0) = 0 ";
        }

        // Both query strings end in a space so the shared ORDER BY clause can be appended
        // directly. args stays null when the query has no placeholder.
        Cursor c = sqldb.rawQuery (sql + "ORDER BY updated_at DESC, created_at DESC", args );
        try {
            while (c.moveToNext()) {
                items.add(new ClothingItem(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
            }
        } finally {
            c.close();
        }
        return items;
    }

    /**
     * Does nothing when binding is null (after onDestroyView) or when there is no context.
     * Otherwise it rebuilds chips and items from one open database.
     */
    public final void reloadData() {
        if (binding == null || getContext() == null) {
            return;
        }

        AppDatabaseHelper helper = new AppDatabaseHelper(requireContext());

        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            // queryTags runs first because it may reset selectedTagId to "all". queryItems then
            // filters with the corrected id, so the grid matches the highlighted chip.
            ArrayList tags = queryTags(db);
            ArrayList tagList = new ArrayList(tags);

            tagAdapter.setList(tagList);

            CardAdapter adapter = this.itemAdapter;

            // Filled from the same open database before the item list is replaced.
            adapter.avatarUrls = AppUtils.countItemUsage(db);

            ArrayList rec = queryItems(db, selectedTagId);
            // After the new list is set, an empty result shows the empty-state text and hides the
            // grid, and any other result does the reverse.
            this.itemAdapter.setList(new ArrayList(rec));

            ((TextView) this.binding.options).setVisibility(rec.isEmpty() ? View.VISIBLE : View.GONE);

            ((RecyclerView) this.binding.counter).setVisibility(rec.isEmpty() ? View.GONE : View.VISIBLE);
        } finally {
            // Closing the helper in finally releases the database even if a query or an adapter
            // update throws.
            helper.close();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflated without attaching to the parent. The root is later cast to FrameLayout, so the
        // layout's root must be one.
        View view = layoutInflater.inflate(R.layout.fragment_outfit_clothing, viewGroup, false);

        // id is updated before each lookup, so when a view is missing it still holds that view's
        // resource id. The exception then names the first missing view; for example, a missing
        // tv_empty reports R.id.tv_empty.
        int id = R.id.iv_add;
        ImageView iv_add = (ImageView) g_2.findDescendantById(view, id);
        if (iv_add != null) {
            id = R.id.rv_items;
            RecyclerView rv_items = (RecyclerView) g_2.findDescendantById(view, id);
            if (rv_items != null) {
                id = R.id.rv_tags;
                RecyclerView rv_tags = (RecyclerView) g_2.findDescendantById(view, id);
                if (rv_tags != null) {
                    id = R.id.tv_empty;
                    TextView tv_empty = (TextView) g_2.findDescendantById(view, id);
                    if (tv_empty != null) {
                        // The binding is created only when all four views were found.
                        this.binding = new TaskCallback((FrameLayout) view, iv_add, ( rv_items), rv_tags, tv_empty, 0);
                        return view;
                    }
                }
            }
        }
         String s = view.getResources().getResourceName(id);

        throw new NullPointerException("Missing required view with ID: ".concat(s));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared so that reloadData, which checks binding, stops touching views between
        // onDestroyView and the next onCreateView.
        this.binding = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Every resume reloads from the database. This also covers the first display, since
        // onViewCreated creates the adapters but loads nothing.
        reloadData();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        // A non-empty tag_id argument preselects that chip. If the tag has been deleted, queryTags
        // later resets the selection to "all".
        if (args != null && !TextUtils.isEmpty(args.getString("tag_id"))) {
            selectedTagId = args.getString("tag_id");
        }

        this.tagAdapter = new TagChipAdapter();
        RecyclerView rv_tags = (RecyclerView) this.binding.callback;
        // Orientation 0 is horizontal, so the tags scroll sideways in a single row.
        RecyclerView.LayoutManager mgr = new LinearLayoutManager (requireContext(), 0, false);
        rv_tags.setLayoutManager (mgr);
        ((RecyclerView) this.binding.callback).setAdapter (this.tagAdapter);

        this.itemAdapter = new CardAdapter(1);
        RecyclerView rv_items = (RecyclerView) this.binding.counter;
        // Two columns for the clothing cards.
        mgr  = new GridLayoutManager(requireContext(), 2);
        rv_items.setLayoutManager(mgr);
        ((RecyclerView) this.binding.counter).setAdapter (this.itemAdapter);

        this.tagAdapter.setOnItemClickListener(new CallbackDispatcher2(this, 20));

        // throttleFirst lets the first tap through and drops further taps for 300 ms, so a quick
        // double tap on the add button reaches the listener once.
        HabitUtils.clicksOf((ImageView) this.binding.secondary)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new TagFragmentListener(this, 0));

        // The mode argument matters only for long presses in TagFragmentListener: 2 shows the
        // delete prompt for an item, and any other value (3 here) opens the tag menu. Modes 0 and
        // 1 go to accept and onItemClick, which ignore the mode.
        this.itemAdapter.setOnItemClickListener(new TagFragmentListener(this, 1));

        this.itemAdapter.setOnItemLongClickListener(new TagFragmentListener(this, 2));

        this.tagAdapter.setOnItemLongClickListener(new TagFragmentListener(this, 3));
    }

}
