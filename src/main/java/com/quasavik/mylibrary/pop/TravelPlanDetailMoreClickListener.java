/*
 * Routes each option of TravelPlanDetailMoreBottomPop, chosen by type, and every branch dismisses
 * the pop before doing anything else. Most branches reach the host through pop.callback.fragment,
 * a TravelPlanHomeFragment, and use its plan, repository, launchers or activity. Cases 0 and 7
 * move the detail activity's ViewPager2 to page index 2 and post a FragmentRefreshTask. Other
 * branches start screens, show confirm or link pops, delete day places through the repository,
 * request notification permission, or forward an index to callback.onOptionSelected.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.quasavik.mylibrary.activity.FragmentRefreshTask;
import com.quasavik.mylibrary.activity.TravelPlanAIActivity;
import com.quasavik.mylibrary.activity.TravelPlanDetailActivity;
import com.quasavik.mylibrary.activity.TravelPlanDetailSettingActivity;
import com.quasavik.mylibrary.activity.TravelPlanExportImageActivity;
import com.quasavik.mylibrary.activity.TravelPlanShareActivity;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.lxj.xpopup.core.BasePopupView;

import callback.TaggedCallback;
import function.ObjectConsumer;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;
import travel.plan.EventClearCallback;
import travel.plan.PlanDataCallback;
import travel.plan.TravelPlanCallbacks;
import travel.plan.TravelPlanHomeFragment;
import travel.plan.TravelPlanTaskRunnable;
import app.travel.async.TravelRepository;

import java.util.List;

/**
 * TravelPlanDetailMoreBottomPop 的点击监听器类
 * 负责处理弹窗内所有按钮的点击事件分发，每个分支先关闭弹窗
 */
public final class TravelPlanDetailMoreClickListener implements ObjectConsumer {
    /**
     * Selects the branch in accept; any value without a case opens the share screen.
     */
    public final int type;
    public final TravelPlanDetailMoreBottomPop pop;

