/*
 * Serves MedActivity in three roles: breadcrumb item clicks, a click event that opens the "med"
 * popup, and the result of the disease selection screen. A breadcrumb click only returns to home,
 * and a returned disease is shown through showDisease.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.quasavik.mylibrary.bean.MedUserDiseaseBean;
import com.quasavik.mylibrary.pop.HomeOpenPop;

import razerdp.basepopup.BasePopupWindow;

public final class MedActivityHandler
        implements function.ObjectConsumer, com.chad.library.adapter.base.listener.OnItemClickListener, ActivityResultCallback
{
    public final MedActivity activity;

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, android.view.View view, int position)
    {
        // Only the first breadcrumb acts, and only when navStack holds more than one entry, so
        // clicking it while already home does nothing.
        if (position == 0)
        {
            if (activity.navStack.size() > 1)
            {
                activity.showHome();
            }
        }
    }

    @Override
    public final void accept(Object object)
    {
        kotlin.Unit event = (kotlin.Unit) object;
        BasePopupWindow basePopupWindow = new HomeOpenPop(activity, "med");
        basePopupWindow.setPopupGravity(80);
        // The popup is anchored to the binding's fourth view, which must be a TextView.
        basePopupWindow.showPopupWindow((TextView) activity.binding.fourth);
    }

    @Override
    public final void onActivityResult(Object object)
    {
        androidx.activity.result.ActivityResult data = (ActivityResult) object;
        // Cancelled results are ignored.
        if (data.getResultCode() == Activity.RESULT_OK)
        {
            Intent intent = data.getData();
            if (intent != null)
            {
                // A missing "selected_disease" extra or a result intent of null leaves the screen
                // unchanged; an extra of another type throws ClassCastException.
                MedUserDiseaseBean bean = (MedUserDiseaseBean) intent.getSerializableExtra("selected_disease");
                if (bean != null)
                {
                    activity.showDisease(bean);
                }
            }
        }
    }

    public MedActivityHandler(MedActivity activity)
    {
        this.activity = activity;
    }
}
