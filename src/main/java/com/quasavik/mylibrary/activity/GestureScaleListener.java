/*
 * Routes pinch gestures from a ScaleGestureDetector to one of several screens or widgets, chosen
 * by an integer mode. Each callback switches on mode and casts target to the type that mode
 * expects, so a mismatched pair throws ClassCastException on the first event. Some modes change
 * grid span counts, one zooms a video surface, and two zoom a chart around the focus point. Others
 * open date panels, emit zoom-in or zoom-out events, zoom a portrait controller, or scale a
 * ZoomableImageView matrix. The three callbacks share state only through fields on the target.
 */
package com.quasavik.mylibrary.activity;

import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemAdapter;
import app.movie.MovieFragment;
import app.trackselection.ClickDispatcher;
import app.zoom.ActivityWorkoutAiBinding;

import com.quasavik.mylibrary.widget.CalendarMonthQuadrantView;
import com.quasavik.mylibrary.widget.CleanTimelineCanvasLayout;
import com.quasavik.mylibrary.widget.FixedZoomRecyclerView;
import com.quasavik.mylibrary.widget.QuadrantChartView;
import com.quasavik.mylibrary.widget.WidgetMarkerT;
import com.quasavik.mylibrary.widget.ZoomPanController;
import com.quasavik.mylibrary.widget.ZoomableImageView;

import java.time.LocalDate;
import java.time.YearMonth;

