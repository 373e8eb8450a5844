/*
 * Shows a filterable grid of movies with three horizontal filter lists above it. The chosen status
 * index, the keyword and the list of selected categories are fields shared with the listeners and
 * callbacks the fragment creates. loadMovies reads those fields and sends a query, and the result
 * comes back through a kind-0 CategoryLoadCallback into the grid adapter. loadMovies does nothing
 * until onViewCreated has created the adapters and data sources. Event bus messages trigger
 * reloads of movies, categories or the local store list, and the subscription ends in
 * onDestroyView.
 */
package app.movie;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.FiveViewBinding;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemAdapter;
import app.adapter.MediaAdapter;
import app.cloud.MovieCategoryDataSource;
import app.cloud.MovieCategoryService;
import app.cloud.MovieDataSource;
import app.disposal.HabitUtils;
import app.family.CallbackDispatcher;
import app.family.CallbackDispatcher2;
import app.listeners.TouchHandler;
import app.net.AppUtils;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.GestureScaleListener;
import com.quasavik.mylibrary.activity.MovieActivityListener;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.SelectableText2;
import com.quasavik.mylibrary.bean.message.MovieEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MovieFragment extends Fragment {

    public FiveViewBinding binding;
    public MediaAdapter movieAdapter;

    public ItemAdapter statusAdapter; // status
    public ItemAdapter categoryAdapter; // category
    public MovieActivityListener host;

    public GridLayoutManager gridLayoutManager;
    public ScaleGestureDetector scaleDetector;

    /**
     * Name of the chosen category chip, "" when none is chosen; it is never null, because the
     * constructor and setKeyword store "" in place of null.
     */
    public String keyword;

    public static final int DEFAULT_SORT = 0;
    public float zoomScale = 1.0f;
    /**
     * Column count of the grid; setSpanCount changes it only while the layout manager exists.
     */
    public int spanCount = 4;

    /**
     * 0 means no status filter; any other index n is sent as status code n - 1.
     */
    public int statusIndex = 0;
    public MovieCategoryService imageLoader;
    /**
     * Category names that a movie's attr must all contain in matchesFilter; they are also sent
     * comma-joined with each query, and the refreshCategory event renames or removes entries.
     */
    public final ArrayList selectedCategories = new ArrayList();
    public ItemAdapter mediaTypeAdapter; // media_type
    public MovieDataSource apiClient;
    public MovieCategoryDataSource localStore;

    public MovieFragment() {
        this.keyword = "";
    }

    /**
     * Accepts a movie when its status matches the status filter and its comma-separated attr
     * contains every selected category. Example: statusIndex 2 needs status "1", and attr " a, b
     * ,,a" splits to [a, b], so the selection [a] passes and [a, c] fails. With no selected
     * categories, any attr passes.
     */
    public static boolean matchesFilter(MovieFragment fragment, MovieBean movieBean) {
        boolean z = true;
        if (fragment.statusIndex == 0 || String.valueOf(fragment.statusIndex - 1).equals(movieBean.getStatus())) {
            ArrayList arrayList = fragment.selectedCategories;
            if (!arrayList.isEmpty()) {
                String attr = movieBean.getAttr();
                ArrayList arrayList2 = new ArrayList();
                // A null or empty attr leaves the list empty, so any selected category then
                // rejects the movie.
                if (!TextUtils.isEmpty(attr)) {
                    for (String trim : attr.split(",")) {
                        trim = trim.trim();
                        if (!TextUtils.isEmpty(trim) && !arrayList2.contains(trim)) {
                            arrayList2.add(trim);
                        }
                    }
                }
                // every selected category has to be among the movie's attributes
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    if (!arrayList2.contains((String) it.next())) {
                        return false;
                    }
                }
            }
            return true;
        }
        z = false;
        return z;
    }

    /**
     * Changes the grid's column count while keeping the first visible item in view. Nothing
     * happens before the layout manager exists or when the count is unchanged. The position is
     * read before the change and restored only if it is not -1 (nothing visible) and still falls
     * inside the adapter's item count.
     */
    public static void setSpanCount(MovieFragment movieFragment, int i) {
        if (movieFragment.gridLayoutManager != null && i != movieFragment.spanCount) {
            movieFragment.spanCount = i;
            int firstVisible = movieFragment.gridLayoutManager.findFirstVisibleItemPosition();
            movieFragment.gridLayoutManager.setSpanCount(movieFragment.spanCount);
            RecyclerView.Adapter register2 = movieFragment.movieAdapter;
            if (register2 != null) {
                register2.notifyDataSetChanged();
            }
            if (firstVisible != -1) {
                com.chad.library.adapter.base.BaseQuickAdapter progressBarAdapter = movieFragment.movieAdapter;
                if (progressBarAdapter != null && firstVisible < progressBarAdapter.getItemCount()) {
                    ((RecyclerView) movieFragment.binding.d).scrollToPosition(firstVisible);
                }
            }
        }
    }

    /**
     * Does nothing before onViewCreated has built the adapter, or while the fragment has no
     * context. Example: statusIndex 3 and keyword "" send status "2", the comma-joined categories
     * and an empty keyword; the reply replaces the grid list through CategoryLoadCallback kind 0.
     */
    public final void loadMovies() {
        if (movieAdapter != null && getContext() != null) {
            // The adapter's two display flags follow the filters: one is on when there is no
            // status filter, the other when the keyword is empty.
            movieAdapter.showExtra = this.statusIndex == 0;
            boolean isEmpty = TextUtils.isEmpty(this.keyword);
            movieAdapter.showSecondary = isEmpty;

            String str;
            String str2;
            str = this.statusIndex == 0 ? "" : String.valueOf(this.statusIndex - 1);
            str2 = this.keyword;
            String join = TextUtils.join(",", this.selectedCategories);
            apiClient.queryMoviesFiltered(str, join, str2, new CategoryLoadCallback(this, 0));
        }
    }

    /**
     * Null becomes "". The chip checks are refreshed only once the category adapter exists, and
     * movies reload only while the fragment is added.
     */
    public final void setKeyword(String keyword2) {
        this.keyword = keyword2 == null ? "" : keyword2;
        if (this.categoryAdapter != null) {
            refreshCategorySelection();
        }
        if (isAdded()) {
            loadMovies();
        }
    }

    /**
     * Requires categoryAdapter. Checks the chip whose text equals a non-empty keyword, unchecks
     * the rest, and notifies only the rows whose check actually changed.
     */
    public final void refreshCategorySelection() {
        for (int i = 0; i < this.categoryAdapter.getData().size(); i++) {
            SelectableText2 selectableText = (SelectableText2) this.categoryAdapter.getData().get(i);
            boolean z = !TextUtils.isEmpty(this.keyword) && this.keyword.equals(selectableText.getText());
            if (selectableText.checked != z) {
                selectableText.checked = z;
                this.categoryAdapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_movie_grid, viewGroup, false);
        // id of the view currently looked up, reported if it is missing
        int i = R.id.rcf_add;
        RoundedCornerFrameLayout roundedCornerFrameLayout = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(inflate, R.id.rcf_add);
        // Each later lookup runs only when the previous view was found, and the binding is built
        // only once all five views exist.
        if (roundedCornerFrameLayout != null) {
            i = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(inflate, R.id.recycler_view);
            if (recyclerView != null) {
                i = R.id.rv_category_filter;
                RecyclerView recyclerView2 = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(inflate, R.id.rv_category_filter);
                if (recyclerView2 != null) {
                    i = R.id.rv_media_type_filter;
                    RecyclerView recyclerView3 = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(inflate, R.id.rv_media_type_filter);
                    if (recyclerView3 != null) {
                        i = R.id.rv_status_filter;
                        RecyclerView recyclerView4 = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(inflate,
                                R.id.rv_status_filter);
                        if (recyclerView4 != null) {
                            binding = new FiveViewBinding((LinearLayout) inflate, roundedCornerFrameLayout,
                                    recyclerView, recyclerView2, recyclerView3, recyclerView4, 26);
                            return binding.getRoot();
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroyView() {
        // Ends the subscription made in onViewCreated; the check first skips a fragment that is
        // not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
        binding = null;
    }

    /**
     * Runs on the main thread; any message other than the three compared strings is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MovieEventBean movieEventBean) {
        String message = movieEventBean.getMessage();
        if ("refresh".equals(message)) {
            loadMovies();
            return;
        }
        if ("refreshCategory".equals(message)) {
            // Renames or drops the old category in the selection: the selection [x, y] with old
            // value "x" becomes [z, y] for new value "z", and [y] for an empty new value. The
            // local store list is then fetched again and movies reload.
            String oldValue = movieEventBean.getOldValue();
            if (this.selectedCategories.contains(oldValue)) {
                int indexOf = this.selectedCategories.indexOf(oldValue);
                if (TextUtils.isEmpty(movieEventBean.getNewValue())) {
                    this.selectedCategories.remove(indexOf);
                } else {
                    this.selectedCategories.set(indexOf, movieEventBean.getNewValue());
                }
            }
            if (this.mediaTypeAdapter != null && getContext() != null) {
                this.localStore.fetchCategories(new CallbackDispatcher2(this, 18));
            }
            loadMovies();
        } else if ("refreshMediaType".equals(message)) {
            // This message only reloads the category chips through CategoryLoadCallback kind 1;
            // movies are not reloaded here.
            if (this.categoryAdapter != null && getContext() != null) {
                this.imageLoader.loadAllCategories(new CategoryLoadCallback(this, 1));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        EventBus.getDefault().register(this);
        // The three data sources are created before any adapter or load uses them; loadMovies, the
        // category load and the local fetch below all depend on them.
        this.apiClient = AppUtils.createImageLoader(requireContext(), false);
        this.localStore = AppDataUtils.createImageCache(requireContext());
        this.imageLoader = com.bumptech.glide.d_2.createStorageProvider(requireContext());
        ((RecyclerView) this.binding.g).setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        this.statusAdapter = new ItemAdapter(1);
        this.statusAdapter.setOnItemClickListener(new MovieFilterListener(this, 5));
        ((RecyclerView) this.binding.g).setAdapter(this.statusAdapter);
        // Five status labels; the row at statusIndex starts checked, which on first creation is
        // row 0, no status filter.
        ArrayList arrayList = new ArrayList();
        String[] stringArray = new String[]{"全部", "待看", "在看", "已看", "不看"};
        for (int i = 0; i < 5; i++) {
            String str = stringArray[i];
            arrayList.add(new SelectableText2(str, i == this.statusIndex));
        }
        this.statusAdapter.setList(arrayList);
        ((RecyclerView) this.binding.f).setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        this.categoryAdapter = new ItemAdapter(1);
        ItemAdapter itemAdapter = this.categoryAdapter;
        itemAdapter.setOnItemClickListener(new MovieFilterListener(this, 1));
        // Click kind 1 toggles the keyword; long-click kind 2 opens the category editor.
        itemAdapter.setOnItemLongClickListener(new MovieFilterListener(this, 2));
        ((RecyclerView) this.binding.f).setAdapter(this.categoryAdapter);
        ((RecyclerView) this.binding.e).setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        this.mediaTypeAdapter = new ItemAdapter(1);
        itemAdapter = this.mediaTypeAdapter;
        itemAdapter.setOnItemClickListener(new CallbackDispatcher(this, 18));
        itemAdapter.setOnItemLongClickListener(new MovieFilterListener(this, 3));
        ((RecyclerView) this.binding.e).setAdapter(this.mediaTypeAdapter);
        // The grid starts with spanCount columns, which setSpanCount can change later.
        this.gridLayoutManager = new GridLayoutManager(getContext(), this.spanCount);
        ((RecyclerView) this.binding.d).setLayoutManager(this.gridLayoutManager);
        this.scaleDetector = new ScaleGestureDetector(getContext(), new GestureScaleListener(this, 2));
        ((RecyclerView) this.binding.d).setOnTouchListener(new TouchHandler(this, 8));
        this.movieAdapter = new MediaAdapter(2, 0);
        MediaAdapter register4 = this.movieAdapter;
        // Same flag rules as in loadMovies, so the first render matches the initial filters.
        register4.showExtra = this.statusIndex == 0;
        register4.showSecondary = TextUtils.isEmpty(this.keyword);
        register4 = this.movieAdapter;
        register4.setOnItemClickListener(new MovieFilterListener(this, 4));
        ((RecyclerView) this.binding.d).setAdapter(register4);
        // Taps on the add button are throttled to the first one in each 300 ms window, and each
        // one opens the add popup through kind 0.
        HabitUtils.clicksOf((RoundedCornerFrameLayout) this.binding.c).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MovieFilterListener(this, 0));
        // Initial loads: the local store list, the category chips through kind 1, and then the
        // movies.
        if (this.mediaTypeAdapter != null && getContext() != null) {
            this.localStore.fetchCategories(new CallbackDispatcher2(this, 18));
        }
        if (this.categoryAdapter != null && getContext() != null) {
            this.imageLoader.loadAllCategories(new CategoryLoadCallback(this, 1));
        }
        loadMovies();
    }
}
