/*
 * Handles two buttons of GoodsClassChangeActivity, chosen by the action code. Code 0 closes the
 * screen, and any other code starts renaming the selected goods category or subcategory. The
 * rename path reads the new name, checks it and the selection, and builds a confirmation message.
 * It then hands off to a LocalDataUtils lookup, which reports to a GoodsClassChangeCallback with
 * mode 0 for a top-level category or mode 1 for a subcategory.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.CategoryFilterCallback;
import function.ObjectConsumer;
import app.localdata.LocalDataUtils;

public final class GoodsClassChangeConsumer implements ObjectConsumer {
    /**
     * 0 closes the screen; every other value means confirm the rename.
     */
    public final int action;
    public final GoodsClassChangeActivity activity;

    public GoodsClassChangeConsumer(GoodsClassChangeActivity goodsClassChangeActivity, int i) {
        this.action = i;
        this.activity = goodsClassChangeActivity;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        GoodsClassChangeActivity goodsClassChangeActivity = this.activity;
        switch (this.action) {
            case 0:
                int defaultValue = GoodsClassChangeActivity.DEFAULT_VALUE;
                goodsClassChangeActivity.finish();
                return;
            default:
                String newName = goodsClassChangeActivity.binding.nameEdit.getText().toString();
                // An empty name shows a toast asking for the new class name and puts focus back in
                // the field.
                if (TextUtils.isEmpty(newName)) {
                    AppDataUtils.showLongToast(goodsClassChangeActivity.getApplicationContext(), "请输入新类名");
                    goodsClassChangeActivity.binding.nameEdit.requestFocus();
                    return;
                } else if (TextUtils.isEmpty(goodsClassChangeActivity.category) && TextUtils.isEmpty(goodsClassChangeActivity.subCategory)) {
                    AppDataUtils.showLongToast(goodsClassChangeActivity.getApplicationContext(), "请选择类别");
                    return;
                } else if (TextUtils.isEmpty(goodsClassChangeActivity.subCategory)) {
                    String renameMessage = "是否要将「" + goodsClassChangeActivity.category + "」改为「" + newName + "」？";
                    // The category load is wrapped in a CategoryFilterCallback built from the
                    // current category, so the message and new name reach GoodsClassChangeCallback
                    // only through it.
                    LocalDataUtils.loadGoodsCategories(goodsClassChangeActivity.getApplicationContext(), new CategoryFilterCallback(goodsClassChangeActivity.category, new GoodsClassChangeCallback(goodsClassChangeActivity, renameMessage, newName, 0), 1));
                    return;
                } else {
                    // With a subcategory set, both sides read "category - sub": "Food - Fruit"
                    // with new name "Apples" becomes "Food - Apples". The lookup is given the
                    // category and the new name.
                    String subRenameMessage = "是否要将「" + goodsClassChangeActivity.category + " - " + goodsClassChangeActivity.subCategory + "」改为「" + goodsClassChangeActivity.category + " - " + newName + "」？";
                    LocalDataUtils.loadPairAsync(goodsClassChangeActivity.getApplicationContext(), goodsClassChangeActivity.category, newName, new GoodsClassChangeCallback(goodsClassChangeActivity, subRenameMessage, newName, 1));
                    return;
                }
        }
    }
}
