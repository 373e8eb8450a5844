/*
 * Acts on one travel event of TravelPlanBrowseActivity. accept handles a tap. A pending event
 * opens the event editor, an event whose ticket info parses is shown as a ticket card, and any
 * other event shows the plain detail. The card gets another listener on the same event, whose
 * execute opens the event time screen and whose refresh shows the detail.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;

import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelItem;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.ExecutableTask;
import com.quasavik.mylibrary.pop.RefreshCallback;
import com.quasavik.mylibrary.pop.TravelTicketCardPop;
import function.ObjectConsumer;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;

public final class TravelPlanBrowseListener2 implements ObjectConsumer, ExecutableTask, RefreshCallback {
    
    public final TravelEventBean event;
    public final TravelPlanBrowseActivity activity;
    
    @Override
    public final void execute() {
        TravelPlanBrowseActivity activity = this.activity;
        TravelEventBean event = this.event;
        String planId = activity.plan.getId();
        int day = event.getDay();
        String eventId = event.getId();
        int DEFAULT_VALUE = TravelEventTimeActivity.DEFAULT_VALUE;
        // The time screen is given the plan id, the event's day and the event id to select.
        Intent intent = new Intent(activity, TravelEventTimeActivity.class);
        intent.putExtra("plan_id", planId);
        intent.putExtra("day", day);
        intent.putExtra("selected_event_id", eventId);
        activity.startActivity(intent);
    }
    
    @Override
    public final void refresh() {
        TravelPlanBrowseActivity activity = this.activity;
        TravelEventBean event = this.event;
        final int DEFAULT_VALUE = TravelPlanBrowseActivity.DEFAULT_VALUE;
        activity.showEventDetail(event);
    }
    
    @Override
    public final void accept(Object o) {
        kotlin.Unit value = (kotlin.Unit) o;
        int DEFAULT_VALUE = TravelPlanBrowseActivity.DEFAULT_VALUE;
        TravelPlanBrowseActivity activity = this.activity;
        // 加载票据
        TravelEventBean event = this.event;
        boolean flag = event.isPending();
        if (flag) {
            TravelPlanEventAddActivity.startEdit(activity, event);
        } else {
            // findInfoBean supplies the info used by the ticket parse; a null result means no card
            // is shown.
            TravelItem travelItem = AppDataUtils.parseTicketInfo(activity, event, activity.findInfoBean(event));
            if (travelItem == null) {
                activity.showEventDetail(event);
            } else {
                TravelTicketCardPop travelTicketCardPop = new TravelTicketCardPop(activity, travelItem, event.getName());
                // A listener on the same event routes the card's buttons back to execute (time) and
                // refresh (detail).
                TravelPlanBrowseListener2 listener = new TravelPlanBrowseListener2(activity, event);
                travelTicketCardPop.setOnClick(listener);
                // The card uses a fresh builder's PopupInfo directly, set to close on an outside
                // touch or the back key and to run in view mode.
                XPopup.Builder builder = new XPopup.Builder();
                Boolean enabled = Boolean.TRUE;
                PopupInfo info = builder.popupInfo;
                info.isDismissOnTouchOutside = enabled;
                info.isViewMode = true;
                info.isDismissOnBackPressed = enabled;
                travelTicketCardPop.popupInfo = info;
                travelTicketCardPop.show();
            }
        }
    }
    
    public TravelPlanBrowseListener2(TravelPlanBrowseActivity activity, TravelEventBean event) {
        
        this.activity = activity;
        this.event = event;
        
    }
}
