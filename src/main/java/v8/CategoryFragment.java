/*
 * Lists the rows of the local evaluate table that match one category and class. onCreateView
 * inflates the page, onViewCreated attaches an empty adapter, and onResume queries again every
 * time the page resumes and replaces the adapter's list, so changes made elsewhere show when the
 * user comes back. onResume relies on onViewCreated having created the adapter first.
 */
package v8;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.EvaluateBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;

import app.adapter.MultiTypeAdapter2;

/**
 * One page of the evaluate screen: the evaluations of a category's class (the "category" and
 * "className" arguments), by subclass, best score first.
 */
public final class CategoryFragment extends Fragment {
    /**
     * Null until onViewCreated runs; onResume calls setList on it.
     */
    public MultiTypeAdapter2 adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_evaluate_category, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The cast requires the inflated layout's root to be the RecyclerView itself; any other
        // root throws ClassCastException.
        RecyclerView recyclerView = (RecyclerView) view;
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new MultiTypeAdapter2(new ArrayList<>());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle args = getArguments();
        // Missing arguments become empty strings, so the selection arguments passed to the query
        // are never null.
        String category = args == null ? "" : args.getString("category", "");
        String className = args == null ? "" : args.getString("className", "");
        ArrayList<Object> list = new ArrayList<>();
        AppDatabaseHelper helper = new AppDatabaseHelper(requireContext());
        // With the order subclass ASC, score DESC, rows group by subclass and the highest score
        // leads each group. For example, scores 75 and 90 in one subclass come out as 90, then 75.
        Cursor cursor = helper.getReadableDatabase().query("evaluate",
                new String[]{"id", "category", "name", "description", "cover", "class", "subclass", "score", "price"},
                "category = ? AND class = ?", new String[]{category, className}, null, null, "subclass ASC, score DESC");
        while (cursor.moveToNext()) {
            // The column indexes follow the projection above; index 7, score, is the only one read
            // as an int.
            list.add(new EvaluateBean(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getInt(7), cursor.getString(8)));
        }
        // Every row is copied into beans before the cursor and helper close, so the adapter keeps
        // no reference to the database.
        cursor.close();
        helper.close();
        // Replaces the whole list, so rows deleted since the last resume disappear.
        adapter.setList(list);
    }
}
