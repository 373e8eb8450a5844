package adapter;

/**
 * The listener type of a to-do list adapter's transferListener: TwoSidedListener, which ties the
 * free-time pop's two task lists together. It declares no methods.
 */
public interface CalendarTodoListener {
}
