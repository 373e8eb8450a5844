/*
 * Receives water-record lists from a query or a sync and merges them into a caller-supplied list,
 * then runs a follow-up task. The kind number picks the merge rule: kind 0 adds every record and
 * fills in blank user ids, while other kinds add only records whose user id is blank or differs
 * from this one. The same task also runs on failure.
 */
package app.family;

import android.text.TextUtils;

import androidx.media3.session.WaterListOrWidgetTask;

import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.data.QueryListener;

import java.util.Iterator;
import java.util.List;

import app.storage.WaterSyncCallback;

public final class WaterBeanCallback implements QueryListener, WaterSyncCallback {
    public final int type;
    public final String userId;
    public final List target;
    /**
     * A WaterListOrWidgetTask, passed in through the constructor and run after every success or
     * error.
     */
    public final Runnable callback;

    public WaterBeanCallback(String userId, List target, WaterListOrWidgetTask callback, int type) {
        this.type = type;
        this.userId = userId;
        this.target = target;
        this.callback = callback;
    }

    /** QueryListener's failure: the same as WaterSyncCallback's. */
    @Override
    public final void onError(String message) {
        // Forwards to onError3, so both listener interfaces handle failure the same way.
        onError3(message);
    }

    @Override
    public final void onError3(String message) {
        int type = this.type;
        Runnable runnable = this.callback;
        switch (type) {
            case 0:
                runnable.run();
                break;
            default:
                runnable.run();
                break;
        }
    }

    /**
     * The elements must be WaterBean, because each one is cast. The merge rule depends on the kind
     * number, and the callback runs after the merge in both branches.
     */
    public final void mergeWaterBeans(List list) {
        int type = this.type;
        Runnable runnable = this.callback;
        List target = this.target;
        String userId = this.userId;
        switch (type) {
            case 0:
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    WaterBean waterBean = (WaterBean) it.next();
                    // A blank id is filled only when this callback has a non-empty userId. For
                    // example, a record with "" and userId "u" becomes "u".
                    if (TextUtils.isEmpty(waterBean.getUserId()) && !TextUtils.isEmpty(userId)) {
                        waterBean.setUserId(userId);
                    }
                }
                // Adds to the caller's list in place, so the caller sees the new records when the
                // callback runs.
                target.addAll(list);
                runnable.run();
                break;
            default:
                Iterator otherIt = list.iterator();
                while (otherIt.hasNext()) {
                    WaterBean otherBean = (WaterBean) otherIt.next();
                    // Keeps records with a blank id or another user's id. For example, with userId
                    // "a", records "a", "b" and "" add only "b" and "". With an empty userId,
                    // every record is kept.
                    if (TextUtils.isEmpty(otherBean.getUserId()) || !TextUtils.equals(userId, otherBean.getUserId())) {
                        target.add(otherBean);
                    }
                }
                runnable.run();
                break;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        // Both kinds go through mergeWaterBeans, which applies its own kind switch. obj must be a
        // List, or the cast throws.
        switch (this.type) {
            case 0:
                mergeWaterBeans((List) obj);
                break;
            default:
                mergeWaterBeans((List) obj);
                break;
        }
    }
}
