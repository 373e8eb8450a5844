/*
 * Handles the clicks on the goods editing screen. Each instance is bound to one action code and
 * one activity, and accept runs that code's branch against the activity's fields such as goods,
 * myClass, subclass, cover and dirty. Saving validates the form, offers it to QuickAddRouter and
 * parses the numeric fields. It then inserts a new record or updates the existing one, first
 * querying the dependent count rows when the expiration changed. The same class also serves as the
 * option listener of the cover picker, where onItemSelected stores the chosen cover and shows it.
 */
package com.quasavik.mylibrary.activity;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarRoleInfo;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.GoodsCountRepository;
import com.quasavik.mylibrary.pop.GoodsRemarkConsumer;
import com.quasavik.mylibrary.pop.GoodsRemarkControlPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.OptionItem;
import com.quasavik.mylibrary.utils.OptionSelectListener;
import com.quasavik.mylibrary.utils.QuickAddRouter;

import app.localdata.LocalDataUtils;
import app.disposal.HabitUtils;
import model.GoodsChangedEvent;
import org.greenrobot.eventbus.EventBus;
import function.ObjectConsumer;
import app.dispatch.UiHelper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public final class GoodsAddClickListener implements ObjectConsumer, OptionSelectListener {
    public final int type;
    public final GoodsAddActivity activity;

    public GoodsAddClickListener(GoodsAddActivity goodsAddActivity, int type) {
        this.type = type;
        this.activity = goodsAddActivity;
    }

    /**
     * The argument is ignored. Codes 0 to 7 have their own branches, and any other code opens the
     * barcode scanner in add mode.
     */
    @Override
    public final void accept(Object obj) {
        int i = this.type;
        GoodsAddActivity goodsAddActivity = this.activity;
        switch (i) {
            case 0: {
                // Posts the change event and the flag state only when dirty is set, and then
                // finishes in every case.
                if (goodsAddActivity.dirty) {
                    EventBus.getDefault().post(new GoodsChangedEvent());
                    UiHelper.postFlagState(EventBus.getDefault());
                }
                goodsAddActivity.finish();
                return;
            }
            case 1: {
                // A remark template is looked up by class and subclass, so both must be chosen
                // first. If no template exists, the template screen opens with both names as
                // extras. If one exists, a control popup anchored to viewL offers import and edit.
                if (TextUtils.isEmpty(goodsAddActivity.myClass) || TextUtils.isEmpty(goodsAddActivity.subclass)) {
                    AppDataUtils.showLongToast(goodsAddActivity.getApplicationContext(), "请先选择大类和小类");
                    return;
                }
                goodsAddActivity.hideKeyboard();
                CalendarRoleInfo goodsRemark = org.slf4j.helpers.g_2.findGoodsRemark(goodsAddActivity.getApplicationContext(), goodsAddActivity.myClass, goodsAddActivity.subclass);
                if (goodsRemark == null) {
                    String className = goodsAddActivity.myClass;
                    String subclassName = goodsAddActivity.subclass;
                    int requestCode = GoodsRemarkTempActivity.REQUEST_CODE;
                    Intent intent = new Intent(goodsAddActivity, GoodsRemarkTempActivity.class);
                    intent.putExtra("class", className);
                    intent.putExtra("subclass", subclassName);
                    goodsAddActivity.startActivity(intent);
                    return;
                }
                MultiActionCallback2 remarkCallback = new MultiActionCallback2(goodsAddActivity, goodsRemark, 20);
                GoodsRemarkControlPop goodsRemarkControlPop = new GoodsRemarkControlPop(goodsAddActivity.getApplicationContext());
                goodsRemarkControlPop.setContentView(R.layout.pop_goods_remark_control);
                // throttleFirst passes the first click and drops any others within 300 ms, so a
                // double tap runs the action once. Both buttons share remarkCallback and differ
                // only by consumer code 0 or 1.
                HabitUtils.clicks(goodsRemarkControlPop.findViewById(R.id.ll_import)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new GoodsRemarkConsumer(goodsRemarkControlPop, remarkCallback, 0));
                HabitUtils.clicks(goodsRemarkControlPop.findViewById(R.id.ll_edit)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new GoodsRemarkConsumer(goodsRemarkControlPop, remarkCallback, 1));
                goodsRemarkControlPop.setPopupGravity(80);
                goodsRemarkControlPop.showPopupWindow((ImageView) goodsAddActivity.binding.viewL);
                return;
            }
            case 2: {
                String name = ((EditText) goodsAddActivity.binding.viewP).getText().toString();
                // The checks run in the order name, class, subclass, and the first missing value
                // shows its toast and stops the save.
                if (TextUtils.isEmpty(name)) {
                    AppDataUtils.showLongToast(goodsAddActivity.getApplicationContext(), "请输入名称");
                    return;
                }
                if (TextUtils.isEmpty(goodsAddActivity.myClass)) {
                    AppDataUtils.showLongToast(goodsAddActivity.getApplicationContext(), "请选择大类");
                    return;
                }
                if (TextUtils.isEmpty(goodsAddActivity.subclass)) {
                    AppDataUtils.showLongToast(goodsAddActivity.getApplicationContext(), "请选择小类");
                    return;
                }
                HashMap routes = QuickAddRouter.addLabels;
                HashMap params = new HashMap<>();
                QuickAddRouter.putIfPresent(params, "name", name);
                QuickAddRouter.putIfPresent(params, "class", goodsAddActivity.myClass);
                QuickAddRouter.putIfPresent(params, "subclass", goodsAddActivity.subclass);
                QuickAddRouter.putIfPresent(params, "price", ((EditText) goodsAddActivity.binding.viewQ).getText().toString());
                QuickAddRouter.putIfPresent(params, "expiration", ((EditText) goodsAddActivity.binding.viewO).getText().toString());
                QuickAddRouter.putIfPresent(params, "unitValue", ((EditText) goodsAddActivity.binding.viewR).getText().toString());
                QuickAddRouter.putIfPresent(params, "remark", ((EditText) goodsAddActivity.binding.viewH).getText().toString());
                QuickAddRouter.putIfPresent(params, "code", ((EditText) goodsAddActivity.binding.viewN).getText().toString());
                // The router receives the raw texts before any number parsing, so malformed
                // numbers reach it unchanged. When it takes the request, nothing is stored here.
                if (QuickAddRouter.finishWithCapturedLink(goodsAddActivity, "add_goods", params)) {
                    return;
                }
                String priceText = ((EditText) goodsAddActivity.binding.viewQ).getText().toString();
                // An empty price means 0.0, and an empty expiration or unit value means -1. Text
                // that fails to parse shows a toast and aborts the save; for example, a price of
                // 1.2.3 stops here before anything is written.
                double price = 0.0d;
                if (!priceText.isEmpty()) {
                    try {
                        price = Double.parseDouble(priceText);
                    } catch (Exception e) {
                        AppDataUtils.showLongToast(goodsAddActivity.getApplicationContext(), "请输入正确格式金额");
                        return;
                    }
                }
                String expirationText = ((EditText) goodsAddActivity.binding.viewO).getText().toString();
                int expiration = -1;
                if (!expirationText.isEmpty()) {
                    try {
                        expiration = Integer.parseInt(expirationText);
                    } catch (Exception e) {
                        AppDataUtils.showLongToast(goodsAddActivity.getApplicationContext(), "请输入正确格式过期时间");
                        return;
                    }
                }
                String unitValueText = ((EditText) goodsAddActivity.binding.viewR).getText().toString();
                int unitValue = -1;
                if (!unitValueText.isEmpty()) {
                    try {
                        unitValue = Integer.parseInt(unitValueText);
                    } catch (Exception e) {
                        AppDataUtils.showLongToast(goodsAddActivity.getApplicationContext(), "请输入正确格式单位数量");
                        return;
                    }
                }
                String remark = ((EditText) goodsAddActivity.binding.viewH).getText().toString();
                String code = ((EditText) goodsAddActivity.binding.viewN).getText().toString();
                GoodsBean goodsBean = goodsAddActivity.goods;
                Context applicationContext = goodsAddActivity.getApplicationContext();
                // A new record gets a random UUID with its dashes removed and a count of 0.0,
                // while an edit keeps the existing id and count. The status is always active.
                GoodsBean newGoods = new GoodsBean(goodsBean == null ? CommonHelper.randomUuidReplace("-", "") : goodsAddActivity.goods.getId(), name, goodsAddActivity.myClass, goodsAddActivity.subclass, price, goodsAddActivity.goods == null ? 0.0d : goodsAddActivity.goods.getCount(), remark, goodsAddActivity.cover, expiration, unitValue, code, null, "active");
                // Inserts go through insertGoods with ImportCallback code 2. Edits open a writable
                // database here and pass it on together with its helper.
                if (goodsAddActivity.goods == null) {
                    org.slf4j.helpers.g_2.insertGoods(applicationContext, newGoods, new ImportCallback(goodsAddActivity, 2));
                    return;
                }
                Context databaseContext = goodsAddActivity.getApplicationContext();
                AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(databaseContext);
                SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
                // When the expiration differs from the stored one, the rows whose parent is this
                // goods id are queried first, and GoodsAddCallback2 finishes the save with the new
                // value. Otherwise saveGoods runs directly.
                if (expiration != goodsAddActivity.goods.getExpirationTime()) {
                    GoodsCountRepository.queryByParentId(goodsAddActivity.getApplicationContext(), goodsAddActivity.goods.getId(), new GoodsAddCallback2(goodsAddActivity, expiration, newGoods, writableDatabase, appDatabaseHelper, name, price));
                    return;
                } else {
                    goodsAddActivity.saveGoods(newGoods, writableDatabase, appDatabaseHelper, name, price);
                    return;
                }
            }
            case 3: {
                int requestCode = GoodsAddActivity.DEFAULT_VALUE;
                goodsAddActivity.hideKeyboard();
                // Cases 3 and 4 both load the goods categories. They differ only in the callback
                // that receives them: MultiCallback with code 26 here, and GoodsAddCallback with
                // code 1 in case 4.
                LocalDataUtils.loadGoodsCategories(goodsAddActivity.getApplicationContext(), new MultiCallback(goodsAddActivity, 26));
                return;
            }
            case 4: {
                int requestCode = GoodsAddActivity.DEFAULT_VALUE;
                goodsAddActivity.hideKeyboard();
                LocalDataUtils.loadGoodsCategories(goodsAddActivity.getApplicationContext(), new GoodsAddCallback(goodsAddActivity, 1));
                return;
            }
            case 5: {
                int requestCode = GoodsAddActivity.DEFAULT_VALUE;
                goodsAddActivity.hideKeyboard();
                // Copying drops the link to the stored goods, so the next save takes the insert
                // branch with a fresh id while the form keeps its values. The title is reset and
                // viewD is hidden.
                if (goodsAddActivity.goods == null) {
                    AppDataUtils.showLongToast(goodsAddActivity.getApplicationContext(), "已是新数据");
                    return;
                } else {
                    AppDataUtils.showLongToast(goodsAddActivity.getApplicationContext(), "已复制，保存即可新建数据");
                    goodsAddActivity.goods = null;
                    goodsAddActivity.binding.viewE.setText("添加物品");
                    goodsAddActivity.binding.viewD.setVisibility(View.GONE);
                    return;
                }
            }
            case 6: {
                int requestCode = GoodsAddActivity.DEFAULT_VALUE;
                goodsAddActivity.getClass();
                // The type 9 listener receives the picked picture in onItemSelected, which shows it
                // as the cover.
                com.bumptech.glide.d_2.runWithCallback(goodsAddActivity, goodsAddActivity, new GoodsAddClickListener(goodsAddActivity, 9));
                return;
            }
            case 7: {
                int requestCode = GoodsAddActivity.DEFAULT_VALUE;
                goodsAddActivity.getClass();
                int calcRequestCode = CalcActivity.initialIndex;
                Intent intent = new Intent(goodsAddActivity, CalcActivity.class);
                // Passes need_save, a result_type of goods_unit_value and an empty initial input
                // to the calculator. The calculator is started with startActivity, not for a
                // result.
                intent.putExtra("need_save", true);
                intent.putExtra("result_type", "goods_unit_value");
                intent.putExtra("initial_input", "");
                goodsAddActivity.startActivity(intent);
                return;
            }
            default: {
                int requestCode = GoodsAddActivity.DEFAULT_VALUE;
                goodsAddActivity.getClass();
                Intent intent2 = new Intent(goodsAddActivity, BarcodeScannerActivity.class);
                intent2.putExtra("type", "add");
                goodsAddActivity.startActivity(intent2);
                return;
            }
        }
    }

    /**
     * Stores text as the cover when the item is checked, and subtitle otherwise, but loads the
     * preview from description. The preview is centre-cropped, with its corners rounded by 5 dp
     * converted to pixels.
     */
    @Override
    public final void onItemSelected(OptionItem optionItem) {
        int requestCode = GoodsAddActivity.DEFAULT_VALUE;
        GoodsAddActivity goodsAddActivity = this.activity;
        goodsAddActivity.getClass();
        boolean checked = optionItem.checked;
        String title = optionItem.text;
        if (!checked) {
            title = optionItem.subtitle;
        }
        goodsAddActivity.cover = title;
        RequestOptions requestOptions = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(app.net.AppUtils.dpToPx(goodsAddActivity.getApplicationContext(), 5.0f)));
        Glide.with(goodsAddActivity.getApplicationContext()).load(optionItem.description).apply(requestOptions).into((ImageView) goodsAddActivity.binding.viewI);
    }
}
