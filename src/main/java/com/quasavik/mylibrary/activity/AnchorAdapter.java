/*
 * Receives the result of a category existence check and, when the name is new, saves it through
 * one of two activity services chosen by mode. onSuccess casts the result to Boolean and passes it
 * to onExistenceChecked, and onError3 shows the message as a long toast. Mode 0 writes through the
 * activity's repository and any other mode through its requestLoader; apart from that the branches
 * behave alike.
 */
package com.quasavik.mylibrary.activity;

import app.cloud.CategoryResultCallback;
import app.cloud.ResultCallback;
import com.quasavik.mylibrary.bean.MovieCategoryBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.GetTextPop;

public final class AnchorAdapter implements ResultCallback, CategoryResultCallback {
    public final int mode; public final CategoryEditActivity activity;
    public final String categoryName; public final GetTextPop popup;
    public AnchorAdapter(CategoryEditActivity a, String n, GetTextPop p, int mode) { this.mode=mode; this.activity=a; this.categoryName=n; this.popup=p; }
    public void onExistenceChecked(Boolean exists) {
        switch (mode) {
            // Only an explicit TRUE counts as existing, so a null result is treated as absent and
            // the category is added.
            case 0: if (Boolean.TRUE.equals(exists)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "\u8be5\u5206\u7c7b\u5df2\u5b58\u5728");
                } else {
                    String name = categoryName;
                    // The new category gets an empty second field, and this adapter is passed on
                    // to the follow-up callback so it can reach the same activity.
                    activity.repository.addCategory(new MovieCategoryBean(name, ""), new com.google.android.material.internal.b_2(this, 28));
                } break;
            default: if (Boolean.TRUE.equals(exists)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "\u8be5\u5206\u7c7b\u5df2\u5b58\u5728");
                } else {
                    String name = categoryName;
                    activity.requestLoader.saveCategory(new MovieCategoryBean(name, ""), new CallbackDispatcher7(this, 29));
                } break;
        }
    }
    @Override public void onSuccess(Object data) {
        switch (mode) {
            // A null result passes the cast and is handled as not existing; a non-Boolean value
            // throws ClassCastException.
            case 0: onExistenceChecked((Boolean) data);
                break;
            default: onExistenceChecked((Boolean) data);
                break;
        }
    }
    @Override public void onError3(String msg) {
        switch (mode) {
            case 0: AppDataUtils.showLongToast(activity.getApplicationContext(), msg);
                break;
            default: AppDataUtils.showLongToast(activity.getApplicationContext(), msg);
                break;
        }
    }
}
