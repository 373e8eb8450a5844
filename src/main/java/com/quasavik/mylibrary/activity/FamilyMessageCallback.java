/*
 * Turns the result of a family-message request into a chat update. A success adds the returned
 * message and scrolls to it, and a failure shows the error text. Every `kind` value behaves the
 * same way in both paths. Both paths clear `requestPending` on the shared activity.
 */
package com.quasavik.mylibrary.activity;

import app.sync3.ResultListener;

import com.quasavik.mylibrary.bean.FamilyMessageBean;
import com.quasavik.mylibrary.data.AppDataUtils;

public final class FamilyMessageCallback implements ResultListener {
    public final int kind;
    public final FamilyMessageActivity activity;

    public FamilyMessageCallback(FamilyMessageActivity familyMessageActivity, int i) {
        this.kind = i;
        this.activity = familyMessageActivity;
    }

    public final void onMessage(FamilyMessageBean bean) {
        switch (kind) {
            case 0:
                this.activity.requestPending = false;
                // The item type is resolved against `selfAccount` before the bean is added, so the
                // adapter gets the bean with its type already set.
                bean.resolveItemType(this.activity.selfAccount);
                this.activity.messageAdapter.addData(bean);
                this.activity.scrollToLatest();
                return;
            case 1:
                this.activity.requestPending = false;
                bean.resolveItemType(this.activity.selfAccount);
                this.activity.messageAdapter.addData(bean);
                this.activity.scrollToLatest();
                return;
            case 2:
                this.activity.requestPending = false;
                bean.resolveItemType(this.activity.selfAccount);
                this.activity.messageAdapter.addData(bean);
                this.activity.scrollToLatest();
                return;
            default:
                this.activity.requestPending = false;
                bean.resolveItemType(this.activity.selfAccount);
                this.activity.messageAdapter.addData(bean);
                this.activity.scrollToLatest();
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (kind) {
            case 0:
                // Each kind casts the result to `FamilyMessageBean`, so any other type throws
                // `ClassCastException`.
                onMessage((FamilyMessageBean) obj);
                return;
            case 1:
                onMessage((FamilyMessageBean) obj);
                return;
            case 2:
                onMessage((FamilyMessageBean) obj);
                return;
            default:
                onMessage((FamilyMessageBean) obj);
        }
    }

    @Override
    public final void onError3(String str) {
        switch (kind) {
            case 0:
                this.activity.requestPending = false;
                // The error string is shown as a long toast without change.
                AppDataUtils.showLongToast(this.activity.getApplicationContext(), str);
                return;
            case 1:
                this.activity.requestPending = false;
                AppDataUtils.showLongToast(this.activity.getApplicationContext(), str);
                return;
            case 2:
                this.activity.requestPending = false;
                AppDataUtils.showLongToast(this.activity.getApplicationContext(), str);
                return;
            default:
                this.activity.requestPending = false;
                AppDataUtils.showLongToast(this.activity.getApplicationContext(), str);
        }
    }
}
