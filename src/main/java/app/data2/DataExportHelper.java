package app.data2;

import android.content.Context;

import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

/**
 * Writes a travel plan as an HTML file for sharing (TravelPlanShareActivity's export): the same
 * page the share screen shows (AppUtils.buildPlanHtml), saved under the cache's export folder.
 */
public final class DataExportHelper {
    private DataExportHelper() {
    }

    public static File exportTravelPlanHtml(Context context, TravelPlanBean plan, List infoList, List eventList,
                                            HashMap dayPlaceNames, boolean useProxy) throws IOException {
        String html = AppUtils.buildPlanHtml(context, plan, infoList, eventList, dayPlaceNames, useProxy, url -> url);
        File dir = new File(context.getCacheDir(), "export");
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        String name = plan != null && plan.getName() != null ? plan.getName().replaceAll("[\\\\/:*?\"<>|]", "_") : "travel_plan";
        File file = new File(dir, name + ".html");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(html.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }
}
