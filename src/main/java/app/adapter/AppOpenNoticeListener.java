/*
 * Handles taps on rows of apps in a search list. A long press reads that app's saved open-notice
 * rows from the local SQLite table, newest first, and shows them in a bottom popup, or shows a
 * toast if there are none. A short tap hides the keyboard and then branches on the fragment's
 * noticeShown flag: it either opens AppOpenActivity with the package name or passes the item on
 * with an ActionRunnable. Both handlers expect host.payload to be a CardNoteCallbackHub whose
 * target is a SearchAppFragment, and the position to index into adapter's data.
 */
package app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.activity.AppOpenActivity;
import com.quasavik.mylibrary.activity.CardNoteCallbackHub;
import com.quasavik.mylibrary.activity.MultiTypeItemAdapter;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.bean.AppOpenNotice;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.AppOpenNoticeHistoryBottomPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;

import app.search.SearchAppFragment;
import app.sync.dispatch.ActionRunnable;
import app.dispatch.UiHelper;

public final class AppOpenNoticeListener implements com.chad.library.adapter.base.listener.OnItemClickListener, com.chad.library.adapter.base.listener.OnItemLongClickListener {

    /**
     * Only its payload is used, cast to CardNoteCallbackHub in both handlers.
     */
    public final MultiTypeItemAdapter host;
    /**
     * Supplies the AppInfo at the clicked position.
     */
    public final MultiTypeAdapter2 adapter;

    public AppOpenNoticeListener(MultiTypeItemAdapter adapter, MultiTypeAdapter2 adapter2) {
        this.host = adapter;
        this.adapter = adapter2;
    }

    // long click: show the open-notice history of the app
    @Override
    public final boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        CardNoteCallbackHub fragment = (CardNoteCallbackHub) host.payload;
        String[] strArr = new String[1];
        AppInfo appInfo = (AppInfo) adapter.getData().get(i);
        Context context = ((SearchAppFragment) fragment.target).getContext();
        strArr[0] = appInfo.packageName;
        // A new helper is opened on each long press and closed after the rows are read, so no
        // connection outlives the call.
        SQLiteOpenHelper databaseHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String selection = "package_name = ?";
        // The package name is a bound argument, not concatenated into the selection, and the sort
        // on create_time DESC puts the newest notice first in the popup.
        Cursor cursor = db.query("app_open_notice",
                new String[]{"id", "name", "package_name", "remark", "minute", "create_time"},
                selection,
                strArr,
                null,
                null,
                "create_time DESC");
        ArrayList arrayList = new ArrayList();
        while (cursor.moveToNext()) {
            String id = text.IntentBuilder.readColumn(cursor, "id", "name");
            String packageName = text.IntentBuilder.readColumn(cursor, "package_name", "remark");
            int minute = cursor.getInt(cursor.getColumnIndexOrThrow("minute"));
            String createTime = cursor.getString(cursor.getColumnIndexOrThrow("create_time"));
            // Each cursor row becomes one AppOpenNotice built from the id, the package name and
            // the creation time.
            arrayList.add(new AppOpenNotice(id, packageName, createTime));
        }
        // The cursor is closed before its helper, because it reads from that helper's database.
        cursor.close();
        databaseHelper.close();
        if (arrayList.isEmpty()) {
            AppDataUtils.showLongToast(((SearchAppFragment) fragment.target).getContext(), "暂无历史记录");
            // Returning true consumes the long press whether or not the popup is shown.
            return true;
        }
        FragmentActivity activity = ((SearchAppFragment) fragment.target).getActivity();
        com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder();
        Boolean news = true;
        // The builder only supplies a PopupInfo, which is set straight onto the popup: it has a
        // shadowed background, is destroyed on dismiss and closes on back.
        com.lxj.xpopup.core.PopupInfo options = builder.popupInfo;
        options.hasShadowBg = news;
        options.isDestroyOnDismiss = true;
        options.isDismissOnBackPressed = news;
        BasePopupView popupView = new AppOpenNoticeHistoryBottomPop(((SearchAppFragment) fragment.target).getActivity(), arrayList);
        popupView.popupInfo = options;
        popupView.show();
        return true;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        CardNoteCallbackHub hub = (CardNoteCallbackHub) host.payload;
        AppInfo appInfo = (AppInfo) adapter.getData().get(i);
        SearchAppFragment searchAppFragment = (SearchAppFragment) hub.target;
        int defaultFlag = SearchAppFragment.defaultFlag;
        searchAppFragment.hideKeyboard();
        // When the flag is set, the package name goes to AppOpenActivity as the "packageName"
        // extra and the other path is skipped.
        if (((SearchAppFragment) hub.target).noticeShown) {
            FragmentActivity activity = ((SearchAppFragment) hub.target).getActivity();
            String packageName = appInfo.packageName;
            int launchFlag = AppOpenActivity.launchFlag;
            UiHelper.startFragmentActivityWithExtra(activity, AppOpenActivity.class, "packageName", packageName);
            return;
        }
        // Otherwise the package name and an ActionRunnable built from the hub, the item and
        // selector 16 are handed to this call.
        com.bumptech.glide.c_2.S(((SearchAppFragment) hub.target).requireContext(), appInfo.packageName, new ActionRunnable(hub, appInfo, 16));
    }
}
