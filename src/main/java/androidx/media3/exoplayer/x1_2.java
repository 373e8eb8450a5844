/*
 * Keeps a trimmed text as a char array with its length in a, plus two maps and a set, and tracks a
 * cached volume in c and a mute flag in b. Static a reads a stream's volume and falls back to the
 * maximum volume when the platform throws. Method b creates a typed node, keeps it in h and counts
 * it. Method c re-reads the stream's state and posts an event only when the cached values change.
 */
package androidx.media3.exoplayer;

import android.media.AudioManager;

import util.Logger;
import util.Platform;

import java.util.Map;
import java.util.Set;

public final class x1_2 {
    public final Object g;
    public Object h;
    public final int a;
    public final Object d;
    public final Object e;
    public final Object f;
    public boolean b;
    public int c = 0;
    private int nodeCount = 0;

    public x1_2(String text, Map primary, Map secondary, Set set, boolean flag) {
        // Trimming runs before the conversion, so "  ab " stores two characters and gives a = 2.
        this.d = text.trim().toCharArray();
        this.a = ((char[]) this.d).length;
        this.e = primary;
        this.f = secondary;
        this.g = set;
        this.b = flag;
    }

    /**
     * Returns the current volume for stream type i; on a RuntimeException it logs a warning and
     * returns the stream's maximum volume, so callers always get a number.
     */
    public static int a(AudioManager audioManager, int i) {
        try {
            return audioManager.getStreamVolume(i);
        } catch (RuntimeException e) {
            Logger.warn("StreamVolumeManager", "Could not retrieve stream volume for stream type " + i, e);
            return audioManager.getStreamMaxVolume(i);
        }
    }

    public final node.Node b(boolean flag) {
        // A true flag builds a TypedNode of kind 2 and a false flag builds one of kind 1.
        this.h = flag ? new node.TypedNode(2) : new node.TypedNode(1);
        this.nodeCount++;
        return (node.Node) this.h;
    }

    public final void c() {
        AudioManager audioManager = (AudioManager) this.g;
        int volume = a(audioManager, this.a);
        int streamType = this.a;
        // Before API 23 there is no isStreamMute, so a volume of zero counts as muted.
        boolean streamMute = Platform.sdkInt >= 23 ? audioManager.isStreamMute(streamType) : a(audioManager, streamType) == 0;
        // An event is posted only when the volume or the mute state differs from the cached c and
        // b, so repeated calls on an unchanged stream stay silent.
        if (this.c != volume || this.b != streamMute) {
            // The cache is updated before the event is sent, so the next call compares against the
            // values just reported.
            this.c = volume;
            this.b = streamMute;
            ((h0_2) (w1_2) this.f).a.l.m(30, new f0_2(volume, streamMute));
        }
    }
}
