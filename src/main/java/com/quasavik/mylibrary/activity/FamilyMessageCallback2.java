/*
 * Receives results of family message requests for FamilyMessageActivity, and caseIndex picks how a
 * result is used. For indices 0 to 2, a success carries one new FamilyMessageBean that is appended
 * to the adapter and scrolled into view. Any other index receives the full history list instead:
 * it marks which messages show a timestamp, refreshes sender avatars and replaces the adapter's
 * list. Errors become a toast. For indices 0 to 2, errors also clear the activity's requestPending
 * flag, which a single-message success clears as well.
 */
package com.quasavik.mylibrary.activity;

/**
 * 家庭消息页的请求回调：处理发送消息的成功与失败，以及历史消息的加载。
 */
public final class FamilyMessageCallback2 implements app.sync3.ResultListener, app.bill.cloud.BillWalletCallback {

    /**
     * 0, 1 and 2 mean a single-message result, and any other value means a history list; the
     * branches in all three methods follow this split.
     */
    public final int caseIndex;
    public final com.quasavik.mylibrary.activity.FamilyMessageActivity activity;

    public FamilyMessageCallback2(com.quasavik.mylibrary.activity.FamilyMessageActivity activity, int i) {
        this.caseIndex = i;
        this.activity = activity;
    }

    @Override
    public void onError3(String str) {
        int i = this.caseIndex;
        com.quasavik.mylibrary.activity.FamilyMessageActivity familyMessageActivity = this.activity;
        switch (i) {
            case 0:
                familyMessageActivity.requestPending = false;
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(familyMessageActivity.getApplicationContext(), str);
                return;
            case 1:
                familyMessageActivity.requestPending = false;
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(familyMessageActivity.getApplicationContext(), str);
                return;
            case 2:
                familyMessageActivity.requestPending = false;
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(familyMessageActivity.getApplicationContext(), str);
                return;
            // The history case shows the error but leaves requestPending as it was.
            default:
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(familyMessageActivity.getApplicationContext(), str);
                return;
        }
    }

    /**
     * Appends one message. The pending flag is cleared first, then resolveItemType runs with the
     * activity's own account before addData, so the bean is resolved before the adapter holds it.
     * Scrolling comes last, after the row exists.
     */
    public final void handleMessage(com.quasavik.mylibrary.bean.FamilyMessageBean familyMessageBean) {
        int i = this.caseIndex;
        com.quasavik.mylibrary.activity.FamilyMessageActivity familyMessageActivity = this.activity;
        switch (i) {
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
    public void onSuccess(Object obj) {
        int i = this.caseIndex;
        com.quasavik.mylibrary.activity.FamilyMessageActivity familyMessageActivity = this.activity;
        switch (i) {
            case 0:
                // Cases 0 to 2 cast the result to a single bean; a result of any other type fails
                // with ClassCastException.
                handleMessage((com.quasavik.mylibrary.bean.FamilyMessageBean) obj);
                return;
            case 1:
                handleMessage((com.quasavik.mylibrary.bean.FamilyMessageBean) obj);
                return;
            case 2:
                handleMessage((com.quasavik.mylibrary.bean.FamilyMessageBean) obj);
                return;
            default:
                // The history branch expects a List of FamilyMessageBean, and each entry is
                // resolved against selfAccount before any display work.
                java.util.List list = (java.util.List) obj;
                java.util.Iterator it = list.iterator();
                while (it.hasNext()) {
                    ((com.quasavik.mylibrary.bean.FamilyMessageBean) it.next()).resolveItemType(familyMessageActivity.selfAccount);
                }
                int noValue = familyMessageActivity.NO_VALUE;
                familyMessageActivity.getClass();
                // The first message gets setShowTime(true). An empty list skips the marking but
                // still goes on to replace the adapter data below.
                if (!list.isEmpty()) {
                    ((com.quasavik.mylibrary.bean.FamilyMessageBean) list.get(0)).setShowTime(true);
                    // 与上一条消息的时间精确到分钟不同时才显示时间
                    for (int i2 = 1; i2 < list.size(); i2++) {
                        com.quasavik.mylibrary.bean.FamilyMessageBean previousBean = (com.quasavik.mylibrary.bean.FamilyMessageBean) list.get(i2 - 1);
                        com.quasavik.mylibrary.bean.FamilyMessageBean currentBean = (com.quasavik.mylibrary.bean.FamilyMessageBean) list.get(i2);
                        String createdAt = previousBean.getCreatedAt();
                        String createdAt2 = currentBean.getCreatedAt();
                        boolean showTime = true;
                        // If either timestamp is empty the time stays shown. Otherwise both are
                        // cut to their first 16 characters, so two values that differ only after
                        // character 16 compare equal and the later message hides its time. A value
                        // shorter than 16 characters is compared whole.
                        if (!android.text.TextUtils.isEmpty(createdAt) && !android.text.TextUtils.isEmpty(createdAt2)) {
                            if (createdAt.length() >= 16) {
                                createdAt = createdAt.substring(0, 16);
                            }
                            if (createdAt2.length() >= 16) {
                                createdAt2 = createdAt2.substring(0, 16);
                            }
                            showTime = !createdAt.equals(createdAt2);
                        }
                        currentBean.setShowTime(showTime);
                    }
                }
                app.adapter.FamilyMessageAdapter messageAdapter = familyMessageActivity.messageAdapter;
                java.util.HashMap avatarMap = familyMessageActivity.buildAvatarMap();
                // The adapter gets its own HashMap copy of the avatar map, so later edits to the
                // map buildAvatarMap returned do not reach it. notifyDataSetChanged redraws the
                // current rows with the new avatars before setList swaps in the history.
                messageAdapter.senderAvatars = new java.util.HashMap<>(avatarMap);
                messageAdapter.notifyDataSetChanged();
                familyMessageActivity.messageAdapter.setList(list);
                familyMessageActivity.scrollToLatest();
                return;
        }
    }
}
