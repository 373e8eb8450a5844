/*
 * Collects three callbacks for the travel plan info screen, each reading or writing state on the
 * shared activity. Choosing an app appends its package to the activity's comma-separated package
 * list, refusing this app and duplicates. Tapping a place toggles it in the selected place names.
 * A successful info save either saves a day event or, with nothing to attach, posts a refresh
 * event and closes the screen; save errors show a long toast with the message.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.DataSelectListener;
import com.quasavik.mylibrary.utils.AppPreferences;

import model.TokenHolder;
import app.travel.async.TravelCallback;
import app.store.StringUtils;

public final class TravelPlanInfoAddCallback2
        implements com.chad.library.adapter.base.listener.OnItemClickListener, DataSelectListener, TravelCallback {

    public final TravelPlanInfoAddActivity activity;


    public TravelPlanInfoAddCallback2(TravelPlanInfoAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError3(String message) {
        com.quasavik.mylibrary.data.AppDataUtils.showLongToast(activity.getApplicationContext(), "保存失败: " + message);
    }

    @Override
    public void onDataSelected(AppInfo appInfo) {
        // The app's own package is rejected before any list change.
        String packageName = appInfo.packageName;
        if (packageName.equals(activity.getApplicationContext().getPackageName())) {
            AppDataUtils.showLongToast(activity.getApplicationContext(), "不能添加该应用");
            return;
        }

        String selectedPackageName = appInfo.packageName;

        // Entries are compared after trimming, so " a.b" matches "a.b". Example: "a.b" plus "c.d"
        // becomes "a.b,c.d". An empty list takes the package alone, so no leading comma appears.
        if (!TextUtils.isEmpty(activity.appPackageNames)) {
            String[] packages = activity.appPackageNames.split(",");
            for (String pkg : packages) {
                if (pkg.trim().equals(selectedPackageName)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "已关联该应用");
                    return;
                }
            }
            // 如果遍历完都没找到，则添加到末尾
            activity.appPackageNames = StringUtils.concat(new StringBuilder(),
                    activity.appPackageNames, ",", selectedPackageName);
        } else {
            activity.appPackageNames = selectedPackageName;
        }

        //刷新
        activity.refreshApps();
    }

    @Override
    public void onSuccess(Object result) {
        TravelPlanInfoBean dbInfo = (TravelPlanInfoBean) result;


        String text = CommonHelper.getTrimmedText((EditText) activity.binding.volumeView);
        // When a preference check returns true, the remark or image is replaced by an empty
        // string; otherwise the saved info's value is copied.
        String remark = AppPreferences.isTravelEventShowInfoRemark(activity.getApplicationContext())
                ? "" : dbInfo.getRemark();
        String image = AppPreferences.isTravelEventShowInfoImage(activity.getApplicationContext())
                ? "" : dbInfo.getImage();

        if (!TextUtils.isEmpty(activity.oldEventId)){
            // A reservation maps to 0 in the event and anything else to -1.
            TravelEventBean travelEventBean = new TravelEventBean(activity.oldEventId,
                    dbInfo.getId(),
                    activity.dayIndex,
                    text,
                    dbInfo.getType(),
                    dbInfo.getName(),
                    remark,
                    dbInfo.isReservation() ? 0 : -1,
                    "", image);
            travelEventBean.setParentId(dbInfo.getParentId());
            travelEventBean.setPending(false);
            // TravelPlanInfoAddCallback with code 0 handles the save result; this path does not
            // finish the activity itself.
            activity.dataLoader.saveEvent(travelEventBean, new TravelPlanInfoAddCallback(activity, 0));
        } else if (activity.dayIndex > 0 && !TextUtils.isEmpty(text)){
            TravelEventBean travelEventBean = new TravelEventBean("",
                    dbInfo.getId(),
                    activity.dayIndex,
                    text,
                    dbInfo.getType(),
                    dbInfo.getName(),
                    remark,
                    dbInfo.isReservation() ? 0 : -1,
                    "", image);
            travelEventBean.setParentId(dbInfo.getParentId());
            travelEventBean.setPending(false);
            activity.dataLoader.saveEvent(travelEventBean, new TravelPlanInfoAddCallback(activity, 0));

        } else {
            org.greenrobot.eventbus.EventBus.getDefault().post(new TokenHolder("refreshInfo"));
            activity.finish();
        }
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        // Toggles the tapped place: a present name is removed and an absent one added, then the
        // place list is redrawn.
        String keyword = (String)activity.placeAdapter.getData().get(position);
        if (activity.placeNames.contains(keyword)) {
            activity.placeNames.remove(keyword);
        } else {
            activity.placeNames.add(keyword);
        }
        activity.refreshPlaces();
    }

}
