/*
 * A SurfaceView that sizes itself to keep the video's aspect ratio within the parent's measure
 * specs. Until both video dimensions are positive, it uses the default sizing, and the specs alone
 * decide the size.
 */
package video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public final class AspectRatioSurfaceView extends SurfaceView {
    public int videoWidth;
    public int videoHeight;

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the video size under UNSPECIFIED and the spec size otherwise, so
        // with no video yet the view is 0 in an unconstrained dimension.
        int width = getDefaultSize(this.videoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.videoHeight, heightMeasureSpec);
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            width = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);
            if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                // Cross products compare the ratios without floats. For a 1920x1080 video in an
                // exact 1080x1920 box, 1920*1920 exceeds 1080*1080, so the height becomes
                // 1080*1080/1920 = 607.
                if (this.videoWidth * height < width * this.videoHeight) {
                    width = this.videoWidth * height / this.videoHeight;
                } else if (this.videoWidth * height > width * this.videoHeight) {
                    height = this.videoHeight * width / this.videoWidth;
                }
            } else if (widthMode == MeasureSpec.EXACTLY) {
                int scaledHeight = this.videoHeight * width / this.videoWidth;
                // Height follows the ratio unless an AT_MOST limit would be exceeded, in which
                // case the limit wins and the ratio is not kept.
                if (heightMode != MeasureSpec.AT_MOST || scaledHeight <= height) {
                    height = scaledHeight;
                }
            } else if (heightMode == MeasureSpec.EXACTLY) {
                int scaledWidth = this.videoWidth * height / this.videoHeight;
                // Same rule with the axes swapped: width follows the ratio unless an AT_MOST width
                // limit is smaller.
                if (widthMode != MeasureSpec.AT_MOST || scaledWidth <= width) {
                    width = scaledWidth;
                }
            } else {
                // Neither dimension is fixed: start from the video size and shrink to the limits
                int scaledWidth;
                // The height cap is applied first, and the width cap can then shrink the height
                // again. Integer division truncates each result.
                if (heightMode == MeasureSpec.AT_MOST && this.videoHeight > height) {
                    scaledWidth = height * this.videoWidth / this.videoHeight;
                } else {
                    scaledWidth = this.videoWidth;
                    height = this.videoHeight;
                }
                if (widthMode == MeasureSpec.AT_MOST && scaledWidth > width) {
                    height = this.videoHeight * width / this.videoWidth;
                } else {
                    width = scaledWidth;
                }
            }
        }
        this.setMeasuredDimension(width, height);
    }

    public AspectRatioSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
