package app.callbacks;

/**
 * The ItemState that ItemActionHandler.invoke writes: the chosen index, and whether index 1 was
 * ever chosen.
 */
public class ItemStateImpl extends ItemState {
    public boolean flagged;
    public int selectedIndex;
}
