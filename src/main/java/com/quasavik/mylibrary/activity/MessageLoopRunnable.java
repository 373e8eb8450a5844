/*
 * Runs MessageActivity's background work: mode 0 closes and clears the transport and marks the
 * activity released, while any other mode blocks on pullSocket.recv in a loop. Each received frame
 * is decoded with ZMQ.CHARSET, parsed as JSON into a MessageBean and handed to the UI thread as a
 * MessageDispatchTask. Mode 1 dispatches with task mode 0 and the remaining modes with task mode
 * 1; otherwise the two loops are identical.
 */
package com.quasavik.mylibrary.activity;

import com.google.gson.Gson;
import com.quasavik.mylibrary.bean.MessageBean;


/**
 * Background tasks for MessageActivity. Mode 0 releases the transport; other modes receive messages
 * in a loop and hand each one to the UI thread (dispatch mode 0 or 1).
 */
public final class MessageLoopRunnable implements Runnable {
    public final int mode;
    public final MessageActivity activity;

    public MessageLoopRunnable(MessageActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // The transport is closed, then the field is cleared, and isReleased is set only
                // after both.
                activity.transport.close();
                activity.transport = null;
                activity.isReleased = true;
                break;
            case 1:
                MessageBean messageBean;
                int delay = MessageActivity.NONE;
                // The loop ends only on thread interrupt or when recv returns null; every
                // exception, JSON parse failures included, is swallowed and the next frame is
                // awaited.
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        byte[] bytes = activity.pullSocket.recv();
                        if (bytes != null) {
                            String message = new String(bytes, org.zeromq.ZMQ.CHARSET);
                            messageBean = new Gson().fromJson(message, MessageBean.class);
                            // Every message gets position 0 before it is posted to the UI thread.
                            messageBean.setPosition(0);
                            activity.runOnUiThread(new MessageDispatchTask(activity, messageBean, 0));
                        } else {
                            // A null frame ends the whole run with return instead of leaving the
                            // loop.
                            return;
                        }
                    } catch (Exception ignored) {
                    }
                }
                break;
            default:
                delay = MessageActivity.NONE;
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        byte[] bytes = activity.pullSocket.recv();
                        if (bytes != null) {
                            String message = new String(bytes, org.zeromq.ZMQ.CHARSET);
                            messageBean = new Gson().fromJson(message, MessageBean.class);
                            messageBean.setPosition(0);
                            activity.runOnUiThread(new MessageDispatchTask(activity, messageBean, 1));
                        } else {
                            return;
                        }
                    } catch (Exception ignored) {

                    }
                }
                break;
        }
    }
}
