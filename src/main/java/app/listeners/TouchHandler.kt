/*
 * Routes touch events for several screens through one listener, picking the branch by `kind` and
 * casting `target` to the matching class. Each branch keeps its gesture state in fields of that
 * target: down positions, drag flags and direction locks. So the same target must see the whole
 * event stream from ACTION_DOWN on. The return value decides consumption. Branches that only feed
 * a detector return false so the view keeps its own handling. Drag branches return true once they
 * own the gesture and call requestDisallowInterceptTouchEvent so scrolling parents cannot take it
 * over.
 */
package app.listeners

import android.animation.ValueAnimator
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.ChipOrSlideAnimationEndListener
import androidx.core.widget.NestedScrollView
import androidx.media3.common.PlaybackParameters
import androidx.recyclerview.widget.RecyclerView
import com.quasavik.mylibrary.R
import com.quasavik.mylibrary.activity.DataPictureActivity
import com.quasavik.mylibrary.activity.MainActivity
import com.quasavik.mylibrary.activity.TravelPlanBrowseActivity
import com.quasavik.mylibrary.activity.VideoPlayActivity
import com.quasavik.mylibrary.pop.CalendarRolePop
import com.quasavik.mylibrary.widget.SlideToConfirmView
import com.quasavik.mylibrary.widget.SlideUpdateListener
import com.quasavik.mylibrary.widget.ZoomPanController
import app.movie.MovieFragment
import app.net.AppUtils
import calendar.TodayCalendarFragment
import calendar.WeekBlockRenderer
import calendar.WeekCalendarFragment
import calendar.WeekPositionListener
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Any kind not listed falls through to the slide-to-confirm branch, so `target` must be a
 * SlideToConfirmView there.
 */
class TouchHandler(@JvmField val target: Any, @JvmField val kind: Int) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (kind) {
            2 -> {
                val activity = target as DataPictureActivity
                // In selection mode, scaling is skipped entirely. Otherwise the event is consumed
                // only while a scale is in progress, leaving taps and scrolls to the view.
                if (activity.isSelecting) return false
                activity.scaleDetector.onTouchEvent(event)
                return activity.scaleDetector.isInProgress
            }
            3 -> {
                // Swiping left slides the content view away.
                val activity = target as MainActivity
                val drawerWidth = view.width.toFloat()
                // A view not yet laid out has width 0. Its events are ignored so no swipe starts
                // against it.
                if (drawerWidth <= 0f) return false

                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        // Raw screen coordinates are used because the view itself moves during the
                        // swipe, and view-relative positions would shift under the finger. lastX
                        // keeps the translation at touch-down. Returning false lets the view's own
                        // handling see the press.
                        activity.downX = event.rawX
                        activity.downY = event.rawY
                        activity.lastX = view.translationX
                        activity.isSwiping = false
                        return false
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val deltaX = event.rawX - activity.downX
                        val deltaY = event.rawY - activity.downY
                        if (!activity.isSwiping) {
                            // A swipe starts only for a leftward move past touchSlop that is more
                            // horizontal than vertical. With a slop of 8, deltaX -20 and deltaY 5
                            // starts it, while deltaX -20 and deltaY 30 does not. Running
                            // animations are cancelled so they do not fight the finger.
                            if (deltaX < 0 && abs(deltaX) >= activity.touchSlop && abs(deltaX) > abs(deltaY)) {
                                activity.isSwiping = true
                                view.animate().cancel()
                                activity.binding.scrimView.animate().cancel()
                                view.parent.requestDisallowInterceptTouchEvent(true)
                            } else {
                                return false
                            }
                        }
                        // newX follows the finger from the touch-down translation and stays
                        // between -drawerWidth and 0. The scrim fades with distance. With
                        // contentView 1000 px wide and newX -250, progress is 0.25 and alpha 0.75.
                        val newX = (activity.lastX + deltaX).coerceIn(-drawerWidth, 0f)
                        activity.binding?.apply {
                            val width = contentView.width
                            // This `return true` leaves onTouch itself, consuming the event
                            // without moving anything.
                            if (width <= 0) return true
                            contentView.translationX = newX
                            val progress = abs(newX) / width
                            scrimView.alpha = 1f - progress.coerceAtMost(1f)
                        }
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        if (!activity.isSwiping) return false
                        activity.isSwiping = false
                        view.parent.requestDisallowInterceptTouchEvent(false)
                        // A release at or past 35% of drawerWidth slides fully to -drawerWidth,
                        // and anything less slides back to 0. With a width of 1000, -350 completes
                        // and -349 returns. The decision reads the listened view's own
                        // translationX.
                        if (view.translationX <= -drawerWidth * 0.35f) {
                            activity.slideDrawer(-drawerWidth)
                        } else {
                            activity.slideDrawer(0f)
                        }
                    }

