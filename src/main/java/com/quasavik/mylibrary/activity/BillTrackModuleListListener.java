/*
 * One listener object serves each kind of tap on the track module list. The adapter uses it for
 * row taps and long presses, and buttons use it as a click consumer. A row tap sends the whole
 * BillTrackSecurityBean to the detail screen, and a long press sends only its id to the edit
 * screen. Every screen opens through the activity's resultLauncher, so the list sees each return.
 * Button kinds close the list, open the add or sort screen, or call back into the activity to
 * reload or set the day filter.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.quasavik.mylibrary.bean.BillTrackSecurityBean;

import function.ObjectConsumer;

/**
 * The track module list's taps, by kind: 1 opens a module's detail, 2 (long press) edits it,
 * 3 closes, 4 adds, 5 sorts, 6 reloads, 7..11 pick the day filter (favorite, today, 5, 15, 30).
 */
public final class BillTrackModuleListListener implements ObjectConsumer, OnItemClickListener, OnItemLongClickListener {
    public final BillTrackModuleListActivity activity;
    public final int kind;

    public BillTrackModuleListListener(BillTrackModuleListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Row taps ignore kind; the bean at this position goes along as the "security" extra.
        Intent intent = new Intent(activity, BillTrackModuleDetailActivity.class);
        intent.putExtra("security", (BillTrackSecurityBean) adapter.getData().get(position));
        activity.resultLauncher.launch(intent);
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(activity, BillTrackModuleEditActivity.class);
        intent.putExtra("id", ((BillTrackSecurityBean) adapter.getData().get(position)).getId());
        activity.resultLauncher.launch(intent);
        return true;
    }

    @Override
    public void accept(Object obj) {
        switch (kind) {
            case 3:
                activity.finish();
                break;
            case 4: {
                Intent intent = new Intent(activity, BillTrackModuleEditActivity.class);
                // An id of -1 asks the edit screen for a new module. A long press passes a real id
                // instead.
                intent.putExtra("id", -1L);
                activity.resultLauncher.launch(intent);
                break;
            }
            case 5: {
                Intent intent = new Intent(activity, BillTrackModuleSortActivity.class);
                // The sort screen gets the activity's current archived toggle, so it works on the
                // same set the list shows.
                intent.putExtra("include_archived", activity.showArchived);
                activity.resultLauncher.launch(intent);
                break;
            }
            case 6:
                activity.refreshArchiveState();
                break;
            case 7:
                // Following the kinds above, -1 selects favorites, 0 selects today, and a positive
                // number selects a span of days.
                activity.setDayFilter(-1);
                break;
            case 8:
                activity.setDayFilter(0);
                break;
            case 9:
                activity.setDayFilter(5);
                break;
            case 10:
                activity.setDayFilter(15);
                break;
            // Kind 11, and any kind not listed above, lands here and picks 30 days.
            default:
                activity.setDayFilter(30);
                break;
        }
    }
}
