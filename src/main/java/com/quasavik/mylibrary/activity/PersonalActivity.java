/*
 * Sets up the personal screen. It matches the status bar font to night mode, inflates the layout,
 * and looks up every required child view before building the binding. If any view is missing, it
 * throws instead of continuing. Once bound, the screen places one tab fragment in the pager,
 * listens to app bar offsets, starts loading emotion tags through a repository, and throttles
 * clicks on the close button.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import databinding.ActivityCardNoteAddBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import app.disposal.HabitUtils;
import app.emotion.remote.EmotionRepository;
import fragments.PersonalTabFragment;
import listeners.AppBarOffsetListener;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class PersonalActivity extends AppCompatActivity {

    /**
     * Assigned only after every required view has been found, so later steps in onCreate can
     * dereference its views without null checks.
     */
    public ActivityCardNoteAddBinding binding;
    /**
     * Handed to the pager adapter as its page source; here it holds a single fragment.
     */
    public ArrayList fragments;
    public final static int DEFAULT_VALUE = 0;

    public PersonalActivity() {
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ImmersionBar collects settings on this builder and applies them only in init(), so
        // init() has to run after the font choice.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status bar text outside night mode and light text in night mode, so the icons
        // contrast with the background.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        // Inflated without a parent. The root is later cast to FrameLayout, so the layout's root
        // element must be one or the cast throws ClassCastException.
        View root = getLayoutInflater().inflate(R.layout.activity_personal, null, false);
        int id;
        // Bind each required child view; a missing one aborts with its resource name.
        missingId:
        {
            id = R.id.app_bar;
            AppBarLayout appBar = (AppBarLayout) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (appBar == null) {
                break missingId;
            }
            id = R.id.iv_close;
            ImageView closeView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (closeView == null) {
                break missingId;
            }
            id = R.id.iv_close_2;
            ImageView closeView2 = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (closeView2 == null) {
                break missingId;
            }
            id = R.id.iv_image_1;
            ImageView image1 = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (image1 == null) {
                break missingId;
            }
            id = R.id.iv_image_2;
            ImageView image2 = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (image2 == null) {
                break missingId;
            }
            id = R.id.iv_image_3;
            ImageView image3 = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (image3 == null) {
                break missingId;
            }
            id = R.id.iv_setting;
            ImageView settingView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (settingView == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.tv_emotion_name;
            TextView emotionName = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (emotionName == null) {
                break missingId;
            }
            id = R.id.view_pager;
            ViewPager2 viewPager = (ViewPager2) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (viewPager == null) {
                break missingId;
            }
            id = R.id.view_tab;
            View tabView = org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (tabView == null) {
                break missingId;
            }
            binding = new ActivityCardNoteAddBinding((FrameLayout) root, appBar, closeView, closeView2, image1,
                    image2, image3, settingView, toolbar, emotionName, viewPager, tabView, 11);
            // The content view is set only after every lookup succeeds, so a missing view never
            // leaves a half-built screen on display.
            setContentView(binding.getRoot());




            fragments = new ArrayList<>();
            fragments.add(new PersonalTabFragment());
            // The adapter receives this activity twice plus the fragment list that supplies the
            // pages.
            MultiModeFragmentStateAdapter adapter = new MultiModeFragmentStateAdapter(this, this, fragments, 2);
            binding.viewPager.setAdapter(adapter);

            // The listener holds this activity and reacts as the app bar collapses or expands.
            binding.appBar.addOnOffsetChangedListener(new AppBarOffsetListener(this, 1));


            // The callback object receives both this activity and the provider, so the results can
            // reach the screen through either one.
            EmotionRepository provider = com.bumptech.glide.d_2.createEmotionProvider(getApplicationContext());
            provider.loadEmotionTags(new ActivityHolder(this, provider, 15));



            // throttleFirst lets only the first click in each 300 ms window through, so a rapid
            // double tap fires the handler once.
            HabitUtils.clicks(binding.closeButton)
                    .throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .subscribe(new ActionDispatcher2(this, 5));
            return;
        }
        // Each lookup assigns id before searching, so here id still holds the view that was not
        // found and the message names it.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }



}
