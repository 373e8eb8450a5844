package app.refreshbase;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.refreshstyle.SpinnerMode;
import app.spinner.SpinnerDrawable;

/**
 * A refresh header or footer with an arrow, a progress icon and a title whose texts follow the
 * pull state. Its views, texts and style are public fields that the screens fill in; they are
 * handed to the refresh layout's classic component when the layout takes it (onInitialized).
 */
public abstract class TextRefreshBase extends ClassicsAbstract<TextRefreshBase> {
    public ImageView arrowView;
    public ImageView progressView;
    public TextView titleText;
    public ArrowIconDrawable arrowDrawable;
    public SpinnerDrawable progressDrawable;
    public int finishDuration = 500;
    public SpinnerMode spinnerStyle = SpinnerMode.TRANSLATE;
    public boolean primaryColorSet;
    public int backgroundColor;
    public RefreshKernel refreshKernel;
    public String textPulling;
    public String textRelease;
    public String textLoading;
    public String textRefreshing;
    public String textFinish;
    public String textFailed;

    public TextRefreshBase(Context context) {
        super(context, null, 0);
    }

    /** Hands the public views and settings to the classic component's own fields. */
    public void bindViews() {
        mArrowView = arrowView;
        mProgressView = progressView;
        mTitleText = titleText;
        mArrowDrawable = arrowDrawable;
        mFinishDuration = finishDuration;
        mSpinnerStyle = spinnerStyle.style;
        mSetPrimaryColor = primaryColorSet;
        mBackgroundColor = backgroundColor;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        bindViews();
        refreshKernel = kernel;
        super.onInitialized(kernel, height, maxDragHeight);
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        if (progressDrawable != null) {
            progressView.setImageDrawable(progressDrawable);
            progressDrawable.start();
        }
        super.onStartAnimator(refreshLayout, height, maxDragHeight);
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        if (progressDrawable != null) progressDrawable.stop();
        titleText.setText(success ? textFinish : textFailed);
        return super.onFinish(refreshLayout, success);
    }

    protected void showTitle(String text, boolean arrowShown, float arrowRotation) {
        titleText.setText(text);
        arrowView.setVisibility(arrowShown ? VISIBLE : GONE);
        arrowView.animate().rotation(arrowRotation);
    }
}
