package app.callbacks;

/**
 * The choice state ItemActionHandler.invoke marks: which option index is chosen.
 */
public class ItemState {
}
