/*
 * Popup offering four sort options for the file manager list. applySortType stores the chosen type
 * in preferences, restyles the option views through highlightSortOption, then sets the type on the
 * holder's FileManagerActivity and refreshes its list. The four TextView fields must be assigned
 * before either method runs.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ActivityHolder;
import com.quasavik.mylibrary.activity.FileManagerActivity;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.utils.AppPreferences;

import razerdp.basepopup.BasePopupWindow;

public class FileManagerMorePop extends BasePopupWindow {

    /**
     * Passed to highlightSortOption, 0 matches no option, so all four stay in default style.
     */
    public static final int DEFAULT_SORT_INDEX = 0;

    public TextView firstSortView;
    public TextView secondSortView;
    public TextView thirdSortView;
    public TextView fourthSortView;

    public FileManagerMorePop(Context context) {
        super(context);
    }

    /**
     * 应用排序类型，保存偏好并刷新文件列表
     */
    public final void applySortType(int sortType, ActivityHolder activityHolder) {
        int[] sortTypes = AppPreferences.lightTypeColors;
        // Saves the chosen type under the key androidTypeSortType before any view or list changes.
        PrefsStore.getInstance(getContext()).putInt(sortType, "androidTypeSortType");

        highlightSortOption(sortType);

        // The holder's target must be a FileManagerActivity for this cast to succeed.
        FileManagerActivity activity = (FileManagerActivity) activityHolder.target;
        activity.sortType = sortType;
        activity.refreshList();
    }

    /**
     * 高亮当前选中的排序选项，其余选项恢复默认样式
     *
     * @param sortType 当前选中的排序类型（1-based）
     */
    public final void highlightSortOption(int sortType) {
        TextView[] sortViews = {firstSortView, secondSortView, thirdSortView, fourthSortView};
        for (int i = 0; i < sortViews.length; i++) {
            // Indexes are 0-based and types 1-based, so type 3 highlights thirdSortView at index
            // 2; a type outside 1 to 4 leaves every option in default style.
            if (i + 1 == sortType) {
                sortViews[i].setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
                sortViews[i].setTextColor(getContext().getColor(R.color.white));
            } else {
                sortViews[i].setBackgroundColor(getContext().getColor(R.color.color_translate));
                sortViews[i].setTextColor(getContext().getColor(R.color.color_title_3));
            }
        }
    }
}
