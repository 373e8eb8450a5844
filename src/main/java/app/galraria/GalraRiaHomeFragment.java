/*
 * Shows the rules stored in the local life_rule_rules table in a RecyclerView and refreshes them
 * on view creation and on every resume. Rules with active == 1 are always listed, and all rules
 * are listed when showArchived is true. A footer TextView styled as an underlined link is shown
 * only when at least one rule has active == 0, and its text names the action a tap performs. The
 * tap itself and item clicks are handled by dispatcher objects bound to this fragment.
 */
package app.galraria;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TagListAdapter;
import app.family.CallbackDispatcher2;
import app.habit.ui.ClickDispatcher;
import app.localdata.LocalDataUtils;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.GalraRia;
import com.quasavik.mylibrary.fragment.health.MultiCallback;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class GalraRiaHomeFragment extends Fragment {
    public static final int DEFAULT_MODE = 0;

    public TagListAdapter adapter;

    public TextView emptyView;

    /**
     * When false, only rows with active == 1 are put in the adapter.
     */
    public boolean showArchived = false;

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(com.quasavik.mylibrary.R.layout.fragment_life_rule_home, container, false);
    }

    @Override
    public void onViewCreated(View view,
            Bundle savedInstanceState) {
        RecyclerView rv = getView().findViewById(com.quasavik.mylibrary.R.id.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TagListAdapter(com.quasavik.mylibrary.R.layout.item_life_rule_rule, null);
        // Both the adapter's fragment hook and the item-click listener are dispatcher objects
        // bound to this fragment, with modes 4 and 12.
        adapter.fragment = new MultiCallback(this, 4);
        adapter.setOnItemClickListener(new CallbackDispatcher2(this,12));
        Context ctx_1 = requireContext();
        emptyView = new TextView(ctx_1);
        // Converts 12dp to pixels. For example, a density of 2.0 gives 24 px of vertical padding.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        emptyView.setPadding(0, pad, 0, pad);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextSize(14);
        emptyView.setTextColor(getResources().getColor(com.quasavik.mylibrary.R.color.color_title_3));
        emptyView.setOnClickListener(new ClickDispatcher(this, 2));
        // OR-ing the flag in keeps the paint's existing flags and adds underline.
        emptyView.getPaint().setFlags(emptyView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The footer is added only once, here. refreshList later changes only its visibility and
        // text.
        adapter.addFooterView(emptyView);
        rv.setAdapter(adapter);
        refreshList();
    }

    public final void refreshList() {
        // Returns early when the fragment is not attached, because a Context is needed to open the
        // database.
        if (getContext() == null) {
            return;
        }
        Context ctx = getContext();
        SQLiteOpenHelper helper = new AppDatabaseHelper(ctx);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.query("life_rule_rules", new String[] {"id", "name", "description", "current_score", "target_score",
                        "is_active", "updated_at",
                        "category_id"},
                null,
                null,
                null,
                null,
                "is_active DESC, updated_at DESC, id DESC");
        List<GalraRia> all = new ArrayList<>();
        while (c.moveToNext()) {
            all.add(LocalDataUtils.readGalraRia(c));
        }
        // Every row is already in memory, so the cursor and helper are closed before any
        // filtering.
        c.close();
        helper.close();
        boolean hasArchived = false;
        // The full list is scanned, not the displayed one, so the toggle still appears while
        // archived rules are hidden.
        for (GalraRia rule : all) {
            if (rule.active == 0) {
                hasArchived = true;
                break;
            }
        }
        List<GalraRia> displayed = all;
        if (!showArchived) {
            List<GalraRia> activeOnly = new ArrayList<>();
            for (GalraRia rule : all) {
                if (rule.active == 1) {
                    activeOnly.add(rule);
                }
            }
            displayed = activeOnly;
        }
        // If every rule is archived and hidden, the list is empty and only the footer toggle
        // remains visible.
        adapter.setList(displayed);
        if (emptyView != null) {
            // the toggle is only shown when archived rules exist
            emptyView.setVisibility(hasArchived ? View.VISIBLE : View.GONE);
            if (hasArchived) {
                // The label
                // names the action a tap performs: hide archived rules when they are shown, show
                // everything when they are hidden.
                emptyView.setText(showArchived ? "不显示归档数据" : "显示全部数据");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up rules changed in other screens.
        refreshList();
    }
}
