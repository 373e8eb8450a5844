/*
 * Hands a ContactBean passed in the "bean" extra to ContactActivity.launchWithContact, then
 * finishes at once with no screen of its own; with no extra it just closes.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quasavik.mylibrary.bean.ContactBean;

public class ContactMessageActivity extends AppCompatActivity {
    public static final int INITIAL_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().hasExtra("bean")) {
            ContactBean contactBean = (ContactBean) getIntent().getSerializableExtra("bean");
            ContactActivity.launchWithContact(ContactMessageActivity.this,contactBean);
        }

        finish();
    }
}
