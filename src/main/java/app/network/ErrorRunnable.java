/*
 * Reports an IOException to a Callback2 as a network-error message built from the exception's
 * text. Both switch branches build the same string, and a null message reads as "null".
 */
package app.network;

import java.io.IOException;

public final class ErrorRunnable implements Runnable {
    public final Callback2 callback;
    public final IOException exception;
    public final int kind;

    public ErrorRunnable(Callback2 callback, IOException e, int kind) {
        this.callback = callback;
        this.kind = kind;
        this.exception = e;
    }

    public void run() {
        switch (this.kind) {
            case 0:
                this.callback.onError2("网络错误: " + this.exception.getMessage());
                break;
            default:
                this.callback.onError2("网络错误: " + this.exception.getMessage());
        }
    }
}
