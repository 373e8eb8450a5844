/*
 * Reacts to taps on the blogger manager screen. An item tap in the activity's mode list reads the
 * tapped pair's key: detail opens the detail popup, list, visit or calendar return to the home
 * view, and other keys do nothing. A button tap with action 0 shows the home popup at the bottom.
 * Any other action opens the add/edit screen, passing the shown blogger when there is one;
 * otherwise non-members at 100 followed bloggers get the pro popup instead, and everyone else gets
 * the list page's current filters as presets.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.data.BloggerDataStore;
import com.quasavik.mylibrary.pop.HomeOpenPop;
import com.quasavik.mylibrary.pop.ProPop;
import com.quasavik.mylibrary.utils.AppPreferences;
import blogger.BloggerListFragment;
import function.ObjectConsumer;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;

/**
 * Listener for BloggerManagerActivity: item clicks switch the view mode; button clicks open the
 * home popup (action 0) or the add/edit page (any other action).
 */
public final class BloggerManagerAction implements ObjectConsumer, OnItemClickListener {

    /**
     * Button branch selector: 0 shows the home popup and every other value takes the add/edit
     * path. onItemClick does not read it.
     */
    public final int action;

    public final BloggerManagerActivity activity;

    public BloggerManagerAction(BloggerManagerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Looks up the pair in activity.adapter, not in the adapter argument, so the position must
        // index that list.
        StringPair pair = (StringPair) activity.adapter.getData().get(position);

        if (pair != null) {
            if ("detail".equals(pair.first)) {
                activity.popDetail();
            } else if ("list".equals(pair.first) || "visit".equals(pair.first) || "calendar".equals(pair.first)) {
                activity.showHome();
            }
        }
    }

    @Override
    public final void accept(Object obj) {
        switch (this.action) {
            case 0:
                HomeOpenPop pop = new HomeOpenPop(activity, "blogger");
                pop.setPopupGravity(Gravity.BOTTOM);
                pop.showPopupWindow(activity.binding.textView);
                break;
            default:
                // A non-null blogger opens the add screen in edit mode with it as the bean extra,
                // and the member limit is not checked on this path.
                BloggerBean displayed = activity.blogger;
                if (displayed != null) {
                    Intent intent = new Intent(activity, BloggerManagerAddActivity.class);
                    intent.putExtra("bean", displayed);
                    activity.startActivity(intent);
                } else if (!AppPreferences.isMember(activity.getApplicationContext())
                        && BloggerDataStore.getFollowedBloggers(activity.getApplicationContext()).size() >= 100) {
                    // Reached only by non-members who already follow 100 or more bloggers; for
                    // example, 100 followed and no membership shows this popup instead of the add
                    // screen. Members have no cap here.
                    ProPop proPop = new ProPop(activity);
                    proPop.showPopupWindow();
                } else {
                    // 中间是列表页时，预设所选分类/平台/标签
                    BloggerListFragment listFragment = null;
                    // Presets are taken only when the fragment in fl_center is the blogger list;
                    // any other fragment, or none, leads to a plain add screen.
                    Fragment centerFragment = activity.getSupportFragmentManager().findFragmentById(R.id.fl_center);
                    if (centerFragment instanceof BloggerListFragment) {
                        listFragment = (BloggerListFragment) centerFragment;
                    }
                    if (listFragment != null) {
                        // The 全部 (all) choice is sent as an empty string, so the add screen gets
                        // no preset for it; other selections pass through unchanged.
                        String category = "全部".equals(listFragment.selectedCategory) ? "" : listFragment.selectedCategory;
                        String platform = "全部".equals(listFragment.selectedPlatform) ? "" : listFragment.selectedPlatform;
                        // A separate list is handed on, so the fragment's own selection collection
                        // is not shared with the intent.
                        ArrayList<String> tags = new ArrayList<>(listFragment.selectedTags);

                        Intent intent = new Intent(activity, BloggerManagerAddActivity.class);
                        intent.putExtra("preset_category", category);
                        intent.putExtra("preset_platform", platform);
                        intent.putStringArrayListExtra("preset_tags", new ArrayList<>(tags));
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, BloggerManagerAddActivity.class);
                        activity.startActivity(intent);
                    }
                }
                break;
        }
    }
}
