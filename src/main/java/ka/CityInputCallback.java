package ka;

import com.quasavik.mylibrary.activity.WeatherActivity;
import com.quasavik.mylibrary.pop.StringValidator;

import yf.ToastUtils;

/** The city typed in when no location is saved yet: it is saved and the screen loads its weather. */
public final class CityInputCallback implements StringValidator {
    public final WeatherActivity activity;

    public CityInputCallback(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean validate(String content) {
        String name = content.trim();
        if (name.isEmpty()) return false;
        ToastUtils.addLocation(activity.getApplicationContext(), name);
        activity.recreate();
        return true;
    }
}
