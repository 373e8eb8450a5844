package app.holder;

/**
 * The picture picker's window animations (anim resource ids), as TaskCallback.getAnimationOptions
 * fills them by default.
 */
public final class AnimationOptions {
    public int enterAnimation;
    public int exitAnimation;
    public int returnEnterAnimation;
    public int returnExitAnimation;
}
