package yf;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quasavik.mylibrary.bean.QweatherLocationBean;
import com.quasavik.mylibrary.utils.PrefsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather screen's saved locations, in the user's order (the first is the one shown), kept as
 * JSON under "weatherLocations".
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static ArrayList<QweatherLocationBean> getLocations(Context context) {
        String json = PrefsStore.getInstance(context).prefs.getString("weatherLocations", "");
        if (TextUtils.isEmpty(json)) return new ArrayList<>();
        ArrayList<QweatherLocationBean> list = new Gson().fromJson(json, new TypeToken<ArrayList<QweatherLocationBean>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public static void saveLocations(Context context, List<QweatherLocationBean> locations) {
        PrefsStore.getInstance(context).putString("weatherLocations", new Gson().toJson(locations));
    }

    /**
     * Adds a city by its name, first in the list; a city already saved moves to the top. The name
     * is its location id too: the weather service is asked by it.
     */
    public static void addLocation(Context context, String name) {
        ArrayList<QweatherLocationBean> locations = getLocations(context);
        for (int i = locations.size() - 1; i >= 0; i--) {
            if (name.equals(locations.get(i).getName())) locations.remove(i);
        }
        locations.add(0, new QweatherLocationBean(name, name));
        saveLocations(context, locations);
    }
}
