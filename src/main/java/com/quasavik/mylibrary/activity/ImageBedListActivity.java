/*
 * Lists the objects in the configured cloud storage bucket in a three-column grid. onCreate finds
 * three required views, reads the "selectMode" extra, and creates an ObjectStorageClient. If no
 * client is returned, it shows a long toast and finishes before any grid setup. Otherwise it wires
 * the adapter's item clicks and throttled taps on the two image views. It then builds the bucket
 * URL and, if one is returned, starts listObjects with a null second argument, an empty starting
 * list, and the same MultiActionCallback that was given to buildBucketUrl.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.ObjectStorageClient;

import app.adapter.ItemTypeAdapter;
import app.disposal.HabitUtils;
import app.holder.TextTemplateListBinding;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ImageBedListActivity extends AppCompatActivity {
    public static final int DEFAULT_MODE = 0;
    public TextTemplateListBinding binding;
    public ItemTypeAdapter adapter;
    public ObjectStorageClient uploader;
    /**
     * Set from the "selectMode" extra in onCreate; false when the extra is absent.
     */
    public boolean selectMode;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar m = ImmersionBar.with(this);
        m.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        m.init();

        View view = getLayoutInflater().inflate(R.layout.activity_image_bed_list, null, false);
        int missingId = R.id.iv_add;
        ImageView addView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_add);
        if (addView != null) {
            missingId = R.id.iv_close;
            ImageView closeView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
            if (closeView != null) {
                missingId = R.id.recycler_view;
                RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                if (recyclerView != null) {
                    FrameLayout root = (FrameLayout) view;
                    binding = new TextTemplateListBinding(root, addView, closeView, recyclerView, 1);
                    setContentView(root);

                    selectMode = getIntent().getBooleanExtra("selectMode", false);
                    uploader = AppDataUtils.createTravelPlanHelper(getApplicationContext());
                    // A null client ends the activity here, so every later step may assume
                    // uploader is non-null.
                    if (uploader == null) {
                        AppDataUtils.showLongToast(getApplicationContext(), "请先完成图床配置");
                        finish();
                        return;
                    }

                    getApplicationContext();
                    GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
                    binding.recyclerView.setLayoutManager(layoutManager);
                    adapter = new ItemTypeAdapter(18);
                    // Item clicks go to ImportCallback built with code 10, and the taps below go
                    // to ImageBedClickConsumer with codes 0 and 1, throttled to one per 300 ms.
                    adapter.setOnItemClickListener(new ImportCallback(this, 10));
                    binding.recyclerView.setAdapter(adapter);

                    HabitUtils.clicksOf(binding.imageView2)
                            .throttleFirst(300, TimeUnit.MILLISECONDS)
                            .subscribe(new ImageBedClickConsumer(this, 0));

                    HabitUtils.clicksOf(binding.imageView)
                            .throttleFirst(300, TimeUnit.MILLISECONDS)
                            .subscribe(new ImageBedClickConsumer(this, 1));

                    // One MultiActionCallback instance serves both the URL build and the listing.
                    // When buildBucketUrl returns null, no listing is requested and the grid stays
                    // empty.
                    ObjectStorageClient storageClient = uploader;
                    MultiActionCallback listener = new MultiActionCallback(this, 3);
                    okhttp3.HttpUrl client = storageClient.buildBucketUrl(listener);
                    if (client != null) {
                        storageClient.listObjects(client, null, new ArrayList<>(), listener);
                    }
                    return;
                }
            }
        }
        // Reached only when one of the three lookups returned null; missingId names that view.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

}
