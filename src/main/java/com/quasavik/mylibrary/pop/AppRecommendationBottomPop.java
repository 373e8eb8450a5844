/*
 * Bottom sheet that shows one app recommendation. onCreate reads the recommendation field and
 * fills in the name, the alias/version line, the description and the cover. It hides the
 * download-source control when there is no source, and sends throttled taps on the two download
 * controls to AppRecommendationClickListener with codes 0 and 1. recommendation must be assigned
 * before onCreate runs, because it is used there without a null check.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import app.disposal.HabitUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AppRecommendationBean;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.concurrent.TimeUnit;

public class AppRecommendationBottomPop extends BottomPopupView {

    /**
     * Assigned in onCreate and null until it runs, as is downloadText.
     */
    public RoundedCornerFrameLayout downloadSourceLayout;
    public TextView downloadText;
    public AppRecommendationBean recommendation;

    public AppRecommendationBottomPop(Context context) {
        super(context);
    }

    @Override
    public final void onCreate() {
        downloadText = (TextView) findViewById(R.id.tv_download);
        downloadSourceLayout = (RoundedCornerFrameLayout) findViewById(R.id.rcf_download_source);

        TextView tvTitle = (TextView) findViewById(R.id.tv_content);
        AppRecommendationBean recommendation = this.recommendation;
        tvTitle.setText(recommendation.getName());

        // The secondary line is made visible only when an alias or a version exists. Alias "Foo"
        // with version "2.1" gives "Foo（2.1）" with full-width brackets, version alone gives "2.1",
        // and alias alone gives "Foo".
        if (!TextUtils.isEmpty(recommendation.getOtherName()) || !TextUtils.isEmpty(recommendation.getVersion())) {
            findViewById(R.id.tv_other_name).setVisibility(VISIBLE);

            if (!TextUtils.isEmpty(recommendation.getVersion()) && !TextUtils.isEmpty(recommendation.getOtherName()))
                ((TextView) findViewById(R.id.tv_other_name)).setText(recommendation.getOtherName() + "（" + recommendation.getVersion() + "）");
            else if (TextUtils.isEmpty(recommendation.getOtherName()))
                ((TextView) findViewById(R.id.tv_other_name)).setText(recommendation.getVersion());
            else
                ((TextView) findViewById(R.id.tv_other_name)).setText(recommendation.getOtherName());
        }

        ((TextView) findViewById(R.id.tv_desc)).setText(recommendation.getDescription());
        ((TextView) findViewById(R.id.tv_desc)).setMovementMethod(new ScrollingMovementMethod());
        ((ImageView) findViewById(R.id.iv_cover)).setImageResource(recommendation.getCover());

        // With no download source the layout is removed from the flow, but its tap subscription
        // below is still made.
        if (TextUtils.isEmpty(recommendation.getDownloadSource())) {
            downloadSourceLayout.setVisibility(GONE);
        }

        // throttleFirst passes the first tap and drops further taps for 300 ms, so a double tap
        // acts once. Code 0 marks the download text and code 1 the source layout.
        HabitUtils.clicksOf(downloadText).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new AppRecommendationClickListener(this, 0));
        HabitUtils.clicksOf(downloadSourceLayout).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new AppRecommendationClickListener(this, 1));
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_app_recommendation_bottom;
    }
}
