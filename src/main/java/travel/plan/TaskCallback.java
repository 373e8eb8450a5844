package travel.plan;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.data.CommonUtils;
import com.quasavik.mylibrary.pop.ContactLookupCallback;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.utils.CalendarToolResults;
import com.quasavik.mylibrary.utils.ImportSuccessMessage;
import com.quasavik.mylibrary.utils.ToolCallState;
import com.quasavik.mylibrary.utils.ToolErrors;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.BitSet;
import java.util.HashMap;
import java.util.List;

import app.adapter.ItemDraft;
import app.travel.async.TravelCallback;
import async.TravelService;
import org.greenrobot.eventbus.EventBus;
import callback.CloseCallback;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import common.DeferredTask;
import common.EventHelper;
import decoder.DecodeStep;
import decoder.StepDecoder;
import detail.PlanDetailFragment;
import dialog.DismissListener;
import app.reflection.CallbackDispatcher;
import holder.ValueHolder;
import loader.LoadCallback;
import panel.PanelView;
import plans.PlanDetailService;
import plans.PlanResultCallback;
import request.RequestCallback;
import sound.SoundPlayer;
import tasks.ResultTask;

import zmq.io.coder.IDecoder;

/**
 * Shared callback; {@link #mode} selects the behaviour each method runs.
 */
