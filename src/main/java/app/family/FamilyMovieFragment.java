/*
 * Lists family movies, with a local text filter, a detail popup per row and an add-movie entry
 * point. onCreateView checks that each required child view exists and wraps them in binding.
 * onViewCreated wires the adapter, the search box listeners and throttled clicks on the search
 * icon and the add button, then asks movieService for the movies. MovieEventBean events repeat
 * that query while the fragment is added. filterMovies rebuilds the adapter contents from
 * allMovies using the text in the search box.
 */
package app.family;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.FilterTextWatcher;
import androidx.fragment.app.Fragment;
import androidx.media3.session.d2_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AdapterItemListener;
import com.quasavik.mylibrary.activity.SearchEditorActionListener;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.message.MovieEventBean;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.util.ArrayList;

import app.adapter.MediaAdapter;
import app.cloud.MovieDataSource;
import app.disposal.HabitUtils;
import app.net.AppUtils;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 家庭影视模块 Fragment，负责显示电影列表，并支持搜索、查看详情和新增影视。
 */
public class FamilyMovieFragment extends Fragment {
    public d2_2 binding;
    public MediaAdapter movieAdapter;
    public MovieDataSource movieService;
    /**
     * The unfiltered source for filterMovies; filtering never changes it, it only passes matching
     * items to the adapter.
     */
    public final ArrayList allMovies = new ArrayList<>();

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_family_movie, container, false);
        // i always holds the id currently being looked up, so when a lookup fails the exception
        // below names the first missing view.
        int i = R.id.et_search;
        EditText editText = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, i);
        if (editText != null) {
            i = R.id.iv_search;
            ImageView imageView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, i);
            if (imageView != null) {
                i = R.id.rcf_add;
                RoundedCornerFrameLayout roundFrameLayout = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, i);
                if (roundFrameLayout != null) {
                    i = R.id.recycler_view;
                    RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, i);
                    if (recyclerView != null) {
                        binding = new d2_2((FrameLayout) view, editText, imageView, roundFrameLayout, recyclerView, 28);
                        return binding.c();
                    }
                }
            }
        }
        // Example: if et_search is found but iv_search is not, i still equals R.id.iv_search and
        // the message names that resource.
        String missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Registration happens here and is undone in onDestroyView, so events are only received
        // while the view hierarchy exists.
        EventBus.getDefault().register(this);
        movieService = AppUtils.createImageLoader(requireContext(), false);
        
        movieAdapter = new MediaAdapter(1, 0);
        movieAdapter.setOnItemClickListener(new MovieItemListener(this, 0));
        
        ((RecyclerView) binding.f).setLayoutManager(new LinearLayoutManager(requireContext()));
        ((RecyclerView) binding.f).setAdapter(movieAdapter);

        ((EditText) binding.c).setOnEditorActionListener(new SearchEditorActionListener(this, 6));
        ((EditText) binding.c).addTextChangedListener(new FilterTextWatcher(this, 18));

        // throttleFirst passes the first click and ignores further clicks for 300 ms, so double
        // taps do not open two add popups or run two filters.
        java.util.concurrent.TimeUnit unit = java.util.concurrent.TimeUnit.MILLISECONDS;
        HabitUtils.clicks((ImageView) binding.d)
                .throttleFirst(300L, unit).subscribe(new MovieItemListener(this, 1));
        HabitUtils.clicks((RoundedCornerFrameLayout) binding.e)
                .throttleFirst(300L, unit).subscribe(new MovieItemListener(this, 2));

        // movieService may be null, and the query is skipped once the fragment is no longer added.
        if (movieService != null && isAdded()) {
            movieService.queryMovies("", "", "", new AdapterItemListener(this, 29));
        }
    }

    /**
     * The query is trimmed and lower-cased once. Example: " Star " becomes "star", which matches a
     * title "Star Wars" and an overview mentioning "starship". Title, original title and overview
     * are each checked.
     */
    public final void filterMovies() {
        if (movieAdapter == null) return;
        
        String query = ((EditText) binding.c).getText().toString().trim().toLowerCase();
        if (TextUtils.isEmpty(query)) {
            // An empty query restores every movie; a new list is passed rather than allMovies
            // itself.
            movieAdapter.setList(new ArrayList<>(allMovies));
        } else {
            ArrayList filtered = new ArrayList<>();
            for (MovieBean item : (ArrayList<MovieBean>) allMovies) {
                if (containsIgnoreCase(item.getTitle(), query) ||
                        containsIgnoreCase(item.getOriginalTitle(), query) ||
                        containsIgnoreCase(item.getOverview(), query)) {
                    filtered.add(item);
                }
            }
            movieAdapter.setList(filtered);
        }
    }

    public final void hideKeyboard() {
        // binding is null after onDestroyView, so a late click or callback returns here instead of
        // dereferencing it.
        if (binding == null || (EditText) binding.c == null) return;
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(((EditText) binding.c).getWindowToken(), 0);
    }

    /**
     * Only text is lower-cased, so query must already be lower case; null or empty text never
     * matches.
     */
    public static boolean containsIgnoreCase(String text, String query) {
        return !TextUtils.isEmpty(text) && text.toLowerCase().contains(query);
    }

    @Override
    public final void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
        // Cleared after super.onDestroyView so that later code can detect a destroyed view through
        // the null check in hideKeyboard.
        binding = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MovieEventBean event) {
        if (movieService != null && isAdded()) {
            movieService.queryMovies("", "", "", new AdapterItemListener(this, 29));
        }
    }
}
