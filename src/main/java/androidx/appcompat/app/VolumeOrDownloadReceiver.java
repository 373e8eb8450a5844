/*
 * Hands a system broadcast to the screen object it was built with: onReceive switches on kind,
 * casts target to the screen that kind expects, and works directly on that screen's fields and
 * methods. The registering code has to pair each kind with a matching target, because a mismatched
 * pair fails the cast when the broadcast arrives. Kinds other than 7 and 8 ignore the broadcast.
 */
package androidx.appcompat.app;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quasavik.mylibrary.activity.PhoneSettingActivity;
import com.quasavik.mylibrary.pop.UpdatePop;
import com.quasavik.mylibrary.pop.VolumeControlPop;
import com.quasavik.mylibrary.widget.VolumeDialView;

/**
 * The app's broadcast receiver; kind picks the screen (target). 7: the system volume changed, so
 * the volume screen (PhoneSettingActivity or VolumeControlPop) shows the current stream's volume
 * again. 8: the update pop's download finished, so the downloaded apk is opened for install.
 */
public final class VolumeOrDownloadReceiver extends BroadcastReceiver {
    public final Object target;
    public final int kind;

    public VolumeOrDownloadReceiver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 7:
                // Any kind 7 target that is not a VolumeControlPop is cast to
                // PhoneSettingActivity. The pop's getVolumePercent() is read twice, once for the
                // label and once for the dial.
                if (target instanceof VolumeControlPop) {
                    VolumeControlPop pop = (VolumeControlPop) target;
                    pop.updateVolumeDisplay(pop.getVolumePercent(), false);
                    pop.volumeDial.setVolume(pop.getVolumePercent());
                } else {
                    PhoneSettingActivity activity = (PhoneSettingActivity) target;
                    // The activity reads the stream volume from its AudioManager for the stream it
                    // currently shows, and gives that same value to both the dial and the UI.
                    int volume = activity.audioManager.getStreamVolume(activity.currentStreamType());
                    ((VolumeDialView) activity.binding.volumeView).setValueAnimated(volume, true);
                    activity.updateVolumeUi(volume, false);
                }
                return;
            case 8: {
                UpdatePop pop = (UpdatePop) target;
                // A completion broadcast can belong to another download, so the id it carries is
                // checked against the pop's own downloadId first.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
                if (id != pop.downloadId) return;
                // The progress polling task is removed before the pop closes, so it does not keep
                // running for a dismissed pop.
                if (pop.handler != null && pop.progressTask != null) pop.handler.removeCallbacks(pop.progressTask);
                Uri uri = pop.downloadManager.getUriForDownloadedFile(id);
                pop.dismiss();
                // A null uri, meaning DownloadManager has no finished file for this id, still
                // closes the pop but starts no install.
                if (uri == null) return;
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(uri, "application/vnd.android.package-archive");
                // Read permission lets the installer open the content uri. NEW_TASK is needed
                // because the receiver's Context need not be an Activity.
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(install);
                return;
            }
            default:
        }
    }
}
