/*
 * Consumer for the supplement requirement import pop. Mode 0 dismisses it, and any other mode
 * fetches requirements only once the keepOriginal flag is set. The fetch creates a navigator
 * through AppDataUtils, then passes it and the pop to a ContactLookupCallback built with code 5.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import com.quasavik.mylibrary.data.AppDataUtils;

import app.supplement.SupplementNavigator;

public final class SupplementImportConsumer implements io.reactivex.rxjava3.functions.Consumer {


    public SupplementImportConsumer(SupplementRequirementImportPop pop, int mode) {
        this.mode = mode;
        this.pop = pop;
    }
    public final int mode;
    public final SupplementRequirementImportPop pop;

    @Override
    public final void accept(Object obj) {
        switch (mode) {
            case 0: {
                SupplementRequirementImportPop this_ = pop;
                this_.dismiss();
            }
            break;
            default: {
                SupplementRequirementImportPop this_ = pop;
                // With keepOriginal false, the user only sees a toast and nothing is fetched.
                if (!this_.keepOriginal) {
                    AppDataUtils.showLongToast(this_.getContext(), "请先确认仅供参考");
                } else {
                    Context context = this_.getContext();
                    SupplementNavigator imageLoader = AppDataUtils.createImageLoader(context, false);

                    imageLoader.fetchSupplementRequirements(new ContactLookupCallback(this_, imageLoader, 5));

                }
            }


        }
    }
}
