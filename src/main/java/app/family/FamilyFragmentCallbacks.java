package app.family;

import com.quasavik.mylibrary.activity.FamilyActivity;
import com.quasavik.mylibrary.activity.FamilyActivityListener;
import com.quasavik.mylibrary.pop.StringListCallback;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

public final class FamilyFragmentCallbacks implements StringListCallback, com.scwang.smart.refresh.layout.listener.OnRefreshListener {
    public final TodoFragment host;

    public FamilyFragmentCallbacks(TodoFragment host) {
        this.host = host;
    }

    @Override
    public final void onResult(String label, ArrayList result) {
        TodoFragment host = this.host;
        // The list is cleared before adding, so it holds exactly the picker's selection rather
        // than a union with earlier choices.
        host.statusFilters.clear();
        host.statusFilters.addAll(result);
        host.labelFilter = label;
        host.applyFilters(AppPreferences.getCloudSupabaseConfig(host.requireContext()).userId);
        FamilyActivityListener lis = host.host;
        // host.host is null when no activity listener is set; filtering still happens and only the
        // activity label update is skipped.
        if (lis != null) {
            String filterLabel = host.buildFilterLabel();
            FamilyActivity act = lis.activity;
            act.todoFilterLabel = filterLabel;
            act.updateTodoFilterLabel();
        }
    }

    @Override
    public final void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
        this.host.loadData();
    }
}
