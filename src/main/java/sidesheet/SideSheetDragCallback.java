/*
 * Handles dragging of a side sheet for a SideSheetBehavior, answering which view may be captured,
 * how far it moves and where it settles when released. Vertical movement is pinned to the view's
 * current top, so only horizontal drags move it. During a drag, a sibling view's right margin
 * follows the sheet's left edge. On release, behavior.u is given target state 3 or 5, chosen from
 * the velocity and the position.
 */
package sidesheet;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.sidesheet.SideSheetBehavior;

import dragging.ViewDragCallback;

import player.SideSheetController;

import java.lang.ref.Reference;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.beanutils.h_2;

public final class SideSheetDragCallback extends ViewDragCallback {
   public final SideSheetBehavior behavior;

   public SideSheetDragCallback(SideSheetBehavior behavior) {
      this.behavior = behavior;
   }

   @Override
   public final int clampViewPositionHorizontal(View view, int left, int dx) {
      SideSheetBehavior behavior = this.behavior;
      return h_2.d(left, behavior.a.getExpandedOffset(), behavior.m);
   }

   @Override
   public final int clampViewPositionVertical(View view, int top, int dy) {
      return view.getTop();
   }

   @Override
   public final int getViewHorizontalDragRange(View view) {
      return this.behavior.m;
   }

   @Override
   public final void onViewDragStateChanged(int state) {
      // State 1 is passed to behavior.s only when behavior.g is set. Every other drag state is
      // ignored.
      if (state == 1) {
         SideSheetBehavior behavior = this.behavior;
         if (behavior.g) {
            behavior.s(1);
         }
      }

   }

   @Override
   public final void onViewPositionChanged(View view, int left, int top, int dx, int dy) {
      SideSheetBehavior behavior = this.behavior;
      Reference siblingRef = behavior.p;
      View siblingView;
      if (siblingRef != null) {
         siblingView = (View) siblingRef.get();
      } else {
         siblingView = null;
      }

      if (siblingView != null) {
         ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) siblingView.getLayoutParams();
         if (layoutParams != null) {
            SideSheetController controller = behavior.a;
            int viewLeft = view.getLeft();
            view.getRight();
            int width = ((SideSheetBehavior) controller.sheetBehavior).m;
            // The margin changes only while the left edge is at or below width. For example, width
            // 300 and left 120 give a right margin of 180, while left 350 leaves the margin as it
            // was.
            if (viewLeft <= width) {
               layoutParams.rightMargin = width - viewLeft;
            }

            siblingView.setLayoutParams(layoutParams);
         }
      }

      Set callbacks = behavior.t;
      if (!callbacks.isEmpty()) {
         SideSheetController controller = behavior.a;
         controller.getHiddenOffset();
         controller.getExpandedOffset();
         Iterator iterator = callbacks.iterator();
         if (iterator.hasNext()) {
            android.support.v4.media.e_2.x(iterator.next());
            throw null;
         }
      }

   }

   @Override
   public final void onViewReleased(View view, float xVelocity, float yVelocity) {
      SideSheetBehavior behavior = this.behavior;
      SideSheetController controller = behavior.a;
      int targetState = 3;
      if (!(xVelocity < 0.0F)) {
         float right = view.getRight();
         // For example, k 0.1, xVelocity 200 and right 400 give 420. That is above 0.5, so the
         // yVelocity test runs and then the halfway test.
         float distance = Math.abs(((SideSheetBehavior) controller.sheetBehavior).k * xVelocity + right);
         if (distance > 0.5F) {
            if (Math.abs(xVelocity) > Math.abs(yVelocity)) {
               if (yVelocity > 500) {
                  targetState = 5;
                  behavior.u(view, targetState, true);
                  return;
               }
            }

            // For example, hidden 600 and expanded 0 set the cut at 300, so left 320 gives 5 and
            // left 250 keeps 3.
            if (view.getLeft() > (controller.getHiddenOffset() - controller.getExpandedOffset()) / 2) {
               targetState = 5;
            }
         } else {
            int viewLeft;
            // Here distance is at most 0.5. A nonzero, mostly horizontal velocity gives 5, and so
            // does a left edge no nearer the expanded offset than the hidden one.
            if (xVelocity != 0.0F && Math.abs(xVelocity) > Math.abs(yVelocity)
                    || Math.abs((viewLeft = view.getLeft()) - controller.getExpandedOffset()) >= Math.abs(viewLeft - controller.getHiddenOffset())) {
               targetState = 5;
            }
         }
      }

      behavior.u(view, targetState, true);
   }

   @Override
   public final boolean tryCaptureView(View view, int pointerId) {
      boolean captured;
      // Capture is refused while behavior.h is 1. Otherwise only the view held in behavior.o may
      // be captured.
      if (this.behavior.h == 1) {
         captured = false;
      } else if (this.behavior.o != null && this.behavior.o.get() == view) {
         captured = true;
      } else {
         captured = false;
      }

      return captured;
   }
}
