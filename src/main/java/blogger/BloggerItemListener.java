/*
 * Turns list taps, long presses, child-view clicks and Rx click events from BloggerListFragment
 * into actions, reading and writing that fragment's adapters and filter state directly. The
 * actionType fixed at construction selects the branch in onItemClick and accept, while
 * onItemChildClick and onItemLongClick ignore it and open a BloggerMorePop backed by a
 * BloggerMoreListener. Filter branches update the fragment's selection fields and the matching
 * filter adapter, then call refreshList so the list is rebuilt from the new state.
 */
package blogger;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.activity.CategoryEditActivity;
import com.quasavik.mylibrary.activity.PredictionActivity;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.SelectableText2;
import com.quasavik.mylibrary.pop.BloggerMorePop;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.adapter.BloggerItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.localdata.LocalDataUtils;

import java.util.Locale;

public final class BloggerItemListener implements OnItemClickListener, OnItemLongClickListener, io.reactivex.rxjava3.functions.Consumer, OnItemChildClickListener {

    public final int actionType; // 0=打开博主，2=索引滚动，3=显示归档切换，4=打开预测，5=分类管理，6=标签管理，8=分类筛选，9=标签筛选，10=平台筛选，其他=平台管理/打开博主
    public final BloggerListFragment fragment;

