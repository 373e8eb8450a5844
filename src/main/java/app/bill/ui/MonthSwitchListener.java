/*
 * Handles both switches of the bill calendar. switchId 0 is the display-enhancement switch: it
 * persists its state and redraws the adapter in place. Any other id reloads the year's data.
 */
package app.bill.ui;

import android.widget.CompoundButton;

import com.quasavik.mylibrary.utils.PrefsStore;

public final class MonthSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int switchId;
    public final BillCalendarFragment owner;

    public MonthSwitchListener(BillCalendarFragment owner, int switchId) {
        this.switchId = switchId;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        BillCalendarFragment fragment = this.owner;
        switch (this.switchId) {
            case 0:
                int i = BillCalendarFragment.DEFAULT_CODE;
                // The key must match the one read in BillCalendarFragment.onViewCreated, or the
                // choice will not survive a restart.
                PrefsStore.getInstance(fragment.requireContext()).putBoolean("billMonthDisplayEnhancement", isChecked);
                fragment.displayEnhancement = isChecked;
                if (fragment.adapter != null) {
                    // Setting the flag and notifying redraws the existing rows without querying
                    // again.
                    fragment.adapter.flagOn = isChecked;
                    fragment.adapter.notifyDataSetChanged();
                    return;
                }
                return;
            default:
                int i2 = BillCalendarFragment.DEFAULT_CODE;
                // isChecked is not passed on because reloadData reads actualTimeSwitch itself.
                fragment.reloadData();
                return;
        }
    }
}
