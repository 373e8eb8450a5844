/*
 * Drives the phone settings screen under Robolectric. A plain-text clip is put on the system
 * clipboard before the screen opens. Preset taps are then checked against the volumes that
 * AudioManager reports. The order of steps matters: the 50 preset is tapped before any stream tab,
 * the alarm volume is changed outside the screen, and only then does the max preset act on the
 * alarm tab.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.AudioManager;
import android.widget.TextView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The phone panel sets the chosen stream's volume from its presets and shows the clipboard's text. */
@RunWith(AppTestRunner.class)
public class PhoneSettingActivityTest {

    @Test
    public void setsEachStreamsVolumeFromItsPresetsAndShowsTheClipboard() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", "meet at 7"));
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        PhoneSettingActivity activity = (PhoneSettingActivity) Start.open(PhoneSettingActivity.class.getName());
        // No stream tab has been tapped yet, so this preset acts on the music stream, as the check
        // on STREAM_MUSIC shows.
        activity.findViewById(R.id.tv_preset_50).performClick();
        // The volume is changed behind the screen's back, so the "1" shown after the tab switch
        // has to be read from the stream itself.
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 1, 0);
        activity.findViewById(R.id.tv_stream_alarm).performClick();
        // A stream's tab shows that stream's volume.
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_volume_value)).getText().toString());
        activity.findViewById(R.id.tv_preset_max).performClick();

        int music = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The 50 preset gives half of the maximum, rounded: for a maximum of 15 this is round(7.5)
        // = 8.
        assertEquals(Math.round(music / 2f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertEquals(String.valueOf(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM)), ((TextView) activity.findViewById(R.id.tv_volume_value)).getText().toString());
        assertEquals("meet at 7", ((TextView) activity.findViewById(R.id.tv_clipboard_content)).getText().toString());
    }
}
