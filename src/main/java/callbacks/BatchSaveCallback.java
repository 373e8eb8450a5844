package callbacks;

import com.quasavik.mylibrary.activity.TravelPlanInfoListActivity;
import com.quasavik.mylibrary.data.AppDataUtils;

import org.greenrobot.eventbus.EventBus;

import app.travel.async.TravelCallback;
import model.TokenHolder;

/**
 * The result of one info save of TravelPlanInfoListActivity's batch edit. Every save of the batch
 * shares the counter; the last one to answer redraws the list and tells the plan screens to reload.
 */
public final class BatchSaveCallback implements TravelCallback {
    public final TravelPlanInfoListActivity activity;
    public final int[] count;
    public final int total;
    public final String planId;
    public final int kind;

    public BatchSaveCallback(TravelPlanInfoListActivity activity, int[] count, int total, String planId, int kind) {
        this.activity = activity;
        this.count = count;
        this.total = total;
        this.planId = planId;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object data) {
        finishOne();
    }

    @Override
    public void onError3(String message) {
        AppDataUtils.showLongToast(activity.getApplicationContext(), "保存失败: " + message);
        finishOne();
    }

    private void finishOne() {
        count[0]++;
        if (count[0] == total) {
            activity.adapter.notifyDataSetChanged();
            EventBus.getDefault().post(new TokenHolder("refreshInfo"));
        }
    }
}
