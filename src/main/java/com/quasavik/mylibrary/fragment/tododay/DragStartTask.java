/*
 * Runs one of two loops that reschedule themselves, chosen by kind. Kind 0 drives a drag in the
 * fragment. Every 33 ms it places a point at the selected view's center plus an offset, highlights
 * the cell under that point, and scrolls the list when the point nears the top or bottom edge. It
 * stops and clears the selection once the selected view or its containers are gone. Kind 1
 * refreshes the timer service's view every second while its running flag is set.
 */
package com.quasavik.mylibrary.fragment.tododay;

import android.view.View;
import android.view.ViewGroup;

import com.quasavik.mylibrary.service.CalendarFloatingTimerService;

public final class DragStartTask implements Runnable {

             public final Object target;
            public int kind;

            public DragStartTask(Object target, int kind) {
                this.kind = kind;
                this.target = target;
            }

            @Override
            public final void run() {

                switch (kind) {
                    case 0 -> {
                        TodoDayFragment fragment = (TodoDayFragment) target;
                        View t = fragment.selectedView;
                        // The loop continues only while the selected view is attached and the
                        // group and list exist. Otherwise the else branch clears the selection and
                        // nothing is reposted.
                        if (t != null && fragment.selectedGroup != null && fragment.recyclerView != null && t.isAttachedToWindow()) {
                            float[] center = fragment.getViewCenter();
                            float x = center[0] + fragment.pointBuffer[0];
                            // lastX collects the scroll amounts applied below and is added to y,
                            // so the point follows content that scrolled during the drag. The
                            // result is also kept in lastY.
                            float y = (fragment.lastY = center[1] + fragment.pointBuffer[1] + fragment.lastX);
                            View currentCell = fragment.findChildAt(x, y);
                            // Borders change only when the cell under the point changes, and the
                            // floating view itself is never highlighted.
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
                                // Edge zones are 70 dp tall, and each tick scrolls 12 dp, about
                                // 360 dp per second at 33 ms per tick. 24 dp of padding limits how
                                // far the floating view may sit.
                                int scrollMargin = (int) fragment.dpToPx(70);
                                int scrollSpeed = (int) fragment.dpToPx(12);
                                int bottomPadding = (int) fragment.dpToPx(24);
                                // Scrolls up only inside the top zone, only if the list can still
                                // scroll up, and only while the floating view's top plus one step
                                // stays above the bottom padding. The amount scrolled is mirrored
                                // into lastX.
                                if (frameY < loc[1] + scrollMargin && fragment.recyclerView.canScrollVertically(-1)
                                        && fragment.floatingView.getTop() + scrollSpeed < fragment.recyclerView.getHeight() - bottomPadding) {
                                    fragment.recyclerView.scrollBy(0, -scrollSpeed);
                                    fragment.lastX -= (float) scrollSpeed;
                                } else if (frameY > fragment.recyclerView.getHeight() + loc[1] - scrollMargin
                                        && fragment.recyclerView.canScrollVertically(1) && fragment.floatingView.getBottom() - scrollSpeed > bottomPadding) {
                                    fragment.recyclerView.scrollBy(0, scrollSpeed);
                                    fragment.lastX += (float) scrollSpeed;
                                }
                            }
                            // Reposts itself on the list, so the loop lasts until the guard above
                            // fails.
                            fragment.recyclerView.postDelayed(this, 33L);
                        } else {
                            fragment.clearSelectionView();
                        }
                    }
                    case 1 -> {
                        CalendarFloatingTimerService service = (CalendarFloatingTimerService) target;
                        // Once running is false the task is not reposted, and the loop ends.
                        if (service.running) {
                            service.refreshView();
                            service.handler.postDelayed(this, 1000);
                        }
                    }
                }

            }
        }
