/*
 * Handles taps on a travel event card. Both actions first read the holder's adapter position. They
 * do nothing when no click listener is set or the holder has no position. A tap on a card other
 * than the pager's current page only scrolls the pager to it. A tap on the current card does the
 * action's own work: action 0 opens the event's ticket card popup, or the event detail when there
 * is no ticket data. Any other action scrolls the host detail activity to the fragment's current
 * day.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.quasavik.mylibrary.activity.TravelPlanDetailActivity;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelItem;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.TravelTicketCardPop;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;
import travel.plan.EventItemActions;
import travel.plan.PlanActionCallback;
import travel.plan.TravelPlanHomeFragment;

public final class TravelCardClickListener
        implements View.OnClickListener {
    public final TravelEventAdapter owner;
    public final MedicineViewHolder viewHolder;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // NO_POSITION is returned while the holder has no adapter position, and it would
                // otherwise reach events.get.
                int position = viewHolder.getBindingAdapterPosition();
                if (owner.clickListener != null && position != RecyclerView.NO_POSITION) {
                    TravelEventBean event = owner.events.get(position);
                    PlanActionCallback callback = owner.clickListener;
                    TravelPlanHomeFragment fragment = callback.fragment;

                    // The same index is used for owner.events and for the pager page, so the
                    // pager's pages must follow the event list order.
                    if (position != fragment.binding.pagerTodayEvents.getCurrentItem()) {
                        fragment.binding.pagerTodayEvents
                                .setCurrentItem(position, true);
                    } else {
                        // Ticket data is built from the event and the info the fragment finds for
                        // it. Null means there is none, so the plain detail view is shown.
                        TravelItem item =
                                AppDataUtils.parseTicketInfo(fragment.requireContext(),
                                        event, fragment.findInfoFor(event));
                        if (item == null) {
                            fragment.showEventDetail(event);
                        } else {
                            TravelTicketCardPop popup =
                                    new TravelTicketCardPop(fragment.requireContext(), item, event.getName());

                            popup.setOnClick(new EventItemActions(fragment, event));
                            // The result is not kept. requireActivity throws IllegalStateException
                            // when the fragment is not attached, which stops the popup from
                            // showing.
                            fragment.requireActivity();
                            XPopup.Builder builder = new XPopup.Builder();
                            Boolean trueValue =
                                    Boolean.TRUE;
                            // The builder's PopupInfo is set straight onto the popup, which then
                            // closes on outside touches and on the back key, with isViewMode on.
                            PopupInfo options =
                                    builder.popupInfo;
                            options.isDismissOnTouchOutside = trueValue;
                            options.isViewMode = true;
                            options.isDismissOnBackPressed = trueValue;

                            popup.popupInfo = options;

                            popup.show();
                        }
                    }
                }
                break;
            default:
                int pos = viewHolder.getBindingAdapterPosition();
                if (owner.clickListener != null && pos != RecyclerView.NO_POSITION) {
                    TravelEventBean event = owner.events.get(pos);
                    PlanActionCallback callback = owner.clickListener;
                    TravelPlanHomeFragment fragment = callback.fragment;

                    if (pos != fragment.binding.pagerTodayEvents.getCurrentItem()) {
                        fragment.binding.pagerTodayEvents.setCurrentItem(pos, true);
                    } else {
                        // Only a TravelPlanDetailActivity host is scrolled; in any other activity,
                        // a tap on the current card does nothing more.
                        int currentDayIndex = fragment.currentDayIndex();

                        if (fragment.requireActivity() instanceof TravelPlanDetailActivity) {
                            ((TravelPlanDetailActivity) fragment.requireActivity())
                                    .scrollToPage(currentDayIndex);
                        }
                    }

                }
                break;
        }
    }
    public final int action;

    /**
     * action picks the branch: 0 for the ticket popup, any other value for the day scroll.
     */
    public TravelCardClickListener(TravelEventAdapter owner, MedicineViewHolder viewHolder, int i) {
        action = i;
        this.owner = owner;
        this.viewHolder = viewHolder;
    }
}
