/*
 * Handles the two menu entries of a SearchAppMorePop opened from a SearchAppFragment, which is
 * reached through host.delegate. Kind 0 reads every saved app-open notice from the local database,
 * newest first, and shows them in a bottom pop, or a toast when there are none; any other kind
 * opens AppManagerActivity. Both branches dismiss the menu pop before doing anything else.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.fragment.app.FragmentActivity;

import com.quasavik.mylibrary.activity.AppManagerActivity;
import com.quasavik.mylibrary.bean.AppOpenNoticeBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;

import app.search.SearchAppFragment;
import function.ObjectConsumer;
import kotlin.Unit;
import app.adapter.CardNoteActionHandler;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;
import razerdp.basepopup.BasePopupWindow;
import app.dispatch.UiHelper;

/**
 * Menu callbacks of {@link SearchAppMorePop}: app-open notice history and app manager.
 */
public final class SearchAppMorePopListener implements ObjectConsumer {
    public final int kind;
    public final SearchAppMorePop pop;
    /**
     * Its delegate must be a SearchAppFragment, since both branches cast it to that class.
     */
    public final CardNoteActionHandler host;

    public SearchAppMorePopListener(SearchAppMorePop pop, CardNoteActionHandler host, int kind) {
        this.kind = kind;
        this.pop = pop;
        this.host = host;
    }

    @Override
    public final void accept(Object o) {
        int kind = this.kind;
        CardNoteActionHandler host = this.host;
        BasePopupWindow pop = this.pop;
        switch (kind) {
            case 0:
                {
                    Unit unit = (Unit) o;
                    int value = SearchAppMorePop.DEFAULT_VALUE;
                    pop.dismiss(true);
                    Context context = ((SearchAppFragment) host.delegate).getContext();
                    SQLiteOpenHelper helper = new AppDatabaseHelper(context);
                    // All rows of app_open_notice are read with no filter, ordered by create_time
                    // descending.
                    Cursor cursor = helper.getReadableDatabase()
                            .query("app_open_notice",
                            new String[]{"id", "name", "package_name", "remark", "minute", "create_time"}, null, null,
                            null, null, "create_time DESC");
                    ArrayList list = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        // Each row becomes a bean holding its name, remark and creation time;
                        // getColumnIndexOrThrow throws IllegalArgumentException if a named column
                        // is absent from the result.
                        String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                        String remark = cursor.getString(cursor.getColumnIndexOrThrow("remark"));
                        cursor.getInt(cursor.getColumnIndexOrThrow("minute"));
                        String createTime = cursor.getString(cursor.getColumnIndexOrThrow("create_time"));
                        list.add(new AppOpenNoticeBean(name, remark, createTime));
                    }
                    // The cursor and helper are closed once every row is in the list, before
                    // either outcome is shown.
                    cursor.close();
                    helper.close();
                    if (list.isEmpty()) {
                        AppDataUtils.showLongToast(((SearchAppFragment) host.delegate).getContext(), "暂无历史记录");
                    } else {
                        ((SearchAppFragment) host.delegate).getActivity();
                        // The history pop closes on an outside touch or the back key and is
                        // destroyed on dismissal; these options come from a new builder's
                        // popupInfo and are set on the view directly.
                        XPopup.Builder builder = new XPopup.Builder();
                        Boolean enabled = Boolean.TRUE;
                        PopupInfo options = builder.popupInfo;
                        options.isDismissOnTouchOutside = enabled;
                        options.isDestroyOnDismiss = true;
                        options.isDismissOnBackPressed = enabled;
                        FragmentActivity activity = ((SearchAppFragment) host.delegate).getActivity();
                        BasePopupView popupView = new AppOpenNoticeHistoryBottomPop(activity, list);
                        popupView.popupInfo = options;
                        popupView.show();
                    }
                    return;
                }
            default:
                {
                    Unit unit = (Unit) o;
                    int value = SearchAppMorePop.DEFAULT_VALUE;
                    pop.dismiss(true);
                    // requireActivity throws IllegalStateException if the fragment is not attached
                    // to an activity at this point.
                    FragmentActivity activity = ((SearchAppFragment) host.delegate).requireActivity();
                    int managerValue = AppManagerActivity.DEFAULT_VALUE;
                    UiHelper.startFragmentActivity(activity, AppManagerActivity.class);
                    return;
                }
        }
    }
}
