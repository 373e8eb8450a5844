/*
 * Runs one of three actions for a WeatherActivity tap, chosen by the kind fixed at construction.
 */
package ka;

import com.quasavik.mylibrary.activity.WeatherActivity;

import io.reactivex.rxjava3.functions.Action;

/** WeatherActivity's taps, by kind: 0 closes, 1 opens the location list, 2 asks for the forecast again. */
public final class WeatherClickListener implements Action {
    public final WeatherActivity activity;
    public final int kind;

    public WeatherClickListener(WeatherActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.showLocationDialog();
                break;
            // Any kind other than 0 or 1, not only 2, fetches the 3-day forecast again, and that
            // fetch then chains the hourly one.
            default:
                Forecast3DCallback.request(activity);
                break;
        }
    }
}