                    else -> return false
                }
                return true
            }
            4 -> {
                val activity = target as TravelPlanBrowseActivity
                (activity.binding.i as NestedScrollView).dispatchTouchEvent(event)
                return true
            }
            5 -> {
                val activity = target as VideoPlayActivity
                // While locked, every touch is swallowed before either detector sees it.
                if (activity.isLocked) return true
                activity.scaleDetector.onTouchEvent(event)
                // During a drag, events are consumed and the gesture detector is skipped, though
                // the scale detector above still receives them. The flag clears on up or cancel,
                // so the next gesture starts fresh.
                if (activity.isDragging) {
                    if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                        activity.isDragging = false
                    }
                    return true
                }
                activity.gestureDetector.onTouchEvent(event)
                // During a speed boost, horizontal travel from lastTouchX picks an index into
                // PLAYBACK_SPEEDS, centred on index 3 and clamped to 0..4.
                if (activity.speedBoostActive && event.action == MotionEvent.ACTION_MOVE) {
                    val deltaX = event.x - activity.lastTouchX
                    val deltaY = event.y - activity.lastTouchY
                    // A downward pull of at least 16 dp that outweighs the horizontal movement
                    // sets isGestureActive. From then on each step needs 160 dp instead of 56 dp,
                    // so the speed changes more slowly. A pull of 72 dp or more also uses the
                    // larger step.
                    if (!activity.isGestureActive && deltaY >= activity.dpToPx(16) && deltaY > abs(deltaX)) {
                        activity.isGestureActive = true
                    }
                    val step = activity.dpToPx(if (activity.isGestureActive || deltaY >= activity.dpToPx(72)) 160 else 56)
                    // Example at 3x density: a 56 dp step is 168 px. deltaX -200 gives -200/168,
                    // rounded to -1, so index 2. deltaX +400 gives 3+2=5, clamped to 4.
                    val newIndex = (3 + (deltaX / step).roundToInt()).coerceIn(0, 4)
                    val indexChanged = newIndex != activity.selectedSpeedIndex
                    // The player speed and the tick vibration change only when the index actually
                    // moves, so holding still gives no repeated feedback.
                    if (indexChanged) {
                        activity.selectedSpeedIndex = newIndex
                        activity.player.setPlaybackParameters(PlaybackParameters(VideoPlayActivity.PLAYBACK_SPEEDS[newIndex]))
                        activity.binding.root.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
                    }
                    // Pulling down 72 dp locks the speed once, with a long-press vibration. Speed
                    // options are refreshed on the lock or on an index change, never twice for one
                    // event.
                    if (!activity.speedLocked && deltaY >= activity.dpToPx(72)) {
                        activity.speedLocked = true
                        activity.binding.root.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                        activity.updateSpeedOptions()
                    } else if (indexChanged) {
                        activity.updateSpeedOptions()
                    }
                }
                // Every up or cancel that reaches here calls endSpeedBoost, whether or not a boost
                // is active. The flag is true only for a cancel.
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    activity.endSpeedBoost(event.action == MotionEvent.ACTION_CANCEL)
                }
                return true
            }
            6 -> {
                val renderer = target as WeekBlockRenderer
                // State lives on the renderer's owning fragment. A down records the start point
                // and schedules a long press at that y.
                val fragment = renderer.owner
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fragment.touchStartX = event.x
                        fragment.touchStartY = event.y
                        TodayCalendarFragment.scheduleLongPress(fragment, view, event.y)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // Once adjusting, moves drag by raw y and are consumed. Before that, a
                        // move beyond touchSlop on either axis drops the pending long press, so a
                        // scroll never turns into an adjustment.
                        if (fragment.adjusting) {
                            TodayCalendarFragment.updateDragPosition(fragment, event.rawY)
                            return true
                        } else if (fragment.pendingLongPress != null) {
                            fragment.lastY = event.y
                            if (abs(event.x - fragment.touchStartX) > fragment.touchSlop ||
                                abs(event.y - fragment.touchStartY) > fragment.touchSlop) {
                                fragment.cancelPendingLongPress()
                            }
                        }
                    }
                    // Cancel resets the drag. Up shows the time adjustment if a drag is under way,
                    // or else drops the pending long press. Everything else returns false, so the
                    // view keeps handling scrolls and clicks.
                    MotionEvent.ACTION_CANCEL -> fragment.resetDrag()
                    MotionEvent.ACTION_UP -> {
                        if (fragment.adjusting) {
                            TodayCalendarFragment.showTimeAdjust(fragment)
                            return true
                        }
                        fragment.cancelPendingLongPress()
                    }
                }
                return false
            }
            7 -> {
                val fragment = target as WeekCalendarFragment
                // ACTION_DOWN is consumed so that this view goes on to receive the matching
                // ACTION_UP.
                return when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fragment.startX = event.x
                        fragment.startY = event.y
                        fragment.lastTapTime = System.currentTimeMillis()
                        true
                    }

                    MotionEvent.ACTION_UP -> {
                        val endX = event.x
                        val endY = event.y
                        val tapTime = System.currentTimeMillis()

                        // A tap counts when the finger moved under 200 px on each axis and was
                        // held under 400 ms. lastTapTime is this gesture's down time, not a
                        // previous tap.
                        if (abs(endX - fragment.startX) < 200 &&
                            abs(endY - fragment.startY) < 200 &&
                            tapTime - fragment.lastTapTime < 400
                        ) {
                            // Day columns are 92 dp wide. hourIndex rounds to the nearest quarter
                            // hour. If an hour is 180 px, y 500 gives 500/180*4 = 11.1, rounded to
                            // 11, divided by 4 gives 2.75.
                            val dayIndex = event.x.toInt() / AppUtils.dpToPx(fragment.appContext, 92f)
                            val hourIndex = (event.y / AppUtils.dpToPx(
                                fragment.appContext,
                                WeekCalendarFragment.hourHeight.toFloat()
                            ) * 4f).roundToInt() / 4.0
                            // The popup is created once and cached on the fragment, and its week
                            // listener is attached only then. Each tap hides its hint and reloads
                            // it with the fragment's events, date and tapped cell.
                            var rolePop = fragment.rolePop
                            if (rolePop == null) {
                                rolePop = CalendarRolePop(fragment.appContext)
                                fragment.rolePop = rolePop
                                rolePop.weekSelectListener = WeekPositionListener(fragment)
                            }
                            rolePop.hintVisible = false
                            rolePop.setup(fragment.events, fragment.selectedDate, dayIndex, hourIndex)
                            rolePop.showPopupWindow()
                        }
                        true
                    }

                    else -> false
                }
            }
            8 -> {
                (target as MovieFragment).scaleDetector.onTouchEvent(event)
                return false
            }
            9 -> {
                val controller = target as ZoomPanController
                // Without a detector or a target view, the controller is inactive and events pass
                // through.
                val scaleDetector = controller.scaleDetector ?: return false
                val targetView = controller.target ?: return false

                // Outside portrait, any zoom or pan is reset once and the hardware layer released.
                // Touches there are never consumed.
                if (!controller.isPortrait()) {
                    if (controller.scale != 1f || controller.translationX != 0f) {
                        controller.scale = 1f
                        controller.translationX = 0f
                        controller.applyTransform()
                        controller.setHardwareLayer(false)
                    }
                    return false
                }

                // The scale detector sees every event before the per-action handling, so a pinch
                // is tracked whatever the branch returns. A down resets activePointerId to 0, so
                // each gesture picks its direction anew.
                scaleDetector.onTouchEvent(event)
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        controller.lastTouchX = event.rawX
                        controller.downX = event.rawX
                        controller.downY = event.rawY
                        controller.dragging = true
                        controller.activePointerId = 0
                        if (controller.scale > 1f) controller.setHardwareLayer(true)
                    }

                    // A second finger ends panning, stops parents from intercepting and enables
                    // the hardware layer for the pinch.
                    MotionEvent.ACTION_POINTER_DOWN -> {
                        controller.dragging = false
                        controller.activePointerId = 0
                        view.parent.requestDisallowInterceptTouchEvent(true)
                        controller.setHardwareLayer(true)
                        return true
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // Up is consumed only for a zoomed gesture that had locked horizontally.
                        // At scale 1 or below, parents may intercept again and the layer is
                        // dropped.
                        val wasLocked = controller.activePointerId == 1
                        controller.activePointerId = 0
                        if (controller.scale <= 1f) {
                            view.parent.requestDisallowInterceptTouchEvent(false)
                            controller.setHardwareLayer(false)
                            return false
                        }
                        controller.setHardwareLayer(true)
                        return wasLocked
                    }

                    MotionEvent.ACTION_POINTER_UP -> {
                        controller.dragging = false
                        controller.activePointerId = 0
                        controller.lastTouchX = event.rawX
                        // After a finger lifts, the event is consumed while still zoomed or
                        // pinching.
                        return controller.scale > 1f || scaleDetector.isInProgress
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // Multi-finger moves belong to the pinch. At scale 1 or below,
                        // single-finger moves pass through so the parent can scroll.
                        if (event.pointerCount > 1 || scaleDetector.isInProgress) {
                            view.parent.requestDisallowInterceptTouchEvent(true)
                            return true
                        }
                        if (controller.scale <= 1f) return false

                        val x = event.rawX
                        val y = event.rawY
                        // With dragging cleared by a pointer change, a move only re-anchors
                        // lastTouchX and claims the gesture, without panning.
                        if (!controller.dragging) {
                            controller.lastTouchX = x
                            view.parent.requestDisallowInterceptTouchEvent(true)
                            return true
                        }
                        // Lock the gesture to vertical (2) or horizontal (1) once past the touch slop.
                        if (controller.activePointerId == 0) {
                            val deltaX = abs(x - controller.downX)
                            val deltaY = abs(y - controller.downY)
                            controller.activePointerId = if (deltaY > deltaX && deltaY > controller.touchSlop) {
                                2
                            } else if (deltaX > controller.touchSlop) {
                                1
                            } else {
                                0
                            }
                        }
                        // A vertical lock, or no lock yet, returns false so the parent can scroll.
                        // lastTouchX still tracks x, so a later horizontal lock pans from the
                        // current point.
                        if (controller.activePointerId == 2) {
                            controller.lastTouchX = x
                            return false
                        }
                        if (controller.activePointerId != 1) {
                            controller.lastTouchX = x
                            return false
                        }

                        // The pan is clamped between minTranslationX and 0. With minTranslationX
                        // -300, translation -280 and a move of -50, the result is -330, clamped to
                        // -300. The target view is written only when it differs by over 0.01 px,
                        // but listeners are notified on every move.
                        controller.translationX += x - controller.lastTouchX
                        controller.translationX = if (controller.scale <= 1f) {
                            0f
                        } else {
                            max(controller.minTranslationX, min(controller.translationX, 0f))
                        }
                        if (abs(targetView.translationX - controller.translationX) > 0.01f) {
                            targetView.translationX = controller.translationX
                        }
                        controller.notifyTransformChanged()
                        controller.lastTouchX = x
                        view.parent.requestDisallowInterceptTouchEvent(true)
                        return true
                    }

                    else -> return controller.scale > 1f || scaleDetector.isInProgress
                }
                return false
            }
            else -> {
                val slider = target as SlideToConfirmView
                // Once a confirm animation has started, dragging is true and every touch is
                // swallowed here.
                if (slider.dragging) return true
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        // dragOffset holds the raw down x and lastTouchX the thumb's starting
                        // translation, so the thumb moves relative to where it began.
                        slider.dragOffset = event.rawX
                        slider.lastTouchX = slider.thumbView.translationX
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // The thumb stays within 0..slideRange. The hint fades 1.5 times faster
                        // than the thumb travels and is gone at two thirds of the range. With a
                        // range of 300, newX 100 gives alpha 0.5.
                        val newX = max(0f, min(slider.slideRange, slider.lastTouchX + (event.rawX - slider.dragOffset)))
                        slider.thumbView.translationX = newX
                        slider.hintView.alpha = (1f - (newX / slider.slideRange) * 1.5f).coerceIn(0f, 1f)
                        slider.invalidate()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // A release at 85% of the range or more sets dragging and animates the
                        // thumb to the end over 150 ms. Anything less, or a zero range, animates
                        // it back to 0. With a range of 300, 255 confirms and 254 springs back.
                        if (slider.slideRange > 0f && slider.thumbView.translationX >= slider.slideRange * 0.85f) {
                            slider.dragging = true
                            slider.hintView.alpha = 0f
                            ValueAnimator.ofFloat(slider.thumbView.translationX, slider.slideRange).apply {
                                duration = 150
                                addUpdateListener(SlideUpdateListener(slider, 1))
                                addListener(ChipOrSlideAnimationEndListener(slider, 10))
                                start()
                            }
                        } else {
                            ValueAnimator.ofFloat(slider.thumbView.translationX, 0f).apply {
                                duration = 150
                                addUpdateListener(SlideUpdateListener(slider, 0))
                                start()
                            }
                        }
                    }
                    else -> return false
                }
                return true
            }
        }
    }
}
