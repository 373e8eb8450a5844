/*
 * Handles the phone-settings screen. Kind 0 closes it. Kind 1 plays a short test beep on the
 * activity's current stream. Kind 2 opens picture cleanup and kind 4 refreshes the clipboard view.
 * Any other kind opens the SMS screen once read-SMS permission is granted. Volume-dial changes
 * made by the user are passed on to the activity.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.ToneGenerator;

import com.quasavik.mylibrary.widget.OnVolumeChangeListener;
import androidx.core.content.ContextCompat;
import function.ObjectConsumer;
import androidx.core.app.ActivityCompat;

public final class PhoneSettingClickListener implements ObjectConsumer, OnVolumeChangeListener {
	// selects which click action of the activity this listener performs
	public final int kind;

	public final PhoneSettingActivity activity;
	public PhoneSettingClickListener(PhoneSettingActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}@Override
	public final void accept(Object p1) {
		int kind = this.kind;
		PhoneSettingActivity activity = this.activity;
		switch (kind) {case 0:
				activity.finish();
				return ;
			case 1:
				{
					// Releases any previous generator first, so repeated taps never hold more than
					// one native tone resource.
					if (activity.toneGenerator != null) {
						activity.toneGenerator.release();
						activity.toneGenerator = null;
					}
					try {
						int streamType = activity.currentStreamType();
						// Volume 100 is the top of ToneGenerator's 0–100 range. The beep lasts 260
						// ms, and the follow-up task is posted at 400 ms, after the beep has
						// ended.
						activity.toneGenerator = new ToneGenerator(streamType, 100);
						activity.toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 260);
						activity.handler.postDelayed(new PhoneSettingTask(activity, 0), 400);
					} catch (Exception e) {
						// If the constructor or startTone throws, the partly set-up generator is
						// released and cleared, so the next tap starts from null.
						if (activity.toneGenerator != null) {
							activity.toneGenerator.release();
							activity.toneGenerator = null;
						}
					}
					return ;
				}case 2:
					activity.startActivity(new Intent(activity, PictureClearActivity.class));return ;
				case 4:activity.refreshClipboard();	
		return ;default:
						{
							// The SMS screen opens only with permission; otherwise the system
							// dialog is shown under request code 1, and the activity handles that
							// result.
							if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_SMS") == PackageManager.PERMISSION_GRANTED) {
								activity.startActivity(new Intent(activity, SmsActivity.class));
							} else {
								ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.READ_SMS}, 1);
							}
							
							return ;
						}
}}

	/** Kind 3, the dial: a move by the user sets the stream's volume. */
	@Override
	public final void onVolumeChanged(int value, boolean fromUser) {
		if (fromUser) activity.applyVolume(value);
	}
}
