/*
 * Shows one image in a zoomable, pannable view with a throttled back button. onCreate looks up the
 * two required views and throws a NullPointerException naming the first missing one. It then
 * configures the zoom behaviour and loads the image named by the "image" extra.
 */
package com.quasavik.mylibrary.activity;
import com.gyf.immersionbar.ImmersionBar;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.disposal.HabitUtils;
import app.cloud.MultiCallback;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.jsibbold.zoomage.ZoomageView;


import java.util.concurrent.TimeUnit;

/**
 * 图片查看 Activity，支持缩放。
 */
public class ImageSingleActivity extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;

    public MultiCallback binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View rootView = getLayoutInflater().inflate(R.layout.activity_image_single, null, false);
        // id tracks the view being looked up, so the exception at the end names the missing one.
        int id = R.id.iv_cover;
        ZoomageView zoomageView = (ZoomageView) org.slf4j.helpers.g_2.findDescendantById(rootView, id);
        if (zoomageView != null) {
            id = R.id.rcf_back;
            RoundedCornerFrameLayout rcfBack = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(rootView, id);
            if (rcfBack != null) {
                binding = new MultiCallback((FrameLayout) rootView, zoomageView, rcfBack, 25);
                // After the content is set, the zoom view is configured: bounds are not
                // restricted, so the image can be panned past its edges, and a reset animates back
                // to the centred state.
                setContentView(binding.getFrameLayout());
                ((ZoomageView) binding.listener).setAnimateOnReset(true);
                ((ZoomageView) binding.listener).setAutoCenter(true);
                ((ZoomageView) binding.listener).setRestrictBounds(false);
                ((ZoomageView) binding.listener).setTranslatable(true);
                ((ZoomageView) binding.listener).setZoomable(true);
                String imageUrl = getIntent().getStringExtra("image");
                if (imageUrl.startsWith("android://")) {
                    // 按原始尺寸加载本地图片
                    ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(getApplicationContext())
                            .load(app.data2.AppDataUtils.getFileInFilesDir(getApplicationContext(), imageUrl.substring(10)).getAbsolutePath())
                            .override(Integer.MIN_VALUE, Integer.MIN_VALUE)).into((ZoomageView) binding.listener);
                }
                // 返回按钮的点击事件
                HabitUtils.clicksOf((RoundedCornerFrameLayout) binding.owner).
                        throttleFirst(300, TimeUnit.MILLISECONDS).
                        subscribe(new ActivityActionCallback(ImageSingleActivity.this, 27));
                // Returning here skips the missing-view exception below.
                return;
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


}
