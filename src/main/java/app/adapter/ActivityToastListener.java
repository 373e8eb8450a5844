package app.adapter;

import static app.localdata.LocalDataUtils.openExternalLink;

import android.app.Activity;

import com.quasavik.mylibrary.utils.StringCallback2;

/**
 * StringCallback2 that opens the received value as an external link. Both modes currently do the
 * same.
 */
public final class ActivityToastListener implements StringCallback2 {
    public final int mode;
    public final Activity activity;

    public ActivityToastListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onResult(String value) {
        switch (mode) {
            case 0:
                openExternalLink(activity, value);
                break;
            default:
                openExternalLink(activity, value);
        }
    }
}
