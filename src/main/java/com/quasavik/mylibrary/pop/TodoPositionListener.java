package com.quasavik.mylibrary.pop;

/**
 * Modes 0, 1 and 2 pass their own number to onIndexSelected, and any other value passes 3.
 * e(true) follows in each branch.
 */
public final class TodoPositionListener implements function.ObjectConsumer {
    public final int mode;
    public final TodoDaySendPositionPop pop;
    public final IndexSelectListener listener;

    /**
     * The listener is required, because accept calls it without a null check in every branch.
     */
    public TodoPositionListener(TodoDaySendPositionPop todoDaySendPositionPop, IndexSelectListener sendPositionListener, int i) {
        this.mode = i;
        this.pop = todoDaySendPositionPop;
        this.listener = sendPositionListener;
    }

    @Override
    public void accept(Object obj) {
        int i = this.mode;
        IndexSelectListener sendPositionListener = this.listener;
        TodoDaySendPositionPop todoDaySendPositionPop = this.pop;
        switch (i) {
            case 0:
                // A non-Unit event fails this cast with ClassCastException before the listener is
                // called, while null passes.
                kotlin.Unit unit = (kotlin.Unit) obj;
                int i2 = TodoDaySendPositionPop.defaultValue;
                todoDaySendPositionPop.getClass();
                // onIndexSelected runs before e(true) in every branch, so the listener hears the
                // choice first.
                sendPositionListener.onIndexSelected(0);
                todoDaySendPositionPop.dismiss(true);
                return;
            case 1:
                kotlin.Unit unit2 = (kotlin.Unit) obj;
                int i3 = TodoDaySendPositionPop.defaultValue;
                todoDaySendPositionPop.getClass();
                sendPositionListener.onIndexSelected(1);
                todoDaySendPositionPop.dismiss(true);
                return;
            case 2:
                kotlin.Unit unit3 = (kotlin.Unit) obj;
                int i4 = TodoDaySendPositionPop.defaultValue;
                todoDaySendPositionPop.getClass();
                sendPositionListener.onIndexSelected(2);
                todoDaySendPositionPop.dismiss(true);
                return;
            // Negative and large modes land here alike; for example, mode -1 and mode 7 both
            // report 3.
            default:
                kotlin.Unit unit4 = (kotlin.Unit) obj;
                int i5 = TodoDaySendPositionPop.defaultValue;
                todoDaySendPositionPop.getClass();
                sendPositionListener.onIndexSelected(3);
                todoDaySendPositionPop.dismiss(true);
                return;
        }
    }
}
