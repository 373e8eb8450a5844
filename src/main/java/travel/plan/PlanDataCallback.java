/*
 * Result callback and typed confirmation for clearing a TravelPlanHomeFragment's data. onSuccess
 * passes every result list to handleSuccess, and errors are ignored. Mode 3 stores the list as the
 * plan's infos and redraws. Any other mode stores it as the plan's events, redraws the entries,
 * and then asks the repository to delete the plan's events, with a CallbackDispatcher built on
 * this instance taking that result. validate starts the clear once the typed text matches exactly.
 */
package travel.plan;

import app.reflection.CallbackDispatcher;
import app.travel.async.TravelCallback;
import app.travel.async.TravelRepository;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.StringValidator;

import java.util.ArrayList;
import java.util.List;

public final class PlanDataCallback implements StringValidator, TravelCallback {
    public final int mode;
    public final TravelPlanHomeFragment fragment;

    public PlanDataCallback(TravelPlanHomeFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object obj) {
        switch(this.mode) {
            case 3: {
                this.handleSuccess((List)obj);
                return;
            }
            default: {
                this.handleSuccess((List)obj);
            }
        }
    }

    @Override
    public final void onError3(String error) {
    }

    public final void handleSuccess(List list) {
        switch(this.mode) {
            case 3: {
                this.fragment.planInfos = list;
                TravelPlanHomeFragment.refreshTodayViews(this.fragment);
                TravelPlanHomeFragment.refreshEntries(this.fragment);
                return;
            }
            default: {
                this.fragment.events = list;
                // Only the entries are redrawn here; the today views are left as they were, unlike
                // in mode 3.
                TravelPlanHomeFragment.refreshEntries(this.fragment);
                // The delete is issued only after the loaded list has been stored and drawn, so in
                // this mode a deletion always follows a load.
                this.fragment.repository.deleteEvents(new CallbackDispatcher(this, 11), this.fragment.plan.getId());
            }
        }
    }

    // 输入"确认删除"后才清空事件
    @Override
    public final boolean validate(String input) {
        if("确认删除".equals(input)) {
            TravelRepository repository = this.fragment.repository;
            String planId = this.fragment.plan.getId();
            // Uploading an empty place list is the clear itself; EventClearCallback in mode 0
            // shows the outcome toast and broadcasts "refreshEvent".
            repository.uploadPlanPlaces(new EventClearCallback(this.fragment, 0), planId, new ArrayList<>());
            return true;
        }
        AppDataUtils.showLongToast(this.fragment.requireContext(), "输入不匹配");
        return false;
    }
}
