/*
 * Fills the outfit home screen with the counts of non-archived formulas and items, today's date,
 * and a strip of up to five fixed tags, each with a cover image. onViewCreated finds the views,
 * sets the date once and routes the three card taps through OutfitHomeClickListener with types 0,
 * 1 and 2. onResume opens the database on every return to the foreground, refreshes both counts
 * and the tag strip, and then closes it. queryFixedTags is static and only reads from the database
 * it is given. bindFixedTags rebuilds the strip from the rows that queryFixedTags returns.
 */
package app.outfit;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.DispatchingClickListener;
import com.quasavik.mylibrary.bean.OutfitTagItem;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;


import app.disposal.HabitUtils;

import app.localdata.LocalDataUtils;

/**
 * 穿搭首页。
 */
public class OutfitHomeFragment extends Fragment {

    /**
     * These view fields are set in onViewCreated. onResume uses them without null checks, so it
     * depends on onViewCreated having run first.
     */
    public TextView formulaCountText;
    public TextView itemCountText;
    public TextView calendarDayText;
    public TextView calendarMonthText;
    public TextView fixedTagEmptyText;
    public HorizontalScrollView fixedTagsScroll;
    public LinearLayout fixedTagsContainer;
    public View itemCountCard;
    public View formulaCountCard;
    public View randomOutfitCard;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_outfit_home, viewGroup, false);
    }

    /**
     * Used as the click type of the item-count card, which the listener maps to the clothing tab.
     */
    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.formulaCountText = (TextView) view.findViewById(R.id.tv_formula_count);
        this.itemCountText = (TextView) view.findViewById(R.id.tv_item_count);
        this.calendarDayText = (TextView) view.findViewById(R.id.tv_calendar_day);
        this.calendarMonthText = (TextView) view.findViewById(R.id.tv_calendar_month);
        this.fixedTagEmptyText = (TextView) view.findViewById(R.id.tv_fixed_tag_empty);
        this.fixedTagsScroll = (HorizontalScrollView) view.findViewById(R.id.hsv_fixed_tags);
        this.fixedTagsContainer = (LinearLayout) view.findViewById(R.id.ll_fixed_tags);
        this.itemCountCard = view.findViewById(R.id.card_item_count);
        this.formulaCountCard = view.findViewById(R.id.card_formula_count);
        this.randomOutfitCard = view.findViewById(R.id.card_random_outfit);

        HabitUtils.clicks(this.itemCountCard).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new OutfitHomeClickListener(this, DEFAULT_INDEX));
        HabitUtils.clicks(this.formulaCountCard).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new OutfitHomeClickListener(this, 1));
        HabitUtils.clicks(this.randomOutfitCard).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new OutfitHomeClickListener(this, 2));

        Calendar calendar = Calendar.getInstance();
        // Calendar.DATE is the day of the month without padding, so the 7th shows "7".
        this.calendarDayText.setText(String.valueOf(calendar.get(Calendar.DATE)));
        // The pattern gives the unpadded month number followed by 月, a space and the four-digit
        // year.
        this.calendarMonthText.setText(new SimpleDateFormat("M月 yyyy", Locale.CHINA).format(calendar.getTime()));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // getContext() is null when the fragment is detached, and then nothing is refreshed.
        if (getContext() != null) {
            AppDatabaseHelper dbHelper = new AppDatabaseHelper(getContext());
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            try {
                formulaCountText.setText(String.valueOf(queryCount(db, "SELECT COUNT(*) FROM outfit_formulas WHERE IFNULL(is_archived, 0) = 0")));
                itemCountText.setText(String.valueOf(queryCount(db, "SELECT COUNT(*) FROM outfit_items WHERE IFNULL(is_archived, 0) = 0")));
                ArrayList<OutfitTagItem> fixedTags = queryFixedTags(db);
                bindFixedTags(fixedTags);
                fixedTagEmptyText.setVisibility(fixedTags.isEmpty() ? View.VISIBLE : View.GONE);
                fixedTagsScroll.setVisibility(fixedTags.isEmpty() ? View.GONE : View.VISIBLE);
            } finally {
                dbHelper.close();
            }
        }
    }

    /**
     * Returns the first column of the first row, or 0 if the cursor has no rows.
     */
    private int queryCount(SQLiteDatabase db, String sql) {
        Cursor cursor = db.rawQuery(sql, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public static ArrayList<OutfitTagItem> queryFixedTags(SQLiteDatabase db) {
        ArrayList<OutfitTagItem> rows = new ArrayList<>();
        // If the outfit_tags table has no is_fixed column, the result is an empty list, so the
        // home screen shows the empty-tag message instead of failing with a SQL error.
        if (!LocalDataUtils.columnExists(db, "outfit_tags", "is_fixed")) {
            return rows;
        }
        // Takes at most five fixed tags, most recently updated first, with ties broken by creation
        // time and then by name.
        Cursor cursor = db.rawQuery(
                "SELECT id, name FROM outfit_tags WHERE IFNULL(is_fixed, 0) = 1 " +
                        "ORDER BY updated_at DESC, created_at DESC, name ASC LIMIT 5",
                null
        );
        try {
            while (cursor.moveToNext()) {
                String tagId = cursor.getString(0);
                String name = cursor.getString(1);
                String cover = "";
                // A null or empty tag ID skips the cover lookup, so cover stays "" and
                // bindFixedTags falls back to the placeholder icon.
                if (!TextUtils.isEmpty(tagId)) {
                    // tag_ids is matched as a comma-separated list. Wrapping both sides in commas
                    // matches whole IDs only: "3,12" becomes ",3,12,", so ID "12" matches but ID
                    // "1" does not. A NULL tag_ids becomes ",," and matches nothing. The newest
                    // matching non-archived item supplies the image.
                    Cursor itemCursor = db.rawQuery(
                            "SELECT image_url FROM outfit_items " +
                                    "WHERE IFNULL(is_archived, 0) = 0 " +
                                    "AND instr(',' || IFNULL(tag_ids, '') || ',', ',' || ? || ',') > 0 " +
                                    "ORDER BY updated_at DESC, created_at DESC LIMIT 1",
                            new String[]{tagId}
                    );
                    try {
                        if (itemCursor.moveToFirst()) {
                            cover = itemCursor.getString(0);
                        }
                    } finally {
                        itemCursor.close();
                    }
                }
                rows.add(new OutfitTagItem(tagId, name, cover));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    public final void bindFixedTags(ArrayList<OutfitTagItem> rows) {
        // Skips the work while the fragment is detached or before onViewCreated has set the
        // container.
        if (getContext() == null || fixedTagsContainer == null) {
            return;
        }
        // Clearing the strip first stops repeated onResume calls from adding duplicate tag views.
        fixedTagsContainer.removeAllViews();
        for (OutfitTagItem row : rows) {
            // Inflated without attaching so that the item gets the container's layout params; it
            // is added explicitly at the end of the loop.
            View itemView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_outfit_fixed_tag,
                    fixedTagsContainer,
                    false
            );
            TextView tvName = itemView.findViewById(R.id.tv_name);
            ImageView ivCover = itemView.findViewById(R.id.iv_cover);
            tvName.setText(row.name);
            // cover is an Object because Glide accepts either the resource ID or the URI resolved
            // from the stored path.
            Object cover = R.mipmap.icon_no_cover;
            if (!TextUtils.isEmpty(row.coverImage)) {
                cover = AppUtils.resolveAndroidUri(ivCover.getContext(), row.coverImage);
            }
            // The image is center-cropped and then given 10 dp rounded corners. The no-cover icon
            // is shown while it loads and also if it fails to load.
            com.bumptech.glide.Glide.with(ivCover.getContext())
                    .load(cover)
                    .apply(new com.bumptech.glide.request.RequestOptions()
                            .transform(
                                    new CenterCrop(),
                                    new RoundedCorners(app.net.AppUtils.dpToPx(ivCover.getContext(), 10f))
                            )
                            .placeholder(R.mipmap.icon_no_cover)
                            .error(R.mipmap.icon_no_cover))
                    .into(ivCover);
            // Each tap passes this fragment and the row to DispatchingClickListener.
            itemView.setOnClickListener(new DispatchingClickListener(this, row, 26));
            fixedTagsContainer.addView(itemView);
        }
    }
}
