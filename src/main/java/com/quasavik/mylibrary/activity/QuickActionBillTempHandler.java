/*
 * Turns one instance into many UI actions, chosen by kind, for the quick-action bill template
 * screen. Kinds 0 to 9 map accept() to a button: closing the screen, choosing income or expense,
 * opening the category, wallet and schedule popups, the two-tap delete, and saving the form as a
 * bill_add link stored as a QuickActionBean. Other kinds handle the icon. All state lives on the
 * shared activity: selectedType, scheduleType, iconName, quickBean, adapter and the binding views.
 * The popups call new instances of this class or related callbacks, and these write back into the
 * same activity fields before save reads them.
 */
package com.quasavik.mylibrary.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.ChoiceGroup;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.message.QuickActionEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.BillSubclassPop;
import com.quasavik.mylibrary.pop.BillWalletChoosePop;
import com.quasavik.mylibrary.pop.FlowLayoutPop;
import com.quasavik.mylibrary.pop.HabitTempTypePop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.OnOptionSelectedListener;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.OptionItem;
import com.quasavik.mylibrary.utils.OptionSelectListener;
import com.kyleduo.switchbutton.SwitchButton;

import app.dispatch.UiHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * accept, onItemSelected and onClick all act on the activity passed in. The kind only steers
 * accept(), so one instance per button is created with the matching kind.
 */
public final class QuickActionBillTempHandler implements io.reactivex.rxjava3.functions.Consumer, OnOptionSelectedListener, OptionSelectListener {
    public final int kind;
    public final QuickActionBillTempActivity activity;

