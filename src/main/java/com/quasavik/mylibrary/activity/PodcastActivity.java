package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.pop.GetListPop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;

/**
 * The podcast list: the load button fetches the list (PodcastConsumer, ReadyCallback 2), its
 * entries are offered in a list pop, and a picked entry is shown and fetched (ListenerAdapter).
 */
public class PodcastActivity extends AppCompatActivity {
    public static int requestCode = 0;
    /** Feed addresses given to the screen; null until some are set, so the list is fetched. */
    public String[] urls;
    /** The entries of the fetched list. */
    public String[] items = new String[0];
    public TextView contentView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_podcast, null, false);
        setContentView(root);
        contentView = root.findViewById(R.id.tv_content);
        HabitUtils.clicks(root.findViewById(R.id.iv_back)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new PodcastConsumer(this, 0));
        HabitUtils.clicks(root.findViewById(R.id.iv_close)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new PodcastConsumer(this, 1));
        HabitUtils.clicks(root.findViewById(R.id.tv_load)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new PodcastConsumer(this, 2));
    }

    public final void loadPodcasts(String[] urls) {
        loadItems(urls);
    }

    /** Offers the entries; the picked one comes back through MultiActionCallback.onText. */
    public final void loadItems(String[] entries) {
        GetListPop pop = new GetListPop(this, new ArrayList<>(Arrays.asList(entries)));
        pop.itemListener = new MultiActionCallback(this, 0);
        pop.showPopupWindow();
    }

    /** Shows the picked entry and fetches it; a failed fetch toasts (ListenerAdapter). */
    public final void handleText(String content) {
        contentView.setText(content);
        if (TextUtils.isEmpty(content) || !content.startsWith("http")) return;
        okhttp3.Request request = new okhttp3.Request.Builder().url(content).build();
        new okhttp3.OkHttpClient().newCall(request).enqueue(new ListenerAdapter(this, 0));
    }
}
