/*
 * Handles RxJava clicks on the movie settings screen by caseIndex: 0 closes it, 1 selects display
 * mode 0, and any other index selects mode 1. A mode click writes movieDisplayMode through
 * PrefsStore and recolours the choices only when the mode read from AppPreferences differs.
 * Tapping the mode already in effect does nothing.
 */
package com.quasavik.mylibrary.activity;

/**
 * 电影设置页的点击监听：关闭页面，或切换电影显示模式并刷新选中颜色。
 */
public final class MovieSettingListener implements io.reactivex.rxjava3.functions.Consumer {

    public final int caseIndex;
    public final com.quasavik.mylibrary.activity.MovieSettingActivity activity;

    public MovieSettingListener(com.quasavik.mylibrary.activity.MovieSettingActivity activity, int i) {
        this.caseIndex = i;
        this.activity = activity;
    }

    @Override
    public void accept(Object obj) {
        int i = this.caseIndex;
        com.quasavik.mylibrary.activity.MovieSettingActivity movieSettingActivity = this.activity;
        switch (i) {
            case 0:
                int defaultIndex = movieSettingActivity.DEFAULT_INDEX;
                movieSettingActivity.finish();
                return;
            case 1:
                int defaultIndex2 = movieSettingActivity.DEFAULT_INDEX;
                movieSettingActivity.getClass();
                if (com.quasavik.mylibrary.utils.AppPreferences.getMovieDisplayMode(movieSettingActivity) != 0) {
                    // putInt takes the value first and the key second.
                    com.quasavik.mylibrary.utils.PrefsStore.getInstance(movieSettingActivity).putInt(0, "movieDisplayMode");
                    movieSettingActivity.updateDisplayModeColors();
                    return;
                }
                return;
            default:
                int defaultIndex3 = movieSettingActivity.DEFAULT_INDEX;
                movieSettingActivity.getClass();
                if (com.quasavik.mylibrary.utils.AppPreferences.getMovieDisplayMode(movieSettingActivity) != 1) {
                    com.quasavik.mylibrary.utils.PrefsStore.getInstance(movieSettingActivity).putInt(1, "movieDisplayMode");
                    movieSettingActivity.updateDisplayModeColors();
                    return;
                }
                return;
        }
    }
}
