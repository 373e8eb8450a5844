/*
 * Receives the result of saving a travel plan. On error either mode shows the save-failed toast
 * with the message. On success, when flag is 0, the plan whose id comes from the returned bean is
 * deleted through deletePlans2. A refreshList event is then posted and the screen closes; mode 0
 * also opens the preview of the saved plan first.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;

import com.quasavik.mylibrary.bean.TravelPlanBean;

import app.travel.async.TravelCallback;
import org.greenrobot.eventbus.EventBus;
import model.TokenHolder;

public final class TravelPlanCallback3 implements TravelCallback {

    public final int mode;
    public final TravelPlanAddActivity activity;
    public final int flag;

    public TravelPlanCallback3(TravelPlanAddActivity activity, int flag, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void onError3(String message) {
        switch (this.mode) {
            case 0:
		TravelPlanAddActivity activity17 = this.activity;
        com.quasavik.mylibrary.data.AppDataUtils.showLongToast(activity17.getApplicationContext(), "保存失败: " + message);
                break;
            default:
		TravelPlanAddActivity activity18 = this.activity;
        com.quasavik.mylibrary.data.AppDataUtils.showLongToast(activity18.getApplicationContext(), "保存失败: " + message);
                break;
        }
    }

    public final void handleSaveResult(TravelPlanBean bean) {
        switch (this.mode) {
            case 0:
        int i = this.flag;
        TravelPlanAddActivity activity = this.activity;
        // Mode 0 deletes only when flag is 0 and the bean carries a non-empty id.
        if (i == 0 && bean != null && !TextUtils.isEmpty(bean.getId())) {
            activity.database.deletePlans2(new CallbackDispatcher2(this, 24), bean.getId());
        }
        EventBus.getDefault().post(new TokenHolder("refreshList"));
        // The preview is launched before finish(), so it opens from this screen and then replaces
        // it.
        TravelPlanPreviewActivity.launch(activity, bean);
        activity.finish();
                break;
            default:
		int i2 = this.flag;
		TravelPlanAddActivity activity15 = this.activity;
		if (i2 == 0) {
            // This mode checks only flag, not the bean or its id, and it closes without opening a
            // preview.
            activity15.database.deletePlans2(new TravelPlanCallback2(this, 2), bean.getId());
		}
		EventBus.getDefault().post(new TokenHolder("refreshList"));
		activity15.finish();
                break;
        }
    }

    @Override
    public void onSuccess(Object data) {
        switch (this.mode) {
            case 0:
		handleSaveResult((TravelPlanBean) data);
                break;
            default:
		handleSaveResult((TravelPlanBean) data);
                break;
        }
    }
}
