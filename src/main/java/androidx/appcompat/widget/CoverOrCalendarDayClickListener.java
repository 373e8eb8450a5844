package androidx.appcompat.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.quasavik.mylibrary.activity.ImageListActivity;
import com.quasavik.mylibrary.bean.CalendarDayBean;
import com.quasavik.mylibrary.widget.CalendarTargetView;

import java.util.ArrayList;

import app.adapter.MultiItemAdapter4;

/**
 * A click; kind picks the target. 2: a travel place's cover (MultiItemAdapter4) opens all its
 * images, from the first, as its image list does (app.adapter.CallbackDispatcher kind 14). 3: a
 * day of a target's calendar (CalendarTargetView) hands its date to the view's select listener;
 * blank cells have none.
 */
public final class CoverOrCalendarDayClickListener implements View.OnClickListener {
    public final Object target;
    public final Object data;
    public final int kind;

    public CoverOrCalendarDayClickListener(Object target, Object data, int kind) {
        this.target = target;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 2: {
                MultiItemAdapter4 adapter = (MultiItemAdapter4) target;
                if (adapter.getContext() instanceof Activity) {
                    ImageListActivity.start((Activity) adapter.getContext(), (ArrayList) data, 0);
                }
                return;
            }
            default: {
                CalendarTargetView view = (CalendarTargetView) target;
                CalendarDayBean day = (CalendarDayBean) data;
                if (!TextUtils.isEmpty(day.date) && view.selectListener != null) {
                    view.selectListener.onText(day.date);
                }
            }
        }
    }
}
