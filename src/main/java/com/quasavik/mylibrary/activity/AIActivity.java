/*
 * Builds the AI chat screen: inflates activity_ai, checks that each required child view exists,
 * wraps them in a binding object, then sets up an empty vertical chat list and throttled click
 * handlers. If any required view is absent, onCreate throws a NullPointerException naming the
 * first missing id instead of going on with a half-built screen. What each click does is left to
 * AIActionConsumer, chosen by the index passed with it.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter4;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import app.disposal.HabitUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AIActivity extends AppCompatActivity {
    public com.google.android.material.datepicker.c_2 binding;
    
    public MultiTypeAdapter4 chatAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Status bar icons are dark in day mode and light in night mode, so they stay readable
        // against the screen background.
        ImmersionBar m = ImmersionBar.with(this);
        m.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        m.init();

        View root = getLayoutInflater().inflate(R.layout.activity_ai, null, false);
        // missingId is updated just before each lookup, so on a break it names the view that
        // failed; it starts at et_content because that is the first lookup.
        int missingId = R.id.et_content;
        // Each required view is looked up in turn; the first missing one is reported below
        bind: {
            EditText contentView = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, R.id.et_content);
            if (contentView == null) break bind;
            missingId = R.id.fl_control;
            FrameLayout controlView = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(root, R.id.fl_control);
            if (controlView == null) break bind;
            missingId = R.id.iv_back;
            ImageView backView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_back);
            if (backView == null) break bind;
            missingId = R.id.ll_content;
            LinearLayout contentLayout = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(root, R.id.ll_content);
            if (contentLayout == null) break bind;
            missingId = R.id.rcf_todo_day;
            RoundedCornerFrameLayout todoDayView = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(root,
                    R.id.rcf_todo_day);
            if (todoDayView == null) break bind;
            missingId = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.recycler_view);
            if (recyclerView == null) break bind;
            missingId = R.id.tv_send;
            TextView sendView = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_send);
            if (sendView == null) break bind;

            // The root is cast to LinearLayout, so activity_ai's root element must be a
            // LinearLayout or this throws ClassCastException; the last argument 1 is passed
            // through unchanged.
            binding = new com.google.android.material.datepicker.c_2((LinearLayout) root, contentView, controlView,
                    backView, contentLayout, todoDayView, recyclerView, sendView, 1);
            // Showing the binding's root means the same hierarchy whose children were just checked
            // is the one put on screen.
            setContentView(binding.getRoot());

            // 初始化 RecyclerView
            getApplicationContext();
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            ((RecyclerView) binding.h).setLayoutManager(layoutManager);
            // The adapter gets the user's own contact photo from preferences, plus the fixed
            // argument 7.
            chatAdapter = new MultiTypeAdapter4(AppPreferences.getSelfContactPhoto(getApplicationContext()), 7);
            // Taps on chat items go to a listener built with this activity and index 4.
            chatAdapter.setOnItemClickListener(new com.google.android.material.internal.b_2(this, 4));
            ((RecyclerView) binding.h).setAdapter(chatAdapter);
            // An empty list means the chat shows no items when the screen opens.
            chatAdapter.setList(new ArrayList<>());

            // the throttle delivers a click and drops the others within 300 ms, so rapid taps
            // collapse into one. The second argument picks which AIActionConsumer branch runs for
            // each view.
            HabitUtils.clicks((ImageView) binding.e).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new AIActionConsumer(this,0));
            // The TextView held in binding field i gets index 1, so its taps run a different
            // AIActionConsumer branch than the ImageView in field e.
            HabitUtils.clicks((TextView) binding.i).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new AIActionConsumer(this,1));
            // The rounded frame layout in field g uses index 2, with the same 300 ms throttle.
            HabitUtils.clicks((RoundedCornerFrameLayout) binding.g).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new AIActionConsumer(this,2));
            // Returning here skips the throw, which is reached only through break bind.
            return;
        }
        // getResourceName turns the numeric id into its readable resource name, so the message
        // shows which view the layout lacks.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    public static final int NO_FLAG = 0;
}
