/*
 * Shows a movie list filtered by watch status, category and keyword, beside a status list, a
 * category list and a throttled add button. onViewCreated registers with EventBus, builds the data
 * sources and adapters, and then requests categories and movies. loadMovies sends the current
 * filters to queryMoviesFiltered, and MovieListCallback mode 0 puts the result in filterAdapter.
 * Category fetches go through mode 1 into categoryAdapter. The public fields status, category and
 * keyword form the shared filter state: setKeyword and EventBus messages change them and reload,
 * and the category callback may reset category.
 */
package app.movie;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.media3.session.d2_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MediaAdapter;
import app.adapter.MultiTypeAdapter2;
import app.cloud.MovieCategoryDataSource;
import app.cloud.MovieDataSource;
import app.contact.CallbackDispatcher;
import app.disposal.HabitUtils;
import app.family.CallbackDispatcher2;
import app.net.AppUtils;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.message.MovieEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.helpers.g_2;

public class MovieListFragment extends Fragment {
    public static final int INITIAL_PAGE = 0;
    public MovieCategoryDataSource repository;
    public d2_2 binding;
    public MediaAdapter filterAdapter;
    public MultiTypeAdapter2 categoryAdapter;
    public MultiTypeAdapter2 statusAdapter;
    public MovieDataSource api;
    public String keyword = "";
    public String category = "";
    /**
     * 0 means no status filter. A value n above 0 stands for the status string n-1, so 3 matches
     * beans whose status is "2".
     */
    public int status = 0;

    /**
     * Status 0 skips the status test; otherwise getStatus must equal status-1 as text. An empty
     * category skips the category test. Otherwise attr is split on commas and trimmed, empties are
     * dropped, and the result must contain the category exactly, case included. Example: attr
     * "Action, Drama,," yields Action and Drama, so category "Drama" passes. A null or empty attr
     * fails whenever a category is set.
     */
    public static boolean matchesFilter(MovieListFragment fragment, MovieBean bean) {
        boolean result = true;
        if (fragment.status != INITIAL_PAGE && !String.valueOf(fragment.status - 1).equals(bean.getStatus()))
            return false;
        if (TextUtils.isEmpty(fragment.category)) return true;
        String string = bean.getAttr();
        ArrayList<String> avs = new ArrayList<>();
        if (!TextUtils.isEmpty(string)) {
            for (String av : string.split(",")) {
                av = av.trim();
                if (!TextUtils.isEmpty(av) && !avs.contains(av)) {
                    avs.add(av);
                }
            }
        }
        result = avs.contains(fragment.category);
        return result;
    }

    public final void loadMovies() {
        // Until onViewCreated creates filterAdapter this returns at once, so a keyword set early
        // is picked up by the loadMovies call at the end of onViewCreated.
        if (filterAdapter == null || getContext() == null) return;
        filterAdapter.showExtra = status == INITIAL_PAGE;
        boolean keywordEmpty = TextUtils.isEmpty(keyword);
        filterAdapter.showSecondary = keywordEmpty;

        // Same mapping as matchesFilter: status 0 sends "" and status 2 sends "1".
        String statusValue = status == 0 ? "" : String.valueOf(status - 1);
        api.queryMoviesFiltered(statusValue, category, keyword, new MovieListCallback(this, 0));
    }

    public void setKeyword(String keyword) {
        // Null is stored as "", so later emptiness checks and the query never see null.
        this.keyword = keyword == null ? "" : keyword;
        if (isAdded()) {
            loadMovies();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_movie_list, container, false);
        // i always holds the ID being looked up, so when a lookup returns null the exception at
        // the end names that view. For example, a missing recycler_view_category leaves i at
        // R.id.recycler_view_category.
        int i = R.id.rcf_add;
        RoundedCornerFrameLayout roundedCornerFrameLayout = (RoundedCornerFrameLayout) g_2.findDescendantById(rootView, i);
        if (roundedCornerFrameLayout != null) {
            i = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(rootView, i);
            if (recyclerView != null) {
                i = R.id.recycler_view_category;
                RecyclerView recyclerViewCategory = (RecyclerView) g_2.findDescendantById(rootView, i);
                if (recyclerViewCategory != null) {
                    i = R.id.recycler_view_status;
                    RecyclerView recyclerViewStatus = (RecyclerView) g_2.findDescendantById(rootView, i);
                    if (recyclerViewStatus != null) {
                        // The root view is cast to LinearLayout, so a layout with a different root
                        // type fails here with ClassCastException.
                        binding = new d2_2(
                                (LinearLayout) rootView,
                                roundedCornerFrameLayout,
                                recyclerView,
                                recyclerViewCategory,
                                recyclerViewStatus,
                                29

                        );
                        return binding.d();
                    }
                }
            }
        }
        String concat2 = "Missing required view with ID: ".concat(rootView.getResources().getResourceName(i));
        throw new NullPointerException(concat2);
    }

