package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quasavik.mylibrary.R;

/**
 * Picks the cover of an outfit formula (OutfitFormulaAddActivity's coverLauncher) among the
 * images of the clothing items: a tapped item returns its image under extra "coverImage".
 */
public class CoverSelectActivity extends ClothingItemSelectActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("选择封面");
        findViewById(R.id.tv_save).setVisibility(View.GONE);
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String image = images.get(position);
            setResult(RESULT_OK, new Intent().putExtra("coverImage", TextUtils.isEmpty(image) ? "" : image));
            finish();
        });
    }
}
