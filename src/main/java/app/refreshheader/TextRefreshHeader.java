/*
 * A pull-to-refresh header built on the shared text base. setup inflates the classic footer layout
 * into this view and finds the arrow, progress and title views. It then gives them grey arrow and
 * spinner drawables, loads the header strings, and copies everything into the classic fields
 * through bindViews. Until setup has run, titleText is null and onStateChanged leaves the title
 * alone. Here the arrow rotation is 0 while pulling and 180 once releasing will refresh, the
 * reverse of the footer.
 */
package app.refreshheader;

import android.content.Context;
import android.view.View;

import com.quasavik.mylibrary.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import app.refreshbase.ArrowIconDrawable;
import app.refreshbase.TextRefreshBase;
import app.spinner.SpinnerDrawable;

/**
 * A pull-to-refresh header whose title shows textPulling, textRelease, textRefreshing ... by the
 * pull state; setup() builds its arrow, progress icon and title.
 */
public class TextRefreshHeader extends TextRefreshBase implements RefreshHeader {

    public TextRefreshHeader(Context context) {
        super(context);
    }

    public void setup() {
        Context context = getContext();
        // The footer layout is inflated here, and the three view lookups below depend on its ids.
        View.inflate(context, R.layout.srl_classics_footer, this);
        arrowView = findViewById(R.id.srl_classics_arrow);
        progressView = findViewById(R.id.srl_classics_progress);
        titleText = findViewById(R.id.srl_classics_title);
        arrowDrawable = new ArrowIconDrawable();
        // 0xff666666 is an opaque grey in ARGB, and the arrow and the spinner use the same color.
        arrowDrawable.setColor(0xff666666);
        arrowView.setImageDrawable(arrowDrawable);
        progressDrawable = new SpinnerDrawable();
        progressDrawable.setColor(0xff666666);
        progressView.setImageDrawable(progressDrawable);
        // The progress icon starts hidden. onStartAnimator in the base sets and starts its
        // drawable when a refresh animates.
        progressView.setVisibility(GONE);
        textPulling = context.getString(R.string.srl_header_pulling);
        textRelease = context.getString(R.string.srl_header_release);
        textRefreshing = context.getString(R.string.srl_header_refreshing);
        textLoading = context.getString(R.string.srl_header_loading);
        textFinish = context.getString(R.string.srl_header_finish);
        textFailed = context.getString(R.string.srl_header_failed);
        // The title starts at the pulling text, which is the same text the None state shows.
        titleText.setText(textPulling);
        // bindViews runs here as well as in onInitialized, so the classic fields are set before
        // the layout initializes the header.
        bindViews();
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (titleText == null) return;
        switch (newState) {
            case None:
            case PullDownToRefresh:
                showTitle(textPulling, true, 0);
                break;
            case Refreshing:
            case RefreshReleased:
                showTitle(textRefreshing, false, 0);
                break;
            case ReleaseToRefresh:
                showTitle(textRelease, true, 180);
                break;
            // A Loading state reaching the header shows textLoading with the arrow hidden and not
            // turned.
            case Loading:
                showTitle(textLoading, false, 0);
                break;
            default:
                break;
        }
    }
}
