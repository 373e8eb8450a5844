package com.quasavik.mylibrary.fragment.tododay;

import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.quasavik.mylibrary.service.CalendarFloatingTimerService;
import com.kyleduo.switchbutton.SwitchButton;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.magical.MagicalView;
import com.luck.picture.lib.magical.ViewParams;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BubbleAttachPopupView;
import com.lxj.xpopup.core.PositionPopupView;
import com.lxj.xpopup.impl.FullScreenPopupView;

import travel.plan.n0_2;

import razerdp.basepopup.BasePopupWindow;

import v9.m_2;
import v9.r_2;

import app.trackselection.q_2;
import x9.b_2;
import x9.n_2;

/**
 * One Runnable serves many targets, and kind picks how target is cast. A kind that does not match
 * its target's type throws ClassCastException.
 */
public final class DragStartTask implements Runnable {

             public final Object target;
            public int kind;

            public DragStartTask(Object target, int kind) {
                this.kind = kind;
                this.target = target;
            }

            /**
             * A SwitchButton always gets kind 2.
             */
            public DragStartTask(SwitchButton button) {
                this(button, 2);
                kind = 2;
            }

            @Override
            public final void run() {

                switch (kind) {
                    // Drag tick. It reposts itself every 33 ms, about 30 times a second, while the
                    // selected view is attached. Once it is gone, the selection is cleared and
                    // ticking stops.
                    case 0 -> {
                        TodoDayFragment fragment = (TodoDayFragment) target;
                        View t = fragment.selectedView;
                        if (t != null && fragment.selectedGroup != null && fragment.recyclerView != null && t.isAttachedToWindow()) {
                            float[] center = fragment.getViewCenter();
                            // The pointer is the view centre plus the pointBuffer offset. y also
                            // adds lastX, the scroll built up during this drag, and the result is
                            // stored in lastY.
                            float x = center[0] + fragment.pointBuffer[0];
                            float y = (fragment.lastY = center[1] + fragment.pointBuffer[1] + fragment.lastX);
                            View currentCell = fragment.findChildAt(x, y);
                            // The highlight moves only when a different cell is under the pointer.
                            // The floating view itself is never highlighted.
                            if (currentCell != fragment.highlightedView) {
                                fragment.setSelectedBorder(fragment.highlightedView, false);
                                fragment.highlightedView = null;
                                if (currentCell != null && currentCell != fragment.floatingView) {
                                    fragment.setSelectedBorder(currentCell, true);
                                    fragment.highlightedView = currentCell;
                                }
                            }
                            float frameY = fragment.lastY;
                            View recyclerView = fragment.recyclerView;
                            if (recyclerView != null && fragment.floatingView != null && fragment.selectedView != null) {
                                int[] loc = new int[2];
                                recyclerView.getLocationOnScreen(loc);
                                // Auto-scroll moves 12 dp per tick when the pointer is within 70
                                // dp of the list's top or bottom edge. At 33 ms per tick that is
                                // about 360 dp per second.
                                int scrollMargin = (int) fragment.dpToPx(70);
                                int scrollSpeed = (int) fragment.dpToPx(12);
                                int bottomPadding = (int) fragment.dpToPx(24);
                                // Scrolling up also needs the floating view's top to stay above
                                // the 24 dp bottom band after the step. Scrolling down needs its
                                // bottom to stay below 24 dp.
                                if (frameY < loc[1] + scrollMargin && fragment.recyclerView.canScrollVertically(-1)
                                        && fragment.floatingView.getTop() + scrollSpeed < fragment.recyclerView.getHeight() - bottomPadding) {
                                    fragment.recyclerView.scrollBy(0, -scrollSpeed);
                                    // The scroll amount goes into lastX so the next tick's y
                                    // includes it.
                                    fragment.lastX -= (float) scrollSpeed;
                                } else if (frameY > fragment.recyclerView.getHeight() + loc[1] - scrollMargin
                                        && fragment.recyclerView.canScrollVertically(1) && fragment.floatingView.getBottom() - scrollSpeed > bottomPadding) {
                                    fragment.recyclerView.scrollBy(0, scrollSpeed);
                                    fragment.lastX += (float) scrollSpeed;
                                }
                            }
                            fragment.recyclerView.postDelayed(this, 33L);
                        } else {
                            fragment.clearSelectionView();
                        }
                    }
                    case 1 -> {
                        CalendarFloatingTimerService service = (CalendarFloatingTimerService) target;
                        // Ticks once a second, and only while running. After running turns false
                        // the chain ends and does not restart on its own.
                        if (service.running) {
                            service.refreshView();
                            service.handler.postDelayed(this, 1000);
                        }
                    }
                    case 2 -> ((SwitchButton) target).setPressed(false);
                    case 3 -> {
                        r_2 mediaPreviewFragment = (r_2) target;
                        q_2 selectorWrap = mediaPreviewFragment.m;
                        int position = mediaPreviewFragment.q;
                        b_2 holder = selectorWrap.u(position);
                        if (holder != null) {
                            LocalMedia media = selectorWrap.v(position);
                            if (media.s == 0 && media.t == 0) {
                                holder.f.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            } else {
                                holder.f.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }

                        }
                    }
                    case 4 -> {
                        n_2 holder = (n_2) target;
                        long currentPosition = holder.p.getCurrentPosition();
                        String position = na.a_2.b(currentPosition);
                        // Text and progress change only when the formatted position text changes.
                        if (!TextUtils.equals(position, holder.l.getText())) {
                            holder.l.setText(position);
                            // With more than a second left, progress follows the position. In the
                            // last second it jumps to the full duration. Duration 10,000 with
                            // position 9,500 gives progress 10,000.
                            if (holder.p.getDuration() - currentPosition > 1000) {
                                holder.m.setProgress((int) currentPosition);
                            } else {
                                holder.m.setProgress(holder.p.getDuration());
                            }
                        }
                        // The next tick lines up with the next whole second. Position 2,300 gives
                        // a 700 ms delay. It reposts every time, without checking whether playback
                        // is running.
                        long delayMills = 1000 - (currentPosition % 1000);
                        holder.h.postDelayed(this, delayMills);
                    }
                    case 5 -> {
                        da.b_2 asrViewHolder = (da.b_2) target;
                        da.b_2.a(asrViewHolder);
                        asrViewHolder.c = false;
                    }
                    case 6 -> {
                        MagicalView magicalView = (MagicalView) target;
                        // The transition must start before the layout changes below so they
                        // animate over 250 ms.
                        TransitionManager.beginDelayedTransition((ViewGroup) magicalView.p.getParent(),
                                new TransitionSet()
                                        .setDuration(250)
                                        .addTransition(new ChangeBounds())
                                        .addTransition(new ChangeTransform())
                                        .addTransition(new ChangeImageTransform()));
                        r_2 fragment = ((m_2) magicalView.w).a;
                        int toPosition = fragment.u ? fragment.q + 1 : fragment.q;
                        ViewParams rectF = ja.a_2.a(toPosition);
                        if (rectF != null) {
                            b_2 viewHolder = fragment.m.u(fragment.l.getCurrentItem());
                            if (viewHolder != null) {
                                viewHolder.f.getLayoutParams().width = rectF.c;
                                viewHolder.f.getLayoutParams().height = rectF.d;
                                viewHolder.f.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }
                        }
                        View view = magicalView.p;
                        // Drag offsets are cleared before the radius and bounds are applied.
                        view.setTranslationX(0);
                        view.setTranslationY(0);
                        float magicalRadius = magicalView.e;
                        v9.n_2 r = magicalView.r;
                        r.p(magicalRadius);
                        r.l(magicalView.d);
                        r.o(magicalView.c);
                        r.n(magicalView.b);
                        magicalView.b(true);
                    }
                    case 7 -> {
                        throw null;
                    }
                    case 8 -> {
                        n0_2 taskCallback = (n0_2) target;
                        BasePopupView popupView = (BasePopupView) taskCallback.b;
                        // Only popups that are not position, attach or bubble popups slide back to
                        // translationY 0 over 100 ms. A full-screen popup is left alone while its
                        // content has transient state.
                        if (!(popupView instanceof PositionPopupView) && !(popupView instanceof AttachPopupView) && !(popupView instanceof BubbleAttachPopupView)) {
                            if (popupView instanceof FullScreenPopupView && popupView.getPopupContentView().hasTransientState()) {
                                return;
                            }
                            popupView.getPopupContentView().animate().translationY(0).setInterpolator(new LinearInterpolator()).setDuration(100).start();
                        }
                    }
                    case 9 -> {
                        razerdp.basepopup.b_2 basePopupNormalHolder = (razerdp.basepopup.b_2) target;
                        // The bit is cleared before t() runs, and it is cleared even when no
                        // window is attached.
                        basePopupNormalHolder.i &= ~0x800000;
                        BasePopupWindow basePopupWindow = basePopupNormalHolder.a;
                        if (basePopupWindow != null) {
                            basePopupWindow.t();
                        }
                    }
                    case 10 -> {
                        razerdp.basepopup.i_2 basePopupWindow = (razerdp.basepopup.i_2) target;
                        basePopupWindow.c.u(basePopupWindow.a, basePopupWindow.b);
                    }
                    // Any kind above 10, or below 0, treats target as xe.e_2.
                    default -> {
                        xe.e_2 dialog = (xe.e_2) target;
                        dialog.e(dialog.d);
                    }
                }

            }
        }
