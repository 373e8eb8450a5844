// Stand-in for AndroidX Media3 (androidx.media3, not served by Maven Central; a player is a device:
// not rebuilt): a media item's title and artist.
package androidx.media3.common;

public final class MediaMetadata {
    public final CharSequence title;
    public final CharSequence artist;

    private MediaMetadata(Builder builder) {
        title = builder.title;
        artist = builder.artist;
    }

    public static final class Builder {
        private CharSequence title;
        private CharSequence artist;

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setArtist(CharSequence artist) {
            this.artist = artist;
            return this;
        }

        public MediaMetadata build() {
            return new MediaMetadata(this);
        }
    }
}
