package travel.plan;

import app.travel.async.TravelCallback;

import com.quasavik.mylibrary.data.AppDataUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The result of deleting the shown plan: the plan lists reload ("refreshAll") and its screen
 * closes; a failure only says so.
 */
public final class ActionHost implements TravelCallback {
    public final TravelPlanHomeFragment fragment;

    public ActionHost(TravelPlanHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object obj) {
        AppDataUtils.showLongToast(this.fragment.requireContext(), "已删除");
        EventBus.getDefault().post(new model.TokenHolder("refreshAll"));
        this.fragment.requireActivity().finish();
    }

    @Override
    public final void onError3(String s) {
        AppDataUtils.showLongToast(this.fragment.requireContext(), "删除失败");
    }
}
