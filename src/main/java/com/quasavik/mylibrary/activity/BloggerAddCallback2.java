/*
 * Receives the outcome of saving a blogger, and of uploading its avatar, for the blogger add
 * screen. The mode decides how a success result is read. In mode 0 a success carries a string and
 * changes nothing on screen. Any other mode reads a BloggerBean and tells the activity that the
 * blogger named in the constructor was saved.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.data.AppDataUtils;
import cloud.melsatia.CloudCallbackResult;
import com.quasavik.mylibrary.bean.BloggerBean;
import app.disposal.HabitUtils;
import app.network.Callback2;

/**
 * 博主添加页面回调
 */
public final class BloggerAddCallback2 implements Callback2, CloudCallbackResult {

    public final BloggerManagerAddActivity activity;
    public final String bloggerName;
    /**
     * Selects the success branch: 0 for the string result, any other value for the bean result.
     */
    public final int mode;

    public BloggerAddCallback2(BloggerManagerAddActivity activity, String bloggerName, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.bloggerName = bloggerName;
    }

    @Override
    public void onSuccess(Object result) {
        switch (mode){
            case 0: {
                String value = (String)result;
                break;
            }
            case 1:
            default: {
                BloggerBean bean = (BloggerBean)result;
                if (mode == 1) {
                    BloggerManagerAddActivity.onBloggerSaved(activity, bloggerName);
                } else {
                    BloggerManagerAddActivity.onBloggerSaved(activity, bloggerName);
                }
                break;
            }
        }
    }

    @Override
    public void onError2(String error) {
        // Avatar upload failures are only logged with the blogger name, not shown to the user.
        HabitUtils.logError("博主头像上传图床失败: " + bloggerName + ", " + error);
    }

    @Override
    public void onError(String error) {
        switch (mode){
            default: {
                AppDataUtils.showLongToast(activity.getApplicationContext(), "保存失败: " + error);
                break;
            }
            case 1: {
                AppDataUtils.showLongToast(activity.getApplicationContext(), "保存失败: " + error);
                break;
            }
        }
    }
}
