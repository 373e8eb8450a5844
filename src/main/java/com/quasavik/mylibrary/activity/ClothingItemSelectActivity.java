/*
 * Lists the non-archived clothing items as a multiple-choice list, checks the rows whose ids came
 * in with the launching intent, and hands back the ids that are checked on save. loadItems fills
 * three parallel lists (ids, names, image paths) at the same index, so row position i in the list
 * view always stands for itemIds.get(i). onCreate and save both rely on that alignment to turn
 * positions into ids and back.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks the clothing items of an outfit look (OutfitLookAddActivity, request 1001): the
 * non-archived outfit_items, the ones in extra "extra_item_ids" checked; save returns the checked
 * ids, comma-joined, under the same extra.
 */
public class ClothingItemSelectActivity extends AppCompatActivity {
    public final ArrayList<String> itemIds = new ArrayList<>();
    public final ArrayList<String> names = new ArrayList<>();
    public final ArrayList<String> images = new ArrayList<>();
    public ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clothing_item_select);
        ((TextView) findViewById(R.id.tv_title)).setText("选择衣物");
        // The lists must be filled before the adapter is built, because the adapter wraps the
        // names list directly and the check loop below walks itemIds.
        loadItems(this);
        listView = findViewById(R.id.list_view);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        String selected = getIntent().getStringExtra("extra_item_ids");
        // A missing or empty extra checks nothing; "a,b" gives ["a","b"]. Ids are compared as
        // exact strings, so "a, b" would not match an id "b".
        List<String> selectedIds = TextUtils.isEmpty(selected) ? new ArrayList<>() : Arrays.asList(selected.split(","));
        for (int i = 0; i < itemIds.size(); i++) {
            listView.setItemChecked(i, selectedIds.contains(itemIds.get(i)));
        }
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        findViewById(R.id.tv_save).setOnClickListener(this::save);
    }

    /** Fills ids, names and image paths of the non-archived outfit_items, newest first. */
    public static void loadItems(ClothingItemSelectActivity activity) {
        AppDatabaseHelper helper = new AppDatabaseHelper(activity);
        // IFNULL makes a null is_archived count as not archived; rows with equal updated_at fall
        // back to created_at for order.
        try (Cursor c = helper.getReadableDatabase().rawQuery("SELECT id, name, image_url FROM outfit_items WHERE IFNULL(is_archived, 0) = 0 ORDER BY updated_at DESC, created_at DESC", null)) {
            while (c.moveToNext()) {
                activity.itemIds.add(c.getString(0));
                activity.names.add(c.getString(1));
                activity.images.add(c.getString(2));
            }
        } finally {
            // The cursor is closed by the try-with-resources first, then the helper is closed here
            // even if the query throws.
            helper.close();
        }
    }

    private void save(View v) {
        ArrayList<String> checked = new ArrayList<>();
        for (int i = 0; i < itemIds.size(); i++) {
            if (listView.isItemChecked(i)) checked.add(itemIds.get(i));
        }
        // Ids come in list order; with nothing checked the extra is the empty string.
        setResult(RESULT_OK, new Intent().putExtra("extra_item_ids", TextUtils.join(",", checked)));
        finish();
    }
}