    public QuickActionBillTempHandler(QuickActionBillTempActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        int kind = this.kind;
        QuickActionBillTempActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.finish();
                break;
            case 1:
                // The popup gets a fresh handler of kind 11 as its listener, so a choice in it
                // reaches onClick(type) below and rebuilds the schedule list.
                HabitTempTypePop habitTempTypePop = new HabitTempTypePop(activity.getApplicationContext(), activity.scheduleType, new QuickActionBillTempHandler(activity, 11));
                habitTempTypePop.showPopupWindow((TextView) activity.binding.typeView);
                break;
            case 2:
                // Save checks fields in form order: name, amount, category, account, book. It
                // stops at the first failure with a toast, and focuses the field when it is
                // editable.
                String nameValue = CommonHelper.getTrimmedText((EditText) activity.binding.showType2Layout);
                if (TextUtils.isEmpty(nameValue)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入名称");
                    ((EditText) activity.binding.showType2Layout).requestFocus();
                    return;
                }
                String priceValue = CommonHelper.getTrimmedText((EditText) activity.binding.topLayout);
                if (TextUtils.isEmpty(priceValue)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入金额");
                    ((EditText) activity.binding.topLayout).requestFocus();
                    return;
                }
                double price;
                try {
                    // Any text Double.parseDouble rejects, such as "12.5.1", lands in the catch
                    // and blocks the save; "0" passes the check below because only negatives are
                    // refused.
                    price = Double.parseDouble(priceValue);
                } catch (Exception e) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入正确的金额");
                    ((EditText) activity.binding.topLayout).requestFocus();
                    return;
                }
                if (price < 0.0) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入大于等于0的金额");
                    ((EditText) activity.binding.topLayout).requestFocus();
                    return;
                }
                String billClass = UiHelper.getTrimmedText(activity.binding.showType0View);
                String billSubClass = UiHelper.getTrimmedText((TextView) activity.binding.title2View);
                if (TextUtils.isEmpty(billClass) || TextUtils.isEmpty(billSubClass)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请选择类别");
                    return;
                }
                String accountName = UiHelper.getTrimmedText(activity.binding.averageView);
                if (TextUtils.isEmpty(accountName)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请选择账户");
                    return;
                }
                String billName = UiHelper.getTrimmedText(activity.binding.moreView);
                if (TextUtils.isEmpty(billName)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请选择账本");
                    return;
                }
                String remark = CommonHelper.getTrimmedText((EditText) activity.binding.chart1);
                // 创建一个StringBuilder对象来构建字符串
                StringBuilder builder = new StringBuilder("mylibrary://bill_add?type=");
                // 构建字符串
                builder.append(activity.selectedType)
                        .append("&price=").append(price);
                CommonHelper.appendAll(builder, "&class=", Uri.encode(billClass), "&subclass=", Uri.encode(billSubClass));
                // The remark parameter is left out entirely when the remark is empty, so the link
                // has no empty remark= pair.
                if (!TextUtils.isEmpty(remark)) {
                    builder.append("&remark=").append(Uri.encode(((EditText) activity.binding.chart1).getText().toString().trim()));
                }
                CommonHelper.appendAll(builder, "&account=", Uri.encode(accountName), "&book=", Uri.encode(billName));
                builder.append("&notCalculate=").append(((SwitchButton) activity.binding.pieChart2).isChecked() ? "1" : "0");
                String updateTime = AppUtils.now();
                QuickActionBean actionBean = new QuickActionBean();
                actionBean.setName(nameValue);
                actionBean.setActionLink(builder.toString());
                actionBean.setIconName(activity.iconName);
                actionBean.setUpdateTime(updateTime);
                // A null quickBean means a new action. It gets a 32-character hex id from a UUID
                // with its hyphens stripped, plus a create time. An edit keeps the existing id so
                // the update call can find the row.
                if (activity.quickBean == null) {
                    actionBean.setId(UUID.randomUUID().toString().replace("-", ""));
                    actionBean.setCreateTime(updateTime);
                } else {
                    actionBean.setId(activity.quickBean.getId());
                }
                actionBean.setScheduleType(activity.scheduleType + "");
                // The checked schedule items are joined by commas in adapter order. For example,
                // ticking 一 and 三 on the weekly list stores "一,三". With no list or nothing ticked
                // it stores "".
                StringBuilder selection = new StringBuilder();
                for (SelectionState bean : (List<SelectionState>) activity.adapter.getData()) {
                    if (bean.checked) {
                        if (selection.length() > 0) {
                            selection.append(",");
                        }
                        selection.append(bean.title);
                    }
                }
                actionBean.setScheduleValue(selection.toString());
                if (activity.quickBean == null) {
                    com.quasavik.mylibrary.data.AppDataUtils.insertQuickAction(activity.getApplicationContext(), actionBean);
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "添加成功");
                } else {
                    com.quasavik.mylibrary.data.AppDataUtils.updateQuickActionById(activity.getApplicationContext(), actionBean);
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "修改成功");
                }
                // The event is posted after the write so that listeners reload the stored list,
                // and only then does the screen close.
                org.greenrobot.eventbus.EventBus.getDefault().post(new QuickActionEventBean());
                activity.finish();
                break;
            case 3:
                // Reselecting the current type returns early. Otherwise it would wipe the chosen
                // category.
                if (activity.selectedType == 0) return;
                activity.selectedType = 0;
                ((TextView) activity.binding.showType2View).setBackgroundColor(activity.getColor(R.color.color_blue));
                ((TextView) activity.binding.title1View).setBackgroundColor(activity.getColor(R.color.color_translate));
                ((LinearLayout) activity.binding.moreLayout).setVisibility(View.VISIBLE);
                ((LinearLayout) activity.binding.showType0Layout).setVisibility(View.VISIBLE);
                // Category and subclass are cleared because categories are loaded per type; the
                // old choice may not exist under the new type.
                activity.binding.showType0View.setText("");
                ((TextView) activity.binding.title2View).setText("");
                break;
            case 4:
                if (activity.selectedType == 1) return;
                activity.selectedType = 1;
                ((TextView) activity.binding.showType2View).setBackgroundColor(activity.getColor(R.color.color_translate));
                ((TextView) activity.binding.title1View).setBackgroundColor(activity.getColor(R.color.color_blue));
                ((LinearLayout) activity.binding.moreLayout).setVisibility(View.VISIBLE);
                ((LinearLayout) activity.binding.showType0Layout).setVisibility(View.VISIBLE);
                activity.binding.showType0View.setText("");
                ((TextView) activity.binding.title2View).setText("");
                break;
            case 5:
                activity.hideKeyboard();

                // 获取所有类别
                ArrayList<BillClassBean> billClassBeans = kotlin.reflect.w_2.getBillClasses(activity.getApplicationContext(), "" + activity.selectedType);
                ArrayList<ChoiceGroup> groups = new ArrayList<>();
                // LinkedHashMap keeps each parent class in first-seen order, so the groups appear
                // in the order the class list returns them. Each subclass is appended to its
                // parent's option list.
                Map<String, ChoiceGroup> groupMap = new LinkedHashMap<>();
                // 按类别分组
                for (BillClassBean bean : billClassBeans) {
                    String myClass = bean.getMyClass();
                    if (!groupMap.containsKey(myClass)) {
                        groupMap.put(myClass, new ChoiceGroup(myClass, new ArrayList<>()));
                    }
                    // 将子集合添加到相应的大集合中
                    ChoiceGroup group = groupMap.get(myClass);
                    group.options.add(bean.getSubclass());
                }
                groups.addAll(groupMap.values());

                // The current class and subclass texts go to the popup, and the result comes back
                // through ReadyCallback of kind 9.
                activity.flowLayoutPop = new FlowLayoutPop(activity.getApplicationContext(), new ArrayList<>(groups), activity.binding.showType0View.getText().toString(), ((TextView) activity.binding.title2View).getText().toString(), false, new ReadyCallback(activity, 9));
                activity.flowLayoutPop.showPopupWindow();
                break;
            case 6:
                activity.hideKeyboard();
                ArrayList<BillClassBean> billSubClasses = kotlin.reflect.w_2.getBillClasses(activity.getApplicationContext(), "" + activity.selectedType);
                // When the current type has no classes, a toast is shown and no popup opens.
                if (billSubClasses.isEmpty()) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "暂无数据");
                    return;
                }
                // 显示二级分类选择弹窗
                BillSubclassPop subclassPop = new BillSubclassPop(activity.getApplicationContext(), activity.binding.showType0View.getText().toString(), billSubClasses);
                subclassPop.classPickListener = new MultiActionCallback(activity, 25);
                subclassPop.showPopupWindow();
                break;
            case 7:
                activity.hideKeyboard();

                // The popup receives the current account text, and its choice returns through
                // QuickActionBillCallback.
                BillWalletChoosePop walletPop = new BillWalletChoosePop(activity.getApplicationContext(), activity.binding.averageView.getText().toString());
                walletPop.listener = new QuickActionBillCallback(activity);
                walletPop.showPopupWindow();

                break;
            case 8:
                AppDataUtils.showLongToast(activity.getApplicationContext(), "暂不支持选择账本");
                break;
            case 9:
                // Delete only applies when editing an existing action.
                if (activity.quickBean == null) {
                    return;
                }
                // Two taps: while initialized is true, the first tap only clears it and turns the
                // button into a red confirm state. Only a tap with the flag already false deletes
                // the row, notifies listeners and closes.
                if (activity.initialized) {
                    activity.initialized = false;
                    ((TextView) activity.binding.showType1View).setText("是否删除");
                    ((TextView) activity.binding.showType1View).getPaint().setFlags(0);
                    ((TextView) activity.binding.showType1View).setTextColor(activity.getColor(R.color.white));
                    ((FrameLayout) activity.binding.chart2).setBackgroundResource(R.drawable.bg_red_color_corner_8);
                } else {
                    app.data2.AppDataUtils.deleteQuickAction(activity.getApplicationContext(), activity.quickBean.getId());
                    org.greenrobot.eventbus.EventBus.getDefault().post(new QuickActionEventBean());
                    activity.finish();
                }
                break;
            default:
                // Every kind not listed above falls through to this icon action. With no icon set
                // it runs the icon picker with a kind 12 handler; with one set it asks whether to
                // restore the default icon.
                if (TextUtils.isEmpty(activity.iconName)) {
                    com.bumptech.glide.d_2.runWithCallback(activity, activity, new QuickActionBillTempHandler(activity, 12));
                } else {
                    // 已设置图标时，询问是否恢复默认图标
                    final OkOrCancelPop okOrCancelPop = new OkOrCancelPop(activity.getApplicationContext(), "是否恢复默认图标?", "恢复");
                    okOrCancelPop.setOkCallback(new CallbackDispatcher2(activity, 0));
                    okOrCancelPop.showPopupWindow();
                }
                break;
        }
    }

    /**
     * item.text becomes the stored icon name that save writes. item.description is the source
     * Glide loads into the preview with a center crop and corners of 5 dp converted to pixels.
     */
    @Override
    public final void onItemSelected(OptionItem item) {
        QuickActionBillTempActivity activity = this.activity;
        activity.iconName = item.text;
        ImageView view = (ImageView) activity.binding.chart3;
        // 使用Glide加载图片
        int dpValue = app.net.AppUtils.dpToPx(activity.getApplicationContext(), 5.0F);
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(dpValue));
        com.bumptech.glide.Glide.with(activity.getApplicationContext()).load(item.description).apply(options).into(view);
    }

    /**
     * Runs only when the schedule type really changes, so picking the same type again keeps the
     * ticked items. A change throws the old ticks away by building a new list.
     */
    @Override
    public final void onClick(int type) {
        QuickActionBillTempActivity activity = this.activity;
        if (activity.scheduleType != type) {
            activity.scheduleType = type;
            // Type 0 means no schedule: the label is reset, the adapter is emptied and both lists
            // are hidden, so save stores an empty schedule value.
            if (type == 0) {
                ((TextView) activity.binding.typeView).setText("无");
                CommonHelper.resetList(activity.adapter);
                activity.binding.recyclerView2.setVisibility(View.GONE);
                ((RecyclerView) activity.binding.recyclerView).setVisibility(View.GONE);
            } else if (type == 1) {
                // Weekly gives seven unticked items, Monday to Sunday. The type label text is set
                // by the same call that returns the empty list.
                ArrayList<SelectionState> items = UiHelper.setTextReturnEmptyList((TextView) activity.binding.typeView, "周");
                for (String s : Arrays.asList("一", "二", "三", "四", "五", "六", "日")) {
                    CommonHelper.addHabitBean(s, false, items);
                }
                activity.adapter.setList(items);
                activity.binding.recyclerView2.setVisibility(View.VISIBLE);
                ((RecyclerView) activity.binding.recyclerView).setVisibility(View.VISIBLE);
            } else if (type == 2) {
                ArrayList<SelectionState> items = UiHelper.setTextReturnEmptyList((TextView) activity.binding.typeView, "月");
                // Monthly gives 31 unticked items titled "1" to "31", which are the strings save
                // joins.
                for (int i = 1; i < 32; i++) {
                    items.add(new SelectionState((i + ""), false));
                }
                activity.adapter.setList(items);
                activity.binding.recyclerView2.setVisibility(View.VISIBLE);
                ((RecyclerView) activity.binding.recyclerView).setVisibility(View.VISIBLE);
            }
        }
    }
}
