/*
 * Handles the home tool configuration screen. On an RxJava click, caseIndex 0 closes the screen
 * and any other index saves and then closes. Child clicks on a row's visibility switch update that
 * row's bean in place. Those visibility edits stay in the adapter's beans until the save click
 * renumbers them, writes them into the home setting config through AppPreferences and posts a
 * HomeToolEventBean.
 */
package com.quasavik.mylibrary.activity;
import org.greenrobot.eventbus.EventBus;

/**
 * 首页工具配置页：
 * - 返回与保存按钮处理（保存时写入排序与配置并发送事件）；
 * - 列表项可见性开关变化监听。
 */
public final class HomeToolListListener implements io.reactivex.rxjava3.functions.Consumer, com.chad.library.adapter.base.listener.OnItemChildClickListener {

    public final int caseIndex;
    public final com.quasavik.mylibrary.activity.HomeToolListActivity activity;

    public HomeToolListListener(com.quasavik.mylibrary.activity.HomeToolListActivity activity, int i) {
        this.caseIndex = i;
        this.activity = activity;
    }

    @Override
    public void accept(Object obj) {
        int i = this.caseIndex;
        com.quasavik.mylibrary.activity.HomeToolListActivity homeToolListActivity = this.activity;
        switch (i) {
            case 0:
                int defaultIndex = homeToolListActivity.DEFAULT_INDEX;
                homeToolListActivity.finish();
                return;
            default:
                com.chad.library.adapter.base.BaseQuickAdapter adapter = homeToolListActivity.adapter;
                // With no adapter nothing is saved or posted, but the screen still closes.
                if (adapter != null) {
                    java.util.List list = adapter.getData();
                    // Sort order follows the adapter's current list order: the first row gets 0,
                    // the second gets 1, and so on.
                    for (int i2 = 0; i2 < list.size(); i2++) {
                        ((com.quasavik.mylibrary.bean.HomeToolConfigBean) list.get(i2)).setSortOrder(i2);
                    }
                    com.quasavik.mylibrary.bean.HomeSettingConfigBean homeSettingConfig = com.quasavik.mylibrary.utils.AppPreferences.getHomeSettingConfig(homeToolListActivity);
                    homeSettingConfig.setTools(list);
                    com.quasavik.mylibrary.utils.AppPreferences.saveHomeSettingConfig(homeToolListActivity, homeSettingConfig);
                    EventBus.getDefault().post(new com.quasavik.mylibrary.bean.message.HomeToolEventBean());
                }
                homeToolListActivity.finish();
                return;
        }
    }

    @Override
    public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, android.view.View view, int i) {
        int defaultIndex = this.activity.DEFAULT_INDEX;
        com.quasavik.mylibrary.activity.HomeToolListActivity homeToolListActivity = this.activity;
        homeToolListActivity.getClass();
        // Only clicks on the switch_visible view change state. The view is cast to SwitchButton,
        // and its checked state at that moment becomes the row's visibility.
        if (view.getId() == com.quasavik.mylibrary.R.id.switch_visible) {
            ((com.quasavik.mylibrary.bean.HomeToolConfigBean) homeToolListActivity.adapter.getData().get(i)).setVisible(((com.kyleduo.switchbutton.SwitchButton) view).isChecked());
        }
    }
}
