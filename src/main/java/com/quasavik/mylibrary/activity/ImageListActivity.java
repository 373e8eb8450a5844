/*
 * Shows a swipeable pager of image paths passed in through the launching Intent, with a "current /
 * total" counter and four throttled image buttons. start packs the list and the start index into
 * extras. onCreate reads them back, fills the pager, and sets up the counter and buttons for the
 * first page before registering a page-change callback. updateControls and updateImage share
 * imageList, so replacing an entry through updateImage also refreshes that pager item and the
 * button visibility. shareImage downloads http-prefixed paths and saves other paths to the album
 * after resolveFile maps them to a file.
 */
package com.quasavik.mylibrary.activity;
import com.gyf.immersionbar.ImmersionBar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.disposal.HabitUtils;
import app.network.ImageSaver;
import app.net.AppUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;


import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ImageListActivity extends AppCompatActivity {

    /**
     * Start page used when the Intent carries no "position" extra.
     */
    public static final int DEFAULT_INDEX = 0;
    public com.google.android.material.datepicker.c_2 binding;
    /**
     * Raw list holding String paths; updateControls and updateImage index into it, so onCreate
     * must fill it before either runs.
     */
    public ArrayList imageList;

    /**
     * 启动 ImageListActivity
     *
     * @param activity  当前 Activity
     * @param imageList 图片路径列表
     * @param position  初始显示的图片索引
     */
    public static void start(Activity activity, ArrayList imageList, int position) {
        Intent intent = new Intent(activity, ImageListActivity.class);
        // The keys "image_list" and "position" must match the ones read back in onCreate.
        intent.putStringArrayListExtra("image_list", imageList);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        binding = com.google.android.material.datepicker.c_2.d(getLayoutInflater());
        setContentView(binding.getRoot());
        // 获取传入的图片列表
        imageList = getIntent().getStringArrayListExtra("image_list");
        int position = getIntent().getIntExtra("position", DEFAULT_INDEX);
        // 设置 ViewPager 的适配器
        ImageAdapter adapter = new ImageAdapter(this, this, imageList, 1);
        ((ViewPager2) binding.i).setAdapter(adapter);
        ((ViewPager2) binding.i).setCurrentItem(position, false);
        // A single image would only ever show "1 / 1", so the counter's container is hidden and
        // updatePageIndicator is skipped.
        if (imageList.size() == 1) {
            ((RoundedCornerFrameLayout) binding.g).setVisibility(View.GONE);
        } else {
            updatePageIndicator(position, imageList.size());
        }
        // Run by hand for the first page because the page-change callback is registered only
        // afterwards, so it does not see the initial setCurrentItem.
        updateControls(position);
        ((ViewPager2) binding.i).registerOnPageChangeCallback(new androidx.viewpager2.adapter.b_2(this, 5));
        // Each of the four buttons drops repeat taps within 300 ms through throttleFirst, and each
        // listener gets a distinct integer from 0 to 3.
        HabitUtils.clicksOf((ImageView) binding.c).
                throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ImageListClickListener(this, 0));
        HabitUtils.clicksOf((ImageView) binding.e).
                throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ImageListClickListener(this, 1));
        HabitUtils.clicksOf((ImageView) binding.d).
                throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ImageListClickListener(this, 2));
        HabitUtils.clicksOf((ImageView) binding.f).
                throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ImageListClickListener(this, 3));
    }

    /**
     * 根据当前图片路径更新底部按钮的可见性
     */
    public final void updateControls(int pos) {
        String path = null;
        // A null list or an out-of-range position leaves path null, which counts as not local, so
        // both buttons end up hidden.
        if (imageList != null && pos >= 0 && pos < imageList.size()) {
            path = (String) imageList.get(pos);
        }

        boolean isLocal = false;
        if (!TextUtils.isEmpty(path)) {
            isLocal = !path.startsWith("http");
        }

        // 当前显示的是本地图片（非 URL）时才显示
        ((ImageView) binding.f).setVisibility(isLocal ? View.VISIBLE : View.GONE);

        // 仅当本地图片且满足配置条件时才显示
        boolean planCompleted = AppDataUtils.isTravelPlanComplete(AppPreferences.getCloudR2Config(getApplicationContext()));
        ((ImageView) binding.d).setVisibility(
                (isLocal && planCompleted) ? View.VISIBLE : View.GONE
        );
    }

    public final void updateImage(int index, String newPath) {
        // Indexes outside the list are ignored, so a stale index cannot throw here.
        if (index < 0 || index >= imageList.size()) return;
        imageList.set(index, newPath);
        // Only the changed item is rebound rather than the whole pager.
        if (((ViewPager2) binding.i).getAdapter() != null) {
            ((ViewPager2) binding.i).getAdapter().notifyItemChanged(index);
        }
        // 立即刷新底部按钮
        updateControls(((ViewPager2) binding.i).getCurrentItem());
    }

    /**
     * 更新图片页面指示器
     */
    public final void updatePageIndicator(int currentIndex, int total) {
        // For currentIndex 2 and total 5 the text is "3 / 5", the first span covers "3" and the
        // second covers " / 5". For currentIndex 9 the number "10" is two characters long, which
        // is why the split point comes from the digit count and is not fixed at 1.
        String text = (currentIndex + 1) + " / " + total;
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(
                new ForegroundColorSpan(
                        getColor(R.color.white)
                ),
                0, String.valueOf(currentIndex + 1).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(
                new ForegroundColorSpan(
                        getColor(R.color.color_title_3)
                ),
                String.valueOf(currentIndex + 1).length(), text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) binding.h).setText(spannableString);
    }

    /**
     * 将图片路径解析为本地文件
     */
    public final File resolveFile(String picPath) {
        if (picPath.startsWith("android://")) {
            return app.data2.AppDataUtils.getFileInFilesDir(getApplicationContext(), picPath.substring(10));
        }
        // An absolute path is used as is while that file exists; otherwise only its last segment
        // is looked up in the files directory, so "/x/y/a.jpg" becomes "a.jpg".
        if (picPath.startsWith("/")) {
            File file = new File(picPath);
            if (file.exists()) {
                return file;
            }
            int slashIndex = picPath.lastIndexOf('/');
            // A path ending in "/" has no name segment and falls through to the whole-string
            // lookup below.
            if (slashIndex != -1 && slashIndex < picPath.length() - 1) {
                return app.data2.AppDataUtils.getFileInFilesDir(getApplicationContext(), picPath.substring(slashIndex + 1));
            }
        }
        return app.data2.AppDataUtils.getFileInFilesDir(getApplicationContext(), picPath);
    }

    public final void shareImage(String pic) {
        // Remote images are fetched asynchronously and handled in the enqueued callback, while
        // local images are saved to the album at once.
        if (pic.startsWith("http")) {
            ImageSaver.imageApi.downloadImage(pic)
                    .enqueue(new com.google.android.material.internal.b_2(this, 15));
        } else {
            File localImage = resolveFile(pic);
            AppUtils.fileSaveToAlbum(this, localImage);
        }
    }
}
