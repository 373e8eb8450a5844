/*
 * Runnable that appends one MessageBean to the MessageActivity's adapter when run. Both status
 * values do the same append. The adapter is read from the activity at run time, not when the task
 * is built.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.MessageBean;

public final class MessageDispatchTask implements Runnable {
    public final int resultStatus;
    public final MessageActivity activity;
    public final MessageBean bean;

    public MessageDispatchTask(MessageActivity messageActivity, MessageBean messageBean, int i) {
        this.resultStatus = i;
        this.activity = messageActivity;
        this.bean = messageBean;
    }

    @Override
    public final void run() {
        int i = this.resultStatus;
        MessageBean bean = this.bean;
        MessageActivity activity = this.activity;
        switch (i) {
            case 0:
                activity.adapter.addData(bean);
                return;
            default:
                activity.adapter.addData(bean);
                return;
        }
    }
}
