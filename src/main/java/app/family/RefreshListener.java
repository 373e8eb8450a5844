package app.family;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Pull to refresh on the family to-do page reloads its data.
 */
public final class RefreshListener implements OnRefreshListener {
    public final TodoFragment fragment;

    public RefreshListener(TodoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        fragment.loadData();
    }
}
