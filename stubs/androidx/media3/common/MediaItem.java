// Stand-in for AndroidX Media3 (androidx.media3, not served by Maven Central; a player is a device:
// not rebuilt): one item of a playlist.
package androidx.media3.common;

import android.net.Uri;

public final class MediaItem {
    public final String mediaId;
    public final Uri uri;
    public final MediaMetadata mediaMetadata;

    private MediaItem(Builder builder) {
        mediaId = builder.mediaId;
        uri = builder.uri;
        mediaMetadata = builder.mediaMetadata != null ? builder.mediaMetadata : new MediaMetadata.Builder().build();
    }

    public static final class Builder {
        private String mediaId = "";
        private Uri uri;
        private MediaMetadata mediaMetadata;

        public Builder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder setMediaMetadata(MediaMetadata mediaMetadata) {
            this.mediaMetadata = mediaMetadata;
            return this;
        }

        public MediaItem build() {
            return new MediaItem(this);
        }
    }
}
