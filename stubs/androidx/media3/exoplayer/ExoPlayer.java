// Stand-in for AndroidX Media3 (androidx.media3, not served by Maven Central; a player is a device:
// not rebuilt): the player the app builds; see ExoPlayerImpl for what it does.
package androidx.media3.exoplayer;

import android.content.Context;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.Player;

public interface ExoPlayer extends Player {
    final class Builder {
        final Context context;
        AudioAttributes audioAttributes;
        boolean handleAudioFocus;
        boolean handleAudioBecomingNoisy;
        int wakeMode;
        long seekBackIncrementMs = 5_000L;
        long seekForwardIncrementMs = 15_000L;
        private boolean buildCalled;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        /**
         * The stub player uses only this builder's context; audio attributes, audio focus,
         * becoming-noisy handling, wake mode and seek increments are kept but ignored, unlike in
         * Media3, which applies them.
         */
        public Builder setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus) {
            checkNotBuilt();
            this.audioAttributes = audioAttributes;
            this.handleAudioFocus = handleAudioFocus;
            return this;
        }

        public Builder setHandleAudioBecomingNoisy(boolean handleAudioBecomingNoisy) {
            checkNotBuilt();
            this.handleAudioBecomingNoisy = handleAudioBecomingNoisy;
            return this;
        }

        public Builder setWakeMode(int wakeMode) {
            checkNotBuilt();
            this.wakeMode = wakeMode;
            return this;
        }

        public Builder setSeekBackIncrementMs(long seekBackIncrementMs) {
            checkNotBuilt();
            this.seekBackIncrementMs = seekBackIncrementMs;
            return this;
        }

        public Builder setSeekForwardIncrementMs(long seekForwardIncrementMs) {
            checkNotBuilt();
            this.seekForwardIncrementMs = seekForwardIncrementMs;
            return this;
        }

        private void checkNotBuilt() {
            if (buildCalled) throw new IllegalStateException("build() was already called");
        }

        public ExoPlayer build() {
            checkNotBuilt();
            buildCalled = true;
            return new ExoPlayerImpl(this);
        }
    }
}
