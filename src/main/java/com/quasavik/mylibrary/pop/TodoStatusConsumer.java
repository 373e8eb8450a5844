/*
 * Consumer that passes a fixed status index to the to-do status pop's selectStatus. Modes 0 to 4
 * pass their own value and any other mode passes 5, so modes such as 9 or -1 both select status 5.
 */
package com.quasavik.mylibrary.pop;

public final class TodoStatusConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final int mode;

    public TodoStatusConsumer(TodoStatusPop pop, int mode) {
        this.mode = mode;
        this.pop = pop;
    }

    public final TodoStatusPop pop;

    @Override
    public final void accept(Object obj) {
          // The pop is not dismissed here; anything that follows a selection is left to
          // selectStatus.
          switch (mode) {
            case 0: {
                TodoStatusPop this_ = pop;
                this_.selectStatus(0);
            }
            break;
            case 1: {
                TodoStatusPop this_ = pop;
                this_.selectStatus(1);
            }
            break;
            case 2: {
                TodoStatusPop this_ = pop;
                this_.selectStatus(2);
            }
            break;
            case 3: {
                TodoStatusPop this_ = pop;
                this_.selectStatus(3);
            }
            break;
            case 4: {
                TodoStatusPop this_ = pop;
                this_.selectStatus(4);
            }
            break;
            default: {
                TodoStatusPop this_ = pop;
                this_.selectStatus(5);
            }
        }
    }
}
