package picker;

import com.quasavik.mylibrary.activity.GoodsEarlyWarningAddActivity;
import com.quasavik.mylibrary.bean.WarningDate;
import com.quasavik.mylibrary.pop.TextSelectCallback;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * The number of reminders picked on GoodsEarlyWarningAddActivity (kind 28): the chosen goods
 * count is spread evenly over that many dates up to its expiry, and the list shows them.
 */
public final class PickerSelectListener implements TextSelectCallback {
    public final GoodsEarlyWarningAddActivity activity;
    public final int kind;
    public final String type;

    public PickerSelectListener(GoodsEarlyWarningAddActivity activity, int kind, String type) {
        this.activity = activity;
        this.kind = kind;
        this.type = type;
    }

    @Override
    public void onText(String selectedText) {
        if (activity.goodsCount == null) return;
        try {
            ArrayList<WarningDate> dates = GoodsEarlyWarningAddActivity.generateWarningDates(activity,
                    activity.goodsCount.getExpirationTime().replace("-", ""), selectedText, activity.goodsCount.count);
            if (dates == null) return;
            activity.items.clear();
            activity.items.addAll(dates);
            activity.adapter.setList(activity.items);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
