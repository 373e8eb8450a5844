/*
 * Handles clicks on the travel-plan edit screen and a list result from the place popup. Mode 1
 * opens a 24-hour time picker whose result returns through TimePickerListener mode 4 into the same
 * field. Mode 2 saves, optionally offering to cut a URL out of the link text, and mode 3 is a
 * two-tap delete. Modes 4 to 7 set the type tab, 8 opens the ticket screen, 9 and 10 choose a
 * scene or apps, and the default branch shows the place popup.
 */
package com.quasavik.mylibrary.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AppSceneCategoryBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.AppListPop;
import com.quasavik.mylibrary.pop.GetListPop;
import com.quasavik.mylibrary.pop.ListResultCallback;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.TravelDayPlaceBottomPop;

import app.localdata.LocalDataUtils;
import function.ObjectConsumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import razerdp.basepopup.BasePopupWindow;

/**
 * Runs one screen action per mode fixed at construction. Every accept branch casts its argument to
 * kotlin.Unit, so a non-null argument of another type throws ClassCastException. Modes with no case
 * of their own, such as 12, take the default branch.
 */
public final class TravelPlanInfoAddListener implements ObjectConsumer, ListResultCallback {
    public final int mode;
    public final TravelPlanInfoAddActivity activity;

    public TravelPlanInfoAddListener(TravelPlanInfoAddActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onResult(List list) {
        TravelPlanInfoAddActivity activity = this.activity;
        activity.placeNames.clear();
        activity.placeNames.addAll(list);
        activity.refreshPlaces();
    }

    @Override
    public void accept(Object object) {
        switch (this.mode) {
            default:
                kotlin.Unit ErrorDetail = (kotlin.Unit) object;
                ArrayList arrayList = this.activity.boundApps;
                // The popup is shown only when there is at least one bound app or place; otherwise
                // the click does nothing.
                if (!arrayList.isEmpty() || !this.activity.placeNames.isEmpty()) {
                    // The new instance in mode 12 is handed to the popup for its onResult, which
                    // rewrites placeNames.
                    BasePopupWindow window = new TravelDayPlaceBottomPop(this.activity, arrayList, this.activity.placeNames, new TravelPlanInfoAddListener(this.activity, 12));
                    // 80 = Gravity.BOTTOM
                    window.setPopupGravity(80);
                    window.showPopupWindow(this.activity.binding.textTen);
                }
                return;
            case 9:
                kotlin.Unit ErrorDetail3 = (kotlin.Unit) object;
                // When a scene is already set, the click clears the scene and its package names
                // instead of opening the picker, so the button toggles.
                if (!TextUtils.isEmpty(this.activity.sceneId)) {
                    this.activity.sceneId = "";
                    this.activity.appPackageNames = "";
                    this.activity.refreshSceneText();
                    this.activity.refreshApps();
                    return;
                }
                ArrayList<AppSceneCategoryBean> getAllAppSceneCategoryBeansFromLocal = LocalDataUtils.getAllAppSceneCategoryBeansFromLocal(this.activity.getApplicationContext());
                if (getAllAppSceneCategoryBeansFromLocal.isEmpty()) {
                    AppDataUtils.showLongToast(this.activity.getApplicationContext(), "暂无场景");
                    return;
                }
                // Names are collected in the same order as the beans, and both lists go to the
                // popup and its callback.
                ArrayList<String> arrayList2 = new ArrayList<>();
                Iterator<AppSceneCategoryBean> it = getAllAppSceneCategoryBeansFromLocal.iterator();
                while (it.hasNext()) {
                    arrayList2.add(it.next().getName());
                }
                GetListPop getListPop = new GetListPop(this.activity.getApplicationContext(), arrayList2);
                getListPop.itemListener = new CallbackDispatcher3(this.activity, getAllAppSceneCategoryBeansFromLocal, 15);
                getListPop.showPopupWindow();
                return;
            case 10:
                kotlin.Unit ErrorDetail4 = (kotlin.Unit) object;
                // Manual app selection is ignored while a scene is set.
                if (!TextUtils.isEmpty(this.activity.sceneId)) {
                    return;
                }
                // A null selectedItems means the app list has not loaded, so only a toast is
                // shown.
                if (this.activity.selectedItems == null) {
                    AppDataUtils.showLongToast(this.activity.getApplicationContext(), "加载未完成/失败");
                    return;
                }
                AppListPop appListPop = new AppListPop(this.activity.getApplicationContext(), this.activity.selectedItems);
                appListPop.listener = new TravelPlanInfoAddCallback2(this.activity);
                appListPop.showPopupWindow();
                return;
            case 8:
                kotlin.Unit ErrorDetail5 = (kotlin.Unit) object;
                String trimmedText = CommonHelper.getTrimmedText((EditText) this.activity.binding.textThree);
                Intent intent = new Intent(this.activity, TravelTicketActivity.class);
                intent.putExtra("remark", trimmedText);
                this.activity.startActivity(intent);
                return;
            case 7:
                kotlin.Unit ErrorDetail6 = (kotlin.Unit) object;
                // Modes 4, 5, 6 and 7 map to selectedType 0, 1, 2 and 3.
                this.activity.selectedType = 3;
                this.activity.refreshTypeTabs();
                return;
            case 6:
                kotlin.Unit ErrorDetail7 = (kotlin.Unit) object;
                this.activity.selectedType = 2;
                this.activity.refreshTypeTabs();
                return;
            case 5:
                kotlin.Unit ErrorDetail8 = (kotlin.Unit) object;
                this.activity.selectedType = 1;
                this.activity.refreshTypeTabs();
                return;
            case 4:
                kotlin.Unit ErrorDetail9 = (kotlin.Unit) object;
                this.activity.selectedType = 0;
                this.activity.refreshTypeTabs();
                return;
            case 3:
                kotlin.Unit ErrorDetail10 = (kotlin.Unit) object;
                // Deleting needs an existing plan. While enabled is true the first tap only arms
                // it: it sets enabled to false, shows the confirm text, clears the paint flags and
                // turns the button red. The next tap calls removeEvents.
                if (this.activity.travelPlanBean == null) {
                    return;
                }
                if (this.activity.enabled) {
                    this.activity.enabled = false;
                    this.activity.binding.textNine.setText("是否删除(相关事件也会同步删除)");
                    this.activity.binding.textNine.getPaint().setFlags(0);
                    this.activity.binding.textNine.setTextColor(this.activity.getColor(R.color.white));
                    ((FrameLayout) this.activity.binding.layoutThree).setBackgroundResource(R.drawable.bg_red_color_corner_8);
                    return;
                }
                this.activity.dataLoader.removeEvents(new TravelPlanCallback2(this.activity, 7), this.activity.travelPlanBean.getId());
                return;
            case 2:
                kotlin.Unit ErrorDetail11 = (kotlin.Unit) object;
                String trimmedText2 = CommonHelper.getTrimmedText((EditText) this.activity.binding.textTwo);
                if (TextUtils.isEmpty(trimmedText2)) {
                    AppDataUtils.showLongToast(this.activity.getApplicationContext(), "请输入名称");
                    ((EditText) this.activity.binding.textTwo).requestFocus();
                    return;
                }
                String trimmedText3 = CommonHelper.getTrimmedText((EditText) this.activity.binding.textOne);
                // An edited plan whose link text is unchanged is saved directly, without URL
                // extraction.
                if (this.activity.travelPlanBean != null && TextUtils.equals(trimmedText3, this.activity.travelPlanBean.getLink())) {
                    AppDataUtils.resolveImagesAsync(this.activity.getApplicationContext(), this.activity.images, new TravelPlanSaveCallback(this.activity, trimmedText2, trimmedText3));
                    return;
                }
                String firstHttpOrHttpsUrl = null;
                if (!TextUtils.isEmpty(trimmedText3)) {
                    // The first run of http or https followed by non-space characters is taken,
                    // ending at the first whitespace.
                    Matcher matcher = Pattern.compile("https?://\\S+").matcher(trimmedText3);
                    if (matcher.find()) {
                        firstHttpOrHttpsUrl = matcher.group();
                    }
                }
                // With no URL, or with text that is exactly the URL, the link is saved as typed.
                if (firstHttpOrHttpsUrl == null || firstHttpOrHttpsUrl.equals(trimmedText3)) {
                    AppDataUtils.resolveImagesAsync(this.activity.getApplicationContext(), this.activity.images, new TravelPlanSaveCallback(this.activity, trimmedText2, trimmedText3));
                    return;
                }
                // Otherwise both popup buttons save: OK saves with the extracted URL, and the
                // other callback saves with the original text.
                OkOrCancelPop okOrCancelPop = new OkOrCancelPop(this.activity, "检测到链接中包含多余内容，是否提取链接？\n" + firstHttpOrHttpsUrl, "提取");
                okOrCancelPop.setOkCallback(new TravelPlanSaveCallback(this.activity, trimmedText2, firstHttpOrHttpsUrl));
                okOrCancelPop.callback = new TravelPlanSaveCallback(this.activity, trimmedText2, trimmedText3);
                okOrCancelPop.showPopupWindow();
                return;
            case 1:
                kotlin.Unit ErrorDetail12 = (kotlin.Unit) object;
                TravelPlanInfoAddActivity activity2 = this.activity;
                int i2 = TravelPlanInfoAddActivity.DEFAULT_TYPE;
                Calendar instance = Calendar.getInstance();
                String trim = ((EditText) activity2.binding.volumeView).getText().toString();
                // An empty field seeds the picker at 0:00, not the current time.
                int parseInt = 0;
                int parseInt2 = parseInt;
                if (!TextUtils.isEmpty(trim)) {
                    try {
                        String[] split = trim.split(":");
                        parseInt = Integer.parseInt(split[0]);
                        parseInt2 = Integer.parseInt(split[1]);
                    } catch (Exception unused) {
                        parseInt = instance.get(Calendar.HOUR_OF_DAY);
                        parseInt2 = instance.get(Calendar.MINUTE);
                    }
                }
                new TimePickerDialog(activity2, new TimePickerListener(activity2, 4), parseInt, parseInt2, true).show();
                return;
            case 0:
                kotlin.Unit ErrorDetail13 = (kotlin.Unit) object;
                this.activity.finish();
                return;
        }
    }
}
