package com.quasavik.mylibrary.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.widget.FreehandCropView;

import app.disposal.HabitUtils;

import java.util.concurrent.TimeUnit;

/**
 * Crops the picture whose uri PictureClearActivity passes as the intent's data: the user circles
 * a region on the crop view and the cut is saved to the gallery.
 */
public class PictureCropActivity extends AppCompatActivity {

    public Binding binding;
    /** The loaded picture that the crop view shows and the cut is taken from. */
    public Bitmap sourceBitmap;

    /** The views this screen and its handlers read. */
    public static final class Binding {
        public FreehandCropView cropView;
        public ImageView ivClose;
        public TextView tvReset;
        public TextView tvSave;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        setContentView(R.layout.activity_picture_crop);
        binding = new Binding();
        binding.cropView = findViewById(R.id.crop_view);
        binding.ivClose = findViewById(R.id.iv_close);
        binding.tvReset = findViewById(R.id.tv_reset);
        binding.tvSave = findViewById(R.id.tv_save);
        HabitUtils.clicks(binding.ivClose).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PictureCropClickHandler(this, 0));
        HabitUtils.clicks(binding.tvReset).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PictureCropClickHandler(this, 1));
        HabitUtils.clicks(binding.tvSave).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PictureCropClickHandler(this, 2));
        if (getIntent().getData() != null) {
            Glide.with(this).asBitmap().load(getIntent().getData()).into(new PictureCropTarget(this, 0));
        }
    }
}
