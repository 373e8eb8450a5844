/*
 * On each timeline update from a source, removes any queued message 2 from the owner's handler and
 * sends message 22.
 */
package androidx.media3.exoplayer;

import source.BaseSource;
import source.SourceInfoListener;
import util.MessageHandler;

public final class d1_2 implements SourceInfoListener {
    public final l1_2 a;

    public d1_2(l1_2 owner) {
        this.a = owner;
    }

    @Override
    public final void a(BaseSource source, androidx.media3.common.i1_2 timeline) {
        MessageHandler handler = ((t0_2) a.e).h;
        handler.removeMessages(2);
        handler.sendEmptyMessage(22);
    }
}
