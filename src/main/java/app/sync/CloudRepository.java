package app.sync;

import android.content.Context;

public final class CloudRepository {
    public final Context context;
    public final int kind;

    public CloudRepository(Context context, int kind) {
        this.context = context.getApplicationContext();
        this.kind = kind;
    }
}
