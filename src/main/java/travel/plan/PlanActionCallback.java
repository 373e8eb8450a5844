/*
 * Result callback and typed confirmation for TravelPlanHomeFragment plan actions. In mode 1 it
 * reports a plan link: success shows a toast and posts a "refreshAll" token on the default
 * EventBus, and failure shows an error toast. Any other mode takes the result as the plan's event
 * list, stores it on the fragment and redraws both areas, ignoring errors. As a StringValidator,
 * validate starts removal of the current plan only when the typed text is exactly the confirmation
 * phrase.
 */
package travel.plan;

import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.StringValidator;

import java.util.List;

import app.travel.async.TravelCallback;
import app.travel.async.TravelRepository;

public final class PlanActionCallback implements StringValidator, TravelCallback {
    public final int mode;
    public final TravelPlanHomeFragment fragment;

    public PlanActionCallback(TravelPlanHomeFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object obj) {
        switch(this.mode) {
            case 1: {
                this.handleLinked((TravelPlanBean)obj);
                return;
            }
            default: {
                this.handleSuccess((List)obj);
            }
        }
    }

    @Override
    public final void onError3(String error) {
        switch(this.mode) {
            case 1: {
                AppDataUtils.showLongToast(this.fragment.requireContext(), "关联失败");
                return;
            }
            default: {
            }
        }
    }

    public final void handleLinked(TravelPlanBean planBean) {
        AppDataUtils.showLongToast(this.fragment.requireContext(), "关联成功");
        org.greenrobot.eventbus.EventBus.getDefault().post(new model.TokenHolder("refreshAll"));
    }

    public final void handleSuccess(List list) {
        this.fragment.events = list;
        TravelPlanHomeFragment.refreshTodayViews(this.fragment);
        TravelPlanHomeFragment.refreshEntries(this.fragment);
    }

    // 输入"确认删除"后才执行删除
    @Override
    public final boolean validate(String input) {
        // The literal comes first so that a null input counts as a mismatch instead of throwing;
        // surrounding spaces or any other wording also fail.
        if("确认删除".equals(input)) {
            TravelRepository repository = this.fragment.repository;
            String planId = this.fragment.plan.getId();
            // The removal outcome goes to an ActionHost built on the fragment; true is returned
            // once the request is issued, whatever that outcome turns out to be.
            repository.removeEntry(new ActionHost(this.fragment), planId);
            return true;
        }
        AppDataUtils.showLongToast(this.fragment.requireContext(), "输入不匹配");
        return false;
    }
}
