/*
 * Pairs a FrameLayout with an ImageView, built from views the caller already holds, and exposes
 * the FrameLayout as the root.
 */
package app.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public final class FrameHolder implements androidx.viewbinding.ViewBinding {
  public final FrameLayout frameView;

  public final ImageView imageView;

  public FrameHolder(FrameLayout frameView, ImageView imageView, int unused) {
    super();
    this.frameView = frameView;
    this.imageView = imageView;
  }

  @Override
  public final View getRoot() {
    return this.frameView;
  }
}
