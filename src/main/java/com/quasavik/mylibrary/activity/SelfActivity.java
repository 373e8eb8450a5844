/*
 * Shows a profile screen whose animation depends on the saved self contact's gender, with three
 * tiles that open further screens. onCreate inflates and binds the required views, reads the
 * contact from AppPreferences and scans its label/description pairs for a gender entry. It then
 * makes one of two Lottie views visible. Throttled taps either finish this screen or start
 * DecisionMakingActivity, SelfBalancingActivity or SelfCognitionActivity.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SixViewBinding;

import app.disposal.HabitUtils;
import com.airbnb.lottie.LottieAnimationView;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CodeNamePair;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import org.slf4j.helpers.g_2;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class SelfActivity extends AppCompatActivity {

    public SixViewBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View view = getLayoutInflater().inflate(R.layout.activity_self, null, false);
        ImageView ivBack = (ImageView) findRequiredView(view, R.id.iv_back);
        LottieAnimationView lottieView = (LottieAnimationView) findRequiredView(view, R.id.lottie_view);
        LottieAnimationView lottieViewWoman = (LottieAnimationView) findRequiredView(view, R.id.lottie_view_woman);
        RoundedCornerFrameLayout rcfBalancing = (RoundedCornerFrameLayout) findRequiredView(view, R.id.rcf_balancing);
        RoundedCornerFrameLayout rcfCognition = (RoundedCornerFrameLayout) findRequiredView(view, R.id.rcf_cognition);
        RoundedCornerFrameLayout rcfDecisionMaking = (RoundedCornerFrameLayout) findRequiredView(view,
                R.id.rcf_decision_making);
        // The layout root must be a FrameLayout for this cast to succeed.
        binding = new SixViewBinding((FrameLayout) view, ivBack, lottieView, lottieViewWoman, rcfBalancing, rcfCognition,
                rcfDecisionMaking, 26);
        setContentView(binding.getRoot());

        Context context = getApplicationContext();
        ContactBean bean = AppPreferences.getSelfContact(context);
        // Starts false, so a missing contact or no matching gender entry shows the other
        // animation.
        boolean isFemale = false;
        if (bean != null) {
            ArrayList<CodeNamePair> arrayList = g_2.getContactKeyValues(context, bean.getId());
            for (CodeNamePair pair : arrayList) {
                // The label is trimmed and must then equal 性别 exactly, so surrounding spaces do
                // not matter.
                if ("性别".equals(pair.getLabel().trim())) {
                    String description = pair.getDescription().trim();
                    // Matches any description containing 女, or one equal to female or woman
                    // ignoring case. For example "Female " trims to "Female" and matches, while
                    // "male" does not.
                    if (description.contains("女") ||
                            description.equalsIgnoreCase("female") ||
                            description.equalsIgnoreCase("woman")) {
                        isFemale = true;
                        // Stops at the first matching pair, while a gender pair that does not
                        // match lets the scan continue.
                        break;
                    }
                }
            }
        }
        // Only one animation is made visible here, and the other keeps whatever visibility the
        // layout gives it.
        if (isFemale) {
            ((LottieAnimationView) binding.e).setVisibility(View.VISIBLE);
        } else {
            ((LottieAnimationView) binding.d).setVisibility(View.VISIBLE);
        }
        // The 300 ms throttle keeps a double tap from finishing twice or opening the same screen
        // twice.
        HabitUtils.clicks((ImageView) binding.c)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(o -> finish());
        HabitUtils.clicks((RoundedCornerFrameLayout) binding.h)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(o -> startActivity(new Intent(this, DecisionMakingActivity.class)));
        HabitUtils.clicks((RoundedCornerFrameLayout) binding.f)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(o -> startActivity(new Intent(this, SelfBalancingActivity.class)));
        HabitUtils.clicks((RoundedCornerFrameLayout) binding.g)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(o -> startActivity(new Intent(this, SelfCognitionActivity.class)));
    }

    // Looks up a child of the inflated layout and fails when the layout lacks it
    private static View findRequiredView(View root, int id) {
        // A null result means the inflated layout lacks this id, which is reported with its
        // resource name.
        View child = g_2.findDescendantById(root, id);
        if (child == null) {
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return child;
    }

}
