/*
 * Routes GrowthActivity input to its state and screens: breadcrumb item clicks on ruleAdapter, and
 * click events as a consumer whose action picks the title popup, the add button or the more menu.
 * Breadcrumb clicks read and reset the activity's listMode, detailMode and pendingDetail flags and
 * ruleId, and either rebuild the home page or call showRuleDetail or showRuleList on the activity.
 */
package com.quasavik.mylibrary.activity;
import androidx.fragment.app.FragmentTransaction;
import com.chad.library.adapter.base.BaseQuickAdapter;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.content.ContentFragment;
import app.dispatch.UiHelper;
import app.galraria.ProgressController;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.pop.HomeOpenPop;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

public final class GrowthActivityHandler
        implements function.ObjectConsumer, com.chad.library.adapter.base.listener.OnItemClickListener
{
    public final GrowthActivity activity;
    /**
     * Chosen at construction: 0 opens the title popup, 1 opens the add screen, any other value
     * opens the more menu.
     */
    public final int action;

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, android.view.View view, int position)
    {
        GrowthActivity activity = this.activity;
        // The clicked breadcrumb is matched on its first value; a null entry and unmatched keys do
        // nothing.
        StringPair currentChildPair = (StringPair) activity.ruleAdapter.getData().get(position);
        if (currentChildPair == null) return;
        if ("growth_home".equals(currentChildPair.first))
        {
            // back to the home page: reset state, breadcrumbs and the center fragment
            activity.listMode = false;
            activity.detailMode = false;
            activity.pendingDetail = false;
            activity.ruleDetailFragment = null;
            activity.rulesFragment = null;
            activity.binding.ivAdd.setVisibility(View.GONE);
            activity.binding.ivMore.setVisibility(View.GONE);
            ArrayList navItems = activity.ruleList;
            UiHelper.resetToSingleEntry(navItems, "growth_home", "首页");
            // The adapter gets a copy, so later edits to ruleList do not change the shown
            // breadcrumbs until setList is called again.
            activity.ruleAdapter.setList(new ArrayList<>(navItems));
            activity.tabAdapter = new ContentFragment();
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            // A fresh ContentFragment replaces whatever fills fl_center.
            transaction.replace(R.id.fl_center, activity.tabAdapter);
            transaction.commit();
        }
        else if ("life_rule".equals(currentChildPair.first))
        {
            // pendingDetail is consumed once: it is cleared before showing the detail for ruleId,
            // so the next click shows the list.
            if (activity.pendingDetail)
            {
                activity.pendingDetail = false;
                activity.showRuleDetail(activity.ruleId);
            }
            else
            {
                if (activity.detailMode) activity.showRuleList();
                else activity.showRuleList();
            }
        }
        else if ("rule".equals(currentChildPair.first))
        {
            if (activity.pendingDetail)
            {
                activity.pendingDetail = false;
                activity.showRuleDetail(activity.ruleId);
            }
            else
            {
                activity.showRuleList();
            }
        }
        else if ("year".equals(currentChildPair.first))
        {
            
        }
    }

    @Override
    public final void accept(Object object)
    {
        kotlin.Unit event = (kotlin.Unit) object;
        GrowthActivity activity = this.activity;
        switch (this.action)
        {
            case 0:
                BasePopupWindow basePopupWindow = new HomeOpenPop(activity, "other");
                basePopupWindow.setPopupGravity(80);
                basePopupWindow.showPopupWindow(activity.binding.tvTitle);
                break;
            case 1:
                // Adding is only offered in list mode; in any other state the click is ignored.
                if (activity.listMode)
                {
                    activity.startActivity(new Intent(activity, GalraRiaAddActivity.class));
                }
                break;
            default:
                // The more menu needs a detail fragment; with none showing the click does nothing.
                ProgressController fragment = activity.ruleDetailFragment;
                if (fragment != null)
                    fragment.showMoreMenu(activity.binding.ivMore);
                break;
        }
    }

    public GrowthActivityHandler(GrowthActivity activity, int action)
    {
        this.action = action;
        this.activity = activity;
    }
}
