/*
 * Keeps a zoom-and-pan Matrix within bounds: applyMatrix and panTo copy a candidate into
 * baseMatrix, constrainMatrix clamps its scale and translation, and the result is written back.
 * The edge tests compare contentRect, set by setContentBounds, against a threshold or extent.
 * Scratch objects are reused, so calls on one instance must not overlap.
 */
package app.zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

public class ZoomController {
   public final Matrix baseMatrix = new Matrix();
   public final Matrix tempMatrix = new Matrix();
   public final RectF contentRect = new RectF();
   public final float[] matrixValues = new float[9];
   public float contentWidth = 0.0F;
   public float contentHeight = 0.0F;
   public float minScaleY = 1.0F;
   public float maxScaleY = Float.MAX_VALUE;
   public float minScaleX = 1.0F;
   public float maxScaleX = Float.MAX_VALUE;
   public float scaleX = 1.0F;
   public float scaleY = 1.0F;
   public float translateX = 0.0F;
   public float marginX = 0.0F;
   public float marginY = 0.0F;

   public final void applyMatrix(Matrix matrix, View view, boolean invalidate) {
      // The caller's matrix is overwritten only after clamping, so it leaves this method within
      // bounds.
      this.baseMatrix.set(matrix);
      this.constrainMatrix(this.baseMatrix, this.contentRect);
      if (invalidate) {
         view.invalidate();
      }

      matrix.set(this.baseMatrix);
   }

   public final void panTo(View view, float[] dragLocation) {
      Matrix matrix = this.tempMatrix;
      matrix.reset();
      matrix.set(this.baseMatrix);
      float dx = dragLocation[0];
      float dy = dragLocation[1];
      // Offset of the drag point from the content's top-left; left 10 and x 50 shift the matrix 40
      // to the left.
      matrix.postTranslate(-(dx - this.contentRect.left), -(dy - this.contentRect.top));
      this.applyMatrix(matrix, view, true);
   }

   // True when the horizontal scale is not above its minimum and that minimum is not above 1.
   public final boolean isScaleXValid() {
      return !(this.scaleX > this.minScaleX) && !(this.minScaleX > 1.0F);
   }

   // True when the vertical scale is not above its minimum and that minimum is not above 1.
   public final boolean isScaleYValid() {
      return !(this.scaleY > this.minScaleY) && !(this.minScaleY > 1.0F);
   }

   public final boolean isAtBottom(float contentHeight) {
      // Truncates to two decimals, so a height of 480.567 needs bottom to be at least 480.56.
      int bottom = (int) (contentHeight * 100.0F);
      return this.contentRect.bottom >= (float) bottom / 100.0F;
   }

   public final boolean isAtLeft(float threshold) {
      return this.contentRect.left <= threshold + 1.0F;
   }

   public final boolean isAtRight(float contentWidth) {
      int right = (int) (contentWidth * 100.0F);
      // Same truncation plus one unit of slack: a width of 720.5 needs right to be at least 719.5.
      return this.contentRect.right >= (float) right / 100.0F - 1.0F;
   }

   public final boolean isAtTop(float threshold) {
      return this.contentRect.top <= threshold;
   }

   public final boolean isHorizontallyInside(float contentWidth) {
      // One value serves as both the left threshold and the right width: 720 needs left at most
      // 721 and right at least 719.
      return this.isAtLeft(contentWidth) && this.isAtRight(contentWidth);
   }

   public final boolean isVerticallyInside(float contentHeight) {
      return this.isAtTop(contentHeight) && this.isAtBottom(contentHeight);
   }

   // Clamps the matrix scale and translation to the allowed ranges.
   public final void constrainMatrix(Matrix matrix, RectF contentRect) {
      float[] values = this.matrixValues;
      matrix.getValues(values);
      float tx = values[2];
      float sx = values[0];
      float ty = values[5];
      float sy = values[4];
      // If a minimum exceeds its maximum, the maximum wins because it is applied last.
      this.scaleX = Math.min(Math.max(this.minScaleX, sx), this.maxScaleX);
      this.scaleY = Math.min(Math.max(this.minScaleY, sy), this.maxScaleY);
      float contentWidth = 0.0F;
      float contentHeight = 0.0F;
      // With a null rect both extents stay 0, so X translation is held within plus or minus
      // marginX.
      if (contentRect != null) {
         contentWidth = contentRect.width();
         contentHeight = contentRect.height();
      }

      float scaledContentWidth = -contentWidth;
      // The range is width times (1 minus scaleX) minus marginX up to marginX; width 1000, scaleX
      // 2 and margin 0 turn -1500 into -1000.
      this.translateX = Math.min(Math.max(tx, scaledContentWidth * (this.scaleX - 1.0F) - this.marginX), this.marginX);
      // Y is kept between -marginY and height times (scaleY minus 1) plus marginY, and is not
      // stored in a field.
      ty = Math.max(Math.min(ty, contentHeight * (this.scaleY - 1.0F) + this.marginY), -this.marginY);
      values[2] = this.translateX;
      values[0] = this.scaleX;
      values[5] = ty;
      values[4] = this.scaleY;
      matrix.setValues(values);
   }

   public final float getBottomOffset() {
      return this.contentHeight - this.contentRect.bottom;
   }

   public final void setContentBounds(float left, float top, float right, float bottom) {
      // right and bottom are insets from contentWidth and contentHeight, which must already be
      // set; a width of 1080 and right of 40 give 1040.
      this.contentRect.set(left, top, this.contentWidth - right, this.contentHeight - bottom);
   }
}