public final class GestureScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    /**
     * Holds the object that the current mode casts to. It is typed as Object so one listener class
     * can serve every mode.
     */
    public final Object target;
    /**
     * Mode is public and not final, so changing it between callbacks makes the next callback cast
     * target to a different type.
     */
    public int mode;

    /**
     * Each single-argument constructor fixes the mode for its widget type. Modes 0, 1, 2 and 4 are
     * reached only through the two-argument constructor.
     */
    public GestureScaleListener(CalendarMonthQuadrantView view) { this(view, 3); }
    public GestureScaleListener(FixedZoomRecyclerView view) { this(view, 5); }
    public GestureScaleListener(ZoomPanController controller) { this(controller, 6); }
    public GestureScaleListener(QuadrantChartView view) { this(view, 7); }

    // mode selects how the target is cast and handled; any other value treats it as a ZoomableImageView
    public GestureScaleListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning false here makes the detector ignore the rest of the gesture. Modes without a
        // case use the superclass, which returns true.
        switch (mode) {
            case 1: {
                VideoPlayActivity activity = (VideoPlayActivity) target;
                // Marks the player as dragging and ends any active speed boost before the pinch
                // starts. The player controls are hidden while zooming.
                activity.isDragging = true;
                if (activity.speedBoostActive) activity.endSpeedBoost(true);
                activity.binding.playerView.hideController();
                return true;
            }
            case 5: {
                FixedZoomRecyclerView rv = (FixedZoomRecyclerView) target;
                rv.zooming = true;
                return true;
            }
            case 6: {
                ZoomPanController controller = (ZoomPanController) target;
                if (!controller.isPortrait()) return false;
                // The hardware layer stays on during the gesture. onScaleEnd releases it once
                // scale is back to about 1.
                controller.setHardwareLayer(true);
                return true;
            }
            default:
                return super.onScaleBegin(detector);
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // If onScale returns false, the detector treats the event as unhandled and keeps
        // accumulating span, so the next getScaleFactor is measured from the last handled event.
        switch (mode) {
            case 0: {
                DataPictureActivity activity = (DataPictureActivity) target;
                // While items are being selected the grid is left alone, and returning false lets
                // the factor keep accumulating.
                if (activity.isSelecting) return false;
                // Scale compounds across events, and crossing 1.2 or 0.8 resets it to 1 and
                // changes the span by one within [2, 5]. For example, spanCount 3 with factors 1.1
                // and 1.1 gives 1.21, so the span becomes 2. At span 2, a further spread only
                // resets scale.
                activity.scale *= detector.getScaleFactor();
                if (activity.scale >= 1.2f) {
                    activity.scale = 1.0f;
                    int newSpan = Math.max(2, Math.min(5, activity.spanCount - 1));
                    if (newSpan != activity.spanCount) {
                        activity.spanCount = newSpan;
                        activity.gridLayoutManager.setSpanCount(activity.spanCount);
                    }
                    return true;
                } else if (activity.scale <= 0.8f) {
                    activity.scale = 1.0f;
                    int newSpan = Math.max(2, Math.min(5, activity.spanCount + 1));
                    if (newSpan != activity.spanCount) {
                        activity.spanCount = newSpan;
                        activity.gridLayoutManager.setSpanCount(activity.spanCount);
                    }
                    return true;
                }
                return true;
            }
            case 1: {
                VideoPlayActivity activity = (VideoPlayActivity) target;
                View v = activity.binding.playerView.getVideoSurfaceView();
                if (v == null) return false;
                // lockedSpeed is used as the surface zoom and is clamped to [1, 5]. For example,
                // 2.0 × 1.1 gives 2.2, while 4.8 × 1.1 gives 5.28, which is capped at 5.0.
                activity.lockedSpeed = Math.max(1.0f, Math.min(5.0f, activity.lockedSpeed * detector.getScaleFactor()));
                v.setScaleX(activity.lockedSpeed);
                v.setScaleY(activity.lockedSpeed);
                return true;
            }
            case 2: {
                MovieFragment fragment = (MovieFragment) target;
                // zoomScale compounds per event. Above 1.25 the span drops by one while it is
                // above 2, and below 0.8 it rises while it is below 5. Only a span change resets
                // zoomScale. At a span limit the method returns false and zoomScale keeps
                // drifting.
                fragment.zoomScale *= detector.getScaleFactor();
                if (fragment.zoomScale > 1.25f) {
                    if (fragment.spanCount > 2) {
                        MovieFragment.setSpanCount(fragment, fragment.spanCount - 1);
                        fragment.zoomScale = 1.0f;
                        return true;
                    }
                } else if (fragment.zoomScale < 0.8f) {
                    if (fragment.spanCount < 5) {
                        MovieFragment.setSpanCount(fragment, fragment.spanCount + 1);
                        fragment.zoomScale = 1.0f;
                        return true;
                    }
                }
                return false;
            }
            case 3: {
                // The content point under the fingers stays fixed. The focus is converted to
                // content coordinates before zoomScale changes. Then the new transform (scale about the
                // center, then pan) maps that point back, and pan absorbs the
                // difference. Zoom is clamped to [1, 4].
                float focusX = detector.getFocusX();
                float focusY = detector.getFocusY();
                CalendarMonthQuadrantView view = (CalendarMonthQuadrantView) target;
                view.touchPoint[0] = focusX;
                view.touchPoint[1] = focusY;
                view.mapTouchToContent(view.touchPoint);
                float prevFocusX = view.touchPoint[0];
                float prevFocusY = view.touchPoint[1];
                float newScale = view.zoomScale * detector.getScaleFactor();
                // The new scale is clamped to [1, 4]; for example, 3.8 × 1.1 = 4.18 becomes 4.
                view.zoomScale = Math.max(1f, Math.min(newScale, 4f));
                // The content point is restored because mapPoints overwrites touchPoint with the
                // point's new screen position.
                view.touchPoint[0] = prevFocusX;
                view.touchPoint[1] = prevFocusY;
                view.matrix.reset();
                view.matrix.postScale(view.zoomScale, view.zoomScale, view.centerX, view.centerY);
                view.matrix.postTranslate(view.panX, view.panY);
                view.matrix.mapPoints(view.touchPoint);
                // Adding the screen-space gap between the fingers and the mapped point to pan puts
                // the content point back under the fingers. clampPan may then limit the result.
                view.panX += focusX - view.touchPoint[0];
                view.panY += focusY - view.touchPoint[1];
                view.clampPan();
                view.invalidate();
                return true;
            }
            case 4: {
                CleanTimelineCanvasLayout layout = (CleanTimelineCanvasLayout) target;
                // pinching latches once a threshold fires. After that, every further event in this
                // listener returns true and does nothing.
                if (layout.pinching) return true;
                // For example, factors 1.1, 1.1 and 1.05 compound to about 1.27, which passes 1.25
                // and opens the detail panel for the focused date.
                layout.pinchScale *= detector.getScaleFactor();
                if (layout.pinchScale > 1.25f) {
                    layout.pinching = true;
                    WidgetMarkerT listener = layout.pinchListener;
                    if (listener != null) {
                        // Reaching the activity requires the pinch listener to be an
                        // ActivityEventListener. Any other WidgetMarkerT implementation throws
                        // ClassCastException at this cast.
                        CalendarTimelineActivity activity =
                                (CalendarTimelineActivity) ((ActivityEventListener) listener).owner;
                        String focusDate = ((CleanTimelineCanvasLayout) activity.cleanBinding.timelineCanvas).getFocusDate();
                        // With no focused date no panel opens, but pinching stays latched.
                        if (focusDate != null) activity.showDetailPanel(focusDate);
                    }
                    return true;
                }
                if (layout.pinchScale < 0.8f) {
                    layout.pinching = true;
                    WidgetMarkerT listener = layout.pinchListener;
                    if (listener != null) {
                        CalendarTimelineActivity activity =
                                (CalendarTimelineActivity) ((ActivityEventListener) listener).owner;
                        ActivityWorkoutAiBinding binding = activity.cleanBinding;
                        if (binding != null) {
                            String focusDate = ((CleanTimelineCanvasLayout) binding.timelineCanvas).getFocusDate();
                            if (focusDate != null) {
                                // LocalDate.parse expects an ISO yyyy-MM-dd string and throws
                                // DateTimeParseException for anything else. The parsed date's
                                // YearMonth becomes the displayed month.
                                activity.currentMonth = YearMonth.from(LocalDate.parse(focusDate));
                                // The month adapter and its seven-column grid are created on the
                                // first pinch-in and reused afterwards.
                                if (activity.monthAdapter == null) {
                                    activity.monthAdapter = new ItemAdapter(19);
                                    activity.monthAdapter.setOnItemClickListener(new ActivityCallback(activity, 17));
                                    ((RecyclerView) activity.cleanBinding.rvMonthGrid).setLayoutManager(new GridLayoutManager(activity, 7));
                                    ((RecyclerView) activity.cleanBinding.rvMonthGrid).setAdapter(activity.monthAdapter);
                                }
                                activity.refreshMonthGrid();
                                LinearLayout panel = (LinearLayout) activity.cleanBinding.monthContainer;
                                panel.setOnClickListener(new ClickDispatcher(activity, 9));
                                panel.setVisibility(View.VISIBLE);
                                // The panel starts fully transparent at 90% size, then animates to
                                // opaque full size over 220 ms with deceleration.
                                panel.setAlpha(0.0f);
                                panel.setScaleX(0.9f);
                                panel.setScaleY(0.9f);
                                panel.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f)
                                        .setDuration(220L).setInterpolator(new DecelerateInterpolator()).start();
                            }
                        }
                    }
                    return true;
                }
                return true;
            }
            case 5: {
                FixedZoomRecyclerView rv = (FixedZoomRecyclerView) target;
                // The span change is converted to dp and summed regardless of direction. Once the
                // total reaches minZoomSpan, the sign of the current event's delta picks zoom in
                // or zoom out, and a zero delta counts as out. For example, at density 2, deltas
                // of +20, −10 and +30 px add 10, 5 and 15 dp. With minZoomSpan 30, the third event
                // fires onZoomIn.
                float delta = detector.getCurrentSpan() - detector.getPreviousSpan();
                float absDelta = Math.abs(delta);
                float dpDelta = absDelta / rv.getResources().getDisplayMetrics().density;
                rv.scaleAccumulator += dpDelta;
                if (rv.scaleAccumulator >= rv.minZoomSpan) {
                    if (delta > 0) {
                        if (rv.zoomListener != null) rv.zoomListener.onZoomIn();
                    } else {
                        if (rv.zoomListener != null) rv.zoomListener.onZoomOut();
                    }
                    // Resetting the sum lets one long pinch fire once for each minZoomSpan dp
                    // travelled.
                    rv.scaleAccumulator = 0f;
                }
                return true;
            }
            case 6: {
                ZoomPanController controller = (ZoomPanController) target;
                if (controller.target == null || !controller.isPortrait()) return false;
                float prev = controller.scale;
                // Scale is clamped to [1, 3].
                controller.scale = Math.max(1f, Math.min(controller.scale * detector.getScaleFactor(), 3.0f));
                // If clamping left the scale unchanged, for example when spreading further at 3,
                // nothing is redrawn and the event is reported as unhandled.
                if (Math.abs(controller.scale - prev) < 1e-4f) return false;
                float ratio = controller.scale / prev;
                // This keeps the focus x fixed under a transform of x·scale + translationX. For
                // example, with translation 0, focus 100 and scale going from 1 to 2, the ratio is
                // 2 and translationX becomes −100, so content x 100 stays at screen x 100. Only
                // horizontal translation is adjusted.
                controller.translationX = controller.translationX * ratio + detector.getFocusX() * (1f - ratio);
                // Scales within 0.001 of 1 snap to exactly 1 with zero offset, so no small shift
                // is left behind.
                if (controller.scale <= 1.001f) {
                    controller.scale = 1f;
                    controller.translationX = 0f;
                }
                controller.applyTransform();
                return true;
            }
            case 7: {
                // Uses the same focus-anchored zoom as mode 3, applied to the view's scale,
                // offsets and transformMatrix, with zoom limited to [1, 4].
                float focusX = detector.getFocusX();
                float focusY = detector.getFocusY();
                QuadrantChartView view = (QuadrantChartView) target;
                view.touchPoint[0] = focusX;
                view.touchPoint[1] = focusY;
                view.mapTouchToContent(view.touchPoint);
                float prevFocusX = view.touchPoint[0];
                float prevFocusY = view.touchPoint[1];
                float newScale = view.scale * detector.getScaleFactor();
                view.scale = Math.max(1f, Math.min(newScale, 4f));
                view.touchPoint[0] = prevFocusX;
                view.touchPoint[1] = prevFocusY;
                view.transformMatrix.reset();
                view.transformMatrix.postScale(view.scale, view.scale, view.centerX, view.centerY);
                view.transformMatrix.postTranslate(view.offsetX, view.offsetY);
                view.transformMatrix.mapPoints(view.touchPoint);
                view.offsetX += focusX - view.touchPoint[0];
                view.offsetY += focusY - view.touchPoint[1];
                view.clampOffset();
                view.invalidate();
                return true;
            }
            default: {
                ZoomableImageView view = (ZoomableImageView) target;
                // The factor is adjusted rather than the scale, because postScale multiplies onto
                // the current matrix. For example, current 4.8 with fitScale 1 and factor 1.1
                // would give 5.28, so the factor becomes 5/4.8 ≈ 1.042 and the result lands
                // exactly on 5.
                float currentScale = ZoomableImageView.scaleOf(view);
                float scaleFactor = detector.getScaleFactor();
                float newScale = currentScale * scaleFactor;
                // keep the resulting scale between minScale and five times baseScale
                if (newScale < view.minScale) {
                    scaleFactor = view.minScale / currentScale;
                } else {
                    float maxScale = view.fitScale * 5.0f;
                    if (newScale > maxScale) scaleFactor = maxScale / currentScale;
                }
                view.matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
                // Translation is clamped after scaling and before the matrix is applied to the
                // view.
                ZoomableImageView.clampTranslation(view);
                view.setImageMatrix(view.matrix);
                return true;
            }
        }
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // When a gesture ends unzoomed, modes 3 and 7 drop any leftover pan so the content returns
        // to its centred position. Mode 6 ends dragging and releases the hardware layer only at
        // scale 1.001 or below.
        switch (mode) {
            case 3: {
                super.onScaleEnd(detector);
                CalendarMonthQuadrantView view = (CalendarMonthQuadrantView) target;
                if (!view.isZoomed()) {
                    view.panX = 0f;
                    view.panY = 0f;
                    view.invalidate();
                }
                break;
            }
            case 6: {
                super.onScaleEnd(detector);
                ZoomPanController controller = (ZoomPanController) target;
                controller.dragging = false;
                if (controller.scale <= 1.001f) controller.setHardwareLayer(false);
                break;
            }
            case 7: {
                super.onScaleEnd(detector);
                QuadrantChartView view = (QuadrantChartView) target;
                if (!view.isZoomed()) {
                    view.offsetX = 0f;
                    view.offsetY = 0f;
                    view.invalidate();
                }
                break;
            }
            default:
                super.onScaleEnd(detector);
                break;
        }
    }
}
