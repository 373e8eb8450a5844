/*
 * Bottom sheet that shows one travel event: name, a day and hour line, a horizontal row of chips
 * for type, reservation, day date and an optional action, a horizontal image strip, optional
 * action rows and a remark. reservationRequired, fallbackImages, actionIcon and actionLabel are
 * read only in onCreate, so they must be set before the sheet is created. Every tappable row is
 * bound through a 300 ms throttleFirst to a TravelEventDetailListener carrying this sheet and a
 * distinct code from 0 to 9, while image and action chip taps go to their own callbacks.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.IconItem;
import app.adapter.MediaAdapter;
import app.adapter.MultiItemAdapter4;
import app.data2.AppDataUtils;
import app.disposal.HabitUtils;
import app.ui.callback.TaggedCallback;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TravelEventDetailPop extends BottomPopupView {

    public final TravelEventBean event;
    /**
     * When false, getReservationText returns an empty string, which drops the reservation chip
     * entirely.
     */
    public boolean reservationRequired = true;
    public final boolean showAction;
    public final boolean showLink;
    public final boolean showCompleted;
    public final boolean showRemind;
    /**
     * Used only when the event's own images yield no non-empty entry; cast to List<String> when
     * read.
     */
    public List fallbackImages;
    public Drawable actionIcon;
    /**
     * Null or empty shows the default text 应用 on the action chip, which exists only when
     * showAction is true.
     */
    public String actionLabel;
    public ChoicePop clickListener;

    public TravelEventDetailPop(Context context, TravelEventBean event, boolean showAction, boolean showLink, boolean showCompleted, boolean showRemind) {
        super(context);
        this.event = event;
        this.showAction = showAction;
        this.showLink = showLink;
        this.showCompleted = showCompleted;
        this.showRemind = showRemind;
    }

    /**
     * Returns the label for reservation status 0, 1 or 2, followed by a space and the trimmed
     * reservation date when that date is non-blank; any other status, or reservationRequired
     * false, gives an empty string. Example: status 2 with date " 10:00 " gives "已候补 10:00",
     * status 1 with date "   " gives just "已预约".
     */
    private String getReservationText() {
        if (!reservationRequired)
            return "";
        String text = "";
        if (event.getReservationStatus() == 0) {
            text = "未预约";
        } else if (event.getReservationStatus() == 1) {
            text = "已预约";
        } else if (event.getReservationStatus() == 2) {
            text = "已候补";
        } else {
            return text;
        }
        // The trimmed check catches whitespace-only dates, so no trailing space is appended for
        // them.
        if (TextUtils.isEmpty(event.getReservationDate()) || TextUtils.isEmpty(event.getReservationDate().trim())) {
            return text;
        }
        return text + " " + event.getReservationDate().trim();
    }

    public static String getFileName(String path) {
        if (path.startsWith("http") || path.startsWith("android://")) {
            return path;
        }
        int lastSlash = path.lastIndexOf('/');
        if (lastSlash == -1 || lastSlash >= path.length() - 1) {
            return path;
        }
        return path.substring(lastSlash + 1);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_travel_event_detail;
    }

    @Override
    public final void onCreate() {
        ((TextView) findViewById(R.id.tv_name)).setText(event.getName());
        TextView tvHour = findViewById(R.id.tv_hour);
        // With no hour the line is only the day text. Otherwise names longer than 12 characters
        // push the hour onto its own line and shorter ones share it after a middle dot; day 2,
        // hour "09:00" and a 13-character name give "第 2 天", a line break, then "09:00".
        String dayText = "第 " + event.getDay() + " 天";
        if (TextUtils.isEmpty(event.getHour())) {
            tvHour.setText(dayText);
        } else {
            String separator;
            String name = event.getName();
            if (name != null && name.length() > 12) {
                separator = "\n";
            } else {
                separator = " · ";
            }
            tvHour.setText(dayText + separator + event.getHour());
        }

        String typeText;
        int iconRes;
        // Types 0, 1 and 2 have their own label and icon; any other value, negatives included,
        // falls through to the transport label and icon.
        if (event.getType() == 0) {
            typeText = "餐厅";
            iconRes = R.drawable.icon_restaurant;
        } else if (event.getType() == 1) {
            typeText = "景点";
            iconRes = R.drawable.icon_scenic_spot;
        } else if (event.getType() == 2) {
            typeText = "酒店";
            iconRes = R.drawable.icon_hotel;
        } else {
            typeText = "出行";
            iconRes = R.drawable.icon_transport;
        }

        ArrayList icons = new ArrayList();
        icons.add(new IconItem(iconRes, typeText));

        // Non-empty text implies status 0, 1 or 2, so status 0 is the one reaching the else branch
        // and getting the "no" icon.
        String reservationText = getReservationText();
        if (!TextUtils.isEmpty(reservationText)) {
            int reservationIcon;
            if (event.getReservationStatus() == 1) {
                reservationIcon = R.drawable.icon_select_yes_3;
            } else if (event.getReservationStatus() == 2) {
                reservationIcon = R.drawable.icon_select_wait_3;
            } else {
                reservationIcon = R.drawable.icon_select_no_3;
            }
            icons.add(new IconItem(reservationIcon, reservationText));
        }

        if (!TextUtils.isEmpty(event.getDayDateText())) {
            icons.add(new IconItem(event.getDayDateText()));
        }

        // actionIndex records the action chip's position so the tag click callback is tied to it;
        // it stays -1 when showAction is false, and then no item click listener is set. Example:
        // type chip plus reservation chip and no day date puts the action at index 2.
        int actionIndex = -1;
        if (showAction) {
            actionIndex = icons.size();
            icons.add(new IconItem(0, actionIcon, TextUtils.isEmpty(actionLabel) ? "应用" : actionLabel, 0));
        }

        RecyclerView tagRecycler = findViewById(R.id.recycler_tags);
        getContext();
        tagRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        MultiItemAdapter4 tagAdapter = new MultiItemAdapter4(1);
        if (actionIndex >= 0) {
            tagAdapter.setOnItemClickListener(new TaggedCallback(this, actionIndex, 12));
        }
        tagRecycler.setAdapter(tagAdapter);
        tagAdapter.setList(icons);

        RecyclerView imageRecycler = findViewById(R.id.recycler_images);
        ArrayList imagePaths = new ArrayList();
        ArrayList imageNames = new ArrayList();
        // Names and paths are appended together, so index i in imageNames belongs to the image at
        // position i in the adapter list; empty entries are skipped in both.
        for (String image : event.getImages()) {
            if (TextUtils.isEmpty(image)) {
                continue;
            }
            imageNames.add(getFileName(image));
            imagePaths.add(resolveImagePath(image));
        }
        // Fallback images are tried only when the event produced none; if both yield none the
        // strip is hidden.
        if (imagePaths.isEmpty() && fallbackImages != null) {
            for (String image : (List<String>) fallbackImages) {
                if (TextUtils.isEmpty(image)) {
                    continue;
                }
                imageNames.add(getFileName(image));
                imagePaths.add(resolveImagePath(image));
            }
        }
        if (imagePaths.isEmpty()) {
            imageRecycler.setVisibility(View.GONE);
        } else {
            imageRecycler.setVisibility(View.VISIBLE);
            getContext();
            imageRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            MediaAdapter imageAdapter = new MediaAdapter();
            imageAdapter.setOnItemClickListener(new ContactLookupCallback(this, imageNames, 11));
            imageRecycler.setAdapter(imageAdapter);
            imageAdapter.setList(imagePaths);
        }

        // The edit info row appears only when the event has an info id; link, completed and remind
        // rows follow the constructor flags. The completed row shows the state read from the event
        // at creation and is not refreshed here.
        if (!TextUtils.isEmpty(event.getInfoId())) {
            findViewById(R.id.rcf_edit_info).setVisibility(View.VISIBLE);
        }
        if (showLink) {
            findViewById(R.id.rcf_link).setVisibility(View.VISIBLE);
        }
        if (showCompleted) {
            findViewById(R.id.rcf_completed).setVisibility(View.VISIBLE);
            boolean completed = event.isCompleted();
            ImageView ivCompleted = findViewById(R.id.iv_completed);
            TextView tvCompleted = findViewById(R.id.tv_completed);
            if (completed) {
                ivCompleted.setImageResource(R.drawable.icon_select_yes_3);
                tvCompleted.setText("已完成");
            } else {
                ivCompleted.setImageResource(R.drawable.icon_select_no_3);
                tvCompleted.setText("未完成");
            }
        }
        if (showRemind) {
            findViewById(R.id.rcf_remind).setVisibility(View.VISIBLE);
        }

        // Codes 3 to 9 tie each action row to its listener; edit, bill and replace get no
        // visibility change here, and rows left hidden still carry a subscription.
        HabitUtils.clicks(findViewById(R.id.rcf_edit)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelEventDetailListener(this, 3));
        HabitUtils.clicks(findViewById(R.id.rcf_edit_info)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelEventDetailListener(this, 4));
        HabitUtils.clicks(findViewById(R.id.rcf_link)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelEventDetailListener(this, 5));
        HabitUtils.clicks(findViewById(R.id.rcf_bill)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelEventDetailListener(this, 6));
        HabitUtils.clicks(findViewById(R.id.rcf_completed)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelEventDetailListener(this, 7));
        HabitUtils.clicks(findViewById(R.id.rcf_replace)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelEventDetailListener(this, 8));
        HabitUtils.clicks(findViewById(R.id.rcf_remind)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelEventDetailListener(this, 9));

        TextView tvRemark = findViewById(R.id.tv_remark);
        if (TextUtils.isEmpty(event.getRemark())) {
            tvRemark.setVisibility(View.GONE);
        } else {
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(event.getRemark());
        }

        TextView tvDelete = findViewById(R.id.tv_del);
        // ORs bit 8 into the text paint's flags, keeping the flags already set.
        tvDelete.getPaint().setFlags(tvDelete.getPaint().getFlags() | 8);
        HabitUtils.clicks(tvDelete).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelEventDetailListener(this, 0));
        HabitUtils.clicks(findViewById(R.id.ll_map)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelEventDetailListener(this, 1));
        HabitUtils.clicks(findViewById(R.id.ll_search)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelEventDetailListener(this, 2));
    }

    public final String resolveImagePath(String image) {
        if (image.startsWith("http") || image.startsWith("android://")) {
            return image;
        }
        if (image.startsWith("/")) {
            return image;
        }
        return AppDataUtils.getFileInFilesDir(getContext(), getFileName(image)).getAbsolutePath();
    }

    /**
     * Takes effect only if called before onCreate runs; the list itself is stored, not copied.
     */
    public void setFallbackImages(List<String> images) {
        fallbackImages = images;
    }

    public void setOnClick(ChoicePop listener) {
        clickListener = listener;
    }

    public void setReservationRequired(boolean required) {
        reservationRequired = required;
    }
}
