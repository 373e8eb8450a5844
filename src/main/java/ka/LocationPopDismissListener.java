/*
 * Notes the first saved location's name when built and checks it again when the location popup
 * closes. The activity is recreated only if that first name differs, including a change between no
 * location and one.
 */
package ka;

import com.quasavik.mylibrary.activity.WeatherActivity;
import com.quasavik.mylibrary.bean.QweatherLocationBean;

import java.util.List;
import java.util.Objects;

import razerdp.basepopup.BasePopupWindow;
import yf.ToastUtils;

/** When the location list closes with another location first, the screen loads that one's weather. */
public final class LocationPopDismissListener extends BasePopupWindow.OnDismissListener {
    public final WeatherActivity activity;
    public final String firstName;

    public LocationPopDismissListener(WeatherActivity activity) {
        this.activity = activity;
        // This snapshot is the baseline, so the listener must be built before the list is edited.
        this.firstName = firstName(ToastUtils.getLocations(activity.getApplicationContext()));
    }

    @Override
    public void onDismiss() {
        String now = firstName(ToastUtils.getLocations(activity.getApplicationContext()));
        if (!Objects.equals(now, firstName)) {
            activity.recreate();
        }
    }

    private static String firstName(List<QweatherLocationBean> locations) {
        // An empty list maps to null, so "no location" compares as a value of its own.
        return locations.isEmpty() ? null : locations.get(0).getName();
    }
}
