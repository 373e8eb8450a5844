package com.quasavik.mylibrary.activity;

import android.animation.ValueAnimator;
import android.widget.TextView;

    /**
     * 动画帧：按进度更新各分组的 Y 位移与文字颜色，以及分隔线的 Y 位移。
     */
     public final class OrganizeAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {

        public final OrganizeHelpCard holder;
        public final float[] startTranslations;
        public final float[] endTranslations;
        public final int[] startColors;
        public final int[] endColors;
        public final float startTranslation;
        public final float endTranslation;

        public OrganizeAnimationUpdater(OrganizeHelpCard holder, float[] startT, float[] endT,
                                 int[] startC, int[] endC, float startL, float endL) {
            this.holder = holder;
            this.startTranslations = startT;
            this.endTranslations = endT;
            this.startColors = startC;
            this.endColors = endC;
            this.startTranslation = startL;
            this.endTranslation = endL;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            // The fraction is taken after the interpolator is applied: 0 at the start and 1 at the
            // end.
            float progress = animator.getAnimatedFraction();
            for (int index : TodoDayOrganizeHelpActivity.SORT_ORDER) {
                // The first child of every chip must be a TextView, or the cast on the next line
                // throws.
                holder.chipViews[index].setTranslationY(getTranslation(progress, startTranslations[index], endTranslations[index]));
                ((TextView) holder.chipViews[index].getChildAt(0)).setTextColor(getColor(progress, startColors[index], endColors[index]));
            }
            holder.divider.setTranslationY(getTranslation(progress, startTranslation, endTranslation));
        }

        private int getColor(float progress, int startColor, int endColor) {
            return (Integer) TodoDayOrganizeHelpActivity.colorEvaluator.evaluate(progress, Integer.valueOf(startColor), Integer.valueOf(endColor));
        }

        private float getTranslation(float progress, float startY, float endY) {
            // Linear interpolation: a start of 10, an end of 50 and progress 0.25 give 20.
            return (endY - startY) * progress + startY;
        }
    }
