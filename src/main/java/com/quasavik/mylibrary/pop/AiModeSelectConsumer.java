/*
 * RxJava consumer that turns a mode, fixed at construction, into an action code for the handler
 * and then dismisses the pop. Mode 0 sends 1, mode 1 sends 3, mode 2 sends 4, and any other mode
 * sends 2. The emitted value is ignored.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.activity.AiMessageActionHandler;

public final class AiModeSelectConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final int mode;

    public AiModeSelectConsumer(AIMessageControlPop pop, AiMessageActionHandler callback, int mode) {
        this.mode = mode;
        this.pop = pop;
        this.callback = callback;
    }
    public final AIMessageControlPop pop;
    public final AiMessageActionHandler callback;

    @Override
    public final void accept(Object obj) {switch (mode) {
            case 0: {
                AIMessageControlPop this_ = pop;
                callback.runAction(1);
                this_.dismiss(true);
            }
            break;
            case 1: {
                AIMessageControlPop this_ = pop;
                callback.runAction(3);
                this_.dismiss(true);
            }
            break;
            case 2: {
                AIMessageControlPop this_ = pop;
                callback.runAction(4);
                this_.dismiss(true);
            }
            break;
            default: {
                AIMessageControlPop this_ = pop;
                callback.runAction(2);
                this_.dismiss(true);
            }
        }
    }
}
