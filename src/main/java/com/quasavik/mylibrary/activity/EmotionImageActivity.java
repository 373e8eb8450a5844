/*
 * Shows the first image of each stored emotion record that has images on a draggable canvas in a
 * full-screen window, and opens EmotionImageListActivity when an image is tapped. onCreate
 * inflates the layout and looks up the canvas, the warning panel and the close button. If any of
 * these is missing, it throws a NullPointerException naming the first one not found. The image
 * paths and a parallel list of flags are built in one loop, so entry i of each describes the same
 * picture, and both are handed to the canvas before its click listener is set. Close taps are
 * throttled to the first in each 300 ms window and then finish the activity.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.store.EmotionRepository;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.widget.DraggableImageCanvas;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import app.disposal.HabitUtils;
import app.store.ControllerRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class EmotionImageActivity extends AppCompatActivity {


    /**
     * Holds the root and the three looked-up views, and is created only after every lookup has
     * returned non-null.
     */
    public ControllerRegistry binding;

    @Override

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        //状态栏是否是否为深色模式
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        //设置状态栏颜色
        immersionBar.statusBarColor(R.color.color_translate);
        immersionBar.init();
        View view = getLayoutInflater().inflate(R.layout.activity_emotion_image, null, false);
        // id always holds the view currently being looked up, so the exception at the end names
        // the first missing one.
        int id = R.id.canvas_view;
        DraggableImageCanvas canvasView = (DraggableImageCanvas) org.slf4j.helpers.g_2.findDescendantById(view, R.id.canvas_view);
        if (canvasView != null) {
            id = R.id.ll_warning;
            RoundedCornerFrameLayout warningLayout = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view,
                    R.id.ll_warning);
            if (warningLayout != null) {
                id = R.id.rcf_close;
                RoundedCornerFrameLayout closeLayout = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view,
                        R.id.rcf_close);
                if (closeLayout != null) {
                    binding = new ControllerRegistry((FrameLayout) view, canvasView, warningLayout, closeLayout, 21);
                    setContentView(binding.getRoot());
                    // Layout-fullscreen plus layout-stable lets the content draw behind the status
                    // bar coloured above.
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    // 获取背景图片列表
                    List<EmotionBean> emotionBeans = EmotionRepository.getInstance().data;

                    ArrayList<String> imagePaths = new ArrayList<>();
                    ArrayList<Boolean> livePhotoFlags = new ArrayList<>();
                    // Records with a null or empty image list are skipped, e.g. three records
                    // where the middle one has no images give two paths.
                    for (EmotionBean bean: emotionBeans) {
                        if (bean.getImages() != null && !bean.getImages().isEmpty()) {
                            String relativePath = bean.getImages().get(0);
                            String absolutePath = AppDataUtils.resolveImagePath(getApplicationContext(), relativePath);
                            imagePaths.add(absolutePath);
                            // The flag is whatever AppDataUtils.isFileExists reports for the
                            // resolved absolute path.
                            livePhotoFlags.add(com.quasavik.mylibrary.data.AppDataUtils.isFileExists(getApplicationContext(), absolutePath));
                        }
                    }
                    ((DraggableImageCanvas) binding.second).setImagePaths(imagePaths);
                    ((DraggableImageCanvas) binding.second).setLivePhotoFlags(livePhotoFlags);
                    ((DraggableImageCanvas) binding.second).setOnImageClickListener(index -> {
                        // 通过索引获取 EmotionBean
                        EmotionBean bean = emotionBeans.get(index);
                        // The tapped record's date and the tapped index travel as the "date" and
                        // "position" extras.
                        Intent intent = new Intent(EmotionImageActivity.this, EmotionImageListActivity.class);
                        intent.putExtra("date", bean.getDate());
                        intent.putExtra("position", index);
                        startActivity(intent);
                    });
                    // The warning panel is made visible only when there are fewer than 25 records;
                    // otherwise it keeps the visibility set in the layout.
                    if (emotionBeans.size() < 25) ((RoundedCornerFrameLayout) binding.third).setVisibility(View.VISIBLE);
                    // CLOSE
                    HabitUtils.clicksOf((RoundedCornerFrameLayout) binding.fourth)
                            .throttleFirst(300L, TimeUnit.MILLISECONDS) // 防抖
                            .subscribe(unit -> finish());
                    // Returning here skips the throw below, which is reached only when a lookup
                    // returned null.
                    return;
                }
            }
        }
        // getResourceName gives the full resource name of the missing id for the exception
        // message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static final int PAGE_TYPE_DEFAULT = 0;
}
