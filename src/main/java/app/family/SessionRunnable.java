package app.family;

import com.quasavik.mylibrary.activity.CloudLoginActivity;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class SessionRunnable implements Runnable {
    public final int mode;
    public final TodoFragment owner;

    public SessionRunnable(TodoFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                TodoFragment owner = this.owner;
                SmartRefreshLayout refreshLayout = owner.refreshLayout;
                // refreshLayout may be null once the view is gone, so finishing the refresh is
                // skipped then.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                break;
            }
            default: {
                TodoFragment owner = this.owner;
                // The toast and the login screen are skipped when detached.
                if (owner.getContext() != null) {
                    // The text tells the user that the login has expired and asks them to log in
                    // again.
                    AppDataUtils.showLongToast(owner.getContext(), "登录已过期，请重新登录");
                }
                if (owner.getActivity() != null) {
                    CloudLoginActivity.start(owner.requireActivity());
                }
                break;
            }
        }
    }
}
