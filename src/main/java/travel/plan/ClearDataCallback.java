package travel.plan;

import app.travel.async.TravelCallback;

import com.quasavik.mylibrary.data.AppDataUtils;


import org.greenrobot.eventbus.EventBus;

/**
 * Handles the result of clearing all travel data. On success it shows a toast and posts a
 * "refreshAll" event through EventBus.
 */
public final class ClearDataCallback implements TravelCallback {
    public final TravelPlanHomeFragment fragment;

    public ClearDataCallback(TravelPlanHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object obj) {
        // requireContext throws if the fragment is no longer attached, so this result must arrive
        // while the fragment is still added.
        AppDataUtils.showLongToast(this.fragment.requireContext(), "数据已清空");
        EventBus.getDefault().post(new model.TokenHolder("refreshAll"));
    }

    @Override
    public final void onError3(String s) {
        AppDataUtils.showLongToast(this.fragment.requireContext(), "清空失败");
    }
}
