/*
 * Sets a group popup's score or attribute from the mode fixed at construction and asks the popup
 * to redraw that part; the emitted value is ignored. Mode 0 closes the popup, modes 1 to 4 set
 * score 0 to 3, and modes 5 to 8 set attr to "1", "0", "2" and "3", in that order.
 */
package com.quasavik.mylibrary.pop;

public final class GroupAddConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final int mode;
    public final GroupAddPop pop;

    public GroupAddConsumer(GroupAddPop groupAddPop, int i) {
        this.mode = i;
        this.pop = groupAddPop;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.mode;
        GroupAddPop groupAddPop = this.pop;
        switch (i) {
            case 0:
                groupAddPop.dismiss(true);
                return;
            case 1:
                // In modes 1 to 4 the score is always the mode minus one, so mode 3 sets score 2
                // before refreshScore redraws it.
                groupAddPop.score = 0;
                groupAddPop.refreshScore();
                return;
            case 2:
                groupAddPop.score = 1;
                groupAddPop.refreshScore();
                return;
            case 3:
                groupAddPop.score = 2;
                groupAddPop.refreshScore();
                return;
            case 4:
                groupAddPop.score = 3;
                groupAddPop.refreshScore();
                return;
            case 5:
                groupAddPop.attr = "1";
                groupAddPop.refreshAttr();
                return;
            case 6:
                groupAddPop.attr = "0";
                groupAddPop.refreshAttr();
                return;
            case 7:
                groupAddPop.attr = "2";
                groupAddPop.refreshAttr();
                return;
            default:
                groupAddPop.attr = "3";
                groupAddPop.refreshAttr();
                return;
        }
    }
}
