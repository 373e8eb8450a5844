/*
 * Handles the click actions and the image-pick result of a FoodAddPop, one class serving several
 * actions through an integer kind fixed at construction. accept opens a text-input pop for a new
 * category on kind 0, an image picker on kind 1, and a delete confirmation on any other kind, with
 * FoodAddPopHandler taking the OK of both pops. onItemSelected ignores kind: it stores the chosen
 * item's text in the pop's searchText and shows its image in the cover view.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.OptionItem;
import com.quasavik.mylibrary.utils.OptionSelectListener;

import app.net.AppUtils;
import function.ObjectConsumer;
import kotlin.Unit;

/**
 * Click and image-pick callbacks of {@link FoodAddPop}, dispatched by {@code kind}.
 */
public final class FoodAddPopListener implements ObjectConsumer, OptionSelectListener {
    public final int kind;
    public final FoodAddPop pop;

    public FoodAddPopListener(FoodAddPop pop, int kind) {
        this.kind = kind;
        this.pop = pop;
    }

    /**
     * Every branch casts the argument to Unit, so any argument other than Unit or null throws
     * ClassCastException.
     */
    @Override
    public final void accept(Object o) {
        int kind = this.kind;
        FoodAddPop pop = this.pop;
        switch (kind) {
            case 0:
                {
                    Unit unit = (Unit) o;
                    int state = FoodAddPop.DEFAULT_STATE;
                    GetTextPop textPop = new GetTextPop(pop.getContext(), "添加类别：");
                    textPop.setOkListener(new FoodAddPopHandler(pop));
                    textPop.showPopupWindow();
                    return;
                }
            case 1:
                {
                    Unit unit = (Unit) o;
                    int state = FoodAddPop.DEFAULT_STATE;
                    Activity context = pop.getContext();
                    // The picker receives a new listener of kind 2, which has no case of its own,
                    // so an accept call on it would reach the default branch.
                    com.bumptech.glide.d_2.runWithCallback(context, context, new FoodAddPopListener(pop, 2));
                    return;
                }
            default:
                {
                    Unit unit = (Unit) o;
                    int state = FoodAddPop.DEFAULT_STATE;
                    OkOrCancelPop confirmPop = new OkOrCancelPop(pop.getContext(),
                            "是否删除该数据?\n与该数据关联的数据也会同步删除");
                    confirmPop.setOkCallback(new FoodAddPopHandler(pop));
                    confirmPop.showPopupWindow();
                    return;
                }
        }
    }

    /**
     * A checked item supplies item.text and an unchecked one item.subtitle; item.description is
     * the image source, center-cropped with 5 dp corners converted to pixels.
     */
    @Override
    public final void onItemSelected(OptionItem item) {
        int state = FoodAddPop.DEFAULT_STATE;
        FoodAddPop pop = this.pop;
        pop.searchText = item.checked ? item.text : item.subtitle;
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(AppUtils.dpToPx(pop.getContext(), 5.0F)));
        Glide.with(pop.getContext()).load(item.description).apply(options).into((ImageView) pop.findViewById(R.id.iv_cover));
    }
}
