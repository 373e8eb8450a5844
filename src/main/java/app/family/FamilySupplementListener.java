package app.family;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * The family supplement page's listener: a pull to refresh reloads the page, and the adapter keeps
 * it (in its data field) so that a tap on a slot can reach the fragment.
 */
public final class FamilySupplementListener implements OnRefreshListener {
    public final FamilySupplementFragment fragment;

    public FamilySupplementListener(FamilySupplementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        fragment.loadData();
    }
}