    @Override
    public void onDestroyView() {
        // onViewCreated registers again each time a view is created, and EventBus throws if a
        // subscriber registers twice, so unregistering here keeps view re-creation working.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
        binding = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MovieEventBean event) {
        String message = event.getMessage();

        // Putting the constant first tolerates a null message. Messages other than the two handled
        // here are ignored.
        if ("refresh".equals(message)) {
            loadMovies();
        } else if ("refreshCategory".equals(message)) {
            // 分类修改：如果当前选中的 category 就是旧分类名，则同步到新分类名
            if (category.equals(event.getOldValue())) {
                // Renaming before the category fetch lets the mode 1 callback find the new name
                // and keep it checked. Otherwise the callback would find no match and reset
                // category to empty.
                category = event.getNewValue();
            }
            // 重新拉取分类列表（确保勾选状态正确）并重新筛选
            if (categoryAdapter != null && getContext() != null) {
                repository.fetchCategories(new MovieListCallback(this, 1));
            }
            loadMovies();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // api and repository must exist before the category fetch and the loadMovies call at the
        // end of this method.
        api = AppUtils.createImageLoader(requireContext(), false);
        repository = AppDataUtils.createImageCache(requireContext());

        // 初始化状态列表
        ((RecyclerView) binding.f).setLayoutManager(new LinearLayoutManager(getContext()));
        statusAdapter = new MultiTypeAdapter2(29, 0);
        // FilterItemClickListener is used with 0 for status clicks, 1 for movie clicks and 2 for
        // the add button.
        statusAdapter.setOnItemClickListener(new FilterItemClickListener(this, 0));
        ((RecyclerView) binding.f).setAdapter(statusAdapter);
        ArrayList<SelectionState> statusList = new ArrayList<>();
        // Only the first status entry starts checked, in line with status starting at 0.
        statusList.add(new SelectionState("全部", true));
        statusList.add(new SelectionState("待看", false));
        statusList.add(new SelectionState("在看", false));
        statusList.add(new SelectionState("已看", false));
        CommonHelper.addHabitBean("不看", false, statusList);
        statusAdapter.setList(statusList);

        // 初始化分类列表
        ((RecyclerView) binding.e).setLayoutManager(new LinearLayoutManager(getContext()));
        categoryAdapter = new MultiTypeAdapter2(29, 0);
        categoryAdapter.setOnItemClickListener(new CallbackDispatcher(this, 28));
        categoryAdapter.setOnItemLongClickListener(new CallbackDispatcher2(this, 19));
        ((RecyclerView) binding.e).setAdapter(categoryAdapter);

        // 初始化电影列表
        ((RecyclerView) binding.d).setLayoutManager(new LinearLayoutManager(getContext()));
        filterAdapter = new MediaAdapter(1, 0);
        // These flags follow the same rules as in loadMovies, so they are set before the first
        // query returns.
        filterAdapter.showExtra = status == 0;
        boolean titleEmpty = TextUtils.isEmpty(keyword);
        filterAdapter.showSecondary = titleEmpty;
        filterAdapter.setOnItemClickListener(new FilterItemClickListener(this, 1));
        ((RecyclerView) binding.d).setAdapter(filterAdapter);

        // 添加按钮点击
        FilterItemClickListener listener3 = new FilterItemClickListener(this, 2);
        // throttleFirst passes the first click and drops any others within the next 300 ms, so a
        // quick double tap reaches listener3 once.
        HabitUtils.clicksOf((RoundedCornerFrameLayout) binding.c).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(listener3);

        // 加载分类
        if (categoryAdapter != null && getContext() != null) {
            repository.fetchCategories(new MovieListCallback(this, 1));
        }
        loadMovies();
    }
}
