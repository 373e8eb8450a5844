package com.quasavik.mylibrary.pop;

/**
 * Modes 0, 1 and 2 pass their own number to select, and any other value passes 3. e(true) follows
 * in each branch.
 */
public final class TodoPositionListener implements function.ObjectConsumer {
    public final int mode;
    public final TodoDaySendPositionPop pop;
    public final SendPositionListener listener;

    public TodoPositionListener(TodoDaySendPositionPop todoDaySendPositionPop, SendPositionListener sendPositionListener, int i) {
        this.mode = i;
        this.pop = todoDaySendPositionPop;
        this.listener = sendPositionListener;
    }

    @Override
    public void accept(Object obj) {
        int i = this.mode;
        SendPositionListener sendPositionListener = this.listener;
        TodoDaySendPositionPop todoDaySendPositionPop = this.pop;
        switch (i) {
            case 0:
                kotlin.m_2 unit = (kotlin.m_2) obj;
                int i2 = TodoDaySendPositionPop.defaultValue;
                todoDaySendPositionPop.getClass();
                // select runs before e(true) in every branch, so the listener hears the choice
                // first.
                sendPositionListener.select(0);
                todoDaySendPositionPop.e(true);
                return;
            case 1:
                kotlin.m_2 unit2 = (kotlin.m_2) obj;
                int i3 = TodoDaySendPositionPop.defaultValue;
                todoDaySendPositionPop.getClass();
                sendPositionListener.select(1);
                todoDaySendPositionPop.e(true);
                return;
            case 2:
                kotlin.m_2 unit3 = (kotlin.m_2) obj;
                int i4 = TodoDaySendPositionPop.defaultValue;
                todoDaySendPositionPop.getClass();
                sendPositionListener.select(2);
                todoDaySendPositionPop.e(true);
                return;
            default:
                kotlin.m_2 unit4 = (kotlin.m_2) obj;
                int i5 = TodoDaySendPositionPop.defaultValue;
                todoDaySendPositionPop.getClass();
                sendPositionListener.select(3);
                todoDaySendPositionPop.e(true);
                return;
        }
    }
}
