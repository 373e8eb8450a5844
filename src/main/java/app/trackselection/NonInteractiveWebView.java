package app.trackselection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A web view that still handles touches and clicks but always reports them as not consumed.
 */
public final class NonInteractiveWebView extends WebView {
    /**
     * WebView still processes the touch, but returning false reports it as unconsumed to the
     * caller.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        return false;
    }

    /**
     * The click still runs through super, but the result always reports it as unhandled.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        return false;
    }

    /**
     * Construct a web view with the given Context.
     *
     * @param context A Context object used to access application assets.
     */
    public NonInteractiveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
