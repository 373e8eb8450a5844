package app.family;

import com.quasavik.mylibrary.activity.CloudLoginActivity;
import com.quasavik.mylibrary.data.AppDataUtils;

/**
 * The family to-do tab's main-thread steps: 0 shows the filtered list and ends the refresh; 1
 * follows a cleared session to the cloud login.
 */
public final class TodoUiRunnable implements Runnable {
    public final TodoFragment fragment;
    public final int kind;

    public TodoUiRunnable(TodoFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (!fragment.isAdded()) return;
        if (kind == 0) {
            fragment.loading = false;
            fragment.applyFilters(fragment.userId);
            if (fragment.refreshLayout != null) fragment.refreshLayout.finishRefresh();
            return;
        }
        AppDataUtils.showLongToast(fragment.requireContext(), "登录已过期，请重新登录");
        CloudLoginActivity.start(fragment.requireActivity());
    }
}
