package com.quasavik.mylibrary.pop;

/**
 * Each tag maps to one action: 0 edit, 1 move up, 2 navigate, 3 delete, 4 mark done, 5 add before,
 * 6 share, 7 copy, 8 move down, and any other tag add after.
 */
public final class TravelEventDetailListener implements function.ObjectConsumer {

    public final int tag;
    public final TravelEventDetailPop pop;

    public TravelEventDetailListener(TravelEventDetailPop pop, int tag) {
        this.tag = tag;
        this.pop = pop;
    }

    @Override
    public final void accept(Object obj) {
        switch (tag) {
            case 0: {
                // In every case the popup is dismissed after the callback, and it is still
                // dismissed when no listener is set.
                TravelEventActionListener listener = pop.actionListener;
                if (listener != null) {
                    listener.onEdit();
                }
                pop.dismiss();
                return;
            }
            case 1: {
                TravelEventActionListener listener = pop.actionListener;
                if (listener != null) {
                    listener.onMoveUp();
                }
                pop.dismiss();
                return;
            }
            case 2: {
                TravelEventActionListener listener = pop.actionListener;
                if (listener != null) {
                    listener.onNavigate();
                }
                pop.dismiss();
                return;
            }
            case 3: {
                TravelEventActionListener listener = pop.actionListener;
                if (listener != null) {
                    listener.onDelete();
                }
                pop.dismiss();
                return;
            }
            case 4: {
                TravelEventActionListener listener = pop.actionListener;
                if (listener != null) {
                    listener.onMarkDone();
                }
                pop.dismiss();
                return;
            }
            case 5: {
                TravelEventActionListener listener = pop.actionListener;
                if (listener != null) {
                    listener.onAddBefore();
                }
                pop.dismiss();
                return;
            }
            case 6: {
                TravelEventActionListener listener = pop.actionListener;
                if (listener != null) {
                    listener.onShare();
                }
                pop.dismiss();
                return;
            }
            case 7: {
                TravelEventActionListener listener = pop.actionListener;
                if (listener != null) {
                    listener.onCopy();
                }
                pop.dismiss();
                return;
            }
            case 8: {
                TravelEventActionListener listener = pop.actionListener;
                if (listener != null) {
                    listener.onMoveDown();
                }
                pop.dismiss();
                return;
            }
            default: {
                TravelEventActionListener listener = pop.actionListener;
                if (listener != null) {
                    listener.onAddAfter();
                }
                pop.dismiss();
                return;
            }
        }
    }
}
