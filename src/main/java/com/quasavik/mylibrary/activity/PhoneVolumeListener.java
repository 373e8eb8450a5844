/*
 * Applies one preset for PhoneSettingActivity, picked by mode. Mode 0 treats the stored value as a
 * stream selector and passes it to selectStream. Any other mode treats it as a percentage and sets
 * that share of the current stream's maximum volume.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.widget.VolumeDialView;
import function.ObjectConsumer;

public final class PhoneVolumeListener implements ObjectConsumer
{
    public final int mode;
    public final PhoneSettingActivity activity;
    public final int volume;

    public PhoneVolumeListener(PhoneSettingActivity activity, int volume0,int mode)
    {
        this.mode = mode;
        this.activity = activity;
        this.volume = volume0;
    }

    @Override
    public final void accept(Object obj)
    {
        switch (mode)
        {
            case 0:
                kotlin.Unit event2 = (kotlin.Unit) obj;
                activity.selectStream(volume);
                break;
            default:
                kotlin.Unit event = (kotlin.Unit) obj;
                // The percentage is scaled to the stream's own step range and rounded. For
                // example, 50 on a stream whose maximum is 15 gives round(7.5) = 8. The dial
                // animates to that value, and the same value is applied to the stream.
                int value = Math.round((volume / 100f) * activity.audioManager.getStreamMaxVolume(activity.currentStreamType()));
                ((VolumeDialView) activity.binding.volumeView).setValueAnimated(value, true);
                activity.applyVolume(value);
                break;
        }

    }

}
