/*
 * When run, passes one stored message to a Callback2 according to kind. Kind 0 passes it to
 * onSuccess, kind 1 reports it as an upload failure, and any other kind reports it as an
 * image-list failure. Each error has a Chinese prefix.
 */
package app.network;

public final class CallbackRunnable implements Runnable {
    public final Callback2 callback;
    public final String message;
    public final int kind;

    public CallbackRunnable(Callback2 callback, String msg, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.message = msg;
    }

    public void run() {
        switch (this.kind) {
            case 0:
                this.callback.onSuccess(message);
                break;
            case 1:
                this.callback.onError2("上传失败: " + this.message);
                break;
            default:
                this.callback.onError2("获取图片列表失败: " + this.message);
        }

    }
}
