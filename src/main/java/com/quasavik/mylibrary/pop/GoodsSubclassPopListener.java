/*
 * Handles the two buttons of a GoodsSubclassPop: kind 0 only dismisses it, and any other kind
 * saves the subclass the user typed. Saving builds a GoodsCategoryBean from the pop's category and
 * the trimmed subclass name, then starts an asynchronous lookup of that pair whose result goes to
 * a ContactLookupCallback holding the pop and the bean.
 */
package com.quasavik.mylibrary.pop;

import android.text.TextUtils;

import com.quasavik.mylibrary.bean.GoodsCategoryBean;

import function.ObjectConsumer;
import kotlin.Unit;
import app.localdata.LocalDataUtils;

/**
 * Click callbacks of {@link GoodsSubclassPop}, dispatched by {@code kind}.
 */
public final class GoodsSubclassPopListener implements ObjectConsumer {
    public final int kind;
    public final GoodsSubclassPop pop;

    public GoodsSubclassPopListener(GoodsSubclassPop pop, int kind) {
        this.kind = kind;
        this.pop = pop;
    }

    @Override
    public final void accept(Object o) {
        int kind = this.kind;
        GoodsSubclassPop pop = this.pop;
        switch (kind) {
            case 0:
                {
                    Unit unit = (Unit) o;
                    int value = GoodsSubclassPop.DEFAULT_VALUE;
                    pop.dismiss(true);
                    return;
                }
            default:
                {
                    Unit unit = (Unit) o;
                    int value = GoodsSubclassPop.DEFAULT_VALUE;
                    // TextUtils.isEmpty treats null and "" alike, so nothing happens unless both
                    // the category and the subclass name are set.
                    if (!TextUtils.isEmpty(pop.myClass) && !TextUtils.isEmpty(pop.subclassName)) {
                        String subclass = pop.subclassName.trim();
                        String category;
                        GoodsCategoryBean bean = new GoodsCategoryBean(category = pop.myClass, subclass);
                        LocalDataUtils.loadPairAsync(pop.getContext(), category, subclass,
                                new ContactLookupCallback(pop, bean, 0));
                    }
                    return;
                }
        }
    }
}
