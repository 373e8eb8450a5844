/*
 * Displays a travel plan in a WebView with a title, a close button and a share button. onCreate
 * binds four views and requires a TravelPlanBean under the "bean" extra. It sets the title to the
 * plan name and turns on JavaScript and a WebNavigationClient in the WebView. It then passes the
 * plan id and a CallbackDispatcher3 to TravelRepository.removeInfos. Close and share clicks are
 * throttled to one per 300 ms and handled by TravelPlanShareConsumer instances that hold this
 * activity.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.session.d2_2;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import app.disposal.HabitUtils;
import app.travel.async.TravelRepository;
import org.slf4j.helpers.g_2;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TravelPlanShareActivity extends AppCompatActivity {

    public static final int NO_FLAGS = 0;

    public d2_2 viewBinding;
    public HashMap extras;
    public List itemList;
    public TravelPlanBean plan;
    public List imageList;
    public String shareText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // Bind the required views; a missing one is reported by its resource name
        View view = getLayoutInflater().inflate(R.layout.activity_travel_plan_share, null, false);
        // viewId moves ahead of each lookup so a null result is reported by that view's name.
        int viewId = R.id.iv_close;
        ImageView ivClose = (ImageView) g_2.findDescendantById(view, R.id.iv_close);
        if (ivClose != null) {
            viewId = R.id.tv_share;
            TextView tvShare = (TextView) g_2.findDescendantById(view, R.id.tv_share);
            if (tvShare != null) {
                viewId = R.id.tv_title;
                TextView tvTitle = (TextView) g_2.findDescendantById(view, R.id.tv_title);
                if (tvTitle != null) {
                    viewId = R.id.web_view;
                    WebView webView = (WebView) g_2.findDescendantById(view, R.id.web_view);
                    if (webView != null) {
                        viewBinding = new d2_2((LinearLayout) view, ivClose, tvShare, tvTitle, webView, 24);
                        setContentView(viewBinding.d());

                        // A missing extra yields null, which is handled next.
                        plan = (TravelPlanBean) getIntent().getSerializableExtra("bean");

                        // A toast is shown and the activity closes before the WebView is
                        // configured or the repository is called.
                        if (plan == null) {
                            AppDataUtils.showLongToast(getApplicationContext(), "数据为空");
                            finish();
                            return;
                        }

                        ((TextView) viewBinding.e).setText(plan.getName());
                        ((WebView) viewBinding.f).getSettings().setJavaScriptEnabled(true);
                        ((WebView) viewBinding.f).setWebViewClient(new WebNavigationClient(this, 0));

                        // Runs only after the title and the WebView have been configured.
                        TravelRepository planRepo = HabitUtils.createTravelPlanService(getApplicationContext());
                        planRepo.removeInfos(new CallbackDispatcher3(this, planRepo, 21), plan.getId());

                        // Close and share each get a 300 ms throttleFirst, so a quick double tap
                        // produces one event; the consumer's second argument is 0 for close and 1
                        // for share.
                        HabitUtils.clicksOf((ImageView) viewBinding.c)
                                .throttleFirst(300, TimeUnit.MILLISECONDS)
                                .subscribe(new TravelPlanShareConsumer(this, 0));

                        HabitUtils.clicksOf((TextView) viewBinding.d)
                                .throttleFirst(300, TimeUnit.MILLISECONDS)
                                .subscribe(new TravelPlanShareConsumer(this, 1));
                        // Returns before the missing-view throw.
                        return;
                    }
                }
            }
        }
        // Reached only when a lookup returned null; viewId names that view.
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
