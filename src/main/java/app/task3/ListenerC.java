package app.task3;

import com.quasavik.mylibrary.activity.TodoActivity;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.ArrayList;
import java.util.List;

import todo.data.DataCallback;

/**
 * Two roles. With the import state alone it is the result of a travel plan's Excel import
 * (CellText.importPlanExcel): the state (an androidx.appcompat.widget.ChainStep holding the plan and its
 * day places), the infos and events read from the sheet and their counts. With TodoActivity it is
 * the callback of one status save in updateStatus's one-at-a-time loop: each success saves the
 * next item.
 */
public final class ListenerC implements DataCallback {
    public final Object state;
    public final ArrayList infos = new ArrayList();
    public final ArrayList events = new ArrayList();
    public int infoCount;
    public int eventCount;

    public final TodoActivity activity;
    public final List alldata;
    public final int index;
    public final int newStatus;
    public final String timestamp;

    public ListenerC(Object state) {
        this.state = state;
        this.activity = null;
        this.alldata = null;
        this.index = 0;
        this.newStatus = 0;
        this.timestamp = null;
    }

    public ListenerC(TodoActivity activity, List alldata, int index, int newStatus, String timestamp) {
        this.state = null;
        this.activity = activity;
        this.alldata = alldata;
        this.index = index;
        this.newStatus = newStatus;
        this.timestamp = timestamp;
    }

    @Override
    public void onSuccess(Object result) {
        activity.updateStatus(timestamp, index + 1, newStatus, alldata);
    }

    @Override
    public void onError3(String error) {
        AppDataUtils.showLongToast(activity.getApplicationContext(), error);
    }
}
