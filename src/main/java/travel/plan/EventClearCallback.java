/*
 * Handles the results of repository calls made for a TravelPlanHomeFragment, with mode choosing
 * the branch in both onSuccess and onError3. Mode 0 is the clear request started in
 * PlanDataCallback.validate. On success it shows a toast and posts a "refreshEvent" token on the
 * default EventBus, and on failure it shows an error toast. Any other mode takes the result as the
 * plan's info list, stores it on the fragment and redraws, and its errors are dropped.
 */
package travel.plan;

import app.travel.async.TravelCallback;

import com.quasavik.mylibrary.activity.TravelPlanInfoAddActivity;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.List;

public final class EventClearCallback implements TravelCallback {
    public final int mode;
    public final TravelPlanHomeFragment fragment;

    public EventClearCallback(TravelPlanHomeFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object obj) {
        switch(this.mode) {
            case 0: {
                this.handleSuccess((Void)obj);
                return;
            }
            default: {
                this.handleInfosSuccess((List)obj);
            }
        }
    }

    @Override
    public final void onError3(String error) {
        switch(this.mode) {
            case 0: {
                AppDataUtils.showLongToast(this.fragment.requireContext(), "清空失败");
                return;
            }
            default: {
            }
        }
    }

    public final void handleSuccess(Void voidResult) {
        AppDataUtils.showLongToast(this.fragment.requireContext(), "事件已清空");
        // EventBus delivers the token to every registered TokenHolder subscriber, so screens other
        // than this fragment can react to the string as well.
        org.greenrobot.eventbus.EventBus.getDefault().post(new model.TokenHolder("refreshEvent"));
    }

    // 处理info数据加载成功
    public final void handleInfosSuccess(List infos) {
        // The list is stored before the refresh calls because they are static and receive only the
        // fragment, so they have to find the new list on it.
        this.fragment.planInfos = infos;
        TravelPlanHomeFragment.refreshTodayViews(this.fragment);
        TravelPlanHomeFragment.refreshEntries(this.fragment);
    }

    /** The more menu's add rows: 0 restaurant, 1 scenic spot, 2 hotel, 3 transport (the editor's type). */
    public final void onOptionSelected(int type) {
        openEditor(type);
    }

    public final void openEditor(int editorResId) {
        TravelPlanInfoAddActivity.startWithId(editorResId, this.fragment.requireActivity(), this.fragment.plan.getId());
    }
}
