/*
 * Base for visibility transitions that build one AnimatorSet per appear or disappear call. J
 * builds the appearing set and K the disappearing one, and both call createAnimatorSet. That
 * method asks the fade provider, then the scale provider, then each extra provider for an enter or
 * exit animator, skipping null providers and null results. Before returning, it fills the
 * inherited c and d from theme motion attributes only while they still hold -1 and null, so values
 * set earlier take precedence.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c3.a0_2;
import c3.l0_2;

import com.quasavik.mylibrary.R;

import java.util.ArrayList;

public abstract class VisibilityAnimatorBase extends l0_2 {
    /**
     * Providers added here are consulted after fade and scale, in list order, on every later
     * createAnimatorSet call.
     */
    public final ArrayList<AnimatorProvider> extraProviders = new ArrayList<>();
    @Nullable
    public final AnimatorProvider fadeProvider;
    @Nullable
    public final AnimatorProvider scaleProvider;

    /**
     * 基类接受透明度 / 缩放动画提供器。
     */
    public VisibilityAnimatorBase(
            @Nullable AlphaAnimator fadeProvider, @Nullable ScaleAnimator scaleProvider) {
        this.fadeProvider = fadeProvider;
        this.scaleProvider = scaleProvider;
    }

    /**
     * A null provider or a null animator adds nothing, so the list can end up empty. For example,
     * an exit with no fade provider and a disabled ScaleAnimator collects nothing.
     */
    public static void collectAnimator(
            ArrayList<Animator> list,
            @Nullable AnimatorProvider provider,
            ViewGroup sceneRoot,
            View view,
            boolean appearing) {
        if (provider == null) {
            return;
        }
        Animator anim = appearing
                ? provider.createEnterAnimator(view)
                : provider.createExitAnimator(view);
        if (anim != null) {
            list.add(anim);
        }
    }

    @Override
    public final Animator J(
            @NonNull ViewGroup sceneRoot,
            @NonNull View view,
            @Nullable a0_2 start) {
        return createAnimatorSet(sceneRoot, view, true);
    }

    @Override
    public final Animator K(
            @NonNull ViewGroup sceneRoot,
            @NonNull View view,
            @Nullable a0_2 start) {
        return createAnimatorSet(sceneRoot, view, false);
    }

    @NonNull
    public final AnimatorSet createAnimatorSet(
            @NonNull ViewGroup sceneRoot,
            @NonNull View view,
            boolean appearing) {
        AnimatorSet set = new AnimatorSet();
        ArrayList<Animator> animators = new ArrayList<>();
        // 依次将透明度、缩放、其它提供器的动画加入集合
        collectAnimator(animators, fadeProvider, sceneRoot, view, appearing);
        collectAnimator(animators, scaleProvider, sceneRoot, view, appearing);
        for (AnimatorProvider provider : extraProviders) {
            collectAnimator(animators, provider, sceneRoot, view, appearing);
        }

        // 未设置时长与插值器时，从主题属性解析默认值
        Context context = sceneRoot.getContext();
        int durationAttr;
        // Appearing reads the medium duration attribute, and disappearing reads the shorter one.
        if (appearing) {
            durationAttr = R.attr.motionDurationMedium4;
        } else {
            durationAttr = R.attr.motionDurationShort3;
        }
        // The theme duration is looked up only while c is still -1. If the lookup returns -1, c
        // keeps its -1.
        if (durationAttr != 0 && c == -1L) {
            int duration = r7.c_2.k2(context, durationAttr, -1);
            if (duration != -1) {
                c = duration;
            }
        }
        int easingAttr;
        if (appearing) {
            easingAttr = R.attr.motionEasingEmphasizedDecelerateInterpolator;
        } else {
            easingAttr = R.attr.motionEasingEmphasizedAccelerateInterpolator;
        }
        LinearInterpolator defaultInterpolator = p5.a_2.a;
        // d is filled only when it is null, and the linear interpolator from p5.a_2.a is passed to
        // the lookup as the fallback.
        if (easingAttr != 0 && d == null) {
            d = r7.c_2.l2(context, easingAttr, defaultInterpolator);
        }
        // The collected animators are handed to r7.c_2.d2 together with the set. The set is
        // returned even when no animator was collected.
        r7.c_2.d2(set, animators);
        return set;
    }
}
