/*
 * Holds a session command set, a command flag set, an item list, extras and a pending intent as
 * final fields, and builds two shared defaults once at class load.
 */
package androidx.media3.session;

import android.app.PendingIntent;
import android.os.Bundle;

import com.google.common.collect.ImmutableList;

import commands.CommandSetBuilder;

public final class e2_2 {
    public static final r4_2 f;
    public static final androidx.media3.common.w0_2 g;
    public final r4_2 a;
    public final androidx.media3.common.w0_2 b;
    public final ImmutableList c;
    public final Bundle d;
    public final PendingIntent e;

    static {
        CommandSetBuilder builder = new CommandSetBuilder(12);
        ImmutableList sessionCodes = q4_2.d;
        builder.addAll(sessionCodes);
        // f holds only the codes listed in q4_2.d.
        f = builder.build();
        CommandSetBuilder builder_extra = new CommandSetBuilder(12);
        builder_extra.addAll(q4_2.e);
        builder_extra.addAll(sessionCodes);
        builder_extra.build();
        androidx.media3.common.v0_2 builder2 = new androidx.media3.common.v0_2();
        int[] allFlags = androidx.media3.common.v0_2.b;
        builder2.a.h(allFlags);
        // g is built with every flag from v0_2.b set.
        g = builder2.c();
    }

    /**
     * Stores the given references directly in the final fields.
     */
    public e2_2(r4_2 commandSet, androidx.media3.common.w0_2 commandFlags, ImmutableList items, Bundle extras, PendingIntent pendingIntent) {
        this.a = commandSet;
        this.b = commandFlags;
        this.c = items;
        this.d = extras;
        this.e = pendingIntent;
    }
}
