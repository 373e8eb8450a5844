/*
 * Interface giving a count, codec infos by index, format and profile support checks against
 * capabilities, and a secure flag.
 */
package app.media;

import android.media.MediaCodecInfo;

public interface CodecSelector {
    int getCodecCount();

    MediaCodecInfo getCodecInfo(int i);

    boolean isFormatSupported(String format, String mimeType, MediaCodecInfo.CodecCapabilities codecCapabilities);

    boolean isProfileSupported(String mimeType, MediaCodecInfo.CodecCapabilities codecCapabilities);

    boolean isSecure();
}
