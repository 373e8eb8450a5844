/*
 * Runnable that acts on a FamilyTodoDayFragment according to mode: mode 0 warns that the login has
 * expired and opens the cloud login screen, and any other mode stops the pull-to-refresh animation
 * of the fragment's refresh layout.
 */
package app.family;

import com.quasavik.mylibrary.activity.CloudLoginActivity;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** 按 mode 执行：0 为登录过期处理，其余作用于刷新布局。 */
public final class DelayedAction implements Runnable {
    public final int mode;
    public final FamilyTodoDayFragment target;

    public DelayedAction(FamilyTodoDayFragment target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // Only 0 is singled out; every other value, negative ones included, takes the default
        // branch.
        switch (mode) {
            case 0:
                {
                    // The toast and the login screen are skipped when detached.
                    if (target.getContext() != null) {
                        AppDataUtils.showLongToast(target.getContext(), "登录已过期，请重新登录");
                    }
                    if (target.getActivity() != null) {
                        // requireActivity cannot throw here because getActivity was just checked
                        // for null.
                        CloudLoginActivity.start(target.requireActivity());
                    }
                    return;
                }
            default:
                {
                    SmartRefreshLayout refreshLayout = target.refreshLayout;
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                    return;
                }
        }
    }
}
