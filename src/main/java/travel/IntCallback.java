package travel;

/**
 * The home's travel card: the current plan, the trip day it is on and how many events fall on
 * that day (HomeClickHandler.bindHomeCards reads them; DayEventCountCallback builds them).
 */
public final class IntCallback {
    public final Object plan;
    public final int dayIndex;
    public final int itemCount;

    public IntCallback(Object plan, int dayIndex, int itemCount) {
        this.plan = plan;
        this.dayIndex = dayIndex;
        this.itemCount = itemCount;
    }
}
