package app.holder;

/**
 * One part's style of the picture picker's screen (title bar, bottom bar, main list), as
 * TaskCallback's style getters hand it out: a fresh default while no style is set. It holds no
 * settings of its own: the picker keeps its layout's look.
 */
public final class PlayerFactory {
}
