/*
 * Pushes the income and expense totals, a progress value and an image onto one of two screens.
 * Action 0 writes to MainActivity, but only while its side menu is visible. Any other action
 * writes to the TodayOverviewActivity held by a TodayOverviewCallback. On both screens the amount
 * block is shown or hidden by showAmounts. The image comes from imagePath first, then from
 * imageUrl, and when both are null a placeholder is shown instead.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.widget.CircleProgressView;

public final class AmountImageUpdater implements Runnable {
    /**
     * 0 means target is a MainActivity; any other value casts target to TodayOverviewCallback, so
     * a target of the wrong class throws ClassCastException.
     */
    public final int action;
    /**
     * Typed as Object because its class depends on action.
     */
    public final Object target;
    public final boolean showAmounts;
    /**
     * Shown as an int after truncation toward zero, so 12.9 displays as 12; it also drives the
     * progress colour.
     */
    public final double income;
    public final double expense;
    /**
     * Passed to setProgress unchanged.
     */
    public final float progress;
    /**
     * A file name resolved against the app's files directory; when it is non-null it wins over
     * imageUrl.
     */
    public final String imagePath;
    public final String imageUrl;

    public AmountImageUpdater(Object target, boolean showAmounts, double income, double expense, float progress, String imagePath, String imageUrl, int action) {
        this.action = action;
        this.target = target;
        this.showAmounts = showAmounts;
        this.income = income;
        this.expense = expense;
        this.progress = progress;
        this.imagePath = imagePath;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        int action = this.action;
        // The local names do not match the fields: version holds imageUrl, key holds imagePath,
        // flag holds progress, finishTime holds expense, and completeness holds income.
        String version = this.imageUrl;
        String key = this.imagePath;
        float flag = this.progress;
        double finishTime = this.expense;
        double completeness = this.income;
        boolean showAmounts = this.showAmounts;
        Object target = this.target;
        switch (action) {
            case 0:
                MainActivity mainActivity = (MainActivity) target;
                // When the side menu is hidden, nothing changes on screen, including the image.
                if (mainActivity.isSideMenuVisible()) {
                    if (showAmounts) {
                        mainActivity.binding.amountLayout.setVisibility(View.VISIBLE);
                        // Yellow when income and expense are both positive, red when only expense
                        // is positive, otherwise green; income 50 with expense 20 gives yellow, 0
                        // with 20 gives red, and 50 with 0 or 0 with 0 gives green.
                        mainActivity.binding.amountProgress.setProgressColor(
                                completeness > 0.0d && finishTime > 0.0d ? mainActivity.getColor(R.color.color_yellow) : finishTime > 0.0d ? mainActivity.getColor(R.color.color_red) : mainActivity.getColor(R.color.color_green)
                        );
                        mainActivity.binding.amountProgress.setProgress(flag);
                        mainActivity.binding.incomeText.setText("收入: " + ((int) completeness));
                        mainActivity.binding.expenseText.setText("支出: " + ((int) finishTime));
                    } else {
                        mainActivity.binding.amountLayout.setVisibility(View.GONE);
                    }
                    // A stored file name takes priority over the URL, even when both are set.
                    if (key != null) {
                        mainActivity.binding.imageView.setVisibility(View.VISIBLE);
                        mainActivity.binding.imagePlaceholder.setVisibility(View.GONE);
                        ((RequestBuilder) Glide.with(mainActivity.getApplicationContext())
                                .load(com.quasavik.mylibrary.data.AppDataUtils.getFileInFilesDir(mainActivity.getApplicationContext(), key).getAbsolutePath())
                                .centerCrop())
                                .into(mainActivity.binding.imageView);
                    } else if (version != null) {
                        mainActivity.binding.imageView.setVisibility(View.VISIBLE);
                        mainActivity.binding.imagePlaceholder.setVisibility(View.GONE);
                        if (version.startsWith("android://")) {
                            // Strip the "android://" prefix to get the local file name
                            ((RequestBuilder) Glide.with(mainActivity.getApplicationContext())
                                    .load(com.quasavik.mylibrary.data.AppDataUtils.getFileInFilesDir(mainActivity.getApplicationContext(), version.substring(10)).getAbsolutePath())
                                    .centerCrop())
                                    .into(mainActivity.binding.imageView);
                        } else {
                            ((RequestBuilder) Glide.with(mainActivity.getApplicationContext())
                                    .load(version)
                                    .centerCrop())
                                    .into(mainActivity.binding.imageView);
                        }
                    } else {
                        // With neither a path nor a URL, the image view is hidden and the
                        // placeholder shown.
                        mainActivity.binding.imageView.setVisibility(View.GONE);
                        mainActivity.binding.imagePlaceholder.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                return;
            default:
                // Unlike action 0, there is no visibility check here, so the overview screen is
                // always updated.
                TodayOverviewActivity todayOverviewActivity = ((TodayOverviewCallback) target).activity;
                if (showAmounts) {
                    todayOverviewActivity.binding.llBillProgress.setVisibility(View.VISIBLE);
                    todayOverviewActivity.binding.circleBillProgress.setProgressColor(
                            completeness > 0.0 && finishTime > 0.0 ? todayOverviewActivity.getColor(R.color.color_yellow) : finishTime > 0.0 ? todayOverviewActivity.getColor(R.color.color_red) : todayOverviewActivity.getColor(R.color.color_green)
                    );
                    todayOverviewActivity.binding.circleBillProgress.setProgress(flag);
                    todayOverviewActivity.binding.tvBillIncome.setText("收入: " + ((int) completeness));
                    todayOverviewActivity.binding.tvBillExpense.setText("支出: " + ((int) finishTime));
                } else {
                    todayOverviewActivity.binding.llBillProgress.setVisibility(View.GONE);
                }
                // Here a stored path goes through AppDataUtils.resolveImagePath, whereas action 0
                // uses getFileInFilesDir directly.
                if (key != null) {
                    todayOverviewActivity.binding.ivTodayImage.setVisibility(View.VISIBLE);
                    todayOverviewActivity.binding.tvNoImageData.setVisibility(View.GONE);
                    ((RequestBuilder) Glide.with(todayOverviewActivity.getApplicationContext())
                            .load(AppDataUtils.resolveImagePath(todayOverviewActivity.getApplicationContext(), key))
                            .centerCrop())
                            .into(todayOverviewActivity.binding.ivTodayImage);
                } else if (version != null) {
                    todayOverviewActivity.binding.ivTodayImage.setVisibility(View.VISIBLE);
                    todayOverviewActivity.binding.tvNoImageData.setVisibility(View.GONE);
                    if (version.startsWith("android://")) {
                        // Strip the "android://" prefix to get the local file name
                        ((RequestBuilder) Glide.with(todayOverviewActivity.getApplicationContext())
                                .load(com.quasavik.mylibrary.data.AppDataUtils.getFileInFilesDir(todayOverviewActivity.getApplicationContext(), version.substring(10)).getAbsolutePath())
                                .centerCrop())
                                .into(todayOverviewActivity.binding.ivTodayImage);
                    } else {
                        ((RequestBuilder) Glide.with(todayOverviewActivity.getApplicationContext())
                                .load(version)
                                .centerCrop())
                                .into(todayOverviewActivity.binding.ivTodayImage);
                    }
                } else {
                    // The "no image" text replaces the image view.
                    todayOverviewActivity.binding.ivTodayImage.setVisibility(View.GONE);
                    todayOverviewActivity.binding.tvNoImageData.setVisibility(View.VISIBLE);
                }
                return;
        }
    }

}
