/*
 * Routes repository and loader results by mode, and also works as a list click handler and a reset
 * hook. In mode 3 the target is a MultiCallback that wraps a WorkProjectFragment. An error then
 * shows a long toast, and a loaded list triggers a record bind for the fragment's project, each
 * only while the fragment is added. Any other mode forwards to a wrapped TravelCallback: on
 * success it first posts a refreshList event, and on error it sends a fixed message. execute()
 * casts target to BillCategoryClickListener and onItemClick() casts it to TravelTimelineFragment,
 * whatever the mode, so each instance fits only the calls that match its target.
 */
package travel.plan;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.utils.ImportSuccessMessage;

import java.util.List;

import app.adapter.ItemDraft;
import app.travel.async.TravelCallback;
import app.travel.async.TravelRepository;
import app.work.WorkCallback;
import app.work.ui.WorkProjectFragment;
import org.greenrobot.eventbus.EventBus;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.reflection.CallbackDispatcher;

/**
 * Shared callback; {@link #mode} selects the behaviour each method runs.
 */
public final class TaskCallback implements TravelCallback, Resettable, OnItemClickListener, app.work.ResultListener {
    /**
     * Selects the branch in onError3 and onSuccess: mode 3 has its own branch, and every other
     * value falls to default, which casts target to TravelCallback.
     */
    public int mode;
    /**
     * Its real type depends on mode and on which method is called; see the cast in each method.
     */
    public final Object target;

    public TaskCallback(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onError3(String message) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 3:
                {
                    MultiCallback detailLoader = (MultiCallback) target;
                    // The toast needs the fragment's context, so it is skipped once the fragment
                    // is detached.
                    if (((WorkProjectFragment) detailLoader.target).isAdded()) {
                        com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((WorkProjectFragment) detailLoader.target).getContext(), "\u8bfb\u53d6\u9636\u6bb5\u5931\u8d25: " + message);
                    }
                    return;
                }
            default:
                ((TravelCallback) target).onError3("\u5bfc\u5165\u5931\u8d25\uff1a\u5199\u5165\u6570\u636e\u5e93\u5931\u8d25");
                return;
        }
    }

    @Override
    public final void execute() {
        Object target = this.target;
        TravelRepository service = ((TravelTimelineFragment) ((BillCategoryClickListener) target).fragment).repository;
        String id = ((TravelPlanInfoBean) ((BillCategoryClickListener) target).listHost).getId();
        // Deletes by the id of the info held in the listener's listHost, and passes this instance
        // to a CallbackDispatcher in mode 15 for the outcome.
        service.deleteInfos(new CallbackDispatcher(this, 15), id);
    }

    @Override
    public final void onSuccess(Object result) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 3:
                {
                    List list = (List) result;
                    MultiCallback detailLoader = (MultiCallback) target;
                    // The detail load runs only while the fragment is attached, and the list is
                    // carried into a MultiCallback in mode 10.
                    if (((WorkProjectFragment) detailLoader.target).isAdded()) {
                        WorkCallback service = (WorkCallback) detailLoader.extra;
                        String id = ((WorkProjectFragment) detailLoader.target).projectId;
                        service.bindRecord(new MultiCallback(this, list, 10), id);
                    }
                    return;
                }
            default:
                {
                    TravelPlanBean bean = (TravelPlanBean) result;
                    // The refresh event is posted before the target's onSuccess is called.
                    EventBus.getDefault().post(new model.TokenHolder("refreshList"));
                    TravelCallback travelCallback = (TravelCallback) target;
                    bean.getId();
                    travelCallback.onSuccess(new ImportSuccessMessage());
                    return;
                }
        }
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object target = this.target;
        // A null draft at the position does nothing. The scroll to the draft's day runs from the
        // view's queue after setListMode(false) has returned.
        ItemDraft item = (ItemDraft) ((TravelTimelineFragment) target).placeAdapter.getData().get(position);
        if (item == null) {
            return;
        }
        ((TravelTimelineFragment) target).setListMode(false);
        ((TravelTimelineFragment) target).binding.getRoot().post(() -> ((TravelTimelineFragment) target).scrollToDay(item.id));
    }
}
