/*
 * Popup that shows why a backup failed. It has a confirm button and, only when the backup was not
 * automatic, a manual-backup button.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.disposal.HabitUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.fragment.health.MultiCallback;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class BackupFailedPop extends BasePopupWindow {

    public static final int DEFAULT_VALUE = 0;

    public BackupFailedPop(AppCompatActivity activity, String reason, boolean isAutoBackup) {
        super(activity);
        setContentView(R.layout.pop_backup_failed);

        ((TextView) findViewById(R.id.tv_reason)).setText(reason);

        // For an automatic backup the manual-backup button is hidden and never subscribed.
        // Otherwise its taps go to PopActionListener with code 3.
        if (isAutoBackup)
            findViewById(R.id.tv_manual_backup).setVisibility(View.GONE);
        else
            HabitUtils.clicksOf(findViewById(R.id.tv_manual_backup)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new PopActionListener(this, activity, 3));

        // Confirm taps go to MultiCallback with code 24 whichever branch ran above.
        HabitUtils.clicksOf(findViewById(R.id.tv_confirm)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MultiCallback(this, 24));
    }
}
