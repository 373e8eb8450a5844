/*
 * Handles row taps and row button taps in a TravelPlanInfoBottomPop whose rows are
 * TravelPlanInfoBean items. A row tap either hands the bean to the pop's listener and closes the
 * pop, or, when no listener is set, opens TravelPlanInfoAddActivity for it. The search and map
 * buttons pass the item's name to LocalDataUtils helpers. The link button reads the bean's app
 * package field: an empty field falls back to the http link, a leading # lists the apps found for
 * a scene, one package is launched directly, and several are shown in a BoundAppListBottomPop.
 */
package com.quasavik.mylibrary.pop;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.TravelPlanInfoAddActivity;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.localdata.LocalDataUtils;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe：旅游计划信息条目点击监听
 */
public final class TravelPlanItemClickListener implements OnItemChildClickListener, OnItemClickListener {

    public final TravelPlanInfoBottomPop pop;

    public TravelPlanItemClickListener(TravelPlanInfoBottomPop pop){
        this.pop = pop;
    }

    @Override
    public  void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // With a listener set, the pop acts as a picker and closes after the pick. Without one,
        // the pop stays open while the edit screen starts.
        if(pop.listener != null){
            pop.listener.onTravelPlanSelected((TravelPlanInfoBean) pop.adapter.getData().get(position));
            pop.dismiss();
        }else{
            TravelPlanInfoAddActivity.startWithBean(pop.getActivity(), (TravelPlanInfoBean) pop.adapter.getData().get(position));
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

        if (view.getId() == R.id.iv_search) { // 搜索
            LocalDataUtils.openSearch(pop.getActivity(), ((TravelPlanInfoBean) pop.adapter.getData().get(position)).getName());
        } else if (view.getId() == R.id.iv_map) { // 地图
            LocalDataUtils.openMapAddress(pop.getActivity(), ((TravelPlanInfoBean) pop.adapter.getData().get(position)).getName());
        } else if (view.getId() == R.id.iv_link) { // 打开关联应用或链接
            final TravelPlanInfoBean travelPlanInfoBean = (TravelPlanInfoBean) pop.adapter.getData().get(position);

            String appPackageName = travelPlanInfoBean.getAppPackageName();
            // An empty package field, whether null or "", falls back to the link. Only a link that
            // starts with http or https is opened; a link without a scheme gets the toast.
            if (TextUtils.isEmpty(appPackageName)) {
                if (travelPlanInfoBean.getLink().startsWith("http")) {
                    LocalDataUtils.openDianpingLink(pop.getActivity(), travelPlanInfoBean.getLink());
                } else {
                    // 无效链接
                    AppDataUtils.showLongToast(pop.getActivity(), "无效链接");
                }
                // Returning here means the package handling below only ever sees a non-empty
                // field.
                return;
            }

            // The activity must be present, because the branches below use its PackageManager and
            // start activities or show toasts through it.
            if(!TextUtils.isEmpty(appPackageName) && pop.getActivity() != null){
                if (appPackageName.startsWith("#")) {
                    // The text after # is the scene category: #food queries the category food.
                    final String substring = appPackageName.substring(1);// 场景
                    // 打开场景下 列表
                    final ArrayList<AppInfo> appInfos = LocalDataUtils.queryAppScenesByCategory(pop.getContext(), pop.getActivity().getPackageManager(), substring);
                    if (appInfos.isEmpty()) {
                        AppDataUtils.showLongToast(pop.getActivity(), "该场景下暂无应用");
                    } else {
                        // Package names are joined with commas, so a, b and c become a,b,c. This
                        // is the same format the list pop receives in the multi-package branch.
                        StringBuilder result = new StringBuilder();
                        for (final AppInfo info : appInfos) {
                            if (result.length() > 0) {
                                result.append(",");
                            }
                            result.append(info.packageName);
                        }

                        pop.getContext();
                        XPopup.Builder builder = new XPopup.Builder();
                        PopupInfo options = builder.popupInfo;
                        // Back press and a touch outside both dismiss the list. The options are
                        // assigned to the pop before show() so that they take effect.
                        options.isDismissOnBackPressed = Boolean.TRUE;
                        options.isViewMode = true;
                        options.isDismissOnTouchOutside = Boolean.TRUE;
                        BasePopupView appListPop = new BoundAppListBottomPop(pop.getContext(), result.toString());
                        appListPop.popupInfo = options;
                        appListPop.show();
                    }
                    return;
                }

                // Entries are trimmed and blank ones dropped, so " a , ,b" yields [a, b]. A field
                // of only commas and spaces yields nothing, and the tap is ignored.
                String[] parts = appPackageName.split(",");

                final List<String> pks = new ArrayList<>();
                for (String pk : parts) {
                    String packageName = pk.trim();
                    if (TextUtils.isEmpty(packageName)) continue;
                    pks.add(packageName);
                }
                if (pks.isEmpty()) return;
                // A single package is launched through its launch intent. A null intent means
                // PackageManager found no launchable activity for it, which is reported as not
                // installed.
                if (pks.size() == 1) {
                    // 起跳
                    PackageManager packageManager = pop.getActivity().getPackageManager();
                    Intent intent = packageManager.getLaunchIntentForPackage(pks.get(0));
                    if (intent != null) {
                        pop.getActivity().startActivity(intent);
                    } else {
                        // 未安装
                        AppDataUtils.showLongToast(pop.getActivity(),"未安装关联应用");
                    }
                } else {
                    pop.getContext();
                    XPopup.Builder builder = new XPopup.Builder();
                    PopupInfo options = builder.popupInfo;
                    options.isDismissOnBackPressed = Boolean.TRUE;
                    options.isViewMode = true;
                    options.isDismissOnTouchOutside = Boolean.TRUE;
                    // The raw comma-separated field is passed as it is. The trimmed pks list only
                    // decides how many entries there are.
                    BasePopupView appListPop = new BoundAppListBottomPop(pop.getContext(), appPackageName);
                    appListPop.popupInfo = options;
                    appListPop.show();
                }
            }
        }
    }
}
