/*
 * Shows a bottom sheet listing the user's followed bloggers, with a search box and a close button.
 * Its height is capped at the activity content height minus 150dp. While the soft keyboard is up,
 * the list area gets a fixed height that leaves room for it, and it returns to a weighted fill
 * when the keyboard hides. updateContentHeight does nothing until onCreate has assigned the views
 * it measures. Close clicks, search edits and item clicks go to PopActionListener2, PopTextWatcher
 * and PopupCallbacks with their codes.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.disposal.HabitUtils;
import app.net.AppUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MultiTypeItemAdapter;
import com.quasavik.mylibrary.data.BloggerDataStore;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BloggerSelectPop extends BottomPopupView {

    public final BloggerSelectListener listener;
    public View rootView;
    public View headerView;
    public MultiTypeItemAdapter adapter;
    public View contentView;
    /**
     * Last keyboard height reported, never negative; 0 means hidden.
     */
    public int keyboardHeight;

    /**
     * Full followed list; the adapter receives a separate copy of it.
     */
    public List bloggers = new ArrayList<>();
    public static final int DEFAULT_HEIGHT = 0;

    public BloggerSelectPop(Context context, BloggerSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_blogger_select_bottom;
    }

    @Override
    public int getMaxHeight() {
        return computeMaxHeight();
    }

    @Override
    public int getPopupHeight() {
        return computeMaxHeight();
    }

    /**
     * Prefers the activity content view's height and falls back to the screen height when that is
     * 0 or unavailable. It subtracts 150dp and clamps at 0: 2400px at 3x density gives 2400 - 450
     * = 1950.
     */
    public final int computeMaxHeight() {
        int screenHeight = getActivityContentView() != null ? getActivityContentView().getHeight() : 0;
        int availableHeight = screenHeight > 0 ? screenHeight : (getActivity() != null ? AppUtils.getScreenHeight(getActivity()) : 0);
        return Math.max(0, availableHeight - AppUtils.dpToPx(getContext(), 150.0F));
    }

    @Override
    public final void onCreate() {
        rootView = findViewById(R.id.layout_root);
        headerView = findViewById(R.id.layout_header);
        contentView = findViewById(R.id.layout_content);

        HabitUtils.clicksOf(findViewById(R.id.iv_close)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new PopActionListener2(this, 3));

        EditText etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new PopTextWatcher(this, 3));

        bloggers = BloggerDataStore.getFollowedBloggers(getContext());
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new MultiTypeItemAdapter(this, R.layout.item_blogger_select, 16);
        adapter.setOnItemClickListener(new PopupCallbacks(this, 13));
        recyclerView.setAdapter(adapter);

        // Passing a copy means changes to the adapter's list leave bloggers untouched.
        adapter.setList(new ArrayList<>(bloggers));

        post(new BloggerPopTask(this, 1));
    }

    @Override
    public final void onKeyBoardStateChanged(int height) {
        // Negative reports are clamped to 0, and the layout work is posted to run after the
        // current pass.
        keyboardHeight = Math.max(height, 0);
        post(new BloggerPopTask(this, 0));
    }

    public final void updateContentHeight() {
        // Before onCreate assigns these views there is nothing to size.
        if (rootView == null || contentView == null) {
            return;
        }

        int screenHeight = getActivityContentView() != null ? getActivityContentView().getHeight() : 0;
        if (screenHeight <= 0 && getActivity() != null) {
            screenHeight = AppUtils.getScreenHeight(getActivity());
        }

        int availableHeight = Math.max(0, screenHeight - AppUtils.dpToPx(getContext(), 150.0F));
        int headerHeight = headerView == null ? 0 : headerView.getHeight();
        int verticalPadding = rootView.getPaddingTop() + rootView.getPaddingBottom();
        // Example: a 2400px screen, 450px reserved, a 200px header and 50px of padding give 1700;
        // a 900px keyboard then leaves 800px for the list.
        int targetHeight = Math.max(0, availableHeight - headerHeight - verticalPadding);
        int adjustedHeight = Math.max(0, targetHeight - keyboardHeight);

        android.view.ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        if (lp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) lp;
            // With the keyboard up, the list gets an exact height and no weight. Once it hides,
            // height 0 with weight 1 lets the LinearLayout give it the leftover space. Params are
            // reapplied only when they differ, which avoids needless layout passes.
            if (keyboardHeight > 0) {
                if (llp.height != adjustedHeight || llp.weight != 0f) {
                    llp.height = adjustedHeight;
                    llp.weight = 0f;
                    contentView.setLayoutParams(llp);
                }
            } else if (llp.height != 0 || llp.weight != 1f) {
                llp.height = 0;
                llp.weight = 1f;
                contentView.setLayoutParams(llp);
            }
        } else {
            // Other parent layouts get the adjusted height directly.
            setViewHeight(contentView, adjustedHeight);
        }
    }

    /**
     * No-op for a null view, null layout params or an unchanged height.
     */
    public static void setViewHeight(View view, int height) {
        if (view == null) {
            return;
        }
        android.view.ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height != height) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

}
