/*
 * Delivers one asynchronous bill query result into one-element arrays shared with the caller, then
 * signals completion through onDone. On success, the list goes into results[0]. On either error
 * method, the message goes into errors[0] and results[0] becomes an empty list. The type value
 * selects a branch, but every branch does the same work.
 */
package app.reflection;

import java.util.ArrayList;
import java.util.List;

import app.bill.cloud.BillPayCallback;

public final class ListResultCallback implements BillPayCallback {
    /**
     * Only index 0 is written, so the caller must pass arrays of length at least one; otherwise an
     * ArrayIndexOutOfBoundsException is thrown before onDone runs.
     */
    public final List[] results;
    public final Runnable onDone;
    public final String[] errors;
    public final int type;

    public ListResultCallback(List[] listArr, Runnable runnable, String[] strArr, int type) {
        this.type = type;
        this.results = listArr;
        this.onDone = runnable;
        this.errors = strArr;
    }

    // Stores the error with an empty result, then continues.
    /** BillPayCallback's error method: the same handling as onError. */
    @Override
    public final void onError3(String message) {
        onError(message);
    }

    @Override
    public final void onError(String message) {
        int type = this.type;
        Runnable runnable = this.onDone;
        List[] listArr = this.results;
        String[] errors = this.errors;
        switch (type) {
            case 0:
                errors[0] = message;
                // Replaces any earlier value with an empty list, so after a failure the caller
                // gets an empty result next to the message.
                listArr[0] = new ArrayList();
                runnable.run();
                return;
            case 1:
                errors[0] = message;
                listArr[0] = new ArrayList();
                runnable.run();
                return;
            case 2:
                errors[0] = message;
                listArr[0] = new ArrayList();
                runnable.run();
                return;
            default:
                errors[0] = message;
                listArr[0] = new ArrayList();
                runnable.run();
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.type) {
            case 0:
                // The cast assumes the success payload is a List; any other type throws
                // ClassCastException and onDone never runs.
                setResult((List) obj);
                return;
            case 1:
                setResult((List) obj);
                return;
            case 2:
                setResult((List) obj);
                return;
            default:
                setResult((List) obj);
                return;
        }
    }

    /**
     * Unlike the error path, this leaves errors[0] untouched, so a caller can tell success from
     * failure by checking that slot.
     */
    public final void setResult(List list) {
        int type = this.type;
        Runnable runnable = this.onDone;
        List[] listArr = this.results;
        switch (type) {
            case 0:
                listArr[0] = list;
                runnable.run();
                break;
            case 1:
                listArr[0] = list;
                runnable.run();
                break;
            case 2:
                listArr[0] = list;
                runnable.run();
                break;
            default:
                listArr[0] = list;
                runnable.run();
                break;
        }
    }
}
