/*
 * Serves a TravelTimelineFragment for day-based pickers and repository callbacks. The int named
 * day also acts as a mode for the repository callbacks. In mode 0 a saved event reloads the
 * events, or a failure shows a toast. Any other mode treats the result as the list of plan infos,
 * re-marks used ones and notifies every adapter. As a position listener it compares the picked day
 * with this day to scroll or to offer a swap, and onTravelPlanSelected either saves a blank
 * pending event or opens the event-add screen.
 */
package travel.plan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.adapter.TravelEventAdapter2;
import app.travel.async.TravelCallback;

import callback.IntCallback;

import com.quasavik.mylibrary.activity.TravelPlanEventAddActivity;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.PositionListener;
import com.quasavik.mylibrary.pop.TravelPlanSelectListener;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public final class DialogResultCallback implements TravelPlanSelectListener, PositionListener, TravelCallback {
    public final int day;
    public final TravelTimelineFragment fragment;

    public DialogResultCallback(TravelTimelineFragment travelTimelineFragment, int day) {
        this.fragment = travelTimelineFragment;
        this.day = day;
    }

    @Override
    public void onSuccess(Object obj) {
        int i = this.day;
        TravelTimelineFragment travelTimelineFragment = this.fragment;
        switch (i) {
            case 0:
                TravelEventBean travelEventBean = (TravelEventBean) obj;
                Pattern pattern = TravelTimelineFragment.TIME_PATTERN;
                travelTimelineFragment.reloadEvents(false);
                return;
            default:
                // The new infos are marked against the current events before refreshAdapters and
                // the notify loop run, so both work from the updated marks.
                travelTimelineFragment.planInfos = (List) obj;
                travelTimelineFragment.markUsedInfos(travelTimelineFragment.events);
                travelTimelineFragment.refreshAdapters();
                // Each adapter returned by getAllAdapters gets a full data-change notification.
                Iterator it = travelTimelineFragment.getAllAdapters().iterator();
                while (it.hasNext()) {
                    ((TravelEventAdapter2) it.next()).notifyDataSetChanged();
                }
                return;
        }
    }

    @Override
    public void onError3(String str) {
        // Only mode 0 reports a failure; errors in other modes are dropped without a message.
        switch (this.day) {
            case 0:
                AppDataUtils.showLongToast(this.fragment.requireContext(), "保存失败");
                return;
            default:
                return;
        }
    }

    @Override
    public void onPositionSelected(int i) {
        // Picking the current day does nothing; any other day scrolls the timeline to it.
        if (i == this.day) {
            return;
        }
        this.fragment.scrollToDay(i);
    }

    @Override
    public void onPositionDeselected(int i) {
        Fragment fragment = this.fragment;
        int currentDay = this.day;
        // Choosing the same day as the source is rejected with a toast, so no swap dialog opens.
        if (i == currentDay) {
            AppDataUtils.showLongToast(fragment.requireContext(), "同一天无需交换");
            return;
        }
        Pattern pattern = TravelTimelineFragment.TIME_PATTERN;
        TravelTimelineFragment travelTimelineFragment = (TravelTimelineFragment) fragment;
        travelTimelineFragment.getClass();
        // The prompt names both days, e.g. current 2 and picked 5 asks whether to swap day 2 and
        // day 5.
        OkOrCancelPop okOrCancelPop = new OkOrCancelPop(travelTimelineFragment.requireActivity(), "是否交换第" + currentDay + "天和第" + i + "天的数据？", "交换");
        // ARGB color: black with alpha 0x66, about 40 percent opacity, dimming the screen behind
        // the popup.
        okOrCancelPop.setBackgroundColor(Color.parseColor("#66000000"));
        // OK is handled by an IntCallback that carries both day numbers, the fragment and the
        // value 7.
        okOrCancelPop.setOkCallback(new IntCallback(currentDay, travelTimelineFragment, i, 7));
        okOrCancelPop.showPopupWindow();
    }

    @Override
    public void onTravelPlanSelected(TravelPlanInfoBean travelPlanInfoBean) {
        // An info whose id and name are both empty is treated as a blank entry of its type, and a
        // pending event for this day is saved directly without opening the editor.
        boolean isEmpty = TextUtils.isEmpty(travelPlanInfoBean.getId());
        TravelTimelineFragment travelTimelineFragment = this.fragment;
        if (isEmpty && TextUtils.isEmpty(travelPlanInfoBean.getName())) {
            int i = this.day;
            int type = travelPlanInfoBean.getType();
            Pattern pattern = TravelTimelineFragment.TIME_PATTERN;
            travelTimelineFragment.getClass();
            // Every field is empty or zero except the day and the type; the parent id set next
            // ties the event to the current plan.
            TravelEventBean travelEventBean = new TravelEventBean("", "", i, "", type, "", "", 0, "");
            travelEventBean.setParentId(travelTimelineFragment.plan.getId());
            travelEventBean.setPending(true);
            // The mode 0 callback reloads the events on success or shows a save-failure toast.
            travelTimelineFragment.repository.saveEvent(travelEventBean, new DialogResultCallback(travelTimelineFragment, 0));
            return;
        }
        Activity requireActivity = travelTimelineFragment.requireActivity();
        // Otherwise the add-event screen opens, receiving the chosen info bean and this day as
        // extras.
        Intent intent = new Intent(requireActivity, (Class<?>) TravelPlanEventAddActivity.class);
        intent.putExtra("infoBean", travelPlanInfoBean);
        intent.putExtra("day", this.day);
        requireActivity.startActivity(intent);
    }
}
