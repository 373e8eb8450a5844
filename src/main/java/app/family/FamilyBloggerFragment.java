/*
 * Blogger search screen: onViewCreated binds the search box and a two-column grid that showResults
 * fills, while text-change and keyboard-action listeners built with this fragment drive the
 * search. updateLayoutForResults switches between a vertically centred empty layout and a
 * top-aligned result layout. onResume forces resize mode with the keyboard visible, keeping the
 * earlier soft-input mode, which onPause puts back after hiding the keyboard. filterBloggers and
 * containsIgnoreCase form a static, case-insensitive filter over non-archived bloggers.
 */
package app.family;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.KeyboardActionListener;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemAdapter;
import app.store.LocalDataStore;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.DelayedRunnable;
import com.quasavik.mylibrary.activity.SearchTextWatcher;
import com.quasavik.mylibrary.bean.BloggerBean;
import blogger.EventDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FamilyBloggerFragment extends Fragment {

    public LinearLayout contentLayout;   // 内容根布局（根据有无结果动态切换对齐）

    public EditText searchInput;
    public RecyclerView searchList;
    public LocalDataStore inputHelper;
    public app.sync.CloudRepository keyboardHelper;

    public ItemAdapter searchAdapter;
    /**
     * Window soft-input mode from before this fragment changed it; meaningful only while
     * softInputAdjusted is true.
     */
    public int savedSoftInputMode = 0;
    public boolean softInputAdjusted = false;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Search task posted on mainHandler; onDestroyView removes it so it is dropped once the view
     * fields are cleared.
     */
    public Runnable pendingSearch;

    public static final int ZERO_INT = 0;

    public FamilyBloggerFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_family_blogger, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        inputHelper = new LocalDataStore(requireContext().getApplicationContext(), 5);
        keyboardHelper = new app.sync.CloudRepository(requireContext().getApplicationContext(), 3);
        contentLayout = view.findViewById(R.id.ll_content);
        searchInput = view.findViewById(R.id.et_search);
        searchList = view.findViewById(R.id.recycler_view_search);
        searchList.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        searchAdapter = new ItemAdapter(3);
        searchAdapter.setOnItemClickListener(new EventDispatcher(this, 17));
        searchList.setAdapter(searchAdapter);

        // 打开页面后光标停留在输入框
        searchInput.requestFocus();

        // 初始居中展示
        updateLayoutForResults(false);

        // 搜索框输入即搜索
        searchInput.addTextChangedListener(new SearchTextWatcher(this, 5));

        // 键盘「搜索」按钮的处理
        searchInput.setOnEditorActionListener(new KeyboardActionListener(this, 14));
    }

    @Override
    public final void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (activity != null) {
            // The flag keeps the saved value from being overwritten by the resize mode set just
            // below, so onPause restores the mode the window had before.
            if (!softInputAdjusted) {
                savedSoftInputMode = activity.getWindow().getAttributes().softInputMode;
                softInputAdjusted = true;
            }
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        // 重新回到页面后光标仍停留在输入框
        if (searchInput != null) {
            searchInput.requestFocus();
            searchInput.post(new DelayedRunnable(this, 28));
        }
    }

    @Override
    public final void onPause() {
        // The keyboard is hidden before the original soft-input mode is put back, and clearing the
        // flag lets the next onResume capture the mode afresh.
        hideKeyboard();
        Activity activity = getActivity();
        if (activity != null && softInputAdjusted) {
            activity.getWindow().setSoftInputMode(savedSoftInputMode);
            softInputAdjusted = false;
        }
        super.onPause();
    }

    @Override
    public final void onDestroyView() {
        // 取消尚未执行的搜索任务
        if (pendingSearch != null) {
            mainHandler.removeCallbacks(pendingSearch);
        }
        // 释放视图引用
        searchList = null;
        contentLayout = null;
        searchInput = null;
        super.onDestroyView();
    }

    public final void updateLayoutForResults(boolean hasResults) {
        if (contentLayout == null || searchList == null || searchInput == null) return;
        // 有结果：默认对齐；无结果：垂直居中
        contentLayout.setGravity(hasResults ? Gravity.NO_GRAVITY : Gravity.CENTER_VERTICAL);
        searchList.setVisibility(hasResults ? View.VISIBLE : View.GONE);
        // 有结果时搜索框顶部留出 60dp
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) searchInput.getLayoutParams();
        // The 60dp gap becomes pixels by screen density and is rounded, e.g. density 2.75 gives
        // 165 px and density 2 gives 120 px; without results the margin is 0.
        params.topMargin = hasResults
                ? Math.round(60 * requireContext().getResources().getDisplayMetrics().density) : 0;
        searchInput.setLayoutParams(params);
    }

    public final void showResults(List<BloggerBean> bloggers) {
        // Size is taken before a null list is replaced, so null and empty input both count as no
        // results and centre the layout.
        int size = bloggers == null ? 0 : bloggers.size();
        if (bloggers == null) {
            bloggers = new ArrayList<>();
        } else {
            // The adapter receives its own copy, so later adds or removes on the caller's list do
            // not reach it.
            bloggers = new ArrayList<>(bloggers);
        }
        searchAdapter.setList(bloggers);
        updateLayoutForResults(size > 0);
    }

    /** 过滤出未归档且关键词命中（名称/分类/标签/平台，不区分大小写）的博主 */
    public static ArrayList<BloggerBean> filterBloggers(FamilyBloggerFragment fragment, List<BloggerBean> source,
                                                        String keyword) {
        ArrayList<BloggerBean> out = new ArrayList<>();
        // The keyword must not be null; it is lowercased once with the default locale, and each
        // field is lowercased the same way in containsIgnoreCase so both sides compare alike.
        String kw = keyword.toLowerCase(Locale.getDefault());
        for (BloggerBean b : source) {
            if (b.isArchived()) continue;
            // An empty keyword matches any non-archived blogger with at least one non-empty field
            // among name, category, tags and platform, since every string contains the empty
            // string; matches keep source order.
            if (containsIgnoreCase(b.getName(), kw)
                    || containsIgnoreCase(b.getCategory(), kw)
                    || containsIgnoreCase(b.getTags(), kw)
                    || containsIgnoreCase(b.getPlatform(), kw)) {
                out.add(b);
            }
        }
        return out;
    }

    public static boolean containsIgnoreCase(String text, String kw) {
        // Null or empty text never matches, even for an empty keyword, e.g. a blogger whose tags
        // are null can still match through its name.
        return !TextUtils.isEmpty(text) && text.toLowerCase(Locale.getDefault()).contains(kw);
    }

    public final void hideKeyboard() {
        // isAdded is checked first because requireContext throws once the fragment is detached.
        if (!isAdded() || searchInput == null) return;
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), ZERO_INT);
        }
    }

}
