package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quasavik.mylibrary.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The dates picked in the copy pop (the "data" extra), in date order: where the selected day
 * to-dos are copied to.
 */
public class TodoDaySelectActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_text);
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        ArrayList<String> dates = getIntent().getStringArrayListExtra("data");
        if (dates == null) dates = new ArrayList<>();
        Collections.sort(dates);
        ((TextView) findViewById(R.id.tv_content)).setText(TextUtils.join("\n", dates));
    }
}
