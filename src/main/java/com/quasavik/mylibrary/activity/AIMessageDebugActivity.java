/*
 * Shows the stored AI messages for debugging. It binds a back button and a list, then fills the
 * list from AppDataUtils.getAiMessages in the reverse of their stored order. A missing view stops
 * onCreate with a NullPointerException that names it.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import app.disposal.HabitUtils;
import app.holder.AIMessageDebugBinding;
import listener.DebugClickListener;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.dispatch.UiHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class AIMessageDebugActivity extends AppCompatActivity {
    public AIMessageDebugBinding binding;
	public MultiItemAdapter messageAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar m = ImmersionBar.with(this);
        m.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        m.init();

        View root = getLayoutInflater().inflate(R.layout.activity_ai_message_debug, null, false);
        // Starts at iv_back, the first lookup, and is advanced before the recycler view lookup.
        int missingId = R.id.iv_back;
        // Each required view is looked up in turn; the first missing one is reported below
        bind: {
            ImageView backView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_back);
            if (backView == null) break bind;
            missingId = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.recycler_view);
            if (recyclerView == null) break bind;

            // The layout's root must be a LinearLayout for this cast; the same object is then both
            // the binding's root and the content view.
            LinearLayout rootLayout = (LinearLayout) root;
            binding = new AIMessageDebugBinding(rootLayout, backView, recyclerView, 0);
            setContentView(rootLayout);

            messageAdapter = new MultiItemAdapter(2);
            // The list is given vertical orientation before the adapter is attached.
            UiHelper.setLinearLayout(RecyclerView.VERTICAL, binding.recyclerView);
            binding.recyclerView.setAdapter(messageAdapter);
            // Back-button taps are throttled to one per 300 ms and handled by DebugClickListener
            // with index 27.
            HabitUtils.clicks(binding.imageView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new DebugClickListener(this,27));

            // getAiMessages must return a non-null list, because Collections.reverse works on it
            // in place; with stored items A, B, C the adapter receives C, B, A.
            ArrayList list = AppDataUtils.getAiMessages(this);
            Collections.reverse(list);
            messageAdapter.setList(list);
            return;
        }
        // Names the first required view the layout lacked.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }


    public static final int NO_FLAG = 0;
}
