/*
 * Gives VideoPlayActivity typed access to the views of activity_video_play. inflate inflates the
 * layout and hands its root to bind, which wraps it in this class. The private constructor looks
 * each view up by id once. The included episode panel gets its own EpisodePanelBinding, so the
 * panel's inner views are reached through layoutEpisodes.
 */
package com.quasavik.mylibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;

import adapter.EpisodePanelBinding;

import com.quasavik.mylibrary.R;

/** View binding of VideoPlayActivity's layout (activity_video_play): the views it finds. */
public final class ActivityVideoPlayBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final View episodeScrim;
    public final ImageView ivUnlock;
    public final EpisodePanelBinding layoutEpisodes;
    public final LinearLayout layoutSpeedBoost;
    public final LinearLayout layoutSpeedOptions;
    public final PlayerView playerView;
    public final TextView tvError;
    public final TextView tvGestureHint;
    public final TextView tvSpeedLockHint;

    private ActivityVideoPlayBinding(FrameLayout rootView) {
        this.rootView = rootView;
        episodeScrim = rootView.findViewById(R.id.episode_scrim);
        ivUnlock = rootView.findViewById(R.id.iv_unlock);
        // The included layout_episodes view is bound in turn, so its children become fields of
        // that nested binding rather than of this one.
        layoutEpisodes = EpisodePanelBinding.bind(rootView.findViewById(R.id.layout_episodes));
        layoutSpeedBoost = rootView.findViewById(R.id.layout_speed_boost);
        layoutSpeedOptions = rootView.findViewById(R.id.layout_speed_options);
        playerView = rootView.findViewById(R.id.player_view);
        tvError = rootView.findViewById(R.id.tv_error);
        tvGestureHint = rootView.findViewById(R.id.tv_gesture_hint);
        tvSpeedLockHint = rootView.findViewById(R.id.tv_speed_lock_hint);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root gets no layout params from a container.
     */
    public static ActivityVideoPlayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout params, because attach is false. When attachToParent is
     * true, addView adds the root afterwards and needs a non-null parent.
     */
    public static ActivityVideoPlayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_video_play, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root is cast to FrameLayout, so any other root type throws ClassCastException.
     */
    public static ActivityVideoPlayBinding bind(View rootView) {
        return new ActivityVideoPlayBinding((FrameLayout) rootView);
    }
}