public final class TaskCallback implements TravelCallback, Resettable, OnItemClickListener, PlanResultCallback,
        LoadCallback, RequestCallback, BarcodeCallback, DismissListener, DecodeStep {
    /**
     * Selects the branch in onError and onSuccess: modes 0, 3, 4 and 5 have their own branches,
     * and every other value falls to default, which casts target to TravelCallback.
     */
    public int mode;
    public final Object target;

    public TaskCallback(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Used with add and addRange, whose target must be this BitSet.
     */
    public TaskCallback(BitSet set) {
        this(set, 14);
    }

    /**
     * Mode 15 with a new ThreadLocal as target.
     */
    public TaskCallback() {
        mode = 15;
        target = new ThreadLocal<>();
    }

    /**
     * Used with apply, whose target must be this StepDecoder.
     */
    public TaskCallback(StepDecoder decoder) {
        this(decoder, 16);
    }

    /**
     * For mode 0, target must be a TaskHandler built by build(), whose target holds the
     * TravelTimelineFragment.
     */
    @Override
    public final void onError(String message) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                {
                    TaskHandler handler = (TaskHandler) target;
                    TravelTimelineFragment fragment = (TravelTimelineFragment) ((ValueHolder) handler.target).value;
                    // Leaves swap mode and shows the same toast as onSuccess mode 0, without
                    // touching dayPlaces.
                    fragment.setSwapMode(false);
                    CommonUtils.showToast(((TravelTimelineFragment) ((ValueHolder) handler.target).value).requireContext(),
                            "\u5df2\u4ea4\u6362");
                    return;
                }
            case 3:
                {
                    PlanDetailLoader detailLoader = (PlanDetailLoader) target;
                    // Reports only while the fragment is attached, since getContext is null after
                    // it is detached.
                    if (((PlanDetailFragment) detailLoader.fragment).isAdded()) {
                        com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((PlanDetailFragment) detailLoader.fragment).getContext(), "\u8bfb\u53d6\u9636\u6bb5\u5931\u8d25: " + message);
                    }
                    return;
                }
            // Mode 4 ignores errors.
            case 4:
                break;
            case 5:
                {
                    ContactLookupCallback lookup = (ContactLookupCallback) target;
                    ToolCallState state = (ToolCallState) lookup.state;
                    // The result goes into slot 0 before the latch counts down, so a thread
                    // waiting on the latch reads a filled slot once it is released.
                    state.result[0] = ToolErrors.build("calendar", "calendar_week_add", state.callId,
                            "\u66f4\u65b0\u65e5\u7a0b\u5931\u8d25\uff1a" + message);
                    ((ToolCallState) lookup.state).latch.countDown();
                    break;
                }
            // Forwards a fixed message, and the incoming message is dropped.
            default:
                ((TravelCallback) target).onError("\u5bfc\u5165\u5931\u8d25\uff1a\u5199\u5165\u6570\u636e\u5e93\u5931\u8d25");
                return;
        }
    }

    @Override
    public final IDecoder.Step.Result apply() {
        return ((StepDecoder) target).decodeNext();
    }

    /**
     * Target must be a BillCategoryClickListener whose fragment is a TravelTimelineFragment and
     * whose listHost is a TravelPlanInfoBean. The delete reply comes back through a
     * CallbackDispatcher in mode 15.
     */
    @Override
    public final void onConfirm() {
        Object target = this.target;
        TravelService service = ((TravelTimelineFragment) ((BillCategoryClickListener) target).fragment).service;
        String id = ((TravelPlanInfoBean) ((BillCategoryClickListener) target).listHost).getId();
        service.deleteInfo(new CallbackDispatcher(this, 15), id);
    }

    /**
     * Wraps this in mode 0, the shape the mode 0 branches of onError and onSuccess expect as
     * target.
     */
    public final TaskHandler build() {
        return new TaskHandler(this, 0);
    }

    public final void add(char c) {
        // Chars above 0x7F are rejected, so set indices stay within 0..127.
        if (c > '\u007f') {
            throw new IllegalArgumentException("Can only match ASCII characters");
        }
        ((BitSet) target).set(c);
    }

    @Override
    public final void onDismiss() {
        CloseCallback closeCallback = ((PanelView) target).closeCallback;
        if (closeCallback != null) {
            closeCallback.onClose();
        }
    }

    /**
     * Both ends are inclusive, and from > to adds nothing. The first char past 0x7F throws from
     * add, and chars already set stay set.
     */
    public final void addRange(char from, char to) {
        for (char c = from; c <= to; c++) {
            add(c);
        }
    }

    /**
     * Intermediate points are ignored.
     */
    @Override
    public final void possibleResultPoints(List list) {}

    /**
     * Sound plays under the player's lock, so the enabled check and play() are not split by
     * another holder of that lock. The result is then handled by a ResultTask posted to j rather
     * than inline.
     */
    @Override
    public final void barcodeResult(BarcodeResult result) {
        ((com.journeyapps.barcodescanner.k_2) target).b.a.c();
        SoundPlayer player = ((com.journeyapps.barcodescanner.k_2) target).i;
        synchronized (player) {
            if (player.enabled) {
                player.play();
            }
        }
        ((com.journeyapps.barcodescanner.k_2) target).j.post(new ResultTask(this, result, 4));
    }

    @Override
    public final void onSuccess(Object result) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                {
                    HashMap map = (HashMap) result;
                    // dayPlaces is cleared before putAll, so days missing from the new map do not
                    // survive. The refresh runs only after the data is replaced.
                    TaskHandler handler = (TaskHandler) target;
                    ((TravelTimelineFragment) ((ValueHolder) handler.target).value).dayPlaces.clear();
                    ValueHolder valueHolder = (ValueHolder) handler.target;
                    ((TravelTimelineFragment) valueHolder.value).dayPlaces.putAll(map);
                    ((TravelTimelineFragment) valueHolder.value).refreshDays();
                    ((TravelTimelineFragment) valueHolder.value).setSwapMode(false);
                    CommonUtils.showToast(((TravelTimelineFragment) valueHolder.value).requireContext(), "\u5df2\u4ea4\u6362");
                    return;
                }
            case 3:
                {
                    List list = (List) result;
                    PlanDetailLoader detailLoader = (PlanDetailLoader) target;
                    // The detail load runs only while the fragment is attached, and the list is
                    // carried into a PlanDetailLoader in mode 10.
                    if (((PlanDetailFragment) detailLoader.fragment).isAdded()) {
                        PlanDetailService service = (PlanDetailService) detailLoader.service;
                        String id = ((PlanDetailFragment) detailLoader.fragment).planId;
                        service.loadDetail(new PlanDetailLoader(this, list, 10), id);
                    }
                    return;
                }
            case 4:
                {
                    // The bean is unused, and only the change event is posted.
                    HabitV2Bean bean = (HabitV2Bean) result;
                    EventHelper.postHabitChanged(EventBus.getDefault());
                    return;
                }
            case 5:
                {
                    CalendarWeekBean bean = (CalendarWeekBean) result;
                    ContactLookupCallback lookup = (ContactLookupCallback) target;
                    ToolCallState state = (ToolCallState) lookup.state;
                    // Fills slot 0 before counting down, as in the error path.
                    state.result[0] = CalendarToolResults.build(state.title, state.date, state.startTime, state.endTime,
                            state.remark, state.repeat, state.callId);
                    ((ToolCallState) lookup.state).latch.countDown();
                    return;
                }
            default:
                {
                    TravelPlanBean bean = (TravelPlanBean) result;
                    EventBus.getDefault().post(new model.TokenHolder("refreshList"));
                    TravelCallback travelCallback = (TravelCallback) target;
                    // The returned id is discarded.
                    bean.getId();
                    travelCallback.onSuccess(new ImportSuccessMessage());
                    return;
                }
        }
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object target = this.target;
        // A null draft at the position does nothing. The deferred task runs from the view's queue
        // after setListMode(false) has returned.
        ItemDraft item = (ItemDraft) ((TravelTimelineFragment) target).placeAdapter.getData().get(position);
        if (item == null) {
            return;
        }
        ((TravelTimelineFragment) target).setListMode(false);
        ((TravelTimelineFragment) target).binding.getRoot().post(new DeferredTask(this, item.day, 23));
    }
}
