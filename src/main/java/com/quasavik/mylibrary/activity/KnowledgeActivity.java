/*
 * Shows a menu screen whose taps are throttled and sent, each with its own number, to
 * PodcastClickConsumer. It can also show a podcast topic line. loadPodcast reads preferences to
 * choose between the cached topic and a network request handled by PodcastLoadCallback. onCreate
 * calls it once, and a PodcastEvent from the EventBus can call it again or hide a row.
 * Registration with the EventBus happens in onCreate and is undone in onDestroy.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.support.v4.media.ActivityKnowledgeBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.R;

import androidx.appcompat.app.AppCompatActivity;

import com.jakewharton.rxbinding4.view.RxView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import io.reactivex.rxjava3.core.Observable;

import listener.PodcastClickConsumer;
import listener.PodcastLoadCallback;

import androidx.viewbinding.ViewBindings;

import event.PodcastEvent;

import observer.ActionConsumer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.connection.RealCall;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.quasavik.mylibrary.utils.PrefsStore;

public class KnowledgeActivity extends AppCompatActivity {

    public final static int DEFAULT_VALUE = 0;
    public ActivityKnowledgeBinding binding;
    public String[] titles;
    /**
     * Topic last read from preferences; it starts out empty.
     */
    public String podcastName = "";

    public final void loadPodcast() {
        // 当前设置为不显示时，直接返回
        if (PrefsStore.getInstance(getApplicationContext()).prefs.getBoolean("hidePodcast", false))
            return;

        // 获取今日日期
        String date = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        // 获取最后一次请求播客的日期
        String lastDate = PrefsStore.getInstance(getApplicationContext()).prefs.getString("podcastLastRequestDate", null);
        // Compares eight-digit day strings. A missing stored date is null and never matches, so a
        // first run always goes to the network.
        if (date.equals(lastDate)) {
            // 只有未读的才显示
            if (!PrefsStore.getInstance(getApplicationContext()).prefs.getBoolean("podcastReadAlready", false)) {
                podcastName = PrefsStore.getInstance(getApplicationContext()).prefs.getString("podcastName", null);
                ((TextView) binding.q).setText("主题：" + podcastName);
                ((TextView) binding.q).setVisibility(View.VISIBLE);
            }
        } else {
            // 请求播客信息
            OkHttpClient client = new OkHttpClient();
            Request.Builder builder = new Request.Builder();
            // The base address can be replaced through the file.url system property.
            builder.url(System.getProperty("file.url", "https://file.app-host.example/") + "podcast2.txt");
            Request request = builder.build();
            RealCall call = new RealCall(client, request, false);
            // Runs asynchronously; the callback receives this activity and today's date string.
            call.enqueue(new PodcastLoadCallback(this, date, 0));
        }
    }

    // 查找必需的控件，缺失时抛出异常
    private static View requireView(View root, int id) {
        // A missing id throws NullPointerException naming the resource.
        View child = ViewBindings.findChildViewById(root, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return child;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before loadPodcast and the click wiring, so PodcastEvent posts from this
        // point on reach onMessageEvent.
        EventBus.getDefault().register(this);
        View view = getLayoutInflater().inflate(R.layout.activity_knowledge, null, false);
        ImageView ivBack = (ImageView) requireView(view, R.id.iv_back);
        LinearLayout llCardNote = (LinearLayout) requireView(view, R.id.ll_card_note);
        LinearLayout llLink = (LinearLayout) requireView(view, R.id.ll_link);
        LinearLayout llLinkManager = (LinearLayout) requireView(view, R.id.ll_link_manager);
        LinearLayout llPodcast = (LinearLayout) requireView(view, R.id.ll_podcast);
        LinearLayout llReadLater = (LinearLayout) requireView(view, R.id.ll_read_later);
        TextView tvPodcastName = (TextView) requireView(view, R.id.tv_podcast_name);
        LinearLayout root = (LinearLayout) view;
        binding = new ActivityKnowledgeBinding(root, ivBack, llCardNote, llLink, llLinkManager, llPodcast, llReadLater, tvPodcastName, 6);
        setContentView(root);

        loadPodcast();

        Observable backObservable = RxView.clicks((ImageView) binding.c);
        // Each row keeps only the first tap in any 300 ms window and gets its own
        // PodcastClickConsumer number.
        backObservable.throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ActionConsumer(new PodcastClickConsumer(this, 0)));

        Observable linkObservable = RxView.clicks((LinearLayout) binding.e);
        linkObservable.throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ActionConsumer(new PodcastClickConsumer(this, 1)));

        Observable cardObservable = RxView.clicks((LinearLayout) binding.d);
        cardObservable.throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ActionConsumer(new PodcastClickConsumer(this, 2)));

        Observable readObservable = RxView.clicks((LinearLayout) binding.p);
        readObservable.throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ActionConsumer(new PodcastClickConsumer(this, 3)));

        RxView.clicks((LinearLayout) binding.n).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ActionConsumer(new PodcastClickConsumer(this, 4)));

        RxView.clicks((LinearLayout) binding.k).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ActionConsumer(new PodcastClickConsumer(this, 5)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PodcastEvent event) {
        // Runs on the main thread, so views can be changed here. A show event reruns loadPodcast,
        // which still obeys the hide preference and the same-day cache.
        if (event.show) {
            loadPodcast();
        } else {
            ((LinearLayout) binding.n).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroy() {
        // Unregisters only when registered, matching the register call in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
