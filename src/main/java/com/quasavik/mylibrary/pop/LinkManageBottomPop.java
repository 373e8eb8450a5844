/*
 * Bottom sheet for one saved link; the caller sets link before showing it. onCreate writes the
 * link's name and, when present, its category and description. It loads a favicon through Glide
 * and sends throttled taps on open, open-inside and edit to LinkManageClickListener with actions
 * 0, 1 and 2.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.disposal.HabitUtils;
import io.reactivex.rxjava3.core.Observable;
import com.bumptech.glide.Glide;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.LinkManageBean;
import com.quasavik.mylibrary.utils.AppUtils;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class LinkManageBottomPop extends BottomPopupView {

    public ImageView coverView;
    public LinkManageBean link;
    public ArrayList items;

    public static final int DEFAULT_VALUE = 0;

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_link_manage_bottom;
    }

    @Override
    public final void onCreate() {
        // The cover is found before any icon is loaded into it. The logo's favicon is preferred,
        // falling back to the link's when only that starts with http; if neither does, the cover
        // is left untouched. getLogo and getLink must not be null, since startsWith is called on
        // them.
        coverView = findViewById(R.id.iv_cover);

        TextView content = findViewById(R.id.tv_content);
        content.setText(link.getName());
        // Category is only made visible when non-empty; otherwise tv_category keeps the layout's
        // visibility, whereas tv_desc is hidden explicitly.
        if (!TextUtils.isEmpty(link.getCategory())) {
            TextView category = findViewById(R.id.tv_category);
            category.setText(link.getCategory());
            findViewById(R.id.tv_category).setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(link.getDescribe())) {
            TextView describe = findViewById(R.id.tv_desc);
            describe.setText(link.getDescribe());
            findViewById(R.id.tv_desc).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_desc).setVisibility(View.GONE);
        }

        // Logo
        if (link.getLogo().startsWith("http"))
            Glide.with(getContext()).load(AppUtils.faviconUrl(link.getLogo())).into(coverView);
        else if (link.getLink().startsWith("http"))
            Glide.with(getContext()).load(AppUtils.faviconUrl(link.getLink())).into(coverView);

        // OPEN
        Observable clickOpen = HabitUtils.clicksOf(findViewById(R.id.fl_open));
        // On each of the three buttons, taps within 300 ms of an accepted one are dropped.
        clickOpen.throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new LinkManageClickListener(this, 0));

        // OPEN_INSIDE
        Observable clickOpenInside = HabitUtils.clicksOf(findViewById(R.id.fl_open_inside));
        clickOpenInside.throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new LinkManageClickListener(this, 1));

        // EDIT
        Observable clickEdit = HabitUtils.clicksOf(findViewById(R.id.fl_edit));
        clickEdit.throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new LinkManageClickListener(this, 2));
    }

    public LinkManageBottomPop(Context context) {
        super(context);
    }
}
