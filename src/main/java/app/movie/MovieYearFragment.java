/*
 * Lists movies matching a year filter string, which is passed as the third argument of
 * queryMoviesFiltered with empty status and category; results go to a CallbackDispatcher.
 * onViewCreated builds api, the RecyclerView setup and the adapter, then loads once. setYearFilter
 * stores a new filter and reloads while the fragment is added.
 */
package app.movie;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiItemAdapter3;
import app.cloud.MovieDataSource;
import app.contact.CallbackDispatcher;
import app.net.AppUtils;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.fragment.health.MultiCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MovieYearFragment extends Fragment {
    public static final int INITIAL_YEAR = 0;
    public MovieDataSource api;
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public MultiItemAdapter3 adapter;
    public RecyclerView recyclerView;
    public boolean loaded;
    public int year = Calendar.getInstance().get(Calendar.YEAR);

    public String yearFilter = "";

    public LinearLayoutManager layoutManager;

    public final void loadYears() {
        // adapter and api are only set in onViewCreated, so earlier calls return here and the
        // stored filter is applied by onViewCreated's loadYears.
        if (!isAdded() || adapter == null) return;
        api.queryMoviesFiltered("", "", yearFilter, new CallbackDispatcher(this, 29));
    }

    public void setYearFilter(String year) {
        // Null becomes "", the same value the filter holds before any is set.
        this.yearFilter = year == null ? "" : year;
        if (isAdded()) {
            loadYears();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_movie_year, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        boolean packed = false;
        api = AppUtils.createImageLoader(context, packed);

        recyclerView = view.findViewById(R.id.recycler_view);
        Context context2 = requireContext();
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(context2);
        this.layoutManager = layoutManager;
        recyclerView.setLayoutManager(layoutManager);
        // Keeps up to six off-screen item views ready for reuse without rebinding. A null item
        // animator makes list updates appear without change animations.
        recyclerView.setItemViewCacheSize(6);
        recyclerView.setItemAnimator(null);

        MultiItemAdapter3 adapter =
                new MultiItemAdapter3(6);
        adapter.secondary = new MultiCallback(this, 9);
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);

        loadYears();
    }
}
