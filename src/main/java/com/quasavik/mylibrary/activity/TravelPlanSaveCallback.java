/*
 * Saves a travel plan info entry from TravelPlanInfoAddActivity in two steps. execute or onCancel
 * starts an async resolution of the activity's images and passes a new instance with the same name
 * and category, whose onResult then gets the images string. onResult reads the rest of the form at
 * that point and builds a TravelPlanInfoBean. It then hands the bean to the activity's dataLoader,
 * choosing the create or edit callback by whether an old bean exists.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.CancelCallback2;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.utils.StringCallback2;
import com.kyleduo.switchbutton.SwitchButton;

public final class TravelPlanSaveCallback implements Resettable, CancelCallback2, StringCallback2 {

    public final TravelPlanInfoAddActivity activity;
    public final String name;
    public final String category;

    public TravelPlanSaveCallback(TravelPlanInfoAddActivity a, String name, String category) {
        this.activity = a;
        this.name = name;
        this.category = category;
    }

    @Override
    public void onResult(String imagesStr) {
        TravelPlanInfoAddActivity activity = this.activity;
        String name = this.name;
        String category = this.category;

        // 获取基础信息
        TravelPlanInfoBean oldBean = activity.travelPlanBean;
        // With no existing bean the id is empty, which makes this a new entry, and the parent
        // comes from the intent.
        String id = (oldBean != null) ? oldBean.getId() : "";
        String parentId = (oldBean != null) ? oldBean.getParentId() : activity.intentId;
        String content = ((EditText) activity.binding.textThree).getText().toString();

        // 处理关联ID (场景优先，其次应用)
        String realRelatedId = !TextUtils.isEmpty(activity.sceneId) ? "#" + activity.sceneId : activity.appPackageNames;
        String realRelatedName = TextUtils.join(",", activity.placeNames);

        // 构造待保存的对象
        TravelPlanInfoBean bean = new TravelPlanInfoBean(
                id,
                parentId,
                name,
                activity.selectedType,
                ((SwitchButton) activity.binding.textFour).isChecked(),
                content,
                category,
                realRelatedId,
                realRelatedName,
                imagesStr
        );

        // 调用仓库保存
        if (oldBean == null) {
            // 新建
            activity.dataLoader.updateInfo(bean, new TravelPlanInfoAddCallback2(activity));
        }
        else {
            // 编辑模式：计算数据差异标记
            boolean newReservation = ((SwitchButton) activity.binding.textFour).isChecked();
            boolean oldReservation = oldBean.isReservation();
            boolean isNameChanged = !TextUtils.equals(name, oldBean.getName());
            boolean isTypeChanged = activity.selectedType != oldBean.getType();

            activity.dataLoader.updateInfo(bean, new TravelPlanSaveCallback2(activity, isNameChanged, isTypeChanged, newReservation, oldReservation, name));
        }

    }

    @Override
    public void execute() {
        var v = TravelPlanInfoAddActivity.DEFAULT_TYPE;
        // execute and onCancel do the same thing, so both confirming and cancelling the prompt go
        // on to save.
        AppDataUtils.resolveImagesAsync(activity.getApplicationContext(), activity.images, new TravelPlanSaveCallback(activity, name, category));
    }

    @Override
    public void onCancel() {
        var v = TravelPlanInfoAddActivity.DEFAULT_TYPE;
        AppDataUtils.resolveImagesAsync(activity.getApplicationContext(), activity.images, new TravelPlanSaveCallback(activity, name, category));
    }
}
