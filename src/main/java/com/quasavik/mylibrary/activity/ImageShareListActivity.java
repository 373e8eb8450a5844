/*
 * Pages through images from the launching Intent with a "current / total" counter and two
 * throttled buttons. It also has a path that re-encodes the image file into the app's Pictures
 * directory and passes it to the album. onCreate fills the pager and the counter. saveToGallery
 * works on the imageFile field, and onRequestPermissionsResult calls it once the permission for
 * request code 10000 is granted.
 */
package com.quasavik.mylibrary.activity;
import com.gyf.immersionbar.ImmersionBar;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.disposal.HabitUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import app.net.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ImageShareListActivity extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;
    public com.google.android.material.datepicker.c_2 binding;
    public ArrayList imageList; // 图片路径列表
    /**
     * File that saveToGallery copies; it must be non-null before that method runs.
     */
    public File imageFile;

    public final void saveToGallery() {
        // Each failure path shows a toast and returns before anything is written.
        if (!imageFile.exists()) {
            AppDataUtils.showLongToast(this, "文件不存在");
            return;
        }
        // The file is decoded and re-encoded rather than copied, so the saved copy is a JPEG at
        // quality 100 under the source's name, even when the source was another format.
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        if (bitmap == null) {
            AppDataUtils.showLongToast(this, "文件无法读取为图片");
            return;
        }
        String fileName = imageFile.getName();
        // This is the app-specific Pictures directory, and an existing file with the same name
        // there is overwritten.
        File galleryDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File targetFile = new File(galleryDir, fileName);

        try (FileOutputStream fos = new FileOutputStream(targetFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            // 更新文件修改时间
            targetFile.setLastModified(System.currentTimeMillis());
            // The album receives the file only after the stream has been flushed without an
            // IOException.
            AppUtils.fileSaveToAlbum(this, targetFile);
            AppDataUtils.showLongToast(this, "文件已保存到相册");
        } catch (IOException e) {
            e.printStackTrace();
            AppDataUtils.showLongToast(this, "保存文件失败");
        } finally {
            // The bitmap is recycled on success and on failure alike, once compress has finished
            // with it.
            bitmap.recycle();
        }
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
        ImageAdapter adapter = new ImageAdapter(this, this, imageList, 2);
        ((ViewPager2) binding.i).setAdapter(adapter);
        ((ViewPager2) binding.i).setCurrentItem(position);

        // With one image the counter container is hidden, since "1 / 1" carries no information.
        if (imageList.size() == 1) {
            ((RoundedCornerFrameLayout) binding.g).setVisibility(View.GONE);
        } else {
            updatePageIndicator(position, imageList.size());
        }
        // 添加页面切换监听器
        ((ViewPager2) binding.i).registerOnPageChangeCallback(new androidx.viewpager2.adapter.b_2(this, 6));
        // The two buttons each accept one tap per 300 ms, and their handlers are given the indexes
        // 0 and 1.
        HabitUtils.clicksOf((ImageView) binding.c).
                throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ImageShareHandler(this, 0));
        HabitUtils.clicksOf((ImageView) binding.e).
                throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ImageShareHandler(this, 1));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 10000 is handled here. An empty grantResults, which happens when the
        // request is interrupted, is treated as a denial.
        if (requestCode == 10000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveToGallery();
            } else {
                AppDataUtils.showLongToast(this, "权限被拒绝，无法保存文件");
            }
        }
    }

    /**
     * 更新图片页面指示器
     */
    public final void updatePageIndicator(int currentIndex, int total) {
        // The split works as in ImageListActivity: for index 0 of 4, "1" is white and " / 4" uses
        // color_title_3.
        String text = (currentIndex + 1) + " / " + total;
        SpannableString spannableString = new SpannableString(text);

        // 设置前景色（文字颜色）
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
}
