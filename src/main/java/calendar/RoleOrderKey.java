/*
 * Gives a week item the rank stored for its role in the order map, for use as a sort key. Only
 * mode 2 ranks roles missing from the map, placing them after every listed role at
 * Integer.MAX_VALUE.
 */
package calendar;

import com.quasavik.mylibrary.bean.CalendarWeekBean;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.ToIntFunction;

/**
 * Maps a week item to the sort order of its role.
 */
public final class RoleOrderKey implements ToIntFunction {
    public final int mode;
    public final Map orderMap;

    public RoleOrderKey(int mode, LinkedHashMap map) {
        this.mode = mode;
        orderMap = map;
    }

    @Override
    public int applyAsInt(Object o) {
        switch (mode) {
            case 0:
                // In every mode except 2, the role must be in the map: a missing role yields null,
                // and unboxing it throws NullPointerException.
                return (Integer) orderMap.get(((CalendarWeekBean) o).getRole());
            case 1:
                return (Integer) orderMap.get(((CalendarWeekBean) o).getRole());
            case 2:
                return (Integer) orderMap.getOrDefault(((CalendarWeekBean) o).getRole(),
                        Integer.MAX_VALUE);
            default:
                return (Integer) orderMap.get(((CalendarWeekBean) o).getRole());
        }
    }
}
