/*
 * Forwards a lock settings switch change to LockSettingActivity, with caseIndex choosing the
 * setter. Indices 0 and 2 call setPasswordEnabled. Index 1 and any other value call
 * setPreferSystemUnlock.
 */
package com.quasavik.mylibrary.activity;

/**
 * 锁页各开关监听。
 */
public final class LockSwitchListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    public final int caseIndex;
    public final com.quasavik.mylibrary.activity.LockSettingActivity activity;

    public LockSwitchListener(com.quasavik.mylibrary.activity.LockSettingActivity activity, int i) {
        this.caseIndex = i;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean checked) {
        int i = this.caseIndex;
        com.quasavik.mylibrary.activity.LockSettingActivity lockSettingActivity = this.activity;
        switch (i) {
            case 0:
                int defaultInt = lockSettingActivity.DEFAULT_INT;
                lockSettingActivity.setPasswordEnabled(checked);
                return;
            case 1:
                int defaultInt2 = lockSettingActivity.DEFAULT_INT;
                lockSettingActivity.setPreferSystemUnlock(checked);
                return;
            case 2:
                int defaultInt3 = lockSettingActivity.DEFAULT_INT;
                lockSettingActivity.setPasswordEnabled(checked);
                return;
            default:
                int defaultInt4 = lockSettingActivity.DEFAULT_INT;
                lockSettingActivity.setPreferSystemUnlock(checked);
                return;
        }
    }
}
