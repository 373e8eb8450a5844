/*
 * Click handler that opens the countdown-day screen from the clicked view's context, and does
 * nothing when that context is not an Activity.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.quasavik.mylibrary.activity.CountdownDayActivity;

public final class CountdownOpenListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        Context c = v.getContext();
        if (c instanceof Activity) {
            CountdownDayActivity.start((Activity) c);
        }
    }
}
