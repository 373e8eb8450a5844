/*
 * Turns GestureDetector callbacks into actions on whichever object target holds. For video
 * playback, onDown records the starting position, brightness and volume and resets gestureMode to
 * 0. onScroll then fixes the gesture as seek, brightness or volume and adjusts it from the total
 * finger movement, a long press starts a speed boost, a double tap plays or pauses, and a single
 * tap toggles the controller. For the zoomable image, drags pan and a double tap fits the image to
 * the view. For the message list, a long press on one's own message offers deletion.
 */
package com.quasavik.mylibrary.activity;

import android.media.AudioManager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.common.PlaybackParameters;
import androidx.media3.ui.PlayerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.FamilyMessageBean;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.widget.ZoomableImageView;

import java.util.Locale;

/**
 * One listener is shared by several views, and mode decides how target is cast. Mode 0 is
 * FamilyMessageActivity, 1 VideoPlayActivity and 2 ZoomableImageView. Modes 4 and 5 ignore
 * flings, mode 5 long presses.
 */
public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Mode 3 only claims onDown and otherwise uses the default behaviour.
     */
    public final int mode;
    public final Object target;

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public final boolean onDoubleTap(MotionEvent event) {
        switch (this.mode) {
            case 1: {
                VideoPlayActivity activity = (VideoPlayActivity) this.target;
                // Without a player the double tap is still consumed, but nothing happens.
                if (activity.player != null) {
                    if (activity.player.isPlaying()) {
                        activity.player.pause();
                    } else {
                        // State 4 is the media3 ended state; playback jumps back to the default
                        // position first so play() starts over instead of staying at the end.
                        if (activity.player.getPlaybackState() == 4) {
                            activity.player.seekToDefaultPosition();
                        }
                        activity.player.play();
                    }
                }
                return true;
            }
            case 2:
                ((ZoomableImageView) this.target).fitToView();
                return true;
            default:
                return super.onDoubleTap(event);
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public final boolean onDoubleTapEvent(MotionEvent event) {
        switch (this.mode) {
            default:
                return super.onDoubleTapEvent(event);
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener
    public final boolean onDown(MotionEvent event) {
        switch (this.mode) {
            // Returning true claims the down event, which GestureDetector needs for later
            // callbacks such as long press to fire when its result is returned from onTouchEvent.
            case 0:
                return true;
            case 1: {
                VideoPlayActivity activity = (VideoPlayActivity) this.target;
                // 0 means the gesture type is not yet decided; onScroll and onLongPress both check
                // for it.
                activity.gestureMode = 0;
                if (activity.player != null) {
                    // touchStartX holds the playback position in milliseconds at touch-down, and
                    // the seek starts from that same value.
                    activity.touchStartX = activity.player.getCurrentPosition();
                    activity.seekPosition = activity.player.getCurrentPosition();
                }
                float screenBrightness = activity.getWindow().getAttributes().screenBrightness;
                // A negative screenBrightness means the window follows the system brightness, so
                // 0.5 is used as the base for dragging.
                activity.touchStartY = screenBrightness < 0.0f ? 0.5f : screenBrightness;
                AudioManager audioManager = activity.audioManager;
                if (audioManager != null) {
                    // Stream 3 is the music stream; its current level becomes the base for volume
                    // drags.
                    activity.dragDirection = audioManager.getStreamVolume(3);
                }
                return true;
            }
            case 2:
            case 4:
            case 5:
            default:
                return super.onDown(event);
            case 3:
                return true;
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener
    public final boolean onFling(MotionEvent event, MotionEvent event2, float velocityX, float velocityY) {
        switch (this.mode) {
            case 4:
                return false;
            case 5:
                return false;
            default:
                return super.onFling(event, event2, velocityX, velocityY);
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener
    public final void onLongPress(MotionEvent event) {
        switch (this.mode) {
            case 0: {
                FamilyMessageActivity activity = (FamilyMessageActivity) this.target;
                // Finds the row under the finger, because the detector gives only coordinates.
                View childAt = activity.messageList.findChildViewUnder(event.getX(), event.getY());
                if (childAt != null) {
                    int position = activity.messageList.getChildAdapterPosition(childAt);
                    // -1 means the view is no longer bound to an adapter position, for example
                    // while it animates out.
                    if (position != -1) {
                        FamilyMessageBean message = (FamilyMessageBean) activity.messageAdapter.getData().get(position);
                        // Only messages sent by the current account get the delete prompt.
                        if (message != null && message.isSelf(activity.selfAccount) && message.isSelf(activity.selfAccount)) {
                            OkOrCancelPop popup = new OkOrCancelPop(activity, "是否删除这条消息吗？", "确定");
                            popup.setOkCallback(new androidx.media3.session.ActivityActionHandler(activity, message, 23));
                            popup.showPopupWindow();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            case 1: {
                VideoPlayActivity activity = (VideoPlayActivity) this.target;
                // The boost starts only before any scroll gesture has been chosen and when the
                // player is not idle (state 1).
                if (activity.player != null && activity.gestureMode == 0 && activity.player.getPlaybackState() != 1) {
                    activity.speedBoostActive = true;
                    activity.speedLocked = false;
                    activity.isGestureActive = false;
                    // Picks a fixed entry of PLAYBACK_SPEEDS as the boost speed.
                    activity.selectedSpeedIndex = 3;
                    activity.lastTouchX = event.getX();
                    activity.lastTouchY = event.getY();
                    // Records whether playback was running before the boost; play() below starts
                    // it either way.
                    activity.keepPlayingAfterBoost = activity.player.isPlaying();
                    activity.player.setPlaybackParameters(new PlaybackParameters(VideoPlayActivity.PLAYBACK_SPEEDS[activity.selectedSpeedIndex]));
                    activity.player.play();
                    activity.updateSpeedOptions();
                    activity.binding.layoutSpeedBoost.setVisibility(View.VISIBLE);
                    activity.binding.playerView.hideController();
                    // Constant 0 is the standard long-press haptic.
                    activity.binding.getRoot().performHapticFeedback(0);
                    return;
                }
                return;
            }
            case 2:
            case 3:
            default:
                super.onLongPress(event);
                return;
            case 5:
                return;
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener
    public final boolean onScroll(MotionEvent event, MotionEvent event2, float distanceX, float distanceY) {
        switch (this.mode) {
            case 1:
                // The first event can be null, and such a scroll is consumed without acting.
                if (event != null) {
                    VideoPlayActivity activity = (VideoPlayActivity) this.target;
                    if (activity.player != null) {
                        // Deltas are measured from the original down point, not from the last
                        // step, so each value is absolute from where the gesture began.
                        float deltaX = event2.getX() - event.getX();
                        float deltaY = event2.getY() - event.getY();
                        if (activity.gestureMode == 0) {
                            // Decide the gesture type once the finger has moved far enough
                            if (Math.max(Math.abs(deltaX), Math.abs(deltaY)) >= 12.0f) {
                                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                                    activity.gestureMode = 1;
                                } else {
                                    activity.gestureMode = event.getX() < activity.binding.playerView.getWidth() / 2.0f ? 2 : 3;
                                }
                            } else {
                                // Below the threshold the event is consumed but has no effect yet.
                                return true;
                            }
                        }
                        if (activity.gestureMode == 1) {
                            long duration = activity.player.getDuration();
                            // The large negative constant is media3's unset time, so unknown or
                            // zero durations skip seeking.
                            if (duration != -9223372036854775807L && duration > 0) {
                                // A full-width swipe spans 180 s for videos longer than 10 minutes
                                // and 90 s otherwise. For example, a 250 px swipe on a 1000 px
                                // view of a long video gives 0.25 × 180000 = 45000 ms.
                                float factor = ((float) (duration > 600000 ? 180000 : 90000)) * (deltaX / ((float) Math.max(1, activity.binding.playerView.getWidth())));
                                // The target is clamped to the range 0 to duration, so a drag can
                                // never seek before the start or past the end.
                                activity.seekPosition = Math.max(0, Math.min(((long) activity.touchStartX) + ((long) factor), duration));
                                long delta = activity.seekPosition - ((long) activity.touchStartX);
                                String signPrefix = String.format(Locale.getDefault(), "%s%s", delta >= 0 ? "+" : "-", VideoPlayActivity.formatTime(Math.abs(delta)));
                                SpannableString text = new SpannableString(String.format(Locale.getDefault(), "%s  %s / %s", signPrefix, VideoPlayActivity.formatTime(activity.seekPosition), VideoPlayActivity.formatTime(duration)));
                                if (delta != 0) {
                                    // Only the signed offset is coloured, green forward and red
                                    // back; flag 33 makes the span exclusive at both ends.
                                    text.setSpan(new ForegroundColorSpan(activity.getColor(delta > 0 ? R.color.color_green : R.color.color_red)), 0, signPrefix.length(), 33);
                                }
                                activity.binding.tvGestureHint.setText(text);
                                activity.binding.tvGestureHint.setVisibility(View.VISIBLE);
                                activity.binding.playerView.hideController();
                            }
                        } else if (activity.gestureMode == 2) {
                            // Dragging up gives a negative deltaY and so raises brightness; a drag
                            // over the full view height changes it by 1.0.
                            float brightnessRatio = (-deltaY) / ((float) Math.max(1, activity.binding.playerView.getHeight()));
                            // Clamped to the range 0.02 to 1. For example, a base of 0.5 with an
                            // upward drag of half the height gives 1.0.
                            float brightness = Math.max(0.02f, Math.min(1.0f, activity.touchStartY + brightnessRatio));
                            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                            layoutParams.screenBrightness = brightness;
                            activity.getWindow().setAttributes(layoutParams);
                            activity.binding.tvGestureHint.setText(String.format(Locale.getDefault(), "亮度 %d%%", Integer.valueOf(Math.round(brightness * 100.0f))));
                            activity.binding.tvGestureHint.setVisibility(View.VISIBLE);
                            activity.binding.playerView.hideController();
                        } else if (activity.audioManager != null) {
                            int maxVolume = activity.audioManager.getStreamMaxVolume(3);
                            float volumeRatio = (-deltaY) / ((float) Math.max(1, activity.binding.playerView.getHeight()));
                            // A full-height drag moves the volume by the full range. For example,
                            // with a maximum of 15, dragging up a third of the height adds 5 steps
                            // to the starting level, clamped to 0 to max.
                            int targetVolume = Math.max(0, Math.min(maxVolume, activity.dragDirection + Math.round(((float) maxVolume) * volumeRatio)));
                            activity.audioManager.setStreamVolume(3, targetVolume, 0);
                            // The hint shows the volume as a percent of the maximum, so level 5 of
                            // 15 shows 33%.
                            activity.binding.tvGestureHint.setText(String.format(Locale.getDefault(), "音量 %d%%", Integer.valueOf(Math.round((((float) targetVolume) * 100.0f) / ((float) maxVolume)))));
                            activity.binding.tvGestureHint.setVisibility(View.VISIBLE);
                            activity.binding.playerView.hideController();
                        }
                    }
                }
                return true;
            case 2: {
                ZoomableImageView view = (ZoomableImageView) this.target;
                // GestureDetector gives distance as the previous point minus the current one, so
                // it is negated to move the image with the finger.
                view.matrix.postTranslate(-distanceX, -distanceY);
                // Clamping runs before the matrix is applied, so an out-of-range pan is never
                // drawn.
                ZoomableImageView.clampTranslation(view);
                view.setImageMatrix(view.matrix);
                return true;
            }
            default:
                return super.onScroll(event, event2, distanceX, distanceY);
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        switch (this.mode) {
            case 1: {
                VideoPlayActivity activity = (VideoPlayActivity) this.target;
                // A tap shows the controller unless it is fully visible, in which case the tap
                // hides it.
                if (!activity.binding.playerView.isControllerFullyVisible()) {
                    PlayerView playerView = activity.binding.playerView;
                    playerView.showController();
                } else {
                    activity.binding.playerView.hideController();
                }
                return true;
            }
            case 2:
            default:
                return super.onSingleTapConfirmed(event);
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener
    public final boolean onSingleTapUp(MotionEvent event) {
        switch (this.mode) {
            default:
                return super.onSingleTapUp(event);
        }
    }

    public GestureListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }
}
