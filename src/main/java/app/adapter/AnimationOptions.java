package app.adapter;

/**
 * The look of an album folder row (MultiModeListAdapter mode 1). Zero or non-positive values keep
 * the layout's own look.
 */
public final class AnimationOptions {
    public int backgroundRes;
    public int selectTagBackground;
    public int textColor;
    public int textSize;
}
