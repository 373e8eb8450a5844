/*
 * Serves as the family home list's listener. A pull calls fragment.loadEvents, and a tap on a row
 * child toggles a day to-do. The toggle changes the bean and redraws the row first, then saves
 * through SqliteTodoDayStore with this object as its ActionHandler. The save's result comes back
 * to onSuccess or onError3. A failed save shows its message and nothing else.
 */
package app.family;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.adapter.FamilyHomeEventItem;
import app.sync.dispatch.ActionHandler;
import app.sync.dispatch.SqliteTodoDayStore;

/**
 * The family home's list listener: a pull reloads every section, and a tap on a day to-do's check
 * icon flips it done/undone and stores it.
 */
public final class ConnectionInfo implements OnItemChildClickListener, OnRefreshListener, ActionHandler {
    /**
     * Gives access to the reload, the context for the store and the attached check.
     */
    public final FamilyHomeFragment fragment;

    public ConnectionInfo(FamilyHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        fragment.loadEvents();
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getData().get(position);
        if (!(item instanceof FamilyHomeEventItem) || !(((FamilyHomeEventItem) item).event.getSourceBean() instanceof TodoDayBean)) {
            return;
        }
        TodoDayBean todoDay = (TodoDayBean) ((FamilyHomeEventItem) item).event.getSourceBean();
        // A status of 1 becomes 0; any other status, not only 0, becomes 1.
        todoDay.setStatus(todoDay.getStatus() == 1 ? 0 : 1);
        ((FamilyHomeEventItem) item).event.setExtraIconRes(todoDay.getStatus() == 1 ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);
        adapter.notifyItemChanged(position);
        // The store is built per tap from the fragment's context; requireContext throws if the
        // fragment is detached.
        new SqliteTodoDayStore(fragment.requireContext()).updateTodoDay(todoDay, this);
    }

    @Override
    public final void onSuccess(Object result) {
    }

    @Override
    public final void onError3(String message) {
        // A result can arrive after the fragment is detached; requireContext would then throw, so
        // the toast is skipped.
        if (fragment.isAdded()) AppDataUtils.showLongToast(fragment.requireContext(), message);
    }
}