    public BloggerItemListener(BloggerListFragment fragment, int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
        // Arrow-form cases do not fall through, so each actionType runs exactly one branch.
        switch (actionType) {
            case 0 -> { // 打开博主
                MultiItemEntity data = (MultiItemEntity) fragment.sectionAdapter.getData().get(i);
                // Only BloggerItem entries open a link; any other MultiItemEntity at that position
                // is ignored.
                if (data instanceof BloggerItem) {
                    BloggerBean bloggerBean = ((BloggerItem) data).blogger;
                    LocalDataUtils.openBloggerLink(fragment.requireActivity(), bloggerBean);
                }
            }

            case 2 -> { // 索引点击滚动
                String tag = (String) fragment.letterAdapter.getData().get(i);
                if (fragment.sectionAdapter != null && fragment.letterAdapter != null) {
                    RecyclerView.LayoutManager layoutManager = fragment.bloggerRecycler.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        // The star entry maps to a fixed section title; any other letter is
                        // uppercased in the default locale, so tapping "a" looks for section "A".
                        String target = "\u2605".equals(tag) ? "\u2605 \u7279\u522b\u5173\u6ce8" : tag.toUpperCase(Locale.getDefault());
                        int position = fragment.sectionAdapter.findSectionPosition(target);
                        // findSectionPosition gives a negative value when no section matches, and
                        // then both the list and the highlight stay as they were.
                        if (position >= 0) {
                            // Stopping a running fling first keeps it from carrying the list past
                            // the jump; offset 0 puts the section at the top edge.
                            fragment.bloggerRecycler.stopScroll();
                            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
                            // indexOf returns the first match, so if a letter appears more than
                            // once the first occurrence is highlighted.
                            fragment.letterAdapter.setSelectedPosition(fragment.letterAdapter.getData().indexOf(tag));
                        }
                    }
                }
            }

            case 8 -> { // 分类筛选
                SelectableText2 category = (SelectableText2) fragment.categoryAdapter.getData().get(i);
                if (category != null) {
                    // Single-select toggle: tapping the category that is already selected switches
                    // to the fixed fallback value, while tapping another selects it; with "A"
                    // selected, tapping "A" yields the fallback and tapping "B" yields "B".
                    String newCategory = TextUtils.equals(fragment.selectedCategory, category.getText()) ? "\u5168\u90e8" : category.getText();
                    fragment.selectedCategory = newCategory;
                    BloggerListFragment.markSelected(fragment.categoryAdapter, newCategory);
                    fragment.refreshList();
                }
            }

            case 9 -> { // 标签选择
                SelectableText2 tag = (SelectableText2) fragment.tagAdapter.getData().get(i);
                if (tag != null) {
                    // Tags are multi-select: the checked flag flips, and selectedTags gains or
                    // loses the tag's text to match it.
                    tag.checked = !tag.checked;
                    if (tag.checked) {
                        fragment.selectedTags.add(tag.getText());
                    } else {
                        fragment.selectedTags.remove(tag.getText());
                    }
                    // Only the tapped row is rebound to show its new checked state.
                    fragment.tagAdapter.notifyItemChanged(i);
                    fragment.refreshList();
                }
            }

            case 10 -> { // 平台筛选
                SelectableText2 platform = (SelectableText2) fragment.platformAdapter.getData().get(i);
                if (platform != null) {
                    // Same toggle as the category branch, applied to the platform filter.
                    String newPlatform = TextUtils.equals(fragment.selectedPlatform, platform.getText()) ? "\u5168\u90e8" : platform.getText();
                    fragment.selectedPlatform = newPlatform;
                    BloggerListFragment.markSelected(fragment.platformAdapter, newPlatform);
                    fragment.refreshList();
                }
            }

            // Reached by every code without its own case, so any such listener indexes the grid
            // adapter.
            default -> { // 网格点击打开博主
                BloggerBean bloggerBean = (BloggerBean) fragment.gridAdapter.getData().get(i);
                LocalDataUtils.openBloggerLink(fragment.requireActivity(), bloggerBean);
            }
        }
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
        // Always reads the grid adapter and opens the popup with code 1, anchored at the tapped
        // child view.
        BloggerBean bloggerBean = (BloggerBean) fragment.gridAdapter.getData().get(i);
        new BloggerMorePop(
                fragment.requireContext(),
                new BloggerMoreListener(fragment, bloggerBean, 1)
        ).showAtAnchor(view);
    }

    @Override
    public final boolean onItemLongClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
        MultiItemEntity data = (MultiItemEntity) fragment.sectionAdapter.getData().get(i);
        // Non-blogger entries get no popup, but the press is still reported as handled.
        if (!(data instanceof BloggerItem)) return true;
        BloggerBean bloggerBean = ((BloggerItem) data).blogger;
        new BloggerMorePop(
                fragment.requireContext(),
                new BloggerMoreListener(fragment, bloggerBean, 0)
        ).showAtAnchor(view);
        // Returning true consumes the long press, so no click is delivered for it.
        return true;
    }

    @Override
    public final void accept(Object v) {
        // The emitted value is not used; only actionType decides what happens.
        switch (actionType) {
            case 3 -> { // 归档开关
                // Flips the archive flag and sets the toggle's label to match the new state before
                // the list is rebuilt.
                fragment.showArchived = !fragment.showArchived;
                if (fragment.showArchived) {
                    fragment.archiveToggle.setText("\u4e0d\u663e\u793a\u5f52\u6863\u6570\u636e");
                } else {
                    fragment.archiveToggle.setText("\u663e\u793a\u5168\u90e8");
                }
                fragment.refreshList();
            }

            case 4 -> { // 打开预测页
                String category = AppPreferences.getBloggerManagerSetting(fragment.requireContext()).keyword;
                // A null keyword is treated as empty, and with an empty keyword no screen opens.
                if (category == null) category = "";
                if (!TextUtils.isEmpty(category)) {
                    // Started from the activity context, so no new-task flag is needed.
                    Context context = fragment.requireActivity();
                    Intent intent = new Intent(context, PredictionActivity.class);
                    intent.putExtra("category", category);
                    context.startActivity(intent);
                }
            }

            case 5 -> { // 分类管理
                // The three management branches open the same editor and differ only in the key
                // string passed.
                CategoryEditActivity.launch(fragment.requireActivity(), "blogger_category");
            }

            case 6 -> { // 标签管理
                CategoryEditActivity.launch(fragment.requireActivity(), "blogger_tag");
            }

            default -> { // 平台管理
                CategoryEditActivity.launch(fragment.requireActivity(), "blogger_platform");
            }
        }
    }
}
