// Stand-in for AndroidX Media3 (androidx.media3, not served by Maven Central; a player is a device:
// not rebuilt): a plain time bar: a track, the played part and a scrubber; dragging it reports the
// position under the finger.
package androidx.media3.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no key or accessibility scrubbing and draws no ad markers, all of which Media3's
 * DefaultTimeBar provides.
 */
public class DefaultTimeBar extends View implements TimeBar {
    private final List<OnScrubListener> listeners = new ArrayList<>();
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bufferedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint playedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private long position;
    private long bufferedPosition;
    private long duration;
    private boolean scrubbing;

    public DefaultTimeBar(Context context) {
        this(context, null);
    }

    /**
     * The attribute set reaches only View, so bar height, scrubber sizes and colors are fixed
     * here. Media3's DefaultTimeBar reads them from XML attributes such as played_color and
     * bar_height.
     */
    public DefaultTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        trackPaint.setColor(0x33FFFFFF);
        bufferedPaint.setColor(0xCCFFFFFF);
        playedPaint.setColor(0xFFFFFFFF);
    }

    @Override
    public void addListener(OnScrubListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setPosition(long position) {
        if (scrubbing || this.position == position) return;
        this.position = position;
        invalidate();
    }

    @Override
    public void setBufferedPosition(long bufferedPosition) {
        this.bufferedPosition = bufferedPosition;
        invalidate();
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize((int) (26 * density), heightMeasureSpec));
    }

    private float fraction(long value) {
        return duration <= 0 ? 0f : Math.max(0f, Math.min(1f, (float) value / duration));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft() + 6 * density;
        float right = getWidth() - getPaddingRight() - 6 * density;
        float centerY = getHeight() / 2f;
        float half = 2 * density;
        float width = Math.max(0f, right - left);
        canvas.drawRect(left, centerY - half, right, centerY + half, trackPaint);
        canvas.drawRect(left, centerY - half, left + width * fraction(bufferedPosition), centerY + half, bufferedPaint);
        float playedX = left + width * fraction(position);
        canvas.drawRect(left, centerY - half, playedX, centerY + half, playedPaint);
        canvas.drawCircle(playedX, centerY, (scrubbing ? 8 : 6) * density, playedPaint);
    }

    private long positionAt(float x) {
        float left = getPaddingLeft() + 6 * density;
        float width = getWidth() - getPaddingRight() - 6 * density - left;
        return width <= 0 ? 0 : (long) (Math.max(0f, Math.min(1f, (x - left) / width)) * duration);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || duration <= 0) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scrubbing = true;
                position = positionAt(event.getX());
                getParent().requestDisallowInterceptTouchEvent(true);
                for (OnScrubListener listener : listeners) listener.onScrubStart(this, position);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrubbing) return false;
                position = positionAt(event.getX());
                for (OnScrubListener listener : listeners) listener.onScrubMove(this, position);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!scrubbing) return false;
                scrubbing = false;
                boolean canceled = event.getActionMasked() == MotionEvent.ACTION_CANCEL;
                for (OnScrubListener listener : listeners) listener.onScrubStop(this, position, canceled);
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
