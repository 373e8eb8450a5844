// Stand-in for AndroidX Media3 (androidx.media3, not served by Maven Central; a player is a device:
// not rebuilt): a plain player view: a video surface (that shows nothing, as the player decodes
// nothing) under a controller inflated from the layout its controller_layout_id attribute names.
// The controller shows and hides on request or after its timeout; its exo_play_pause / exo_play /
// exo_pause, exo_prev, exo_next views drive the player, and exo_position, exo_duration and
// exo_progress follow it.
package androidx.media3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.media3.common.C;
import androidx.media3.common.Player;

import java.util.Locale;

public class PlayerView extends FrameLayout {
    public interface ControllerVisibilityListener {
        void onVisibilityChanged(int visibility);
    }

    private final SurfaceView surfaceView;
    private final View controller;
    private final Runnable hideAction = this::hideController;
    private final Runnable updateAction = this::updateProgress;
    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onEvents(Player player, Player.Events events) {
            // Player events only refresh the progress texts. Media3's PlayerView also shows the
            // controller by itself when playback pauses or ends.
            updateProgress();
        }
    };
    private Player player;
    private boolean useController = true;
    private int controllerShowTimeoutMs = 5000;
    private boolean controllerHideOnTouch = true;
    private ControllerVisibilityListener visibilityListener;
    private int resizeMode;
    private TimeBar timeBar;
    private boolean scrubbing;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int controllerLayout = 0;
        // Only controller_layout_id is read. Media3 also takes attributes such as use_controller,
        // show_timeout and resize_mode from XML.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("controller_layout_id".equals(attrs.getAttributeName(i))) controllerLayout = attrs.getAttributeResourceValue(i, 0);
        }
        // When no controller layout is named, the controller is an empty FrameLayout, where Media3
        // inflates its default control view with buttons and a time bar.
        controller = controllerLayout != 0 ? LayoutInflater.from(context).inflate(controllerLayout, this, false) : new FrameLayout(context);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.setVisibility(GONE);
        bind("exo_play_pause", v -> {
            if (player == null) return;
            if (player.isPlaying()) player.pause();
            else play();
        });
        bind("exo_play", v -> play());
        bind("exo_pause", v -> {
            if (player != null) player.pause();
        });
        bind("exo_prev", v -> {
            if (player != null) player.seekToPrevious();
        });
        bind("exo_next", v -> {
            if (player != null) player.seekToNext();
        });
        View progress = findControllerView("exo_progress");
        if (progress instanceof TimeBar) {
            timeBar = (TimeBar) progress;
            timeBar.addListener(new TimeBar.OnScrubListener() {
                @Override
                public void onScrubStart(TimeBar bar, long position) {
                    scrubbing = true;
                    removeCallbacks(hideAction);
                }

                @Override
                public void onScrubMove(TimeBar bar, long position) {
                    setText("exo_position", position);
                }

                @Override
                public void onScrubStop(TimeBar bar, long position, boolean canceled) {
                    scrubbing = false;
                    if (!canceled && player != null) player.seekTo(position);
                    showController();
                }
            });
        }
    }

    private View findControllerView(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : controller.findViewById(id);
    }

    private void bind(String name, OnClickListener listener) {
        View view = findControllerView(name);
        if (view != null) view.setOnClickListener(v -> {
            listener.onClick(v);
            showController();
        });
    }

    /**
     * Media3's play button also prepares an idle player before playing; here an idle player only
     * gets play().
     */
    private void play() {
        if (player == null) return;
        if (player.getPlaybackState() == Player.STATE_ENDED) player.seekToDefaultPosition();
        player.play();
    }

    public void setPlayer(Player player) {
        if (this.player == player) return;
        if (this.player != null) this.player.removeListener(playerListener);
        this.player = player;
        if (player != null) player.addListener(playerListener);
        updateProgress();
    }

    public Player getPlayer() {
        return player;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
        if (!useController) hideController();
    }

    public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
        this.controllerShowTimeoutMs = controllerShowTimeoutMs;
        if (isControllerFullyVisible()) showController();
    }

    public void setControllerHideOnTouch(boolean controllerHideOnTouch) {
        this.controllerHideOnTouch = controllerHideOnTouch;
    }

    public void setControllerVisibilityListener(ControllerVisibilityListener listener) {
        visibilityListener = listener;
    }

    /** Shows the controller; it hides itself after the timeout while the player plays. */
    public void showController() {
        if (!useController) return;
        removeCallbacks(hideAction);
        boolean wasVisible = isControllerFullyVisible();
        controller.setVisibility(VISIBLE);
        updateProgress();
        if (controllerShowTimeoutMs > 0 && player != null && player.isPlaying() && !scrubbing) postDelayed(hideAction, controllerShowTimeoutMs);
        if (!wasVisible && visibilityListener != null) visibilityListener.onVisibilityChanged(VISIBLE);
    }

    public void hideController() {
        removeCallbacks(hideAction);
        removeCallbacks(updateAction);
        if (!isControllerFullyVisible()) return;
        controller.setVisibility(GONE);
        if (visibilityListener != null) visibilityListener.onVisibilityChanged(GONE);
    }

    public boolean isControllerFullyVisible() {
        return controller.getVisibility() == VISIBLE;
    }

    public View getVideoSurfaceView() {
        return surfaceView;
    }

    /** How the video fits the view (0 fit, 1 fixed width, 2 fixed height, 3 fill, 4 zoom). */
    public void setResizeMode(int resizeMode) {
        // The mode is only stored: the surface always fills the view, while Media3 sizes its
        // content frame by this mode.
        this.resizeMode = resizeMode;
        requestLayout();
    }

    public int getResizeMode() {
        return resizeMode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!useController || player == null || event.getActionMasked() != MotionEvent.ACTION_UP) return false;
        if (!isControllerFullyVisible()) showController();
        else if (controllerHideOnTouch) hideController();
        return performClick();
    }

    @Override
    public boolean performClick() {
        // This does not toggle the controller, as Media3's PlayerView does on a click, so the
        // controller toggles only in onTouchEvent.
        super.performClick();
        return true;
    }

    private void updateProgress() {
        removeCallbacks(updateAction);
        if (player == null || !isControllerFullyVisible()) return;
        long duration = player.getDuration();
        if (!scrubbing) setText("exo_position", player.getCurrentPosition());
        setText("exo_duration", duration == C.TIME_UNSET ? 0 : duration);
        if (timeBar != null) {
            timeBar.setDuration(duration == C.TIME_UNSET ? 0 : duration);
            timeBar.setPosition(player.getCurrentPosition());
            // The buffered mark is set to the full duration, not to the player's buffered position
            // as in Media3.
            timeBar.setBufferedPosition(duration == C.TIME_UNSET ? 0 : duration);
        }
        if (player.isPlaying()) postDelayed(updateAction, 1000);
    }

    private void setText(String name, long timeMs) {
        View view = findControllerView(name);
        if (!(view instanceof TextView)) return;
        long seconds = Math.max(0L, timeMs) / 1000;
        ((TextView) view).setText(seconds >= 3600
                ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(hideAction);
        removeCallbacks(updateAction);
        super.onDetachedFromWindow();
    }
}
