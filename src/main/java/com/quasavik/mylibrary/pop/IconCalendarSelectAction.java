/*
 * Forwards a choice from the icon calendar item action popup to an IconCalendarIconCallback, then
 * closes the popup. Type 0 passes option 0, type 1 passes option 1, and any other type passes
 * option 2 to handleOption.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.activity.IconCalendarIconCallback;
import function.ObjectConsumer;
import kotlin.Unit;

public final class IconCalendarSelectAction implements ObjectConsumer {
    public final int type;
    public final IconCalendarIconItemActionPop pop;
    public final IconCalendarIconCallback callback;

    public IconCalendarSelectAction(IconCalendarIconItemActionPop iconCalendarIconItemActionPop, IconCalendarIconCallback iconCalendarIconCallback, int i10) {
        this.type = i10;
        this.pop = iconCalendarIconItemActionPop;
        this.callback = iconCalendarIconCallback;
    }

    @Override
    public final void accept(Object obj) {
        // The event is cast to Unit but never read. handleOption runs before dismiss, so an
        // exception thrown from it leaves the popup on screen.
        switch (this.type) {
            case 0:
                Unit event = (Unit) obj;
                int defaultValue = IconCalendarIconItemActionPop.DEFAULT_POSITION;
                this.pop.getClass();
                this.callback.handleOption(0);
                this.pop.dismiss(true);
                return;
            case 1:
                Unit event2 = (Unit) obj;
                int defaultValue2 = IconCalendarIconItemActionPop.DEFAULT_POSITION;
                this.pop.getClass();
                this.callback.handleOption(1);
                this.pop.dismiss(true);
                return;
            default:
                Unit event3 = (Unit) obj;
                int defaultValue3 = IconCalendarIconItemActionPop.DEFAULT_POSITION;
                this.pop.getClass();
                this.callback.handleOption(2);
                this.pop.dismiss(true);
                return;
        }
    }
}
