/*
 * Runnable for a TravelPlanHomeFragment whose caseId picks the job. Case 0 builds and shows a
 * popup offering to clear the plan's events or all data, with choices routed to ClearDataCallback;
 * any other value re-applies the page transform.
 */
package travel.plan;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.pop.TravelClearConsumer;
import com.quasavik.mylibrary.pop.TravelPlanClearSelectPop;

import app.disposal.HabitUtils;

import java.util.concurrent.TimeUnit;

public final class TravelPlanTaskRunnable implements Runnable {
    public final int caseId;
    public final TravelPlanHomeFragment fragment;

    public TravelPlanTaskRunnable(TravelPlanHomeFragment fragment, int i) {
        this.caseId = i;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int caseId = this.caseId;
        TravelPlanHomeFragment fragment = this.fragment;
        switch (caseId) {
            case 0:
                int i = TravelPlanHomeFragment.BASE_FLAG;
                fragment.getClass();
                FragmentActivity activity = fragment.requireActivity();
                ClearDataCallback clearDataCallback = new ClearDataCallback(fragment);
                TravelPlanClearSelectPop popupView = new TravelPlanClearSelectPop(activity);
                popupView.setContentView(R.layout.pop_travel_plan_clear_select);
                // The listener is set before the buttons are wired and the popup is shown, so
                // every choice reaches ClearDataCallback.
                popupView.listener = clearDataCallback;
                ((TextView) popupView.findViewById(R.id.tv_title)).setText("选择清空方式");
                ((TextView) popupView.findViewById(R.id.tv_clear_event)).setText("清空事件");
                ((TextView) popupView.findViewById(R.id.tv_clear_all)).setText("全部清除");
                // Clicks are throttled to ignore repeated taps within 300 ms.
                HabitUtils.clicks(popupView.findViewById(R.id.tv_clear_event)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TravelClearConsumer(popupView, 0));
                // Each button subscribes a TravelClearConsumer with its own index: 0 for the
                // clear-event button, 1 for clear-all and 2 for cancel.
                HabitUtils.clicks(popupView.findViewById(R.id.tv_clear_all)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TravelClearConsumer(popupView, 1));
                HabitUtils.clicks(popupView.findViewById(R.id.tv_cancel)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TravelClearConsumer(popupView, 2));
                popupView.showPopupWindow();
                return;
            default:
                // applyPageTransform runs only while the fragment's binding is non-null; otherwise
                // the runnable does nothing.
                if (fragment.binding != null) {
                    fragment.applyPageTransform();
                    return;
                }
                return;
        }
    }
}
