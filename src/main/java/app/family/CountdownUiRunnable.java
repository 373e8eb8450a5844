package app.family;

import com.quasavik.mylibrary.activity.CloudLoginActivity;
import com.quasavik.mylibrary.data.AppDataUtils;

/** The family countdown tab's step after its cloud session was cleared: the refresh ends and the login opens. */
public final class CountdownUiRunnable implements Runnable {
    public final CountdownDayFragment fragment;
    public final int kind;

    public CountdownUiRunnable(CountdownDayFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        fragment.refreshingToken = false;
        if (fragment.refreshLayout != null) fragment.refreshLayout.finishRefresh();
        if (!fragment.isAdded()) return;
        AppDataUtils.showLongToast(fragment.requireContext(), "登录已过期，请重新登录");
        CloudLoginActivity.start(fragment.requireActivity());
    }
}
