package callback;

import android.util.Log;

/**
 * Receives the outcome of a bill's save in the cloud cache (BillAddActivity, kind 8). The local
 * bill is already saved, so a failure is only logged, as the update's r_2 kind 8 does.
 */
public final class DateFormatter implements app.format.DateFormatter {
    public final int kind;

    public DateFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public void onError3(String msg) {
        Log.e("BillCache", "save failed: " + msg);
    }

    @Override
    public void onSuccess(Object data) {
    }
}
