/*
 * Receives results for FamilyMessageActivity through both ResultListener and WeekResultCallback,
 * and kind chooses the reaction. For kind 2 a success value is a list, which is passed along with
 * the activity to a MultiActionCallback2 given to getAllRoles on the backup store. Every other
 * kind treats the value as one FamilyMessageBean and appends it to the chat. Each error shows the
 * message as a toast, and every kind except 2 also clears the activity's requestPending flag.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.FamilyMessageBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.List;

import app.data2.WeekResultCallback;
import app.sync3.ResultListener;

public final class FamilyMessageHandler implements ResultListener, WeekResultCallback {

   public final FamilyMessageActivity activity;
    public final int kind;

    public FamilyMessageHandler(FamilyMessageActivity familyMessageActivity, int i) {
        this.kind = i;
        this.activity = familyMessageActivity;
    }

    @Override 
   public final void onSuccess(Object t) {
        // Kinds 0, 1 and 3 fall into the default branch here; the only per-kind difference lives
        // in addMessage.
        switch (this.kind) {
            case 0:
            case 1:
            case 3:
            default:
                addMessage((FamilyMessageBean) t);
                return;
            case 2:
                List list = (List) t;
                int noValue = FamilyMessageActivity.NO_VALUE;
                final FamilyMessageActivity familyMessageActivity = this.activity;
                // The list is not read here; it goes, with tag 16, into the MultiActionCallback2
                // handed to getAllRoles.
                AppDataUtils.createBackupStore(familyMessageActivity.getApplicationContext()).getAllRoles(new MultiActionCallback2(familyMessageActivity, list, 16));
                return;
        }
    }

    /**
     * Kinds 0, 1 and 3 run identical steps, and only the default kind also clears contentInput.
     */
    public final void addMessage(FamilyMessageBean familyMessageBean) {
        switch (this.kind) {
            case 0:
                FamilyMessageActivity familyMessageActivity = this.activity;
                familyMessageActivity.requestPending = false;
                // resolveItemType runs with selfAccount before addData, so the bean's item type is
                // set by the time the adapter holds it. scrollToLatest comes last, so the new row
                // is already in the list.
                familyMessageBean.resolveItemType(familyMessageActivity.selfAccount);
                familyMessageActivity.messageAdapter.addData(familyMessageBean);
                familyMessageActivity.scrollToLatest();
                return;
            case 1:
                FamilyMessageActivity familyMessageActivity2 = this.activity;
                familyMessageActivity2.requestPending = false;
                familyMessageBean.resolveItemType(familyMessageActivity2.selfAccount);
                familyMessageActivity2.messageAdapter.addData(familyMessageBean);
                familyMessageActivity2.scrollToLatest();
                return;
            case 3:
                FamilyMessageActivity familyMessageActivity3 = this.activity;
                familyMessageActivity3.requestPending = false;
                familyMessageBean.resolveItemType(familyMessageActivity3.selfAccount);
                familyMessageActivity3.messageAdapter.addData(familyMessageBean);
                familyMessageActivity3.scrollToLatest();
                return;
            default:
                FamilyMessageActivity familyMessageActivity4 = this.activity;
                familyMessageActivity4.requestPending = false;
                // The input is cleared only on success; onError3 leaves the typed text in place
                // for this kind.
                familyMessageActivity4.contentInput.setText("");
                familyMessageBean.resolveItemType(familyMessageActivity4.selfAccount);
                familyMessageActivity4.messageAdapter.addData(familyMessageBean);
                familyMessageActivity4.scrollToLatest();
                return;
        }
    }

    @Override 
    public final void onError3(String str) {
        int i = this.kind;
        FamilyMessageActivity familyMessageActivity = this.activity;
        switch (i) {
            case 0:
                familyMessageActivity.requestPending = false;
                AppDataUtils.showLongToast(familyMessageActivity.getApplicationContext(), str);
                return;
            case 1:
                familyMessageActivity.requestPending = false;
                AppDataUtils.showLongToast(familyMessageActivity.getApplicationContext(), str);
                return;
            // Kind 2 shows the toast but leaves requestPending as it is, unlike every other kind.
            case 2:
                AppDataUtils.showLongToast(familyMessageActivity.getApplicationContext(), str);
                return;
            case 3:
                familyMessageActivity.requestPending = false;
                AppDataUtils.showLongToast(familyMessageActivity.getApplicationContext(), str);
                return;
            default:
                familyMessageActivity.requestPending = false;
                AppDataUtils.showLongToast(familyMessageActivity.getApplicationContext(), str);
                return;
        }
    }
}
