/*
 * Shows the list of non-archived outfit formulas, newest first, and switches to an empty-state
 * message when there are none. onCreateView builds the view binding from three required child
 * views, and onViewCreated attaches the adapter and the click listeners. onResume calls
 * reloadFormulas each time the fragment comes back to the foreground, so changes made on other
 * screens appear. reloadFormulas reads every formula row first, collects the tag IDs from all of
 * them for a single name lookup, and then builds the items and swaps them into the adapter. The
 * binding is cleared in onDestroyView, and reloadFormulas returns early while it is null.
 */
package app.outfit;

import android.content.Context;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.FormulaItem;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.adapter.MultiItemAdapter;

import databinding.FragmentOutfitFormulaBinding;

import app.disposal.HabitUtils;

import org.slf4j.helpers.g_2;

/**
 * 穿搭公式列表。
 */
public class FormulaListFragment extends Fragment {

    /**
     * Holds the three views of the current view tree; it is null before onCreateView and after
     * onDestroyView.
     */
    public FragmentOutfitFormulaBinding binding;
    public MultiItemAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View v = layoutInflater.inflate(R.layout.fragment_outfit_formula, viewGroup, false);
        // id is reassigned before each lookup, so if a check fails the exception names the view
        // that was actually missing rather than the first one.
        int id = R.id.iv_add;
        ImageView ivAdd = (ImageView) g_2.findDescendantById(v, id);
        if (ivAdd != null) {
            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(v, id);
            if (recyclerView != null) {
                id = R.id.tv_empty;
                TextView emptyTextView = (TextView) g_2.findDescendantById(v, id);
                if (emptyTextView != null) {
                    // The root of the inflated layout is cast to FrameLayout, so the layout root
                    // must be a FrameLayout or this throws ClassCastException.
                    FrameLayout frameLayout = (FrameLayout) v;
                    this.binding = new FragmentOutfitFormulaBinding(frameLayout, ivAdd, recyclerView, emptyTextView, 1);
                    return frameLayout;
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Releases the destroyed view tree; reloadFormulas relies on this null to skip work when
        // no view exists.
        this.binding = null;
    }

    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.adapter = new MultiItemAdapter(15);
        requireContext();
        this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        this.binding.recyclerView.setAdapter(this.adapter);
        com.chad.library.adapter.base.BaseQuickAdapter baseAdapter = this.adapter;
        // Item clicks, child-view clicks and long clicks each get their own FormulaListener
        // instance, and each one refers back to this fragment.
        baseAdapter.setOnItemClickListener(new FormulaListener(this));
        baseAdapter.setOnItemChildClickListener(new FormulaListener(this));
        baseAdapter.setOnItemLongClickListener(new FormulaListener(this));
        // throttleFirst lets only the first tap in each 300 ms window through, so a quick double
        // tap on the add button acts only once.
        HabitUtils.clicks(this.binding.addButton)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new FormulaListener(this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        reloadFormulas();
    }

    public final void reloadFormulas() {
        // No view means no list or empty text to fill, for example after onDestroyView.
        if (binding == null) {
            return;
        }
        Context context = requireContext();
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<FormulaItem> rows = new ArrayList<>();
        try {
            // Rows are copied into plain arrays so the cursor can be closed before the tag-name
            // and cover queries run on the same database.
            ArrayList<String[]> rawRows = new ArrayList<>();
            // A NULL is_archived counts as not archived, and rows with equal updated_at are
            // ordered by created_at.
            Cursor cursor = db.rawQuery(
                    "SELECT id, name, combo_string, cover_image, description " +
                            "FROM outfit_formulas WHERE IFNULL(is_archived, 0) = 0 " +
                            "ORDER BY updated_at DESC, created_at DESC",
                    null
            );
            try {
                while (cursor.moveToNext()) {
                    rawRows.add(new String[]{
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4)
                    });
                }
            } finally {
                cursor.close();
            }

            // The LinkedHashSet removes duplicates across formulas while keeping first-seen order,
            // so if two formulas both use tag "a", its name is looked up only once.
            LinkedHashSet<String> tagIds = new LinkedHashSet<>();
            for (String[] raw : rawRows) {
                for (List<String> group : (List<List<String>>) AppUtils.parseNestedIdGroups(raw[2])) {
                    tagIds.addAll(group);
                }
            }
            HashMap<String, String> tagNameMap = AppUtils.queryTagNames(db, tagIds);

            for (String[] raw : rawRows) {
                String cover = raw[3];
                // If the stored cover is null or empty, a cover is derived from the formula's
                // combo string instead.
                if (TextUtils.isEmpty(cover)) {
                    cover = AppUtils.findOutfitCoverImage(db, raw[2]);
                }
                rows.add(new FormulaItem(
                        raw[0],
                        raw[1],
                        AppUtils.formatTagNames(raw[2], tagNameMap),
                        cover
                ));
            }
        } finally {
            // The helper is closed even if a query throws, but in that case the adapter and
            // visibility below are not updated.
            dbHelper.close();
        }

        adapter.setList(new ArrayList<>(rows));
        // The empty message and the list always have opposite visibility.
        binding.emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        binding.recyclerView.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
