package com.quasavik.mylibrary.activity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.pop.HomeOpenPop;
import com.quasavik.mylibrary.pop.TextChoosePop;
import com.quasavik.mylibrary.pop.TodoStatusFilterPop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.family.FamilyFragmentCallbacks;
import app.family.TodoFragment;
import razerdp.basepopup.BasePopupWindow;

public final class FamilyActivityListener implements function.ObjectConsumer, com.chad.library.adapter.base.listener.OnItemClickListener {
    public final FamilyActivity activity;

    public FamilyActivityListener(FamilyActivity familyActivity) {
        this.activity = familyActivity;
    }

    @Override
    public final void accept(Object obj) {
        ((kotlin.Unit) obj).getClass();
        int requestNone = FamilyActivity.ZERO_INT;
        FamilyActivity familyActivity = this.activity;
        familyActivity.getClass();
        BasePopupWindow basePopupWindow = new HomeOpenPop(familyActivity, "other");
        // Gravity 80 is Gravity.BOTTOM, so the popup is placed on the bottom side of its anchor,
        // the extra TextView in rowHolder.
        basePopupWindow.setPopupGravity(80);
        basePopupWindow.showPopupWindow((TextView) familyActivity.rowHolder.extra);
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FamilyActivity familyActivity = this.activity;
        com.quasavik.mylibrary.bean.StringPair stringPair = (com.quasavik.mylibrary.bean.StringPair) familyActivity.tabAdapter.getData().get(position);
        // Null entries in the tab data are skipped, and keys that match no branch do nothing.
        if (stringPair == null) {
            return;
        }
        if ("mode".equals(stringPair.first)) {
            // Fifteen section titles. The popup also gets the current mode's title from
            // FamilyActivity.titleFor, and picks go to an ActivityActionHandler with code 22 that
            // holds the same list.
            List modes = Arrays.asList("首页", "日待办", "待办", "日程", "倒数日", "联系人", "账本", "物品", "习惯", "链接", "博主管理", "饮水", "观影", "保健品", "动态");
            TextChoosePop textChoosePop = new TextChoosePop(familyActivity, FamilyActivity.titleFor(familyActivity.currentMode), modes, null);
            textChoosePop.layoutHolder = new androidx.media3.session.ActivityActionHandler(familyActivity, modes, 22);
            textChoosePop.showPopupWindow(view);
            return;
        }
        if ("week_view".equals(stringPair.first)) {
            // No view switch happens here; the call only runs queued fragment transactions
            // immediately.
            familyActivity.getSupportFragmentManager().executePendingTransactions();
            return;
        }
        if ("month_view".equals(stringPair.first)) {
            familyActivity.getSupportFragmentManager().executePendingTransactions();
            return;
        }
        if ("filter".equals(stringPair.first)) {
            // Any other fragment in fl_center makes the filter tab do nothing.
            Fragment fragment = familyActivity.getSupportFragmentManager().findFragmentById(R.id.fl_center);
            if (fragment instanceof TodoFragment) {
                TodoFragment todoFragment = (TodoFragment) fragment;
                todoFragment.getClass();
                TodoStatusFilterPop todoStatusFilterPop = new TodoStatusFilterPop(todoFragment.requireContext(), todoFragment.statusFilters, todoFragment.labelFilter, new ArrayList<>(todoFragment.todoList), todoFragment.startDate);
                todoStatusFilterPop.filterListener = new FamilyFragmentCallbacks(todoFragment);
                todoStatusFilterPop.setPopupGravity(80);
                todoStatusFilterPop.showPopupWindow(view);
            }
        }
    }
}
