/*
 * A Function whose behaviour is picked by the action number. The receiver and argument are fixed
 * at construction, and the input arrives in apply. Only action 0 computes anything: it picks five
 * values from a map for CalendarRoleYearActivity.
 */
package com.quasavik.mylibrary.activity;



import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public final class ValueMapper implements Function {
    public final int action;
    public final Object receiver;
    public final Object argument;

    public ValueMapper(Object receiver, Object argument, int action) {
        this.action = action;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int action = this.action;
        Object argument = this.argument;
        Object receiver = this.receiver;
        switch (action) {
            case 0:
                CalendarRoleYearActivity calendarRoleYearActivity = (CalendarRoleYearActivity) receiver;
                List list = (List) argument;
                Map map = (Map) obj;
                int defaultZero = CalendarRoleYearActivity.DEFAULT_ZERO;
                calendarRoleYearActivity.getClass();
                // Values are sorted by the long each one gets from RoleYearCountFunction, smallest
                // first, and only the first five are kept. With eight values the five smallest
                // remain, and with three values all three come back.
                return (List) map.values().stream().sorted(Comparator.comparingLong(new RoleYearCountFunction(calendarRoleYearActivity, list))).limit(5L).collect(Collectors.toList());
            default:
                // Kind 1 and the rest were copies of library lambdas (MSAL's name-value storage,
                // OpenTelemetry's context wrap) that nothing builds.
                return null;
        }
    }
}
