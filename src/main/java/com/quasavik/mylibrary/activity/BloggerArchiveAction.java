/*
 * Handles clicks on the blogger archive screen. Mode 1 closes it, mode 2 toggles every blogger's
 * archive switch at once, and other modes drive a two-press confirm that archives the selected
 * bloggers. Row switch taps arrive through onItemChildClick and flip one BloggerSelection. Both
 * paths change the activity's items list in place and then call updateSelectionUi, and the confirm
 * path uses the activity's initialized flag to know whether the button has already been armed.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.NameHolder;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.BloggerBatchTask;
import com.quasavik.mylibrary.data.BloggerDataStore;
import com.quasavik.mylibrary.data.BloggerSelection;
import com.kyleduo.switchbutton.SwitchButton;

import org.greenrobot.eventbus.EventBus;

import function.ObjectConsumer;

import app.data3.AppDatabaseQueries;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

import kotlin.Unit;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import cloud.melsatia.AuthSession;

public final class BloggerArchiveAction implements OnItemChildClickListener, ObjectConsumer {
    public final BloggerArchiveActivity activity;
    public final int mode;

    public BloggerArchiveAction(BloggerArchiveActivity bloggerArchiveActivity, int i) {
        this.mode = i;
        this.activity = bloggerArchiveActivity;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        boolean z = false;
        int i = this.mode;
        BloggerArchiveActivity bloggerArchiveActivity = this.activity;
        switch (i) {
            case 1:
                Unit event = (Unit) obj;
                int i2 = BloggerArchiveActivity.DEFAULT_TYPE;
                bloggerArchiveActivity.finish();
                return;
            case 2:
                Unit event2 = (Unit) obj;
                int i3 = BloggerArchiveActivity.DEFAULT_TYPE;
                Iterator it = bloggerArchiveActivity.items.iterator();
                // z ends up true only when every item is already enabled
                while (true) {
                    if (!it.hasNext()) {
                        z = true;
                        break;
                    } else if (!((BloggerSelection) it.next()).enabled) {
                        break;
                    }
                }
                // If all were enabled, or the list is empty, everything is switched off; otherwise
                // everything is switched on. For example, 3 of 4 enabled turns all 4 on.
                Iterator it2 = bloggerArchiveActivity.items.iterator();
                while (it2.hasNext()) {
                    ((BloggerSelection) it2.next()).enabled = !z;
                }
                // Every row is redrawn because any of the switches may have changed.
                bloggerArchiveActivity.adapter.notifyDataSetChanged();
                bloggerArchiveActivity.updateSelectionUi();
                return;
            default:
                Unit event3 = (Unit) obj;
                // The first press only arms the button: it changes its label, turns it red with
                // white text, and returns without archiving.
                if (!bloggerArchiveActivity.initialized) {
                    bloggerArchiveActivity.initialized = true;
                    TextView textView = (TextView) bloggerArchiveActivity.findViewById(R.id.tv_confirm_archive);
                    textView.setText("确认归档");
                    textView.setBackgroundResource(R.drawable.bg_red_color_corner_8);
                    textView.setTextColor(bloggerArchiveActivity.getColor(R.color.white));
                    return;
                }
                List<BloggerSelection> list = bloggerArchiveActivity.items;
                // Once the button is armed, a missing or empty list makes later presses do
                // nothing.
                if (list == null || list.isEmpty()) {
                    return;
                }
                ArrayList arrayList = new ArrayList();
                for (BloggerSelection item : list) {
                    if (item.enabled) {
                        arrayList.add(item.blogger.getId());
                    }
                }
                // With nothing selected, the screen stays open and a toast asks the user to pick
                // bloggers.
                if (arrayList.isEmpty()) {
                    AppDataUtils.showLongToast(bloggerArchiveActivity.getApplicationContext(), "请选择要归档的博主");
                    return;
                }
                ExecutorService executor = BloggerDataStore.EXECUTOR;
                if (!arrayList.isEmpty()) {
                    // The gathered ids go into a BloggerBatchTask of kind 0, together with a
                    // session from createImageLoader, and are handed to BloggerDataStore.execute.
                    AuthSession taskContext = AppDatabaseQueries.createImageLoader(bloggerArchiveActivity, false);
                    BloggerDataStore.execute(new BloggerBatchTask(taskContext, arrayList, 0));
                }
                // An empty NameHolder is posted on the default EventBus, then the number of
                // archived bloggers is shown before the screen closes.
                EventBus.getDefault().post(new NameHolder(""));
                AppDataUtils.showLongToast(bloggerArchiveActivity.getApplicationContext(), "已归档 " + arrayList.size() + " 位博主");
                bloggerArchiveActivity.finish();
                return;
        }
    }

    @Override // com.chad.library.adapter.base.listener.OnItemChildClickListener
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        int i2 = BloggerArchiveActivity.DEFAULT_TYPE;
        BloggerArchiveActivity bloggerArchiveActivity = this.activity;
        bloggerArchiveActivity.getClass();
        // Only taps on the archive switch count, and only for positions that have an entry in
        // items.
        if (view.getId() == R.id.switch_archive && i < bloggerArchiveActivity.items.size()) {
            // The XOR flips the stored flag and yields the new value, which is pushed to the
            // switch so the view matches the model.
            boolean z = (((BloggerSelection) bloggerArchiveActivity.items.get(i)).enabled ^= true);
            ((SwitchButton) view).setChecked(z);
            bloggerArchiveActivity.updateSelectionUi();
        }
    }
}
