/*
 * Holds a single integer constant, DEFAULT_VALUE, which the static initializer sets to 0.
 */
package animation;

import android.graphics.RectF;

/**
 * 动画相关常量。
 */
public abstract class AnimationConstants {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        new RectF();
    }

}
