// Stand-in for BlurView (eightbitlab.com.blurview, not served by any registry; a renderer): a plain
// frame that holds its settings and shows the frame-clear drawable behind its children instead of a
// blurred copy of the root view.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout implements BlurViewFacade {
    private ViewGroup rootView;
    private float blurRadius;

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurViewFacade setupWith(ViewGroup rootView) {
        this.rootView = rootView;
        return this;
    }

    @Override
    public BlurViewFacade setFrameClearDrawable(Drawable frameClearDrawable) {
        setBackground(frameClearDrawable == null ? null : frameClearDrawable.getConstantState() != null
                ? frameClearDrawable.getConstantState().newDrawable() : frameClearDrawable);
        return this;
    }

    @Override
    public BlurViewFacade setBlurRadius(float radius) {
        blurRadius = radius;
        return this;
    }
}
