/*
 * A popup that asks whether an export should include images, then shows progress while the export
 * runs. The constructor finds the views, styles the two options from `includeImage` and sends the
 * image, no-image, cancel and OK controls to `TravelPlanExportClickListener` with codes 0–3.
 * `updateOptionStyle` highlights the option that matches `includeImage`. `setLoading` swaps the
 * options for a progress view and locks the buttons. The popup slides up on show and down on
 * dismiss.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.disposal.HabitUtils;
import androidx.core.content.ContextCompat;
import com.quasavik.mylibrary.R;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class TravelPlanExportPop extends BasePopupWindow {
    /**
     * Held for the click listener, which receives this popup.
     */
    public final TravelPlanExportListener callback;
    public final TextView noImageOption;
    public final TextView imageOption;
    public final TextView cancelButton;
    public final TextView okButton;
    public final LinearLayout optionsLayout;
    public final LinearLayout controlLayout;
    public final LinearLayout loadingLayout;
    public final ProgressBar progressBar;
    public final TextView hintText;
    /**
     * Starts false, so the no-image option is highlighted when the popup opens.
     */
    public boolean includeImage = false;
    /**
     * Mirrors the last value passed to `setLoading`.
     */
    public boolean loading = false;

    public TravelPlanExportPop(Activity activity, TravelPlanExportListener callback) {
        super(activity);
        setContentView(R.layout.pop_travel_plan_export);

        this.callback = callback;
        this.noImageOption = (TextView) this.findViewById(R.id.tv_image_no_include);
        this.imageOption = (TextView) this.findViewById(R.id.tv_image_include);
        this.cancelButton = (TextView) this.findViewById(R.id.tv_cancel);
        this.okButton = (TextView) this.findViewById(R.id.tv_ok);
        this.optionsLayout = (LinearLayout) this.findViewById(R.id.ll_options);
        this.controlLayout = (LinearLayout) this.findViewById(R.id.ll_control);
        this.loadingLayout = (LinearLayout) this.findViewById(R.id.ll_loading);
        this.progressBar = (ProgressBar) this.findViewById(R.id.progress_bar);
        this.hintText = (TextView) this.findViewById(R.id.tv_hint);

        // Runs after the lookups above, because it styles the two option views.
        this.updateOptionStyle();

        // Each control reacts only to the first click in any 300 ms.
        HabitUtils.clicks(this.imageOption).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanExportClickListener(this, 0));
        HabitUtils.clicks(this.noImageOption).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanExportClickListener(this, 1));
        HabitUtils.clicks(this.cancelButton).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanExportClickListener(this, 2));
        HabitUtils.clicks(this.okButton).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanExportClickListener(this, 3));
    }

    @Override
    public final Animation onCreateDismissAnimation() {
        // Slides the popup down by its own height over 500 ms and holds the end position.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        return animation;
    }

    @Override
    public final Animation onCreateShowAnimation() {
        // Starts one height below and slides up into place over 500 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Only the option that matches `includeImage` gets the filled background and white text; the
     * other loses its background and uses the title color.
     */
    public final void updateOptionStyle() {
        if (this.includeImage) {
            this.imageOption.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            this.imageOption.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            this.noImageOption.setBackground(null);
            this.noImageOption.setTextColor(ContextCompat.getColor(getContext(), R.color.color_title_3));
        } else {
            this.noImageOption.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            this.noImageOption.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            this.imageOption.setBackground(null);
            this.imageOption.setTextColor(ContextCompat.getColor(getContext(), R.color.color_title_3));
        }
    }

    /**
     * While loading, the options become INVISIBLE and keep their space, so the layout does not
     * shift, and the loading view and progress bar appear. A null message keeps the current hint
     * text.
     */
    public final void setLoading(String message, boolean loading) {
        this.loading = loading;
        this.optionsLayout.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        this.loadingLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
        this.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (message != null) {
            this.hintText.setText(message);
        }
        // OK and cancel are disabled while loading, and the control row is dimmed to half opacity.
        this.okButton.setEnabled(!loading);
        this.cancelButton.setEnabled(!loading);
        this.controlLayout.setAlpha(loading ? 0.5f : 1f);
    }
}
