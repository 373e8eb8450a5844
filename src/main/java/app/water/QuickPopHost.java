package app.water;

/**
 * The screen that hosts DrinkQuickPop's pages (WaterFragment): an ItemFragment hands a tapped or
 * long-pressed drink to it.
 */
public interface QuickPopHost {
}
