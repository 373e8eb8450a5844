package app.family;

import android.view.View;

import com.quasavik.mylibrary.activity.CloudLoginActivity;

public final class LoginTabClickListener implements View.OnClickListener {
    public final int mode;
    public final TodoFragment owner;

    public LoginTabClickListener(TodoFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                TodoFragment owner = this.owner;
                // requireActivity throws if the fragment is detached when the click arrives.
                CloudLoginActivity.start(owner.requireActivity());
                break;
            }
            case 1: {
                TodoFragment owner = this.owner;
                // refreshList runs only on an actual tab change, so re-tapping the current tab
                // leaves the list alone.
                if (owner.tabIndex != 0) {
                    owner.tabIndex = 0;
                    owner.refreshList();
                }
                break;
            }
            default: {
                TodoFragment owner = this.owner;
                if (owner.tabIndex != 1) {
                    owner.tabIndex = 1;
                    owner.refreshList();
                }
                break;
            }
        }
    }
}
