/*
 * Handles the buttons of a duplicate-removal screen: closing, choosing which copy to keep among
 * duplicates, and a two-tap confirm. Each group in activity.groups holds entries whose ids list
 * names records that belong together. On confirm, every id in such an entry except the kept one is
 * passed, one at a time, in a CloudIntTask to BloggerVisitData.awaitLoad. Afterwards an empty
 * NameHolder event is posted and a toast reports how many ids were processed as deleted. Then the
 * screen closes.
 */
package com.quasavik.mylibrary.activity;

import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.NameHolder;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.BloggerIdList;
import com.quasavik.mylibrary.data.BloggerListState;
import com.quasavik.mylibrary.data.BloggerVisitData;
import com.quasavik.mylibrary.data.CloudIntTask;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import app.data3.AppDatabaseQueries;
import org.greenrobot.eventbus.EventBus;
import cloud.melsatia.AuthSession;

public final class DedupConsumer implements function.ObjectConsumer {

    /**
     * 0 closes, 1 to 3 set keepMode to 0, 1 or 2, and any other value is the confirm button.
     */
    public final int kind;
    public final BloggerDedupActivity activity;

    public DedupConsumer(BloggerDedupActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void accept(Object encryptEvent) {
        final BloggerDedupActivity activity = this.activity;
        switch (kind) {
            case 0: {
                int min2 = BloggerDedupActivity.DEFAULT_YEAR;
                activity.finish();
                return;
            }
            case 1: {
                activity.keepMode = 0;
                activity.updateKeepModeButtons();
                return;
            }
            case 2: {
                activity.keepMode = 1;
                activity.updateKeepModeButtons();
                return;
            }
            case 3: {
                activity.keepMode = 2;
                activity.updateKeepModeButtons();
                return;
            }
            default: {
                // initialized serves as the armed flag: the first tap only restyles the confirm
                // button, and the second runs the removal.
                if (!activity.initialized) {
                    activity.initialized = true;
                    TextView v8 = (TextView) activity.findViewById(R.id.tv_confirm_dedup);
                    v8.setText("确认去重");
                    v8.setBackgroundResource(R.drawable.bg_red_color_corner_8);
                    v8.setTextColor(activity.getColor(R.color.white));
                    return;
                }
                // With no groups the second tap does nothing and the screen stays open.
                if (activity.groups == null || activity.groups.isEmpty()) {
                    return;
                }
                int n = 0;
                for (BloggerListState obj : (ArrayList<BloggerListState>) activity.groups) {
                    for (BloggerIdList entry : (ArrayList<BloggerIdList>) obj.items) {
                        ArrayList ids = entry.ids;
                        // An id list with one or no entries has nothing to remove.
                        if (ids.size() <= 1) continue;
                        // Keep the first, middle or last duplicate depending on keepMode
                        int keepIdx;
                        int i = activity.keepMode;
                        if (i == 0) keepIdx = 0;
                        else {
                            // keepMode 2 keeps the last copy; any other non-zero mode keeps the
                            // middle one, e.g. 4 ids or 5 ids both keep index 2.
                            keepIdx = i == 2 ? ids.size() - 1 : ids.size() / 2;
                        }
                        for (int j = 0; j < ids.size(); ++j) {
                            if (j != keepIdx) {
                                int id = (int) ids.get(j);
                                ExecutorService executor = BloggerVisitData.EXECUTOR;
                                AuthSession dbInfo = AppDatabaseQueries.createImageLoader(activity, false);
                                // One task runs per removed id and n counts them, e.g. an entry
                                // with 3 ids adds 2 to the reported total.
                                BloggerVisitData.awaitLoad(new CloudIntTask(dbInfo, id, 1));
                                n += 1;
                            }
                        }
                    }
                }
                EventBus.getDefault().post(new NameHolder(""));
                AppDataUtils.showLongToast(activity.getApplicationContext(), "已去重，删除" + n + "条记录");
                activity.finish();
                return;
            }
        }
    }
}
