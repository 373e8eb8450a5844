/*
 * Serves a day-invite accept pop in two roles: as a time-range listener it stores the chosen start
 * and end times and refreshes the views, and as a request result handler it reports success or
 * failure. Both result paths show a toast, post a flag update on the default EventBus and dismiss
 * the pop.
 */
package com.quasavik.mylibrary.pop;

import app.dispatch.UiHelper;
import com.quasavik.mylibrary.bean.FamilyMessageBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import model.FlagState;
import org.greenrobot.eventbus.EventBus;
import app.sync3.ResultListener;

public final class TodoDayInviteCallback implements com.quasavik.mylibrary.pop.ResultListener, ResultListener {

    public final TodoDayInviteAcceptPop pop;

    public TodoDayInviteCallback(TodoDayInviteAcceptPop pop) {
        this.pop = pop;
    }

    @Override
    public void onResult(String startTime, String endTime) {
        pop.startTime = startTime;
        pop.endTime = endTime;
        pop.updateViews();
    }

    @Override
    public void onSuccess(Object obj) {
        FamilyMessageBean familyMessageBean = (FamilyMessageBean) obj;
        AppDataUtils.showLongToast(pop.getContext(), "已添加");
        UiHelper.postFlagState(EventBus.getDefault());
        // The listener is optional; the pop still closes when none is set.
        if (pop.listener != null) {
            pop.listener.applyMessage(familyMessageBean);
        }
        pop.dismiss();
    }

    @Override
    public void onError3(String errorMsg) {
        AppDataUtils.showLongToast(pop.getContext(), errorMsg);
        EventBus.getDefault().post(new FlagState());
        pop.dismiss();
    }

}