    public TravelPlanDetailMoreClickListener(TravelPlanDetailMoreBottomPop pop, int type) {
        this.type = type;
        this.pop = pop;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                pop.dismiss();
                // 切换到第 3 页并执行任务 1
                if (pop.callback.fragment.requireActivity() instanceof TravelPlanDetailActivity) {
                    // Only a TravelPlanDetailActivity host has this pager; any other host gets
                    // just the dismiss. The page changes without smooth scrolling, and posting
                    // defers FragmentRefreshTask with arguments 1 and 2 until after this handler
                    // returns.
                    TravelPlanDetailActivity activity2 = (TravelPlanDetailActivity) pop.callback.fragment.requireActivity();
                    ((ViewPager2) activity2.binding.viewR).setCurrentItem(2, false);
                    ((ViewPager2) activity2.binding.viewR).post(new FragmentRefreshTask(
                            activity2,
                            1,
                            2
                    ));
                }
                return;
            case 1: {
                // 打开导出图片界面
                pop.dismiss();
                TravelPlanHomeFragment fragment = pop.callback.fragment;
                Activity activity = fragment.requireActivity();
                TravelPlanBean plan = fragment.plan;
                Intent intent = new Intent(activity, TravelPlanExportImageActivity.class);
                // The plan is passed whole as the "bean" extra, so TravelPlanBean has to be
                // storable in an Intent.
                intent.putExtra("bean", plan);
                activity.startActivity(intent);
                return;
            }
            case 2: {
                // 点击"上传本地图片"
                pop.dismiss();
                TravelPlanHomeFragment fragment2 = pop.callback.fragment;
                // Three outcomes, checked in order: while refreshing is true, a toast reports an
                // upload in progress; an incomplete image-host config from AppPreferences gives a
                // toast; otherwise a confirm pop is shown, with TravelPlanCallbacks tag 19 as its
                // OK action.
                if (fragment2.refreshing) {
                    AppDataUtils.showLongToast(fragment2.requireContext(), "正在上传图片");
                } else if (!AppDataUtils.isTravelPlanComplete(AppPreferences.getCloudR2Config(fragment2.requireContext()))) {
                    AppDataUtils.showLongToast(fragment2.requireContext(), "请先完成图床配置");
                } else {
                    // 显示确认 Pop 弹窗，确认后执行上传
                    OkOrCancelPop confirmPop = new OkOrCancelPop(fragment2.requireActivity(), "确认上传当前项目下信息和事件中的全部本地图片？", "确定");
                    confirmPop.setOkCallback(new TravelPlanCallbacks(fragment2, 19));
                    confirmPop.showPopupWindow();
                }
                return;
            }
            // Cases 3 to 6 forward option indexes 0 to 3 to the callback, in the same order.
            case 3:
                pop.dismiss();
                pop.callback.onOptionSelected(0);
                return;
            case 4:
                pop.dismiss();
                pop.callback.onOptionSelected(1);
                return;
            case 5:
                pop.dismiss();
                pop.callback.onOptionSelected(2);
                return;
            case 6:
                pop.dismiss();
                pop.callback.onOptionSelected(3);
                return;
            case 7:
                pop.dismiss();
                // 切换到第 3 页并执行任务 2
                if (pop.callback.fragment.requireActivity() instanceof TravelPlanDetailActivity) {
                    // Same as case 0, except the posted FragmentRefreshTask gets 2 as its second
                    // argument instead of 1.
                    TravelPlanDetailActivity activity2 = (TravelPlanDetailActivity) pop.callback.fragment.requireActivity();
                    ((ViewPager2) activity2.binding.viewR).setCurrentItem(2, false);
                    ((ViewPager2) activity2.binding.viewR).post(new FragmentRefreshTask(
                            activity2,
                            2,
                            2
                    ));
                }
                return;
            case 8:
                // 点击"导入"：选择 xlsx、xls 格式文件
                pop.dismiss();
                if (pop.callback.fragment.requireActivity() instanceof TravelPlanDetailActivity) {
                    TravelPlanDetailActivity activity2 = (TravelPlanDetailActivity) pop.callback.fragment.requireActivity();
                    // MIME types for .xlsx and .xls, passed to the detail activity's
                    // secondResultLauncher; other hosts get only the dismiss.
                    String[] allowedMimeTypes = new String[]{
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                            "application/vnd.ms-excel"
                    };
                    activity2.secondResultLauncher.launch(allowedMimeTypes);
                }
                return;
            case 9: {
                pop.dismiss();
                EventClearCallback callback = pop.callback;
                TravelPlanHomeFragment fragment1 = callback.fragment;
                TravelRepository repository1 = fragment1.repository;
                String planId = fragment1.plan.getId();
                // Deletes the plan's day places by plan id; TaggedCallback tag 26, built on the
                // pop's callback, receives the outcome.
                repository1.deleteDayPlaces(new TaggedCallback(callback, 26), planId);
                return;
            }
            case 10: {
                // 打开 AI 计划界面
                pop.dismiss();
                TravelPlanHomeFragment fragment = pop.callback.fragment;
                Context context = (AppCompatActivity) fragment.requireActivity();
                String planId = fragment.plan.getId();
                Intent intent2 = new Intent(context, TravelPlanAIActivity.class);
                // parent_id carries the plan's id to the AI screen.
                intent2.putExtra("parent_id", planId);
                context.startActivity(intent2);
                return;
            }
            case 11: {
                pop.dismiss();
                TravelPlanHomeFragment fragment = pop.callback.fragment;
                // 延迟 300ms 在主线程执行
                new Handler(Looper.getMainLooper()).postDelayed(new TravelPlanTaskRunnable(fragment, 0), 300L);
                return;
            }
            case 12: {
                // 弹出关联笔记选择 PopupWindow
                pop.dismiss();
                TravelPlanHomeFragment fragment = pop.callback.fragment;
                fragment.requireActivity();
                XPopup.Builder linkNoteBuilder = new XPopup.Builder();
                PopupInfo linkNoteOptions = linkNoteBuilder.popupInfo;
                linkNoteOptions.isDismissOnTouchOutside = Boolean.TRUE;
                linkNoteOptions.isDestroyOnDismiss = true;
                linkNoteOptions.isDismissOnBackPressed = Boolean.TRUE;
                FragmentActivity activity = fragment.requireActivity();
                // The plan's current personal note ids and PlanDataCallback tag 1 go to the link
                // pop, which is destroyed on dismiss like the other XPopup pops here.
                List<Long> personalNoteIdList = fragment.plan.getPersonalNoteIdList();
                BasePopupView linkNotePopup = new TravelPlanLinkNotePop(activity, personalNoteIdList, new PlanDataCallback(fragment, 1));
                linkNotePopup.popupInfo = linkNoteOptions;
                linkNotePopup.show();
                return;
            }
            case 13: {
                pop.dismiss();
                TravelPlanHomeFragment fragment = pop.callback.fragment;
                // Android 13 及以上未开启通知时先申请通知权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Context context = fragment.requireContext();
                    if (!androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                        // Returns after asking for permission, so showNotification is not called
                        // on this click. Below API 33, or when notifications are already enabled,
                        // it is called directly.
                        fragment.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
                        return;
                    }
                }
                fragment.showNotification();
                return;
            }
            case 14: {
                // 打开设置界面
                pop.dismiss();
                TravelPlanHomeFragment fragment = pop.callback.fragment;
                FragmentActivity activity = fragment.requireActivity();
                Intent intent = new Intent(activity, TravelPlanDetailSettingActivity.class);
                // Launched through the fragment's settingsLauncher, so the fragment receives the
                // settings screen's result.
                fragment.settingsLauncher.launch(intent);
                return;
            }
            default: {
                // 点击"分享"：打开分享界面
                pop.dismiss();
                TravelPlanHomeFragment fragment = pop.callback.fragment;
                Activity activity = fragment.requireActivity();
                TravelPlanBean plan = fragment.plan;
                // The default case passes the whole plan as "bean" to the share screen, just as
                // case 1 does for export.
                Intent intent3 = new Intent(activity, TravelPlanShareActivity.class);
                intent3.putExtra("bean", plan);
                activity.startActivity(intent3);
                return;
            }
        }
    }
}
