/*
 * Serves FamilyMessageActivity as both the result listener of a message request and the click
 * listener of its add-option list. A successful result is given its item type from the activity's
 * own account, appended to the message adapter and scrolled into view. A failure shows the message
 * as a long toast. Both outcomes clear requestPending. Every action value takes the same path in
 * all three result methods. A click on an add option hides the add panel and forwards the tapped
 * ToggleOption to the activity.
 */
package com.quasavik.mylibrary.activity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import android.view.View;

import com.quasavik.mylibrary.bean.FamilyMessageBean;
import com.quasavik.mylibrary.bean.ToggleOption;
import com.quasavik.mylibrary.data.AppDataUtils;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.sync3.ResultListener;

public final class FamilyMessageActivityHandler implements ResultListener, OnItemClickListener {
    // Selects which of the activity's handlers this instance runs
    public final int action;
    public final FamilyMessageActivity activity;

    public FamilyMessageActivityHandler(FamilyMessageActivity familyMessageActivity, int action) {
        this.action = action;
        this.activity = familyMessageActivity;
    }

    /**
     * The item type is resolved before addData so the adapter binds the row with its final type.
     * Scrolling comes after the add so that the new message is the latest one.
     */
    public final void applyMessage(FamilyMessageBean familyMessageBean) {
        int action = this.action;
        FamilyMessageActivity familyMessageActivity = this.activity;
        switch (action) {
            case 0:
                familyMessageActivity.requestPending = false;
                familyMessageBean.resolveItemType(familyMessageActivity.selfAccount);
                familyMessageActivity.messageAdapter.addData(familyMessageBean);
                familyMessageActivity.scrollToLatest();
                return;
            case 1:
                familyMessageActivity.requestPending = false;
                familyMessageBean.resolveItemType(familyMessageActivity.selfAccount);
                familyMessageActivity.messageAdapter.addData(familyMessageBean);
                familyMessageActivity.scrollToLatest();
                return;
            default:
                familyMessageActivity.requestPending = false;
                familyMessageBean.resolveItemType(familyMessageActivity.selfAccount);
                familyMessageActivity.messageAdapter.addData(familyMessageBean);
                familyMessageActivity.scrollToLatest();
                return;
        }
    }

    @Override
    public final void onError3(String message) {
        int action = this.action;
        FamilyMessageActivity familyMessageActivity = this.activity;
        switch (action) {
            case 0:
                familyMessageActivity.requestPending = false;
                AppDataUtils.showLongToast(familyMessageActivity.getApplicationContext(), message);
                return;
            case 1:
                familyMessageActivity.requestPending = false;
                AppDataUtils.showLongToast(familyMessageActivity.getApplicationContext(), message);
                return;
            default:
                familyMessageActivity.requestPending = false;
                AppDataUtils.showLongToast(familyMessageActivity.getApplicationContext(), message);
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        int action = this.action;
        // A result that is not a FamilyMessageBean throws ClassCastException before any activity
        // state changes.
        FamilyMessageBean familyMessageBean = (FamilyMessageBean) obj;
        switch (action) {
            case 0:
                applyMessage(familyMessageBean);
                return;
            case 1:
                applyMessage(familyMessageBean);
                return;
            default:
                applyMessage(familyMessageBean);
                return;
        }
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        int noValue = FamilyMessageActivity.NO_VALUE;
        FamilyMessageActivity familyMessageActivity = this.activity;
        // The panel is hidden before the option is handled, so it is already closed whatever the
        // option does next.
        familyMessageActivity.hideAddPanel();
        // Position i indexes the add adapter's data, whose items are assumed to be ToggleOption.
        FamilyMessageActivity.onAddOptionClick(familyMessageActivity, (ToggleOption) familyMessageActivity.addAdapter.getData().get(i));
    }
}
