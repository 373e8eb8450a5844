package com.quasavik.mylibrary.data;

/** 结果回调 */
public interface ResultListener {
    /**
     * onSuccess can receive null; GoodsMatchCallback passes null when nothing matches.
     */
    void onError3(String error);
    void onSuccess(Object result);

    /** The error under the name CardNoteActionHandler forwards it by. */
    default void onError(String error) {
        onError3(error);
    }
}
